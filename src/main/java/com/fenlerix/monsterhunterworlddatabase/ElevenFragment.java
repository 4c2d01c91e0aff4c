/*
 * Shows the equipment and items tied to one skill as a clickable list, with a banner ad below it.
 * onCreateView first gets the skill and item agents, then builds an empty adapter, wires the click
 * handler and fills the list. The skill id comes from the hosting Main4Activity. Each row's
 * summary text is assembled by displayRelatedItemList with help from getSkillInfoText and
 * getSlotLevelName. The displayList field keeps the item id for each row, so a tap can open
 * Main3Activity for that item.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ElevenFragment extends Fragment {
    /**
     * Inflated layout root, set in onCreateView; every other method reads views and the Context
     * through it, so they must run after onCreateView.
     */
    private View fragmentView = null;

    private ListView listView = null;
    private ItemAdapter itemAdapter = null;

    private SkillInfoAgent skillInfoAgent = null;
    private ItemInfoAgent itemInfoAgent = null;

    /**
     * Item ids in the same order as the adapter rows, so a row's position indexes its id; stays
     * null until a skill is found.
     */
    private List<Long> displayList = null;

    private AdView mAdView;

    /**
     * Only builds the adapter here; it is attached to the ListView in displayRelatedItemList, and
     * only when the skill lookup succeeds.
     */
    private void initialListView() {
        listView = (ListView) fragmentView.findViewById(R.id.list);

        List<Item> listItems = new ArrayList<>();
        itemAdapter = new ItemAdapter(fragmentView.getContext(), R.layout.item, listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The bounds check covers taps made before the list is filled or when a row has no
                // matching id.
                if (displayList != null && position < displayList.size()) {
                    long tmpItemId = displayList.get(position);

                    Intent intent = new Intent(getActivity(), Main3Activity.class);
                    intent.putExtra("itemId", tmpItemId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Hides the loading panel once the fragment is visible and reapplies the saved language before
     * the ad resumes.
     */
    public void onResume() {
        super.onResume();

        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if (mAdView != null) {
            mAdView.resume();
        }
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    public void onPause() {
        // Shows the loading panel again so it covers the screen until the next onResume hides it.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called before the fragment is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the whole list from the current skill's related item ids, skipping ids with no item
     * info and items whose group falls to the default case.
     */
    private void displayRelatedItemList() {
        String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        String ATTRIBUTE_NAME_HOLD = getString(R.string.ia0002);
        String ATTRIBUTE_NAME_SELL = getString(R.string.ia0003);
        String ATTRIBUTE_NAME_SLOT_LEVEL = getString(R.string.ia0007);

        // This cast requires the hosting activity to be Main4Activity; any other host throws
        // ClassCastException.
        long tmpSkillId = ((Main4Activity) fragmentView.getContext()).getSkillId();
        SkillInfo tmpSkillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), tmpSkillId);
        if (tmpSkillInfo == null) {
            Log.d("11F", "displayRelatedItemList with null skillInfo.");
        } else {
            // Made fresh on each call so old ids never line up with new rows.
            displayList = new ArrayList<>();
            List<Item> listItems = new ArrayList<>();

            List<Long> tmpRelatedItems = tmpSkillInfo.getRelatedItems();
            for (int i = 0; i < tmpRelatedItems.size(); i++) {
                long tmpItemId = tmpRelatedItems.get(i);

                ItemInfo tmpItemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), tmpItemId);
                if (tmpItemInfo == null) {
                    Log.d("11F", "displayRelatedItemList with null itemInfo.");
                } else {
                    String name;
                    int tmpNameId = tmpItemInfo.getNameId();
                    int tmpImageId = tmpItemInfo.getImageId();
                    ItemTypeInfo.GROUP tmpGroup = tmpItemInfo.getGroup();
                    int tmpTypeNameId = tmpItemInfo.getTypeNameId();
                    int tmpRarity = tmpItemInfo.getRarity();
                    int tmpHoldLimit = tmpItemInfo.getHoldLimit();
                    int tmpSellPrice = tmpItemInfo.getSellPrice();
                    ItemInfo.SLOT_LEVEL tmpSlotOne = tmpItemInfo.getSlotOne();
                    ItemInfo.SLOT_LEVEL tmpSlotTwo = tmpItemInfo.getSlotTwo();
                    ItemInfo.SLOT_LEVEL tmpSlotThree = tmpItemInfo.getSlotThree();
                    ItemInfo.SLOT_LEVEL tmpSlotLevel = tmpItemInfo.getSlotLevel();
                    List<ItemSkillInfo> tmpSkillList = tmpItemInfo.getSkillList();

                    // name
                    name = getString(tmpNameId);

                    String rarity;
                    // A positive rarity such as 5 gives the rarity label followed by "5"; zero or
                    // a negative value shows " - ".
                    if (tmpRarity > 0) {
                        rarity = String.format("%s %s", ATTRIBUTE_NAME_RARITY, tmpRarity);
                    } else {
                        rarity = " - ";
                    }

                    String status;
                    String info;
                    // The third line of text depends on the group: slot levels for weapons and
                    // armor, type name for charms and other items, and the slot level for
                    // decorations; the fourth line holds skills or, for other items, hold and sell
                    // numbers.
                    switch (tmpGroup) {
                        case WEAPON:
                        case WEAPON_HORN:
                        case WEAPON_GUNLANCE:
                        case WEAPON_AXE:
                        case WEAPON_GLAIVE:
                        case WEAPON_BOW:
                        case WEAPON_BOWGUN:
                        case ARMOR:
                            status = String.format("%s%s%s", getSlotLevelName(tmpSlotOne), getSlotLevelName(tmpSlotTwo), getSlotLevelName(tmpSlotThree));
                            if (tmpSkillList != null) {
                                info = getSkillInfoText(tmpSkillList);
                            } else {
                                info = " - ";
                            }
                            break;
                        case JEWELRY:
                        case JEWELRY_CHARM:
                            status = String.format("%s", getString(tmpTypeNameId));
                            if (tmpSkillList != null) {
                                info = getSkillInfoText(tmpSkillList);
                            } else {
                                info = " - ";
                            }
                            break;
                        case JEWELRY_DECORATION:
                            status = String.format("%s : %s", ATTRIBUTE_NAME_SLOT_LEVEL, getSlotLevelName(tmpSlotLevel));
                            if (tmpSkillList != null) {
                                info = getSkillInfoText(tmpSkillList);
                            } else {
                                info = " - ";
                            }
                            break;
                        case OTHERS:
                            status = String.format("%s", getString(tmpTypeNameId));
                            info = " - ";
                            // Hold 10 with sell 0 gives only the hold part, and both positive
                            // joins the two with the separator; if both are zero, info stays " -
                            // ".
                            if (tmpHoldLimit > 0 || tmpSellPrice > 0) {
                                StringBuilder sb = new StringBuilder();
                                if (tmpHoldLimit > 0) {
                                    sb.append(String.format("%s : %s", ATTRIBUTE_NAME_HOLD, tmpHoldLimit));
                                    if (tmpSellPrice > 0) {
                                        sb.append("\ufe50");
                                    }
                                }
                                if (tmpSellPrice > 0) {
                                    sb.append(String.format("%s : %s z", ATTRIBUTE_NAME_SELL, tmpSellPrice));
                                }
                                info = sb.toString();
                            }
                            break;
                        default:
                            Log.d("11F", "displayItemList invalid group : " + tmpGroup);
                            // Skips the whole row, so neither listItems nor displayList gets an
                            // entry and the indices stay aligned.
                            continue;
                    }

                    String text01 = String.format("%s", name);
                    String text02 = String.format("%s", rarity);
                    String text03 = String.format("%s", status);
                    String text04 = String.format("%s", info);
                    Item tmpItem = new Item(tmpImageId, 0, text01, text02, text03, text04);
                    listItems.add(tmpItem);

                    // Added only after the row is added, which keeps position-to-id mapping
                    // one-to-one.
                    displayList.add(tmpItemId);
                }
            }
            // Attaching, clearing and refilling in this order makes a repeated call replace the
            // rows instead of adding to them.
            listView.setAdapter(itemAdapter);
            itemAdapter.clear();
            itemAdapter.addAll(listItems);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each skill that resolves becomes its name plus either "+value" or, when a set piece count is
     * required, a set note built from the piece format string. For example, value 2 and piece 0
     * give "Name+2". Entries are joined by the separator character, and if none resolve the result
     * is " - ".
     */
    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList) {
        String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);

        String info = " - ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < skillList.size(); i++) {
            ItemSkillInfo tmpItemSkillInfo = skillList.get(i);
            if (tmpItemSkillInfo != null) {
                long tmpId = tmpItemSkillInfo.getSkillId();
                int tmpValue = tmpItemSkillInfo.getSkillValue();
                int tmpPiece = tmpItemSkillInfo.getRequiredItemPiece();

                SkillInfo tmpSkillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), tmpId);
                if (tmpSkillInfo != null) {
                    int tmpNameId = tmpSkillInfo.getNameId();

                    if (sb.length() > 0) {
                        sb.append("\ufe50");
                    }
                    sb.append(getString(tmpNameId));
                    if (tmpPiece > 0) {
                        // ATTRIBUTE_NAME_SET_PIECE is itself used as a format pattern filled with
                        // the piece count.
                        String pieceInfo = String.format(ATTRIBUTE_NAME_SET_PIECE, tmpPiece);
                        String setInfo = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, pieceInfo);
                        sb.append(setInfo);
                    } else {
                        sb.append("+");
                        sb.append(tmpValue);
                    }
                }
            }

            // Refreshed on every pass, so the result is the text built so far, and an empty
            // builder leaves " - ".
            if (sb.length() > 0) {
                info = sb.toString();
            }
        }

        return info;
    }

    /**
     * Maps a slot level to its display string. Any value without a case falls back to the NON text
     * after logging.
     */
    private String getSlotLevelName(ItemInfo.SLOT_LEVEL slotLevel) {
        String SLOT_LEVEL_NON = getString(R.string.isl0001);
        String SLOT_LEVEL_ONE = getString(R.string.isl0002);
        String SLOT_LEVEL_TWO = getString(R.string.isl0003);
        String SLOT_LEVEL_THREE = getString(R.string.isl0004);

        String info = SLOT_LEVEL_NON;
        switch (slotLevel) {
            case NON:
                info = SLOT_LEVEL_NON;
                break;
            case ONE:
                info = SLOT_LEVEL_ONE;
                break;
            case TWO:
                info = SLOT_LEVEL_TWO;
                break;
            case THREE:
                info = SLOT_LEVEL_THREE;
                break;
            default:
                Log.d("2F", "getSlotLevelName invalid slotLevel : " + slotLevel);
                break;
        }
        return info;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        setListClick();
        // Runs after the adapter and click handler exist, because it attaches the adapter and
        // fills displayList.
        displayRelatedItemList();

        // The ad is looked up only after the list is built; the resume, pause and destroy
        // callbacks skip it while it is still null.
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
