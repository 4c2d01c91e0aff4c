/*
 * Shows the detail screen for one weapon: the fragment inflates its layout, reads the item id held
 * by the hosting activity, looks the item up and fills label and value rows. The rows cover name,
 * type, rarity, damage, sharpness, affinity, element, seal, slots, defence and skills, plus rows
 * or icons that depend on the weapon group. onCreateView sets fragmentView and both agent fields
 * before it calls displayItemInfo, which reads all three, and starts the banner ad afterwards.
 * getSlotLevelName and getSkillInfoText turn slot enums and skill entries into display text. The
 * lifecycle overrides forward pause, resume and destroy to the ad view and toggle a loading panel.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * The fields are filled in onCreateView, so any method that reads them must run after it has
 * returned.
 */
public class FourteenFragment extends Fragment {
    /**
     * Root of the inflated layout; every view lookup and every Context passed to the agents comes
     * from it.
     */
    private View fragmentView = null;
    private ItemInfoAgent itemInfoAgent = null;
    private SkillInfoAgent skillInfoAgent = null;
    /**
     * Stays null until onCreateView binds it, which is why the lifecycle overrides test it before
     * use.
     */
    private AdView mAdView;
    /**
     * Works in four stages: bind the views, fetch the item, turn each attribute into a string (" -
     * " when absent), then write the strings and hide the rows that have no content. Labels and
     * values sit in alternating views, so textView01 holds the type label and textView02 the type
     * value. Requires fragmentView and itemInfoAgent to be set, so it can only run from
     * onCreateView after they are assigned.
     */
    private void displayItemInfo() {
        // Row labels are read from string resources on every call, so they follow whatever locale
        // is active at that moment.
        final String TITLE_NAME_TYPE = getString(R.string.ia0005);
        final String TITLE_NAME_RARITY = getString(R.string.ia0006);
        final String TITLE_NAME_DAMAGE = getString(R.string.ia0019);
        final String TITLE_NAME_AFFINITY = getString(R.string.ia0023);
        final String TITLE_NAME_SHARPNESS = getString(R.string.ia0024);
        final String TITLE_NAME_ELEMENT = getString(R.string.ia0020);
        final String TITLE_NAME_SEAL = getString(R.string.ia0021);
        final String TITLE_NAME_SLOT = getString(R.string.ia0008);
        final String TITLE_NAME_DEFENCE = getString(R.string.ia0009);
        final String TITLE_NAME_NOTE = getString(R.string.ia0031);
        final String TITLE_NAME_SHELLING = getString(R.string.ia0030);
        final String TITLE_NAME_PHIAL = getString(R.string.ia0029);
        final String TITLE_NAME_KINSECT = getString(R.string.ia0028);
        final String TITLE_NAME_DEVIATION = getString(R.string.ia0025);
        final String TITLE_NAME_MODS = getString(R.string.ia0026);
        final String TITLE_NAME_SPECIAL_AMMO = getString(R.string.ia0027);
        final String TITLE_NAME_COATING = getString(R.string.ia0032);
        final String TITLE_NAME_SKILL = getString(R.string.ia0015);
        final String GROUP_NAME_WEAPON = getString(R.string.ig0001);
        final String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);

        ImageView imageView = null;
        LinearLayout sharpBar = null;
        LinearLayout iconPanel = null;
        TextView textView00 = null;
        TextView textView01 = null;
        TextView textView02 = null;
        TextView textView03 = null;
        TextView textView04 = null;
        TextView textView05 = null;
        TextView textView06 = null;
        TextView textView07 = null;
        TextView textView08 = null;
        TextView textView09 = null;
        TextView textView10 = null;
        TextView textView11 = null;
        TextView textView12 = null;
        TextView textView13 = null;
        TextView textView14 = null;
        TextView textView15 = null;
        TextView textView16 = null;
        TextView textView17 = null;
        TextView textView18 = null;
        TextView textView19 = null;
        TextView textView20 = null;
        TextView textView21 = null;
        TextView textView22 = null;
        TextView textView23 = null;
        TextView textView24 = null;
        TextView textView25 = null;
        TextView textView26 = null;

        String name = null;
        String type = null;
        String rarity = null;
        String damage = null;
        String affinity = null;
        String element = null;
        String seal = null;
        String slot = null;
        String defence = null;
        String skill = null;

        //optional rows, hidden when left null
        String text08 = null;
        String text19 = null;
        String text20 = null;
        String text21 = null;
        String text22 = null;
        String text23 = null;
        String text24 = null;

        // Each id must exist in the inflated layout. A missing id gives null here, and the later
        // setText or setVisibility call on it throws.
        imageView = (ImageView)fragmentView.findViewById(R.id.image);
        sharpBar = (LinearLayout)fragmentView.findViewById(R.id.sharpBar);
        iconPanel = (LinearLayout)fragmentView.findViewById(R.id.iconPanel);
        textView00 = (TextView)fragmentView.findViewById(R.id.text);
        textView01 = (TextView)fragmentView.findViewById(R.id.text01);
        textView02 = (TextView)fragmentView.findViewById(R.id.text02);
        textView03 = (TextView)fragmentView.findViewById(R.id.text03);
        textView04 = (TextView)fragmentView.findViewById(R.id.text04);
        textView05 = (TextView)fragmentView.findViewById(R.id.text05);
        textView06 = (TextView)fragmentView.findViewById(R.id.text06);
        textView07 = (TextView)fragmentView.findViewById(R.id.text07);
        textView08 = (TextView)fragmentView.findViewById(R.id.text08);
        textView09 = (TextView)fragmentView.findViewById(R.id.text09);
        textView10 = (TextView)fragmentView.findViewById(R.id.text10);
        textView11 = (TextView)fragmentView.findViewById(R.id.text11);
        textView12 = (TextView)fragmentView.findViewById(R.id.text12);
        textView13 = (TextView)fragmentView.findViewById(R.id.text13);
        textView14 = (TextView)fragmentView.findViewById(R.id.text14);
        textView15 = (TextView)fragmentView.findViewById(R.id.text15);
        textView16 = (TextView)fragmentView.findViewById(R.id.text16);
        textView17 = (TextView)fragmentView.findViewById(R.id.text17);
        textView18 = (TextView)fragmentView.findViewById(R.id.text18);
        textView19 = (TextView)fragmentView.findViewById(R.id.text19);
        textView20 = (TextView)fragmentView.findViewById(R.id.text20);
        textView21 = (TextView)fragmentView.findViewById(R.id.text21);
        textView22 = (TextView)fragmentView.findViewById(R.id.text22);
        textView23 = (TextView)fragmentView.findViewById(R.id.text23);
        textView24 = (TextView)fragmentView.findViewById(R.id.text24);
        textView25 = (TextView)fragmentView.findViewById(R.id.text25);
        textView26 = (TextView)fragmentView.findViewById(R.id.text26);


        // The fragment must be hosted by Main3Activity. Any other activity makes this cast throw
        // ClassCastException.
        Main3Activity main3Activity = (Main3Activity)fragmentView.getContext();
        final long itemId = main3Activity.getItemId();


        // A null result means no item has that id. Only the first text view gets a message and the
        // method stops, so every other view keeps its layout default.
        final ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemId);

        if (itemInfo == null) {
            textView00.setText(getString(R.string.item_not_found));
            Log.d("14F","displayItemInfo with null itemInfo.");
            return;
        }

        // All attributes are read up front; the switch below uses only the ones that matter for
        // the item's group.
        final int itemNameId = itemInfo.getNameId();
        final int imageResId = itemInfo.getImageId();
        final ItemTypeInfo.GROUP itemGroup = itemInfo.getGroup();
        final int itemTypeNameId = itemInfo.getTypeNameId();
        final int itemRarity = itemInfo.getRarity();
        final int itemDamage = itemInfo.getDamage();
        final int itemAffinity = itemInfo.getAffinity();
        final int itemSealNameId = itemInfo.getSealNameId();
        final int itemElementNameId = itemInfo.getElementNameId();
        final int itemElementValue = itemInfo.getElementValue();
        final ItemInfo.SLOT_LEVEL slot01 = itemInfo.getSlotOne();
        final ItemInfo.SLOT_LEVEL slot02 = itemInfo.getSlotTwo();
        final ItemInfo.SLOT_LEVEL slot03 = itemInfo.getSlotThree();
        final int itemDefence = itemInfo.getDefence();
        final ItemWeaponSharpInfo sharpInfo = itemInfo.getSharpInfo();
        final ItemWeaponNoteInfo noteInfo = itemInfo.getNoteInfo();
        final int shellingNameId = itemInfo.getShellingNameId();
        final int shellingValue = itemInfo.getShellingLevel();
        final int phialNameId = itemInfo.getPhialNameId();
        final int phialValue = itemInfo.getPhialValue();
        final int kinsectBonusNameId = itemInfo.getKinsectBonusNameId();
        final int deviationLevelNameId = itemInfo.getDeviationNameId();
        final int specialAmmoNameId = itemInfo.getSpecialAmmoNameId();
        final int customModsCount = itemInfo.getCustomModsLimit();
        final ItemWeaponCoatingInfo coatingInfo = itemInfo.getCoatingInfo();
        final List<ItemSkillInfo> skillList = itemInfo.getSkillList();
        String tmpStr = "";

        name = getString(itemNameId);

        type = getString(itemTypeNameId);

        // Only positive values are shown. A rarity of 6 becomes "<rarity label> 6", and zero or a
        // negative value becomes " - ".
        if (itemRarity > 0) {
            rarity = String.format("%s %s", ATTRIBUTE_NAME_RARITY, itemRarity);
        }
        else {
            rarity = " - ";
        }

        // Damage follows the same rule: 230 is shown as "230", and 0 gives " - ".
        if (itemDamage > 0) {
            damage = String.format("%s", itemDamage);
        }
        else {
            damage = " - ";
        }

        // Each coloured segment gets its sharpness count as its layout weight, so the bar divides
        // its space in proportion to those counts. For example, red 5, yellow 5 and green 10 give
        // green half the weighted space. The "01" row uses the base values and the "02" row uses
        // the craft values.
        if (sharpInfo != null) {
            ImageView sharpRed01 = (ImageView)fragmentView.findViewById(R.id.sharpRed01);
            ImageView sharpOrange01 = (ImageView)fragmentView.findViewById(R.id.sharpOrange01);
            ImageView sharpYellow01 = (ImageView)fragmentView.findViewById(R.id.sharpYellow01);
            ImageView sharpGreen01 = (ImageView)fragmentView.findViewById(R.id.sharpGreen01);
            ImageView sharpBlue01 = (ImageView)fragmentView.findViewById(R.id.sharpBlue01);
            ImageView sharpWhite01 = (ImageView)fragmentView.findViewById(R.id.sharpWhite01);
            ImageView sharpDark01 = (ImageView)fragmentView.findViewById(R.id.sharpDark01);

            ImageView sharpRed02 = (ImageView)fragmentView.findViewById(R.id.sharpRed02);
            ImageView sharpOrange02 = (ImageView)fragmentView.findViewById(R.id.sharpOrange02);
            ImageView sharpYellow02 = (ImageView)fragmentView.findViewById(R.id.sharpYellow02);
            ImageView sharpGreen02 = (ImageView)fragmentView.findViewById(R.id.sharpGreen02);
            ImageView sharpBlue02 = (ImageView)fragmentView.findViewById(R.id.sharpBlue02);
            ImageView sharpWhite02 = (ImageView)fragmentView.findViewById(R.id.sharpWhite02);
            ImageView sharpDark02 = (ImageView)fragmentView.findViewById(R.id.sharpDark02);

            // One params variable is reused for each segment. The cast requires every segment's
            // parent to be a LinearLayout, and setLayoutParams is called again so the changed
            // weight takes effect.
            LinearLayout.LayoutParams layoutParams = null;

            layoutParams = (LinearLayout.LayoutParams)sharpRed01.getLayoutParams();
            layoutParams.weight = sharpInfo.getSharpRed();
            sharpRed01.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpOrange01.getLayoutParams();
            layoutParams.weight = sharpInfo.getSharpOrange();
            sharpOrange01.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpYellow01.getLayoutParams();
            layoutParams.weight = sharpInfo.getSharpYellow();
            sharpYellow01.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpGreen01.getLayoutParams();
            layoutParams.weight = sharpInfo.getSharpGreen();
            sharpGreen01.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpBlue01.getLayoutParams();
            layoutParams.weight = sharpInfo.getSharpBlue();
            sharpBlue01.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpWhite01.getLayoutParams();
            layoutParams.weight = sharpInfo.getSharpWhite();
            sharpWhite01.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpDark01.getLayoutParams();
            layoutParams.weight = sharpInfo.getSharpDark();
            sharpDark01.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpRed02.getLayoutParams();
            layoutParams.weight = sharpInfo.getCraftSharpRed();
            sharpRed02.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpOrange02.getLayoutParams();
            layoutParams.weight = sharpInfo.getCraftSharpOrange();
            sharpOrange02.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpYellow02.getLayoutParams();
            layoutParams.weight = sharpInfo.getCraftSharpYellow();
            sharpYellow02.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpGreen02.getLayoutParams();
            layoutParams.weight = sharpInfo.getCraftSharpGreen();
            sharpGreen02.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpBlue02.getLayoutParams();
            layoutParams.weight = sharpInfo.getCraftSharpBlue();
            sharpBlue02.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpWhite02.getLayoutParams();
            layoutParams.weight = sharpInfo.getCraftSharpWhite();
            sharpWhite02.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)sharpDark02.getLayoutParams();
            layoutParams.weight = sharpInfo.getCraftSharpDark();
            sharpDark02.setLayoutParams(layoutParams);
        }
        else {
            // With no sharpness data this dash text is set, and its presence later hides both bars
            // and shows the dash instead.
            text08 = String.format("%s", " - ");
        }

        // Affinity may be negative, so any non-zero value is shown. "%s%%" turns 15 into "15%" and
        // -20 into "-20%", while 0 gives " - ".
        if (itemAffinity != 0) {
            affinity = String.format("%s%%", itemAffinity);
        }
        else {
            affinity = " - ";
        }

        // The element string resource is itself a format pattern that takes the element value.
        // Both the id and the value must be non-zero, or the row shows " - ".
        if (itemElementValue != 0 && itemElementNameId != 0) {
            tmpStr = getString(itemElementNameId);
            element = String.format(tmpStr, itemElementValue);
        }
        else {
            element = " - ";
        }

        if (itemSealNameId != 0) {
            seal = getString(itemSealNameId);
        }
        else {
            seal = " - ";
        }

        if (itemDefence > 0) {
            defence = String.format("%s", itemDefence);
        }
        else {
            defence = " - ";
        }

        // The three slot names are joined with no separator, in the order slot one, slot two, slot
        // three.
        slot = String.format("%s%s%s", getSlotLevelName(slot01), getSlotLevelName(slot02), getSlotLevelName(slot03));

        // A null list gives " - " here. An empty list also ends as " - ", because getSkillInfoText
        // falls back to the dash.
        if (skillList != null) {
            skill = getSkillInfoText(skillList);
        }
        else {
            skill = " - ";
        }

        // Each branch fills the optional rows text19 to text24 for its group; plain WEAPON adds
        // none. A group with no case logs and returns before any text view is written, so the
        // screen keeps its layout defaults.
        switch (itemGroup) {
            case WEAPON:
                break;
            case WEAPON_HORN:
                // The horn sets only the label text19 and leaves text20 null, which later keeps
                // the icon panel visible for the note images. An image whose id is 0 is not
                // changed and keeps its layout content.
                if (noteInfo != null) {
                    int noteResId = 0;
                    text19 = String.format("%s", TITLE_NAME_NOTE);
                    ImageView image01 = (ImageView)fragmentView.findViewById(R.id.icon01);
                    ImageView image02 = (ImageView)fragmentView.findViewById(R.id.icon02);
                    ImageView image03 = (ImageView)fragmentView.findViewById(R.id.icon03);

                    noteResId = noteInfo.getNoteOneImageId();
                    if (noteResId != 0) {
                        image01.setImageResource(noteResId);
                    }
                    noteResId = noteInfo.getNoteTwoImageId();
                    if (noteResId != 0) {
                        image02.setImageResource(noteResId);
                    }
                    noteResId = noteInfo.getNoteThreeImageId();
                    if (noteResId != 0) {
                        image03.setImageResource(noteResId);
                    }
                }
                break;
            case WEAPON_GUNLANCE:
                // The shelling resource is a format pattern filled with the shelling level. The
                // row appears only when both the id and the level are non-zero.
                if (shellingValue != 0 && shellingNameId != 0) {
                    tmpStr = getString(shellingNameId);
                    tmpStr = String.format(tmpStr, shellingValue);
                    text19 = String.format("%s", TITLE_NAME_SHELLING);
                    text20 = String.format("%s", tmpStr);
                }
                break;
            case WEAPON_AXE:
                // The phial name is shown alone when phialValue is 0, and is used as a format
                // pattern filled with the value otherwise.
                if (phialNameId != 0) {
                    tmpStr = getString(phialNameId);
                    if (phialValue != 0) {
                        tmpStr = String.format(tmpStr, phialValue);
                    }
                    text19 = String.format("%s", TITLE_NAME_PHIAL);
                    text20 = String.format("%s", tmpStr);
                }
                break;
            case WEAPON_GLAIVE:
                if (kinsectBonusNameId != 0) {
                    tmpStr = getString(kinsectBonusNameId);
                    text19 = String.format("%s", TITLE_NAME_KINSECT);
                    text20 = String.format("%s", tmpStr);
                }
                break;
            case WEAPON_BOWGUN:
                // The bowgun can fill three independent pairs (deviation, custom mod count,
                // special ammo), and each pair is decided by its own non-zero check.
                if (deviationLevelNameId != 0) {
                    tmpStr = getString(deviationLevelNameId);
                    text19 = String.format("%s", TITLE_NAME_DEVIATION);
                    text20 = String.format("%s", tmpStr);
                }

                if (customModsCount != 0) {
                    text21 = String.format("%s", TITLE_NAME_MODS);
                    text22 = String.format("%s", customModsCount);
                }

                if (specialAmmoNameId != 0) {
                    tmpStr = getString(specialAmmoNameId);
                    text23 = String.format("%s", TITLE_NAME_SPECIAL_AMMO);
                    text24 = String.format("%s", tmpStr);
                }
                break;
            case WEAPON_BOW:
                // All six coating icons are hidden first, and then each non-zero image id in the
                // list makes its own slot visible. Because text20 stays null, the icon panel stays
                // visible for them.
                if (coatingInfo != null) {
                    text19 = String.format("%s", TITLE_NAME_COATING);

                    ImageView image01 = (ImageView)fragmentView.findViewById(R.id.icon01);
                    ImageView image02 = (ImageView)fragmentView.findViewById(R.id.icon02);
                    ImageView image03 = (ImageView)fragmentView.findViewById(R.id.icon03);
                    ImageView image04 = (ImageView)fragmentView.findViewById(R.id.icon04);
                    ImageView image05 = (ImageView)fragmentView.findViewById(R.id.icon05);
                    ImageView image06 = (ImageView)fragmentView.findViewById(R.id.icon06);

                    image01.setVisibility(View.GONE);
                    image02.setVisibility(View.GONE);
                    image03.setVisibility(View.GONE);
                    image04.setVisibility(View.GONE);
                    image05.setVisibility(View.GONE);
                    image06.setVisibility(View.GONE);


                    List<Integer> coatingList = coatingInfo.getCoatingImageIds();
                    int itemResId = 0;
                    // The bound i<6 ties the list to the six icon views. Entries past the sixth
                    // are ignored, and a shorter list leaves the remaining icons hidden.
                    for (int i=0 ; i<coatingList.size() && i<6 ;i++) {
                        itemResId = coatingList.get(i);
                        switch (i) {
                            case 0:
                                if (itemResId != 0) {
                                    image01.setVisibility(View.VISIBLE);
                                    image01.setImageResource(itemResId);
                                }
                                break;
                            case 1:
                                if (itemResId != 0) {
                                    image02.setVisibility(View.VISIBLE);
                                    image02.setImageResource(itemResId);
                                }
                                break;
                            case 2:
                                if (itemResId != 0) {
                                    image03.setVisibility(View.VISIBLE);
                                    image03.setImageResource(itemResId);
                                }
                                break;
                            case 3:
                                if (itemResId != 0) {
                                    image04.setVisibility(View.VISIBLE);
                                    image04.setImageResource(itemResId);
                                }
                                break;
                            case 4:
                                if (itemResId != 0) {
                                    image05.setVisibility(View.VISIBLE);
                                    image05.setImageResource(itemResId);
                                }
                                break;
                            case 5:
                                if (itemResId != 0) {
                                    image06.setVisibility(View.VISIBLE);
                                    image06.setImageResource(itemResId);
                                }
                                break;
                            default:
                                Log.d("CIA", "getView with index i : " + i);
                                break;
                        }
                    }
                }
                break;
            default:
                Log.d("14F","displayItemInfo with invalid group : " + itemGroup);
                return;
        }

        // Each row is built as a label string followed by its value string; the optional rows 08
        // and 19 to 24 were already decided above.
        String text00 = String.format("%s", name);

        String text01 = String.format("%s", TITLE_NAME_TYPE);
        String text02 = String.format("%s (%s)", type, GROUP_NAME_WEAPON);

        String text03 = String.format("%s", TITLE_NAME_RARITY);
        String text04 = String.format("%s", rarity);

        String text05 = String.format("%s", TITLE_NAME_DAMAGE);
        String text06 = String.format("%s", damage);

        String text07 = String.format("%s", TITLE_NAME_SHARPNESS);

        String text09 = String.format("%s", TITLE_NAME_AFFINITY);
        String text10 = String.format("%s", affinity);

        String text11 = String.format("%s", TITLE_NAME_ELEMENT);
        String text12 = String.format("%s", element);

        String text13 = String.format("%s", TITLE_NAME_SEAL);
        String text14 = String.format("%s", seal);

        String text15 = String.format("%s", TITLE_NAME_SLOT);
        String text16 = String.format("%s", slot);

        String text17 = String.format("%s", TITLE_NAME_DEFENCE);
        String text18 = String.format("%s", defence);

        String text25 = String.format("%s", TITLE_NAME_SKILL);
        String text26 = String.format("%s", skill);

        // An image id of 0 collapses the image view, so it takes no space instead of showing an
        // empty frame.
        if (imageResId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageResId);
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        textView00.setText(text00);
        textView01.setText(text01);
        textView02.setText(text02);
        textView03.setText(text03);
        textView04.setText(text04);
        textView05.setText(text05);
        textView06.setText(text06);
        textView07.setText(text07);

        // A non-null text08 means there was no sharpness data: the dash is shown and the bar is
        // collapsed. Otherwise the bars stay and the dash view is collapsed.
        if (text08 != null) {
            textView08.setText(text08);
            sharpBar.setVisibility(View.GONE);
        }
        else {
            textView08.setVisibility(View.GONE);
        }

        textView09.setText(text09);
        textView10.setText(text10);
        textView11.setText(text11);
        textView12.setText(text12);
        textView13.setText(text13);
        textView14.setText(text14);
        textView15.setText(text15);
        textView16.setText(text16);
        textView17.setText(text17);
        textView18.setText(text18);

        // Three outcomes are possible. With no label, rows 19 and 20 and the icon panel are all
        // hidden. With a label and a value text, the value is shown and the icons are hidden. With
        // a label only, the icon panel shown is used for horn notes or bow coatings.
        if (text19 != null) {
            textView19.setText(text19);
            if (text20 != null) {
                textView20.setText(text20);
                iconPanel.setVisibility(View.GONE);
            }
            else {
                textView20.setVisibility(View.GONE);
            }
        }
        else {
            textView19.setVisibility(View.GONE);
            textView20.setVisibility(View.GONE);
            iconPanel.setVisibility(View.GONE);
        }

        // Only the value strings text22 and text24 are tested, since each is always set together
        // with its label in the bowgun branch.
        if (text22 != null) {
            textView21.setText(text21);
            textView22.setText(text22);
        }
        else {
            textView21.setVisibility(View.GONE);
            textView22.setVisibility(View.GONE);
        }

        if (text24 != null) {
            textView23.setText(text23);
            textView24.setText(text24);
        }
        else {
            textView23.setVisibility(View.GONE);
            textView24.setVisibility(View.GONE);
        }

        textView25.setText(text25);
        textView26.setText(text26);
    }

    /**
     * Maps a slot enum to its display string and starts from the empty-slot string, so an
     * unmatched value still returns something. A null slotLevel throws NullPointerException at the
     * switch.
     */
    private String getSlotLevelName(ItemInfo.SLOT_LEVEL slotLevel) {
        final String SLOT_LEVEL_NON = getString(R.string.isl0001);
        final String SLOT_LEVEL_ONE = getString(R.string.isl0002);
        final String SLOT_LEVEL_TWO = getString(R.string.isl0003);
        final String SLOT_LEVEL_THREE = getString(R.string.isl0004);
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
                Log.d("2F","getSlotLevelName invalid slotLevel : " + slotLevel);
                break;
        }

        return slotLevelName;
    }

    /**
     * Builds one line per skill that can be resolved. A normal skill appears as name plus
     * "+level", for example "<name>+3". A set skill appears as name followed by "(set label, piece
     * text)", where the piece resource is a format pattern filled with the required piece count.
     * Entries that are null or whose skill id is unknown are skipped, and if none remain the
     * result is " - ".
     */
    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList) {
        final String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        final String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);

        StringBuilder skillInfoTextBuilder = new StringBuilder();
        String text = " - ";

        for (int i=0 ; i<skillList.size() ;i++) {
            ItemSkillInfo tmpSkillInfo = skillList.get(i);

            if (tmpSkillInfo == null) {
                continue;
            }

            long skillId = tmpSkillInfo.getSkillId();
            int requiredItemPiece = tmpSkillInfo.getRequiredItemPiece();
            int skillLevel = tmpSkillInfo.getSkillValue();

            // Each entry triggers a separate lookup by id through the agent, using the fragment
            // view's context.
            SkillInfo skillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), skillId);
            if (skillInfo == null) {
                continue;
            }

            int skillNameId = skillInfo.getNameId();

            // A newline is added only before the second and later lines, so the text never starts
            // or ends with a blank line.
            if (skillInfoTextBuilder.length() > 0) {
                skillInfoTextBuilder.append("\n");
            }

            skillInfoTextBuilder.append(getString(skillNameId));

            if (requiredItemPiece > 0) {
                //スキルレベル表示なし,セットスキル表示
                String tmpStr = String.format(ATTRIBUTE_NAME_SET_PIECE, requiredItemPiece);
                tmpStr = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, tmpStr);
                skillInfoTextBuilder.append(tmpStr);
            }
            else {
                //スキルレベル表示あり,セットスキル表示なし
                skillInfoTextBuilder.append("+");
                skillInfoTextBuilder.append(skillLevel);
            }
        }

        if (skillInfoTextBuilder.length() > 0) {
            text = skillInfoTextBuilder.toString();
        }

        return text;
    }

    /**
     * Reapplies the saved language setting and resumes the ad. It then hides the loading panel,
     * which assumes onCreateView has already set fragmentView; the fragment lifecycle calls
     * onCreateView before onResume.
     */
    @Override
    public void onResume(){
        super.onResume();
        PreferenceLanguageAgent.setApplicationLanguage(this.getActivity());
        if (mAdView != null) {
            mAdView.resume();
        }
        View loadingPanel = fragmentView.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.GONE);
    }

    /**
     * The loading panel is shown before the ad is paused, so it already covers the content when
     * the fragment becomes visible again, until onResume hides it.
     */
    @Override
    public void onPause() {
        View loadingPanel = fragmentView.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.VISIBLE);

        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }
    /**
     * Releases the ad view before the superclass is torn down; the null check covers the case
     * where onCreateView never ran.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * The order matters: the layout is inflated first, then the agents are obtained, then the item
     * is displayed, because displayItemInfo reads all three. The ad is requested after the display
     * step, so it still loads even when the item is not found and displayItemInfo returns early.
     * Passing false to inflate leaves attaching the view to the container to the fragment manager.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_four, container, false);

        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());
        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());
        displayItemInfo();
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
