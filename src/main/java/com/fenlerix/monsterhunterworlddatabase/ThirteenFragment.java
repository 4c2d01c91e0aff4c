/*
 * Shows the items that a parent item produces, where the parent's id comes from the hosting
 * Main3Activity, and builds each row from the produced item's own data. onCreateView inflates the
 * layout, gets the item and skill agents, prepares the list and its click handler, fills the list,
 * then loads a banner ad. How a row is built depends on the item's group: weapons get slot names
 * and a stat line with extras for their group, armor and jewelry get skill text, and other items
 * get hold and sell figures. displayList keeps the produced ids in row order, so tapping a row
 * opens Main3Activity again for that row's item.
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

public class ThirteenFragment extends Fragment{

    /**
     * Inflated root view, set in onCreateView; every lookup and context access below depends on
     * it, so those methods must run after onCreateView has assigned it.
     */
    private View fragmentView;
    private ListView listView;
    private ComplexItemAdapter itemAdapter;
    private ItemInfoAgent itemInfoAgent;
    private SkillInfoAgent skillInfoAgent;
    /**
     * Produced item ids in row order: entry i is the id behind list row i. It stays null until
     * displayProduceItemList finds the parent item, and while it is null the click handler does
     * nothing.
     */
    private List<Long> displayList;
    private AdView mAdView;


    /**
     * The framework recreates fragments through a public no-argument constructor; real state is
     * filled in later by onCreateView.
     */
    public ThirteenFragment() {
        fragmentView = null;
        listView = null;
        itemAdapter = null;
        itemInfoAgent = null;
        skillInfoAgent = null;
        displayList = null;
    }

    /**
     * Finds the list view and builds the adapter over an empty list. The adapter is not attached
     * here; displayProduceItemList attaches it, and only when the parent item is found.
     */
    private void initialListView(){
        listView = fragmentView.findViewById(R.id.list);
        List<ComplexItem> listItems = new ArrayList<>();
        itemAdapter = new ComplexItemAdapter(fragmentView.getContext(), R.layout.complex_item, listItems);
    }

    private void setListClick(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                // Rows are clickable only after a successful display, and the size check keeps a
                // position outside displayList from reaching get().
                if(displayList != null){
                    if(position < displayList.size()){
                        long id = displayList.get(position);
                        // Opens the same activity type for the tapped produced item and passes its
                        // id under the "itemId" extra.
                        Intent intent = new Intent(getActivity(), Main3Activity.class);
                        intent.putExtra("itemId", id);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds one row per produced item and hands the rows to the adapter. Each produced id goes
     * through getItemInfo, and a row is kept only when that lookup succeeds and the item's group
     * is one of the handled cases. A skipped id is added to neither listItems nor displayList,
     * which keeps the two lists aligned by index for the click handler.
     */
    private void displayProduceItemList(){

        final String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        final String ATTRIBUTE_NAME_HOLD = getString(R.string.ia0002);
        final String ATTRIBUTE_NAME_SELL = getString(R.string.ia0003);
        final String ATTRIBUTE_NAME_SLOT_LEVEL = getString(R.string.ia0007);
        final String ATTRIBUTE_NAME_DEVIATION = getString(R.string.ia0017);
        final String ATTRIBUTE_NAME_MODS_LIMIT = getString(R.string.ia0018);

        // The context is the one the layout was inflated with, so the host activity must be a
        // Main3Activity or this cast throws ClassCastException.
        long itemId =((Main3Activity) fragmentView.getContext()).getItemId();
        ItemInfo itemInfo = itemInfoAgent.getDetailedItemInfo(fragmentView.getContext(), itemId);

        // When the parent item is missing, no adapter is attached, displayList stays null and the
        // list stays empty.
        if(itemInfo == null){
            Log.d("13F", "displayProduceItemList with null itemInfo.");
        }else{

            displayList = new ArrayList<>();
            List<ComplexItem> listItems = new ArrayList<>();

            List<Long> produceItemIds = itemInfo.getProduceList();
            // Sorts the returned id list in place, so rows appear in ascending id order; for
            // example, ids 312, 45 and 120 become rows for 45, 120 and 312.
            Collections.sort(produceItemIds);

            for (int i = 0; i < produceItemIds.size(); i++) {
                long produceItemId = produceItemIds.get(i);
                ItemInfo produceItemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), produceItemId);
                if(produceItemInfo == null){
                    Log.d("13F", "displayProduceItemList with null produceItemInfo.");
                }else{
                    int nameId = produceItemInfo.getNameId();
                    int imageId = produceItemInfo.getImageId();
                    ItemTypeInfo.GROUP group = produceItemInfo.getGroup();
                    int typeNameId = produceItemInfo.getTypeNameId();
                    int rarity = produceItemInfo.getRarity();
                    int holdLimit = produceItemInfo.getHoldLimit();
                    int sellPrice = produceItemInfo.getSellPrice();
                    ItemInfo.SLOT_LEVEL slotOne = produceItemInfo.getSlotOne();
                    ItemInfo.SLOT_LEVEL slotTwo = produceItemInfo.getSlotTwo();
                    ItemInfo.SLOT_LEVEL slotThree = produceItemInfo.getSlotThree();
                    ItemInfo.SLOT_LEVEL slotLevel = produceItemInfo.getSlotLevel();
                    int shellingNameId = produceItemInfo.getShellingNameId();
                    int shellingLevel = produceItemInfo.getShellingLevel();
                    int phialNameId = produceItemInfo.getPhialNameId();
                    int phialValue = produceItemInfo.getPhialValue();
                    int kinsectBonusNameId = produceItemInfo.getKinsectBonusNameId();
                    int deviationNameId = produceItemInfo.getDeviationNameId();
                    int specialAmmoNameId = produceItemInfo.getSpecialAmmoNameId();
                    int customModsLimit = produceItemInfo.getCustomModsLimit();
                    ItemWeaponNoteInfo noteInfo = produceItemInfo.getNoteInfo();
                    ItemWeaponSharpInfo sharpInfo = produceItemInfo.getSharpInfo();
                    ItemWeaponCoatingInfo coatingInfo = produceItemInfo.getCoatingInfo();

                    List<ItemSkillInfo> skillList = produceItemInfo.getSkillList();

                    String nameText = getString(nameId);
                    // A rarity of zero or below shows the " - " placeholder instead of the rarity
                    // label.
                    String rarityText =  " - ";
                    if(rarity > 0){
                        rarityText = String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity);
                    }
                    String statusText;
                    // Groups that find no extra info keep this " - " placeholder.
                    String infoText = " - ";

                    switch (group){
                        case WEAPON:
                            // The three slot labels are joined with no separator, and
                            // getSlotLevelName produces each one.
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(produceItemInfo);
                            break;
                        case WEAPON_HORN:
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(produceItemInfo);
                            break;
                        case WEAPON_GUNLANCE:
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(produceItemInfo);
                            // Shelling text is added only when both the name id and the level are
                            // set. The name resource is used as a format pattern that takes the
                            // level, and the result goes on its own line under the stat line.
                            if((shellingNameId != 0) && (shellingLevel != 0)){
                                StringBuilder stringBuilder = new StringBuilder();
                                String shellingName = getString(shellingNameId);
                                String shellingText = String.format(shellingName, shellingLevel);
                                stringBuilder.append(infoText);
                                stringBuilder.append("\n");
                                stringBuilder.append(shellingText);
                                if (stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                            }
                            break;
                        case WEAPON_AXE:
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(produceItemInfo);
                            if(phialNameId != 0){
                                StringBuilder stringBuilder = new StringBuilder();
                                String phialName = getString(phialNameId);
                                String phialText = phialName;
                                // A zero phial value leaves the phial name unformatted; otherwise
                                // the name resource acts as a format pattern for the value.
                                if(phialValue != 0){
                                    phialText = String.format(phialName, phialValue);
                                }
                                stringBuilder.append(infoText);
                                stringBuilder.append("\n");
                                stringBuilder.append(phialText);
                                if (stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                            }
                            break;
                        case WEAPON_GLAIVE:
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(produceItemInfo);
                            // The kinsect bonus name goes on a new line under the stat line,
                            // unformatted.
                            if(kinsectBonusNameId != 0){
                                StringBuilder stringBuilder = new StringBuilder();
                                String kinsectBonusName = getString(kinsectBonusNameId);
                                stringBuilder.append(infoText);
                                stringBuilder.append("\n");
                                stringBuilder.append(kinsectBonusName);
                                if (stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                            }
                            break;
                        case WEAPON_BOW:
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(produceItemInfo);
                            break;
                        case WEAPON_BOWGUN:
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(produceItemInfo);
                            // Deviation and mods limit are joined to the stat line with " / ",
                            // while special ammo starts a new line. For example, a mods limit of 5
                            // appends " / ", the mods label, then " : 5".
                            if(deviationNameId != 0){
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
                            if(customModsLimit != 0){
                                StringBuilder stringBuilder = new StringBuilder();
                                String modsLimitText = String.format("%s : %s", ATTRIBUTE_NAME_MODS_LIMIT, customModsLimit);
                                stringBuilder.append(infoText);
                                stringBuilder.append(" / ");
                                stringBuilder.append(modsLimitText);
                                if (stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                            }
                            if(specialAmmoNameId != 0){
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
                        case ARMOR:
                            statusText = String.format("%s%s%s",
                                    getSlotLevelName(slotOne),
                                    getSlotLevelName(slotTwo),
                                    getSlotLevelName(slotThree));
                            // A null skill list keeps the " - " placeholder, and an empty list
                            // also gives " - " through getSkillInfoText.
                            if(skillList != null){
                                infoText = getSkillInfoText(skillList);
                            }
                            break;
                        case JEWELRY_DECORATION:
                            // A decoration shows a single labelled slot level instead of three
                            // slots.
                            statusText = String.format("%s : %s",
                                    ATTRIBUTE_NAME_SLOT_LEVEL,
                                    getSlotLevelName(slotLevel));
                            if(skillList != null){
                                infoText = getSkillInfoText(skillList);
                            }
                            break;
                        case JEWELRY:
                        // Charms and other jewelry show their type name where weapons and armor
                        // show slots.
                        case JEWELRY_CHARM:
                            statusText = String.format("%s",
                                    getString(typeNameId)
                                    );
                            if(skillList != null){
                                infoText = getSkillInfoText(skillList);
                            }
                            break;
                        case OTHERS:
                            statusText = String.format("%s",
                                    getString(typeNameId)
                                    );
                            infoText = " - ";
                            // Hold limit and sell price each appear only when positive, and the ﹐
                            // separator appears only when both do. For example, hold 10 and price
                            // 500 give the hold label, " : 10﹐", the sell label, then " : 500 z";
                            // with both at zero the text stays " - ".
                            if((holdLimit > 0) || (sellPrice > 0)){
                                StringBuilder stringBuilder = new StringBuilder();

                                if(holdLimit > 0){
                                    stringBuilder.append(
                                            String.format("%s : %s",
                                                    ATTRIBUTE_NAME_HOLD,
                                                    holdLimit
                                            )
                                    );
                                    if(sellPrice > 0){
                                        stringBuilder.append("﹐");
                                    }
                                }
                                if(sellPrice > 0){
                                    stringBuilder.append(
                                            String.format("%s : %s z",
                                                    ATTRIBUTE_NAME_SELL,
                                                    sellPrice
                                            )
                                    );
                                }
                                infoText = stringBuilder.toString();
                            }
                            break;
                        default:
                            // items of an unknown group are left out of the list
                            Log.d("13F", "displayItemList invalid group : "+group);
                            continue;
                    }

                    String text01 = String.format("%s", nameText);
                    String text02 = String.format("%s", rarityText);
                    String text03 = String.format("%s", statusText);
                    String text04 = String.format("%s", infoText);

                    // Row texts are passed in display order: name, rarity, status, info.
                    ComplexItem item = new ComplexItem(imageId, 0,
                            text01,
                            text02,
                            text03,
                            text04);

                    // Note, sharpness and coating data are passed to the row only when the
                    // produced item has them.
                    if(noteInfo != null){
                        item.setNoteInfo(noteInfo);
                    }
                    if(sharpInfo != null){
                        item.setSharpInfo(sharpInfo);
                    }
                    if(coatingInfo != null){
                        item.setCoatingInfo(coatingInfo);
                    }
                    listItems.add(item);
                    displayList.add(produceItemId);
                }
            }
            // The adapter is attached here, its contents are replaced with the rows just built,
            // and the list is told to refresh.
            listView.setAdapter(itemAdapter);
            itemAdapter.clear();
            itemAdapter.addAll(listItems);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the weapon stat line with raw damage first, followed by each optional part. A part is
     * included only when its value is nonzero and is prefixed by " / ". For example, damage 480,
     * affinity -10 and defense 20 with nothing else give "480 / -10% / ", the defense label, then
     * "+20".
     */
    private String getWeaponInfoText(ItemInfo itemInfo){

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

        if(affinity != 0){
            stringBuilder.append(" / ");
            // %% prints a literal percent sign after the affinity number, so affinity 15 gives
            // "15%".
            String affinityText = String.format("%s%%", affinity);
            stringBuilder.append(affinityText);
        }

        if(defense != 0){
            stringBuilder.append(" / ");
            stringBuilder.append(ATTRIBUTE_NAME_DEFENSE);
            stringBuilder.append("+");
            stringBuilder.append(defense);
        }

        if(sealNameId != 0){
            stringBuilder.append(" / ");
            String sealName = getString(sealNameId);
            // The seal format resource takes the seal name as its argument.
            String sealText = String.format(SEAL_FORMAT, sealName);
            stringBuilder.append(sealText);
        }

        // Element text needs both a value and a name id, and the name resource is the pattern that
        // takes the value.
        if((elementValue != 0) && (elementNameId != 0)){
            stringBuilder.append(" / ");
            String elementName = getString(elementNameId);
            String elementText = String.format(elementName, elementValue);
            stringBuilder.append(elementText);
        }

        // Skills are appended inline after " / ", using the same ﹐-separated text as armor rows.
        if((skillList != null) && (skillList.size() > 0)){
            stringBuilder.append(" / ");
            String skillText = getSkillInfoText(skillList);
            stringBuilder.append(skillText);
        }

        if (stringBuilder.length() > 0) {
            infoText = stringBuilder.toString();
        }

        return infoText;
    }

    /**
     * Turns a skill list into one line, looking up each skill by id through skillInfoAgent;
     * entries that are null or whose lookup fails are skipped. A set skill (required piece count
     * above zero) shows the set label and the formatted piece count in parentheses, and any other
     * skill shows "+" and its value. For example, skill A with value 2 followed by set skill B
     * needing 3 pieces gives "A+2﹐B(", the set label, ", ", the piece text, then ")".
     */
    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList){
        final String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        final String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);

        String infoText = " - ";

        StringBuilder stringBuilder = new StringBuilder();

        for(int i = 0; i < skillList.size(); i++){
            ItemSkillInfo itemSkillInfo = skillList.get(i);
            if(itemSkillInfo != null){
                long skillId = itemSkillInfo.getSkillId();
                int value = itemSkillInfo.getSkillValue();
                int piece = itemSkillInfo.getRequiredItemPiece();
                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), skillId);
                if(skillInfo != null){
                    int tmpNameId = skillInfo.getNameId();
                    // The separator is added only before the second and later names, so the line
                    // never starts with ﹐.
                    if(stringBuilder.length() > 0){
                        stringBuilder.append("﹐");
                    }
                    stringBuilder.append(getString(tmpNameId));
                    if(piece > 0){
                        String pieceText = String.format(ATTRIBUTE_NAME_SET_PIECE, piece);
                        String setText = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, pieceText);
                        stringBuilder.append(setText);
                    }else{
                        stringBuilder.append("+");
                        stringBuilder.append(value);
                    }
                }
            }
            // If the list is empty or every entry is skipped, the builder stays empty and the
            // method returns " - ".
            if (stringBuilder.length() > 0) {
                infoText = stringBuilder.toString();
            }
        }
        return infoText;
    }

    /**
     * Maps a slot level to its display label; an unrecognised level is logged and falls back to
     * the no-slot label.
     */
    private String getSlotLevelName(ItemInfo.SLOT_LEVEL slotLevel){
        final String SLOT_LEVEL_NON = getString(R.string.isl0001);
        final String SLOT_LEVEL_ONE = getString(R.string.isl0002);
        final String SLOT_LEVEL_TWO = getString(R.string.isl0003);
        final String SLOT_LEVEL_THREE = getString(R.string.isl0004);
        String slotLevelName = SLOT_LEVEL_NON;
        switch (slotLevel){
            case NON:   slotLevelName = SLOT_LEVEL_NON;
                break;
            case ONE:   slotLevelName = SLOT_LEVEL_ONE;
                break;
            case TWO:   slotLevelName = SLOT_LEVEL_TWO;
                break;
            case THREE: slotLevelName = SLOT_LEVEL_THREE;
                break;
            default:    Log.d("13F", "getSlotLevelName invalid slotLevel : "+slotLevel);
        }
        return slotLevelName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the language setting is applied again whenever the fragment
        // returns to the foreground.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());
        // The ad view is assigned at the end of onCreateView; the null check guards each ad
        // lifecycle call made before that.
        if(mAdView  != null){
            mAdView.resume();
        }
        // The framework calls onCreateView before onResume, so fragmentView is set here. The
        // loading panel is hidden on resume and shown again in onPause.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        if(mAdView  != null){
            mAdView.pause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // The ad view is destroyed together with the fragment so it is not left running.
        if(mAdView  != null){
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);
        // Order matters here: the agents must exist before displayProduceItemList uses them, and
        // initialListView must run first so that listView and itemAdapter are set for the click
        // handler and the display.
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());
        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());
        initialListView();
        setListClick();
        displayProduceItemList();

        // The banner is looked up and loaded after the list is filled, using a fresh default ad
        // request.
        mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return fragmentView;
    }
}
