/*
 * Shows one item's details. onCreateView inflates the layout, gets the item and skill agents, then
 * calls displayItemInfo. displayItemInfo reads the item id from the hosting Main3Activity, looks
 * the item up and fills pairs of label and value text views. Rows that do not apply to the item's
 * group are hidden rather than left empty. getSkillInfoText and getSlotLevelName turn skill lists
 * and slot levels into display text, and the lifecycle methods pause, resume and destroy the
 * banner ad and toggle a loading panel, all through fragmentView, which onCreateView sets first.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 *
 * 道具情報の画面を制御するクラス。
 *
 * いわゆるコントローラーにあたる。
 *
 */
public class SixFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every view lookup in this class goes through it, so it
     * is null until onCreateView has run.
     */
    private View fragmentView = null;
    /**
     * Set in onCreateView before displayItemInfo runs; displayItemInfo and getSkillInfoText call
     * both agents with this view's context.
     */
    private ItemInfoAgent itemInfoAgent = null;
    private SkillInfoAgent skillInfoAgent = null;
    /**
     * Assigned only after the item is displayed in onCreateView, which is why the lifecycle
     * methods check it for null.
     */
    private AdView mAdView;

    /**
     *
     * コントローラー初期化時に画面各部に適切な値を表示するメソッド。
     *
     * 道具IDに該当するデータを引き出して画面表示に反映する。
     *
     */
    private void displayItemInfo() {
        // Row labels and group names come from string resources; the group name chosen by the
        // switch below is shown in brackets after the type name.
        String TITLE_NAME_TYPE = getString(R.string.ia0005);
        String TITLE_NAME_RARITY = getString(R.string.ia0006);
        String TITLE_NAME_HOLD = getString(R.string.ia0002);
        String TITLE_NAME_SLOT = getString(R.string.ia0008);
        String TITLE_NAME_SLOT_LEVEL = getString(R.string.ia0007);
        String TITLE_NAME_SELL = getString(R.string.ia0003);
        String TITLE_NAME_BUY = getString(R.string.ia0004);
        String TITLE_NAME_DEFENCE = getString(R.string.ia0009);
        String TITLE_NAME_FIRE = getString(R.string.ia0010);
        String TITLE_NAME_WATER = getString(R.string.ia0011);
        String TITLE_NAME_THUNDER = getString(R.string.ia0012);
        String TITLE_NAME_ICE = getString(R.string.ia0013);
        String TITLE_NAME_DRAGON = getString(R.string.ia0014);
        String TITLE_NAME_SKILL = getString(R.string.ia0015);
        String GROUP_NAME_WEAPON = getString(R.string.ig0001);
        String GROUP_NAME_ARMOR = getString(R.string.ig0002);
        String GROUP_NAME_JEWELRY = getString(R.string.ig0003);
        String GROUP_NAME_OTHERS = getString(R.string.ig0004);
        String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);

        // text00 holds the item name; after it the views pair up as label then value: 01/02 type,
        // 03/04 rarity, 05/06 hold limit or slot, 07/08 sell, 09/10 buy, 11/12 defence, 13 to 22
        // the five elements in order, 23/24 skills.
        ImageView imageView = (ImageView) fragmentView.findViewById(R.id.image);
        TextView textView00  = (TextView) fragmentView.findViewById(R.id.text);
        TextView textView01 = (TextView) fragmentView.findViewById(R.id.text01);
        TextView textView02 = (TextView) fragmentView.findViewById(R.id.text02);
        TextView textView03 = (TextView) fragmentView.findViewById(R.id.text03);
        TextView textView04 = (TextView) fragmentView.findViewById(R.id.text04);
        TextView textView05 = (TextView) fragmentView.findViewById(R.id.text05);
        TextView textView06 = (TextView) fragmentView.findViewById(R.id.text06);
        TextView textView07 = (TextView) fragmentView.findViewById(R.id.text07);
        TextView textView08 = (TextView) fragmentView.findViewById(R.id.text08);
        TextView textView09 = (TextView) fragmentView.findViewById(R.id.text09);
        TextView textView10 = (TextView) fragmentView.findViewById(R.id.text10);
        TextView textView11 = (TextView) fragmentView.findViewById(R.id.text11);
        TextView textView12 = (TextView) fragmentView.findViewById(R.id.text12);
        TextView textView13 = (TextView) fragmentView.findViewById(R.id.text13);
        TextView textView14 = (TextView) fragmentView.findViewById(R.id.text14);
        TextView textView15 = (TextView) fragmentView.findViewById(R.id.text15);
        TextView textView16 = (TextView) fragmentView.findViewById(R.id.text16);
        TextView textView17 = (TextView) fragmentView.findViewById(R.id.text17);
        TextView textView18 = (TextView) fragmentView.findViewById(R.id.text18);
        TextView textView19 = (TextView) fragmentView.findViewById(R.id.text19);
        TextView textView20 = (TextView) fragmentView.findViewById(R.id.text20);
        TextView textView21 = (TextView) fragmentView.findViewById(R.id.text21);
        TextView textView22 = (TextView) fragmentView.findViewById(R.id.text22);
        TextView textView23 = (TextView) fragmentView.findViewById(R.id.text23);
        TextView textView24 = (TextView) fragmentView.findViewById(R.id.text24);

        // The host must be Main3Activity or this cast throws ClassCastException; the id it returns
        // selects the item.
        long itemId = ((Main3Activity) fragmentView.getContext()).getItemId();

        ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemId);

        // With no item found, only the name view gets the not-found message and every other view
        // keeps its layout default.
        if (itemInfo == null) {
            textView00.setText(getString(R.string.item_not_found));
            Log.d("6F", "displayItemInfo with null itemInfo.");
        } else {
            int nameId = itemInfo.getNameId();
            int imageId = itemInfo.getImageId();
            ItemTypeInfo.GROUP group = itemInfo.getGroup();
            int typeNameId = itemInfo.getTypeNameId();
            int rarity = itemInfo.getRarity();
            int holdLimit = itemInfo.getHoldLimit();
            int sellPrice = itemInfo.getSellPrice();
            int buyPrice = itemInfo.getBuyPrice();
            ItemInfo.SLOT_LEVEL slotOne = itemInfo.getSlotOne();
            ItemInfo.SLOT_LEVEL slotTwo = itemInfo.getSlotTwo();
            ItemInfo.SLOT_LEVEL slotThree = itemInfo.getSlotThree();
            int defence = itemInfo.getDefence();
            int maxDefence = itemInfo.getMaxDefence();
            int fire = itemInfo.getFire();
            int water = itemInfo.getWater();
            int thunder = itemInfo.getThunder();
            int ice = itemInfo.getIce();
            int dragon = itemInfo.getDragon();
            ItemInfo.SLOT_LEVEL slotLevel = itemInfo.getSlotLevel();
            List<ItemSkillInfo> skillList = itemInfo.getSkillList();

            // Values left null mark rows this item's group does not use, and the null checks
            // further down turn them into hidden views. Rarity starts at " - " because every group
            // shows it.
            String itemName = getString(nameId);
            String itemType = getString(typeNameId);
            String itemHold = null;
            String itemSlot = null;
            String itemDefence = null;
            String itemMaxDefence = null;
            String itemFire = null;
            String itemWater = null;
            String itemThunder = null;
            String itemIce = null;
            String itemDragon = null;
            String itemRarity = " - ";
            String nameHold = null;
            String nameSlot = null;
            String nameGroup;

            // The group decides which optional rows get values: armor gets slots, defence and
            // elements, decorations a slot level, and others a hold limit. The weapon groups and
            // the remaining jewelry groups fill none of these. A group not listed here logs and
            // returns before any view is set.
            switch (group) {
                case WEAPON:
                case WEAPON_HORN:
                case WEAPON_AXE:
                case WEAPON_GUNLANCE:
                case WEAPON_GLAIVE:
                case WEAPON_BOWGUN:
                case WEAPON_BOW:
                    nameGroup = GROUP_NAME_WEAPON;
                    break;
                case ARMOR:
                    nameGroup = GROUP_NAME_ARMOR;
                    nameSlot = TITLE_NAME_SLOT;

                    // The three slot names are joined with no separator, so each slot's text has
                    // to carry its own spacing or symbol.
                    itemSlot = String.format("%s%s%s",
                            getSlotLevelName(slotOne),
                            getSlotLevelName(slotTwo),
                            getSlotLevelName(slotThree));

                    // Defence and max defence show " - " when zero or below, while the elements
                    // are printed as they are, so a resistance of -3 shows as "-3".
                    itemDefence = " - ";
                    if (defence > 0) {
                        itemDefence = String.format("%s", defence);
                    }
                    itemMaxDefence = " - ";
                    if (maxDefence > 0) {
                        itemMaxDefence = String.format("%s", maxDefence);
                    }

                    itemFire = String.format("%s", fire);
                    itemWater = String.format("%s", water);
                    itemThunder = String.format("%s", thunder);
                    itemIce = String.format("%s", ice);
                    itemDragon = String.format("%s", dragon);
                    break;
                case JEWELRY:
                    nameGroup = GROUP_NAME_JEWELRY;
                    break;
                case JEWELRY_DECORATION:
                    nameGroup = GROUP_NAME_JEWELRY;
                    nameSlot = TITLE_NAME_SLOT_LEVEL;
                    itemSlot = getSlotLevelName(slotLevel);
                    break;
                case JEWELRY_CHARM:
                    nameGroup = GROUP_NAME_JEWELRY;
                    break;
                case OTHERS:
                    nameGroup = GROUP_NAME_OTHERS;
                    nameHold = TITLE_NAME_HOLD;
                    // A hold limit of 0 shows " - ", and 10 shows "10".
                    itemHold = " - ";
                    if (holdLimit > 0) {
                        itemHold = String.format("%s", holdLimit);
                    }
                    break;
                default:
                    Log.d("6F", "displayItemInfo with invalid group : " + group);
                    return;
            }

            // Rarity 6 gives the rarity attribute name, a space and "6"; rarity 0 or below keeps "
            // - ".
            if (rarity > 0) {
                itemRarity = String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity);
            }

            String itemSell = " - ";
            // Prices get a " z" suffix, so 120 becomes "120 z"; 0 stays " - ". The buy price below
            // follows the same rule.
            if (sellPrice > 0) {
                itemSell = String.format("%s z", sellPrice);
            }

            String itemBuy = " - ";
            if (buyPrice > 0) {
                itemBuy = String.format("%s z", buyPrice);
            }

            // A null skill list leaves skillText null and hides the skill rows. An empty list, or
            // one whose skills all fail to resolve, gets " - " from getSkillInfoText, so the rows
            // still show.
            String skillText = null;
            if (skillList != null) {
                skillText = getSkillInfoText(skillList);
            }

            String name00 = String.format("%s", itemName);
            String name01 = String.format("%s", TITLE_NAME_TYPE);
            String name02 = String.format("%s (%s)", itemType, nameGroup);
            String name03 = String.format("%s", TITLE_NAME_RARITY);
            String name04 = String.format("%s", itemRarity);

            // Hold and slot share views 05/06. The slot check runs second and would overwrite the
            // hold pair if both were set, but no branch of the switch sets both.
            String name05 = null;
            String name06 = null;
            if (nameHold != null && itemHold != null) {
                name05 = String.format("%s", nameHold);
                name06 = String.format("%s", itemHold);
            }

            if (nameSlot != null && itemSlot != null) {
                name05 = String.format("%s", nameSlot);
                name06 = String.format("%s", itemSlot);
            }

            String name07 = String.format("%s", TITLE_NAME_SELL);
            String name08 = String.format("%s", itemSell);
            String name09 = String.format("%s", TITLE_NAME_BUY);
            String name10 = String.format("%s", itemBuy);
            String name11 = String.format("%s", TITLE_NAME_DEFENCE);

            // The defence row needs both values, which only the armor branch sets. Defence 2 with
            // max 0 shows "2 ( - )".
            String name12 = null;
            if (itemDefence != null && itemMaxDefence != null) {
                name12 = String.format("%s (%s)", itemDefence, itemMaxDefence);
            }

            String name13 = String.format("%s", TITLE_NAME_FIRE);
            String name14 = null;
            if (itemFire != null) {
                name14 = String.format("%s", itemFire);
            }

            String name15 = String.format("%s", TITLE_NAME_WATER);
            String name16 = null;
            if (itemWater != null) {
                name16 = String.format("%s", itemWater);
            }

            String name17 = String.format("%s", TITLE_NAME_THUNDER);
            String name18 = null;
            if (itemThunder != null) {
                name18 = String.format("%s", itemThunder);
            }

            String name19 = String.format("%s", TITLE_NAME_ICE);
            String name20 = null;
            if (itemIce != null) {
                name20 = String.format("%s", itemIce);
            }

            String name21 = String.format("%s", TITLE_NAME_DRAGON);
            String name22 = null;
            if (itemDragon != null) {
                name22 = String.format("%s", itemDragon);
            }

            String name23 = String.format("%s", TITLE_NAME_SKILL);
            String name24 = null;
            if (skillText != null) {
                name24 = String.format("%s", skillText);
            }

            // An image id of 0 means there is no image, so the view is removed from the layout
            // instead of being left blank.
            if (imageId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageId);
            } else {
                imageView.setVisibility(View.GONE);
            }

            textView00.setText(name00);
            textView01.setText(name01);
            textView02.setText(name02);
            textView03.setText(name03);
            textView04.setText(name04);

            // Each pair is shown only when its value exists; otherwise label and value are both
            // set GONE so the layout closes the gap.
            if (name05 != null && name06 != null) {
                textView05.setText(name05);
                textView06.setText(name06);
            } else {
                textView05.setVisibility(View.GONE);
                textView06.setVisibility(View.GONE);
            }

            textView07.setText(name07);
            textView08.setText(name08);
            textView09.setText(name09);
            textView10.setText(name10);

            // Only the value is tested here and below, since every label string is always set.
            if (name12 != null) {
                textView11.setText(name11);
                textView12.setText(name12);
            } else {
                textView11.setVisibility(View.GONE);
                textView12.setVisibility(View.GONE);
            }

            if (name14 != null) {
                textView13.setText(name13);
                textView14.setText(name14);
            } else {
                textView13.setVisibility(View.GONE);
                textView14.setVisibility(View.GONE);
            }

            if (name16 != null) {
                textView15.setText(name15);
                textView16.setText(name16);
            } else {
                textView15.setVisibility(View.GONE);
                textView16.setVisibility(View.GONE);
            }

            if (name18 != null) {
                textView17.setText(name17);
                textView18.setText(name18);
            } else {
                textView17.setVisibility(View.GONE);
                textView18.setVisibility(View.GONE);
            }

            if (name20 != null) {
                textView19.setText(name19);
                textView20.setText(name20);
            } else {
                textView19.setVisibility(View.GONE);
                textView20.setVisibility(View.GONE);
            }

            if (name22 != null) {
                textView21.setText(name21);
                textView22.setText(name22);
            } else {
                textView21.setVisibility(View.GONE);
                textView22.setVisibility(View.GONE);
            }

            if (name24 != null) {
                textView23.setText(name23);
                textView24.setText(name24);
            } else {
                textView23.setVisibility(View.GONE);
                textView24.setVisibility(View.GONE);
            }
        }
    }

    /**
     *
     * スキル情報リストを整形して表示用文字列として返すメソッド。
     *
     * @param skillList スキル情報を含むリスト
     * @return スキル情報の表示用文字列
     */
    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList) {
        // Builds one line per resolvable skill, joined by newlines. A set skill (required pieces
        // above 0) shows its name and then "(set skill label, piece text)"; any other skill shows
        // its name, "+" and its level, so level 2 gives the name followed by "+2".
        String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);
        String infoText = " - ";

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < skillList.size(); i++) {
            ItemSkillInfo itemSkillInfo = skillList.get(i);
            // Null entries and skills the agent cannot find are skipped before any separator is
            // added, so they leave no blank line.
            if (itemSkillInfo != null) {
                long skillId = itemSkillInfo.getSkillId();
                int value = itemSkillInfo.getSkillValue();
                int piece = itemSkillInfo.getRequiredItemPiece();
                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), skillId);
                if (skillInfo != null) {
                    int tmpNameId = skillInfo.getNameId();
                    // The newline goes before every entry except the first, so the text never ends
                    // with a newline.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(getString(tmpNameId));
                    if (piece > 0) {
                        // ATTRIBUTE_NAME_SET_PIECE is used as the format pattern, so that resource
                        // must hold a placeholder that accepts the int piece count.
                        String tmpPiece = String.format(ATTRIBUTE_NAME_SET_PIECE, piece);
                        String tmpText = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, tmpPiece);
                        stringBuilder.append(tmpText);
                    } else {
                        stringBuilder.append("+");
                        stringBuilder.append(value);
                    }
                }
            }
            // This runs on every pass of the loop, so infoText ends as the whole builder once any
            // skill has been appended, and stays " - " if none has.
            if (stringBuilder.length() > 0) {
                infoText = stringBuilder.toString();
            }
        }
        return infoText;
    }

    /**
     *
     * スロットレベルを表示用文字列に変換するメソッド。
     *
     * @param slotLevel 装飾品スロットレベル
     * @return 表示用のスロットレベル名称
     */
    private String getSlotLevelName(ItemInfo.SLOT_LEVEL slotLevel) {
        // Each of the four enum values maps to its own string. An unlisted value logs and falls
        // back to the NON text, and a null slotLevel makes the switch throw NullPointerException.
        String SLOT_LEVEL_NON = getString(R.string.isl0001);
        String SLOT_LEVEL_ONE = getString(R.string.isl0002);
        String SLOT_LEVEL_TWO = getString(R.string.isl0003);
        String SLOT_LEVEL_THREE = getString(R.string.isl0004);
        String slotLevelName = SLOT_LEVEL_NON;

        switch (slotLevel) {
            case NON:
                slotLevelName = SLOT_LEVEL_NON;
                break;
            case ONE:
                slotLevelName = SLOT_LEVEL_ONE;
                break;
            case TWO:
                slotLevelName = SLOT_LEVEL_TWO;
                break;
            case THREE:
                slotLevelName = SLOT_LEVEL_THREE;
                break;
            default:
                Log.d("2F", "getSlotLevelName invalid slotLevel : " + slotLevel);
                break;
        }

        return slotLevelName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The application language is set again on each resume, and the loading panel that onPause
        // showed is hidden again.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());
        if (mAdView != null) {
            mAdView.resume();
        }
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // The loading panel covers the screen while paused, until onResume hides it.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // mAdView is null if onCreateView never reached the ad lookup, so the null check is needed
        // here.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters: fragmentView and both agents must be set before displayItemInfo, which
        // uses all three. The layout must contain every view id that displayItemInfo and the
        // lifecycle methods look up. The ad is found and loaded only after the item is shown.
        fragmentView = inflater.inflate(R.layout.fragment_three, container, false);
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());
        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());
        displayItemInfo();
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return fragmentView;
    }
}
