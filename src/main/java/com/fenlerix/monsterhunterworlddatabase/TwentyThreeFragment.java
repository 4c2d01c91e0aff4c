/*
 * Shows the set items linked to the item open in the host Main3Activity as a list, one row per set
 * item, and opens a new Main3Activity for the tapped row. onCreateView inflates the layout, gets
 * the two info agents, builds an empty adapter, installs the click listener and then fills the
 * list. The fill step looks up each set item, builds a title, rarity, status and info line whose
 * content depends on the item's group, and adds a ComplexItem. The same loop appends the item's id
 * to displayList, so that list's positions match the adapter's rows and the click handler can map
 * a row back to an id. The banner ad is loaded last and follows the fragment's resume, pause and
 * destroy.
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
import java.util.Collections;
import java.util.List;

public class TwentyThreeFragment extends Fragment {
    /**
     * Inflated root view, set in onCreateView; every other method and the lifecycle callbacks
     * reach views and the Context through it, so none of them may run before onCreateView.
     */
    private View fragmentView = null;
    private ListView listView = null;
    private ComplexItemAdapter itemAdapter = null;
    private AdView mAdView;

    private ItemInfoAgent itemInfoAgent = null;
    private SkillInfoAgent skillInfoAgent = null;

    /**
     * Set-item ids in row order: entry i is the id shown in adapter row i. It stays null if the
     * current item cannot be loaded, and the click handler then ignores taps.
     */
    private List<Long> displayList = null;

    /**
     * Creates the adapter over an empty list but does not attach it to the ListView;
     * displayRelatedSetItemList attaches it only once it has built the rows, so an early return
     * there leaves the list with no adapter.
     */
    private void initialListView() {
        listView = (ListView)fragmentView.findViewById(R.id.list);

        final List<ComplexItem> listItems = new ArrayList<>();
        itemAdapter = new ComplexItemAdapter(fragmentView.getContext(), R.layout.complex_item, listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps before displayList is built and against positions outside
                // it.
                if(displayList != null && position < displayList.size()) {
                    long itemId = displayList.get(position);

                    Intent intent = new Intent(getActivity(), Main3Activity.class);
                    intent.putExtra("itemId", itemId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds one ComplexItem per resolvable set item of the current item, in ascending id order,
     * and replaces the adapter's contents with them. Set items that cannot be loaded or whose
     * group has no case are skipped, and they get no displayList entry either.
     */
    private void displayRelatedSetItemList() {
        final String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        final String ATTRIBUTE_NAME_HOLD = getString(R.string.ia0002);
        final String ATTRIBUTE_NAME_SELL = getString(R.string.ia0003);
        final String ATTRIBUTE_NAME_SLOT_LEVEL = getString(R.string.ia0007);
        final String ATTRIBUTE_NAME_DEVIATION = getString(R.string.ia0017);
        final String ATTRIBUTE_NAME_MODS_LIMIT = getString(R.string.ia0018);

        // The host activity must be a Main3Activity; the cast throws ClassCastException for any
        // other host.
        long itemId = ((Main3Activity)fragmentView.getContext()).getItemId();
        // The current item uses the detailed lookup; each set item below only needs the plain
        // getItemInfo lookup.
        ItemInfo itemInfo = itemInfoAgent.getDetailedItemInfo(fragmentView.getContext(), itemId);
        if(itemInfo == null) {
            Log.d("23F", "displayRelatedSetItemList with null itemInfo.");
            return;
        }

        displayList = new ArrayList<>();
        final List<ComplexItem> listItems = new ArrayList<>();
        List<Long> setItemIds = itemInfo.getSetItemList();
        // Sorts the id list in place into ascending order, which fixes the row order.
        Collections.sort(setItemIds);
        for(int idx = 0; idx < setItemIds.size(); idx++) {
            long setItemId = setItemIds.get(idx);
            ItemInfo setItemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), setItemId);
            if(setItemInfo == null) {
                Log.d("23F", "displayRelatedSetItemList with null setItemInfo.");
                // Skipping before anything is added keeps listItems and displayList the same
                // length.
                continue;
            }

            int nameId = setItemInfo.getNameId();
            int imageId = setItemInfo.getImageId();
            ItemTypeInfo.GROUP group = setItemInfo.getGroup();
            int typeNameId = setItemInfo.getTypeNameId();
            int rarity = setItemInfo.getRarity();

            int holdLimit = setItemInfo.getHoldLimit();
            int sellPrice = setItemInfo.getSellPrice();
            ItemInfo.SLOT_LEVEL slotOne = setItemInfo.getSlotOne();
            ItemInfo.SLOT_LEVEL slotTwo = setItemInfo.getSlotTwo();
            ItemInfo.SLOT_LEVEL slotThree = setItemInfo.getSlotThree();
            ItemInfo.SLOT_LEVEL slotLevel = setItemInfo.getSlotLevel();

            int shellingNameId = setItemInfo.getShellingNameId();
            int shellingLevel = setItemInfo.getShellingLevel();

            int phialNameId = setItemInfo.getPhialNameId();
            int phialValue = setItemInfo.getPhialValue();
            int kinsectBonusNameId = setItemInfo.getKinsectBonusNameId();
            int deviationNameId = setItemInfo.getDeviationNameId();

            int specialAmmoNameId = setItemInfo.getSpecialAmmoNameId();
            int customModsLimit = setItemInfo.getCustomModsLimit();

            ItemWeaponNoteInfo noteInfo = setItemInfo.getNoteInfo();
            ItemWeaponSharpInfo sharpInfo = setItemInfo.getSharpInfo();
            ItemWeaponCoatingInfo coatingInfo = setItemInfo.getCoatingInfo();

            List<ItemSkillInfo> skillList = setItemInfo.getSkillList();

            final String nameText = getString(nameId);
            // Example: rarity 6 gives the rarity label, a space and "6"; rarity 0 or below shows "
            // - ".
            final String rarityText = (rarity > 0) ? String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity) : " - ";

            String statusText;
            // Stays " - " for any branch that never sets it, such as an OTHERS item with neither
            // hold limit nor sell price.
            String infoText = " - ";
            switch(group) {
                case WEAPON:
                case WEAPON_HORN:
                case WEAPON_BOW:
                    // Weapon status is the three slot-level names joined with no separator, one
                    // per slot.
                    statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                    infoText = getWeaponInfoText(setItemInfo);
                    break;

                case WEAPON_BOWGUN: {
                    statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                    infoText = getWeaponInfoText(setItemInfo);

                    // deviation
                    if(deviationNameId != 0) {
                        StringBuilder stringBuilder = new StringBuilder();

                        String deviationName = getString(deviationNameId);
                        String deviationText = String.format("%s : %s", ATTRIBUTE_NAME_DEVIATION, deviationName);

                        stringBuilder.append(infoText);
                        stringBuilder.append(" / ");
                        stringBuilder.append(deviationText);

                        if (stringBuilder.length() > 0) {
                            infoText = stringBuilder.toString();
                        }
                    }

                    // custom mods limit
                    if(customModsLimit != 0) {
                        StringBuilder stringBuilder = new StringBuilder();

                        String modsLimitText = String.format("%s : %s", ATTRIBUTE_NAME_MODS_LIMIT, customModsLimit);

                        stringBuilder.append(infoText);
                        stringBuilder.append(" / ");
                        stringBuilder.append(modsLimitText);

                        if (stringBuilder.length() > 0) {
                            infoText = stringBuilder.toString();
                        }
                    }

                    // special ammo
                    if(specialAmmoNameId != 0) {
                        StringBuilder stringBuilder = new StringBuilder();

                        String specialAmmoName = getString(specialAmmoNameId);

                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(specialAmmoName);

                        if (stringBuilder.length() > 0) {
                            infoText = stringBuilder.toString();
                        }
                    }
                    break;
                }

                case WEAPON_AXE: {
                    statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                    infoText = getWeaponInfoText(setItemInfo);

                    // phial
                    StringBuilder stringBuilder = new StringBuilder();
                    if(phialNameId != 0) {
                        String phialName = getString(phialNameId);
                        String phialText = phialName;
                        // The phial name resource is itself used as a format string for the value;
                        // with a value of 0 it is shown as written.
                        if (phialValue != 0) {
                            phialText = String.format(phialName, phialValue);
                        }

                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(phialText);
                    }
                    if(stringBuilder.length() > 0) {
                        infoText = stringBuilder.toString();
                    }
                    break;
                }

                case WEAPON_GUNLANCE: {
                    statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                    infoText = getWeaponInfoText(setItemInfo);

                    // shelling
                    StringBuilder stringBuilder = new StringBuilder();
                    // Shelling text needs both a name and a level, since the level is formatted
                    // into the shelling-name resource.
                    if(shellingNameId != 0 && shellingLevel != 0) {
                        String shellingName = getString(shellingNameId);
                        String shellingText = String.format(shellingName, shellingLevel);

                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(shellingText);
                    }

                    if(stringBuilder.length() > 0) {
                        infoText = stringBuilder.toString();
                    }
                    break;
                }

                case WEAPON_GLAIVE: {
                    statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                    infoText = getWeaponInfoText(setItemInfo);

                    // kinsect bonus
                    StringBuilder stringBuilder = new StringBuilder();
                    if(kinsectBonusNameId != 0) {
                        String kinsectBonusName = getString(kinsectBonusNameId);

                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(kinsectBonusName);
                    }
                    if(stringBuilder.length() > 0) {
                        infoText = stringBuilder.toString();
                    }
                    break;
                }

                case ARMOR:
                    statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                    if(skillList != null) {
                        infoText = getSkillInfoText(skillList);
                    }
                    break;

                case JEWELRY_DECORATION:
                    // Decorations have a single slot level, so the status reads "<slot label> :
                    // <level name>" instead of three slot names.
                    statusText = String.format("%s : %s", ATTRIBUTE_NAME_SLOT_LEVEL, getSlotLevelName(slotLevel));
                    if(skillList != null) {
                        infoText = getSkillInfoText(skillList);
                    }
                    break;

                case JEWELRY_CHARM:
                case JEWELRY:
                    // Charms and other jewelry show their type name as status, and their skill
                    // text as info.
                    statusText = String.format("%s", getString(typeNameId));
                    if(skillList != null) {
                        infoText = getSkillInfoText(skillList);
                    }
                    break;

                case OTHERS: {
                    statusText = String.format("%s", getString(typeNameId));

                    // hold limit, sell price
                    if(holdLimit > 0 || sellPrice > 0) {
                        StringBuilder stringBuilder = new StringBuilder();

                        if (holdLimit > 0) {
                            stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_HOLD, holdLimit));
                            if (sellPrice > 0) {
                                stringBuilder.append("\ufe50");
                            }
                        }
                        if (sellPrice > 0) {
                            stringBuilder.append(String.format("%s : %s z", ATTRIBUTE_NAME_SELL, sellPrice));
                        }
                        infoText = stringBuilder.toString();
                    }
                    break;
                }

                default:
                    Log.d("23F", "displayItemList invalid group : " + group);
                    // Continues the for loop, so an unhandled group adds neither a row nor an id.
                    continue;
            }

            String text01 = String.format("%s", nameText);
            String text02 = String.format("%s", rarityText);
            String text03 = String.format("%s", statusText);
            String text04 = String.format("%s", infoText);

            // Row text order is name, rarity, status, info. Weapon note, sharpness and coating
            // data are attached only when the item has them.
            ComplexItem item = new ComplexItem(imageId, 0, text01, text02, text03, text04);
            if (noteInfo != null) {
                item.setNoteInfo(noteInfo);
            }

            if (sharpInfo != null) {
                item.setSharpInfo(sharpInfo);
            }

            if (coatingInfo != null) {
                item.setCoatingInfo(coatingInfo);
            }

            listItems.add(item);
            // Appending the id next to the row keeps row index and displayList index in step for
            // the click handler.
            displayList.add(setItemId);
        }

        // Attaches the adapter, then swaps its whole contents for the new rows, so calling this
        // again replaces the rows rather than adding to them.
        listView.setAdapter(itemAdapter);
        itemAdapter.clear();
        itemAdapter.addAll(listItems);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a weapon's info line: damage always comes first, then affinity, defense bonus, seal,
     * element and skills, each with a " / " before it and only when nonzero or non-empty. Example:
     * damage 540, affinity -15 and no other values give "540 / -15%".
     */
    private String getWeaponInfoText(ItemInfo itemInfo) {
        final String SEAL_FORMAT = getString(R.string.ia0022);
        final String ATTRIBUTE_NAME_DEFENSE = getString(R.string.ia0016);

        int defense = itemInfo.getDefence();
        int damage = itemInfo.getDamage();
        int affinity = itemInfo.getAffinity();
        int sealNameId = itemInfo.getSealNameId();

        int elementNameId = itemInfo.getElementNameId();
        int elementValue = itemInfo.getElementValue();

        List<ItemSkillInfo> skillList = itemInfo.getSkillList();

        String infoText = " - ";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(damage);

        if(affinity != 0) {
            stringBuilder.append(" / ");

            // "%%" prints a literal percent sign after the affinity number.
            String affinityText = String.format("%s%%", affinity);
            stringBuilder.append(affinityText);
        }

        if(defense != 0) {
            stringBuilder.append(" / ");
            stringBuilder.append(ATTRIBUTE_NAME_DEFENSE);
            stringBuilder.append("+");
            stringBuilder.append(defense);
        }

        if(sealNameId != 0) {
            stringBuilder.append(" / ");

            String sealName = getString(sealNameId);
            // The seal format resource gets the seal's name as its argument.
            String sealText = String.format(SEAL_FORMAT, sealName);
            stringBuilder.append(sealText);
        }

        if(elementValue != 0 && elementNameId != 0) {
            stringBuilder.append(" / ");

            String elementName = getString(elementNameId);
            // The element-name resource is used as the format string and receives the element
            // value.
            String elementText = String.format(elementName, elementValue);
            stringBuilder.append(elementText);
        }

        if(skillList != null && skillList.size() > 0) {
            stringBuilder.append(" / ");

            String skillText = getSkillInfoText(skillList);
            stringBuilder.append(skillText);
        }

        if(stringBuilder.length() > 0) {
            infoText = stringBuilder.toString();
        }

        return infoText;
    }

    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList) {
        final String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        final String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);

        String infoText = " - ";

        StringBuilder stringBuilder = new StringBuilder();
        for(int idx = 0; idx < skillList.size(); idx++) {
            ItemSkillInfo itemSkillInfo = skillList.get(idx);
            if(itemSkillInfo != null) {
                long skillId = itemSkillInfo.getSkillId();
                int value = itemSkillInfo.getSkillValue();
                int piece = itemSkillInfo.getRequiredItemPiece();

                // Looks up the skill by id to get its display-name resource.
                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), skillId);
                if (skillInfo != null) {
                    int tmpNameId = skillInfo.getNameId();

                    // separator
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\ufe50");
                    }

                    // skill name
                    stringBuilder.append(getString(tmpNameId));

                    // set skill text
                    if (piece > 0) {
                        // The piece-label resource is a format string that takes the required
                        // piece count.
                        String pieceText = String.format(ATTRIBUTE_NAME_SET_PIECE, piece);
                        String setText = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, pieceText);
                        stringBuilder.append(setText);
                    }
                    // normal skill text
                    else {
                        stringBuilder.append("+");
                        stringBuilder.append(value);
                    }
                }
            }

            if (stringBuilder.length() > 0) {
                infoText = stringBuilder.toString();
            }
        }

        return infoText;
    }

    /**
     * Maps a slot level to its display string, with the no-slot text as the fallback for unlisted
     * values. The argument must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    private String getSlotLevelName(ItemInfo.SLOT_LEVEL slotLevel) {
        final String SLOT_LEVEL_NON = getString(R.string.isl0001);
        final String SLOT_LEVEL_ONE = getString(R.string.isl0002);
        final String SLOT_LEVEL_TWO = getString(R.string.isl0003);
        final String SLOT_LEVEL_THREE = getString(R.string.isl0004);

        String slotLevelName = SLOT_LEVEL_NON;
        switch(slotLevel) {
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
                Log.d("23F", "getSlotLevelName invalid slotLevel : " + slotLevel);
                break;
        }

        return slotLevelName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the preferred app language on each resume.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if (mAdView != null) {
            mAdView.resume();
        }

        (fragmentView.findViewById(R.id.loadingPanel)).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        (fragmentView.findViewById(R.id.loadingPanel)).setVisibility(View.VISIBLE);

        // The ad is paused before the fragment's own pause handling in super.onPause.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the ad view before the fragment is destroyed.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without being attached; the fragment manager adds it to the
        // container.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        // Both agents must be set before displayRelatedSetItemList, which calls them for every set
        // item.
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());
        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());

        // The order matters: the ListView and adapter must exist before the listener is set and
        // before the rows are bound.
        initialListView();
        setListClick();

        displayRelatedSetItemList();

        // The ad is requested only after the list has been filled; onResume, onPause and onDestroy
        // then forward lifecycle calls to this view.
        mAdView = (AdView)fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
