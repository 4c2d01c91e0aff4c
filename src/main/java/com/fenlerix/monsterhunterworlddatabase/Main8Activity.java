/*
 * Shows one saved custom equipment set, picked by the customId intent extra, as an expandable list
 * with a skill group and an equipment group, plus a summary of resistances, defense, skill count
 * and slot use. displayCustomDetail drives the screen: it reads the set from CustomInfoAgent,
 * looks up each piece through ItemInfoAgent, adds totals into shared count fields and two
 * LongSparseArray maps, and then installs a new adapter. Clicks on equipment rows open
 * Main9Activity to choose a piece for that row. Long clicks open item or skill detail screens, and
 * the radio group changes the weapon's extra slot level and redraws. The share menu item counts
 * skills again and sends the set as plain text.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Main8Activity extends AppCompatActivity {

    /**
     * Assigned in initialListView. Every listener setup and displayCustomDetail dereference it, so
     * initialListView has to run first, which is the order onCreate uses.
     */
    private ExpandableListView listView = null;

    /**
     * Id of the custom set on screen. onCreate takes it from the intent, using 0 when there is no
     * intent. It is forwarded to Main9Activity and read by the share text builders.
     */
    private long customId;
    /**
     * Equipment category sent to Main9Activity. Each equipment click resets it to -1, then sets it
     * to the chosen dialog index or a TableTwentyFive type constant before the intent is built.
     */
    private long typeId;

    private CustomInfoAgent customInfoAgent = null;
    private ItemInfoAgent itemInfoAgent = null;
    private SkillInfoAgent skillInfoAgent = null;

    /**
     * Running totals that displayCustomDetail rebuilds. The five element values and defense come
     * from countDefenseInfo. Available slots per level come from countSlotInfo and the weapon
     * radio choice, and required slots per level come from each counted item's slot level. They
     * are zeroed at the start of each pass, so anything that adds to them has to run after that
     * reset.
     */
    private int countFire;
    private int countWater;
    private int countThunder;
    private int countIce;
    private int countDragon;
    private int countDefense;
    private int countSlotLevelOne;
    private int countSlotLevelTwo;
    private int countSlotLevelThree;
    private int requiredSlotLevelOne;
    private int requiredSlotLevelTwo;
    private int requiredSlotLevelThree;

    /**
     * Item or skill ids in the same order as the rows of the skill and equipment groups, with -1
     * for rows that have nothing to open. The long-click handler reads them by child position.
     */
    private List<Long> displayListSkill = null;
    private List<Long> displayListEquip = null;

    /**
     * Maps each skill id to its summed level, and each set id to the number of counted pieces from
     * that set. countSkillInfo fills both. displayCustomDetail and getCustomSkillText each replace
     * them with new maps before counting, so neither one sees totals left by the other.
     */
    private LongSparseArray<Integer> skillLevelCount;
    private LongSparseArray<Integer> setPieceCount;

    /**
     * First visible list position, updated on every scroll and passed to Main9Activity as an
     * extra. onCreate restores a listFirstPosition extra when the launching intent carries one.
     */
    private int listFirstPosition = 0;

    /**
     * True while displayCustomDetail runs. Its radioGroup.check call fires the checked-change
     * listener, and the listener ignores events while this flag is set. This keeps a redraw from
     * saving the set and calling displayCustomDetail again recursively.
     */
    private boolean isDisplayingData = false;

    /**
     * Installs the layout toolbar as the support action bar, which addToolBarTitleInfo later
     * retitles.
     */
    private void initialMainToolBar() {
        Toolbar mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    /**
     * Wires group toggling and scroll tracking on the expandable list. Child clicks and long
     * clicks are attached separately, in setListClick and setListLongClick.
     */
    private void initialListView() {

        listView = findViewById(R.id.list);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Toggling by hand and returning true replaces the default group click handling.
                // expandGroup is called with animation turned off.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                }

                else {
                    parent.expandGroup(groupPosition, false);
                }

                return true;
            }
        });

        // Only firstVisibleItem is kept; changes of scroll state are ignored.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listFirstPosition = firstVisibleItem;
            }
        });
    }

    /**
     * Handles clicks on the equipment group (group 1) by opening Main9Activity for the tapped row.
     * Clicks on the skill group are consumed without action. The weapon type names are resolved
     * once here and captured by the listener.
     */
    private void setListClick() {

        final String title = getString(R.string.dialog_title_text_weapon_type);

        final String WEAPON_TYPE_NAME_GREAT_SWORD = getString(R.string.itw0001);
        final String WEAPON_TYPE_NAME_LONG_SWORD = getString(R.string.itw0002);
        final String WEAPON_TYPE_NAME_SWORD_SHIELD = getString(R.string.itw0003);
        final String WEAPON_TYPE_NAME_DUAL_BLADE = getString(R.string.itw0004);
        final String WEAPON_TYPE_NAME_HAMMER = getString(R.string.itw0005);
        final String WEAPON_TYPE_NAME_HUNTING_HORN = getString(R.string.itw0006);
        final String WEAPON_TYPE_NAME_LANCE = getString(R.string.itw0007);
        final String WEAPON_TYPE_NAME_GUN_LANCE = getString(R.string.itw0008);
        final String WEAPON_TYPE_NAME_SWITCH_AXE = getString(R.string.itw0009);
        final String WEAPON_TYPE_NAME_CHARGE_BLADE = getString(R.string.itw0010);
        final String WEAPON_TYPE_NAME_INSECT_GLAIVE = getString(R.string.itw0011);
        final String WEAPON_TYPE_NAME_LIGHT_BOWGUN = getString(R.string.itw0012);
        final String WEAPON_TYPE_NAME_HEAVY_BOWGUN = getString(R.string.itw0013);
        final String WEAPON_TYPE_NAME_BOW = getString(R.string.itw0014);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Only equipment rows react. Group 0 rows still reach the return true below, so
                // their click is consumed too.
                if (groupPosition == 1) {

                    typeId = -1;

                    DialogInterface.OnClickListener listListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The dialog index becomes the type id directly, so the order of
                            // weaponNameList below decides which type id each name sends. The
                            // bound keeps the index within the 14 listed names.
                            if (which < 14) {
                                typeId = which;

                                Intent intent = new Intent(Main8Activity.this, Main9Activity.class);
                                intent.putExtra("customId", customId);
                                intent.putExtra("typeId", typeId);
                                // -1 marks the request as not being for a decoration.
                                intent.putExtra("decorationIndex", (long) -1);
                                intent.putExtra("listFirstPosition", listFirstPosition);

                                startActivity(intent);
                            }
                        }
                    };

                    // Row 0 is the weapon. Its type is chosen in a dialog first, and the activity
                    // starts from the dialog listener rather than from here.
                    if (childPosition == 0) {
                        String[] weaponNameList = {
                                WEAPON_TYPE_NAME_GREAT_SWORD,
                                WEAPON_TYPE_NAME_LONG_SWORD,
                                WEAPON_TYPE_NAME_SWORD_SHIELD,
                                WEAPON_TYPE_NAME_DUAL_BLADE,
                                WEAPON_TYPE_NAME_HAMMER,
                                WEAPON_TYPE_NAME_HUNTING_HORN,
                                WEAPON_TYPE_NAME_LANCE,
                                WEAPON_TYPE_NAME_GUN_LANCE,
                                WEAPON_TYPE_NAME_SWITCH_AXE,
                                WEAPON_TYPE_NAME_CHARGE_BLADE,
                                WEAPON_TYPE_NAME_INSECT_GLAIVE,
                                WEAPON_TYPE_NAME_LIGHT_BOWGUN,
                                WEAPON_TYPE_NAME_HEAVY_BOWGUN,
                                WEAPON_TYPE_NAME_BOW
                        };

                        showListDialog(title, weaponNameList, listListener);
                    }

                    else {

                        // Equipment rows are weapon, head, torso, arms, waist, feet and charm at
                        // positions 0 to 6, then one row per decoration, then the trailing empty
                        // jewel row. The index therefore counts from 0 at child 7. Example: child
                        // 9 gives 9 - 8 + 1 = 2, the third decoration; child 3 gives -4, which is
                        // sent as -1 below.
                        int decorationIndex = childPosition - 8 + 1;

                        if (childPosition == 1) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_HEAD;
                        }

                        else if (childPosition == 2) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_TORSO;
                        }

                        else if (childPosition == 3) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_ARMS;
                        }

                        else if (childPosition == 4) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_WAIST;
                        }

                        else if (childPosition == 5) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_FEET;
                        }

                        else if (childPosition == 6) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_CHARM;
                        }

                        else if (childPosition == 7) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_DECORATION;
                        }

                        else if (childPosition >= 8) {
                            typeId = DatabaseContract.TableTwentyFive.TYPE_DECORATION;
                        }

                        Intent intent = new Intent(Main8Activity.this, Main9Activity.class);
                        intent.putExtra("customId", customId);
                        intent.putExtra("typeId", typeId);

                        if (decorationIndex >= 0) {
                            intent.putExtra("decorationIndex", decorationIndex);
                        }

                        else {
                            intent.putExtra("decorationIndex", (long) -1);
                        }

                        intent.putExtra("listFirstPosition", listFirstPosition);

                        startActivity(intent);
                    }
                }

                return true;
            }
        });
    }

    /**
     * Lets the user set the weapon's extra slot level, 0 to 3, with four radio buttons. The change
     * is saved and the screen is redrawn.
     */
    private void setRadioButtonClick() {

        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Skips the events raised by radioGroup.check inside displayCustomDetail; see
                // isDisplayingData.
                if (!isDisplayingData) {
                    CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);

                    if (customInfo != null) {

                        // Starts from the stored level, so an unknown button id keeps that level
                        // and only logs.
                        int weaponSlotCustomLevel = customInfo.getWeaponSlotCustomLevel();

                        switch (checkedId) {
                            case R.id.radioButton01:
                                weaponSlotCustomLevel = 0;
                                break;

                            case R.id.radioButton02:
                                weaponSlotCustomLevel = 1;
                                break;

                            case R.id.radioButton03:
                                weaponSlotCustomLevel = 2;
                                break;

                            case R.id.radioButton04:
                                weaponSlotCustomLevel = 3;
                                break;

                            default:
                                Log.d("M8A", "setRadioButtonClick invalid i : " + checkedId);
                                break;
                        }

                        customInfo.setWeaponSlotCustomLevel(weaponSlotCustomLevel);

                        // The set is updated first and saved second, so the save includes the new
                        // slot level.
                        customInfoAgent.updateCustomSet(customId, customInfo, Main8Activity.this);
                        customInfoAgent.saveCustomInfoAgent(Main8Activity.this);
                    }

                    // Redraws even when the set could not be loaded; displayCustomDetail then
                    // shows the empty-set hint.
                    displayCustomDetail();
                }
            }
        });
    }

    /**
     * Long-pressing a row opens its detail screen. Skill rows go to Main4Activity with skillId,
     * and equipment rows go to Main3Activity with itemId, both using the id lists built by
     * displayCustomDetail.
     */
    private void setListLongClick() {

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                boolean isHandled = false;

                // For an ExpandableListView the long-click id is a packed position. Group and
                // child indexes are unpacked from it rather than taken from position, which counts
                // rows in the flattened list.
                int type = ExpandableListView.getPackedPositionType(id);

                if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                    int childPosition = ExpandableListView.getPackedPositionChild(id);

                    switch (groupPosition) {
                        case 0:
                            if (displayListSkill != null) {
                                // Rows past the end of the id list and entries of -1 open nothing.
                                if (childPosition < displayListSkill.size()) {
                                    long skillId = displayListSkill.get(childPosition);

                                    if (skillId != -1) {
                                        Intent intent = new Intent(Main8Activity.this, Main4Activity.class);
                                        intent.putExtra("skillId", skillId);
                                        startActivity(intent);
                                    }
                                }
                            }
                            break;

                        case 1:
                            if (displayListEquip != null) {
                                // The trailing empty jewel row has no entry in displayListEquip.
                                // Its child position equals the list size, so it fails this check.
                                if (childPosition < displayListEquip.size()) {
                                    long itemId = displayListEquip.get(childPosition);

                                    if (itemId != -1) {
                                        Intent intent = new Intent(Main8Activity.this, Main3Activity.class);
                                        intent.putExtra("itemId", itemId);
                                        startActivity(intent);
                                    }
                                }
                            }
                            break;

                        default:
                            Log.d("M8A", "setOnItemLongClickListener invalid group index : " + groupPosition);
                            break;
                    }

                    // Any long press on a child is consumed, even when nothing opens. Group rows
                    // return false and keep the default handling.
                    isHandled = true;
                }

                return isHandled;
            }
        });
    }

    /**
     * Rebuilds the whole screen for customId. It turns every piece into an equipment row, resets
     * and refills the count fields and maps, derives skill rows from the counts, and balances slot
     * demand against free higher-level slots. It then fills the summary views and installs a new
     * adapter with both groups expanded. When the set is missing, or no piece resolves and there
     * are no decorations, the summary is hidden and a hint is shown.
     */
    private void displayCustomDetail() {

        String GROUP_SKILL = getString(R.string.custom_info_group_skill);
        String GROUP_EQUIP = getString(R.string.custom_info_group_equip);
        String NULL_EQUIP_NAME = getString(R.string.custom_info_no_equip);

        String ATTRIBUTE_NAME_SKILL = getString(R.string.ia0015);
        String ATTRIBUTE_NAME_SLOT_LEVEL_ONE = getString(R.string.isl0002);
        String ATTRIBUTE_NAME_SLOT_LEVEL_TWO = getString(R.string.isl0003);
        String ATTRIBUTE_NAME_SLOT_LEVEL_THREE = getString(R.string.isl0004);
        String ATTRIBUTE_NAME_FIRE = getString(R.string.ia0033);
        String ATTRIBUTE_NAME_WATER = getString(R.string.ia0034);
        String ATTRIBUTE_NAME_THUNDER = getString(R.string.ia0035);
        String ATTRIBUTE_NAME_ICE = getString(R.string.ia0036);
        String ATTRIBUTE_NAME_DRAGON = getString(R.string.ia0037);
        String ATTRIBUTE_NAME_DEFENSE = getString(R.string.ia0038);

        isDisplayingData = true;

        // Stays true unless a piece resolves to an item or the decoration list is non-empty. It
        // decides between the hint and the summary further down.
        boolean isCustomNull = true;

        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);

        List<ExpandableChildItem> equipItemList = new ArrayList<>();
        List<ExpandableChildItem> skillItemList = new ArrayList<>();

        // New lists on every pass, built alongside the row lists. The long-click handler reads
        // them by child position.
        displayListSkill = new ArrayList<>();
        displayListEquip = new ArrayList<>();

        if (customInfo != null) {

            long weaponId = customInfo.getItemWeaponId();
            long headId = customInfo.getItemHeadId();
            long torsoId = customInfo.getItemTorsoId();
            long armsId = customInfo.getItemArmsId();
            long waistId = customInfo.getItemWaistId();
            long feetId = customInfo.getItemFeetId();
            long charmId = customInfo.getItemCharmId();
            List<Long> decorationList = customInfo.getItemDecorationList();

            int weaponSlotCustomLevel = customInfo.getWeaponSlotCustomLevel();

            ExpandableChildItem item;

            // Each of the seven fixed slots always produces a row. It is either the resolved item,
            // or a placeholder with that slot's icon, the no-equipment text and a -1 id. The order
            // of these calls fixes the child positions that setListClick maps to slot types.
            item = getDisplayCustomEquipItem(weaponId);
            if (item == null) {
                item = new ExpandableChildItem(R.drawable.ic_weapon, NULL_EQUIP_NAME, null, null, null);
                displayListEquip.add((long) -1);
            }

            else {
                isCustomNull = false;
                displayListEquip.add(weaponId);
            }
            equipItemList.add(item);

            item = getDisplayCustomEquipItem(headId);
            if (item == null) {
                item = new ExpandableChildItem(R.drawable.ic_helmet, NULL_EQUIP_NAME, null, null, null);
                displayListEquip.add((long) -1);
            }

            else {
                isCustomNull = false;
                displayListEquip.add(headId);
            }
            equipItemList.add(item);

            item = getDisplayCustomEquipItem(torsoId);
            if (item == null) {
                item = new ExpandableChildItem(R.drawable.ic_armor, NULL_EQUIP_NAME, null, null, null);
                displayListEquip.add((long) -1);
            }

            else {
                isCustomNull = false;
                displayListEquip.add(torsoId);
            }
            equipItemList.add(item);

            item = getDisplayCustomEquipItem(armsId);
            if (item == null) {
                item = new ExpandableChildItem(R.drawable.ic_gloves, NULL_EQUIP_NAME, null, null, null);
                displayListEquip.add((long) -1);
            }

            else {
                isCustomNull = false;
                displayListEquip.add(armsId);
            }
            equipItemList.add(item);

            item = getDisplayCustomEquipItem(waistId);
            if (item == null) {
                item = new ExpandableChildItem(R.drawable.ic_belt, NULL_EQUIP_NAME, null, null, null);
                displayListEquip.add((long) -1);
            }

            else {
                isCustomNull = false;
                displayListEquip.add(waistId);
            }
            equipItemList.add(item);

            item = getDisplayCustomEquipItem(feetId);
            if (item == null) {
                item = new ExpandableChildItem(R.drawable.ic_boots, NULL_EQUIP_NAME, null, null, null);
                displayListEquip.add((long) -1);
            }

            else {
                isCustomNull = false;
                displayListEquip.add(feetId);
            }
            equipItemList.add(item);

            item = getDisplayCustomEquipItem(charmId);
            if (item == null) {
                item = new ExpandableChildItem(R.drawable.ic_charm, NULL_EQUIP_NAME, null, null, null);
                displayListEquip.add((long) -1);
            }

            else {
                isCustomNull = false;
                displayListEquip.add(charmId);
            }
            equipItemList.add(item);

            // Decoration rows follow the fixed slots in stored order. A non-empty list marks the
            // set as non-empty even when none of its ids resolve. Unresolved ids still get a
            // placeholder row and a -1 id.
            if (decorationList != null && decorationList.size() > 0) {
                isCustomNull = false;

                for (int i = 0; i < decorationList.size(); i++) {
                    long decorationId = decorationList.get(i);
                    item = getDisplayCustomEquipItem(decorationId);
                    if (item == null) {
                        item = new ExpandableChildItem(R.drawable.ic_jewel, NULL_EQUIP_NAME, null, null, null);
                        displayListEquip.add((long) -1);
                    }

                    else {
                        displayListEquip.add(decorationId);
                    }
                    equipItemList.add(item);
                }
            }

            // Trailing empty jewel row with no entry in displayListEquip. Clicking it opens
            // decoration selection at an index equal to the decoration count (see setListClick).
            ExpandableChildItem item1 = new ExpandableChildItem(R.drawable.ic_jewel, NULL_EQUIP_NAME, null, null, null);
            equipItemList.add(item1);

            // All totals restart at zero, so repeated redraws, for example after a radio change,
            // do not add onto the previous pass.
            countFire = 0;
            countWater = 0;
            countThunder = 0;
            countIce = 0;
            countDragon = 0;
            countDefense = 0;
            countSlotLevelOne = 0;
            countSlotLevelTwo = 0;
            countSlotLevelThree = 0;
            requiredSlotLevelOne = 0;
            requiredSlotLevelTwo = 0;
            requiredSlotLevelThree = 0;

            skillLevelCount = new LongSparseArray<>();
            setPieceCount = new LongSparseArray<>();

            // Resistances and defense come from the weapon and the five armor pieces only; the
            // charm and decorations are not passed here.
            countDefenseInfo(weaponId);
            countDefenseInfo(headId);
            countDefenseInfo(torsoId);
            countDefenseInfo(armsId);
            countDefenseInfo(waistId);
            countDefenseInfo(feetId);

            RadioGroup radioGroup = findViewById(R.id.radioGroup);

            // The stored weapon slot level selects its radio button and adds one available slot of
            // that level. Any value outside 0 to 3 selects the first button and adds no slot.
            switch (weaponSlotCustomLevel) {
                case 0:
                    radioGroup.check(R.id.radioButton01);
                    break;

                case 1:
                    radioGroup.check(R.id.radioButton02);
                    countSlotLevelOne++;
                    break;

                case 2:
                    radioGroup.check(R.id.radioButton03);
                    countSlotLevelTwo++;
                    break;

                case 3:
                    radioGroup.check(R.id.radioButton04);
                    countSlotLevelThree++;
                    break;

                default:
                    radioGroup.check(R.id.radioButton01);
                    Log.d("M8A", "displayCustomDetail invalid weaponSlotCustomLevel : " + weaponSlotCustomLevel);
                    break;
            }

            // Every counted item, decorations included, adds its three slots to the available
            // counts and its own slot level to the required counts.
            countSlotInfo(weaponId);
            countSlotInfo(headId);
            countSlotInfo(torsoId);
            countSlotInfo(armsId);
            countSlotInfo(waistId);
            countSlotInfo(feetId);
            countSlotInfo(charmId);

            if (decorationList != null) {
                for (int i = 0; i < decorationList.size(); i++) {
                    long decorationId = decorationList.get(i);

                    countSlotInfo(decorationId);
                }
            }

            // Skill levels and set piece counts are summed over the same fixed pieces and
            // decorations.
            countSkillInfo(weaponId);
            countSkillInfo(headId);
            countSkillInfo(torsoId);
            countSkillInfo(armsId);
            countSkillInfo(waistId);
            countSkillInfo(feetId);
            countSkillInfo(charmId);

            if (decorationList != null) {
                for (int i = 0; i < decorationList.size(); i++) {
                    long decorationId = decorationList.get(i);

                    countSkillInfo(decorationId);
                }
            }

            // Keys are read in sparse-array order, which is ascending skill id, so skill rows are
            // sorted by id. A skill with no SkillInfo gets a -1 entry in displayListSkill.
            for (int i = 0; i < skillLevelCount.size(); i++) {

                long skillId = skillLevelCount.keyAt(i);
                int level = skillLevelCount.get(skillId);

                item1 = getDisplayCustomSkillItem(skillId, level);

                if (item1 != null) {
                    skillItemList.add(item1);
                    displayListSkill.add(skillId);
                }

                else {
                    displayListSkill.add((long) -1);
                }
            }

            // Set bonus rows come after plain skill rows. Each set adds one row per setSkill entry
            // with a known skill, and displayListSkill receives every skill id of that set from a
            // second query.
            for (int i = 0; i < setPieceCount.size(); i++) {
                long setId = setPieceCount.keyAt(i);
                int piece = setPieceCount.get(setId);

                List<ExpandableChildItem> itemList = getDisplayCustomSetSkillItem(setId, piece);

                for (int j = 0; j < itemList.size(); j++) {
                    ExpandableChildItem item2 = itemList.get(j);

                    if (item2 != null) {
                        skillItemList.add(item2);
                    }
                }

                List<Long> setSkillIds = getSetSkillList(setId);
                displayListSkill.addAll(setSkillIds);
            }

            TextView textView01 = findViewById(R.id.text01);
            TextView textView02 = findViewById(R.id.text02);
            TextView textView03 = findViewById(R.id.text03);
            TextView textView04 = findViewById(R.id.text04);

            TextView textTitle01 = findViewById(R.id.title01);
            TextView textTitle02 = findViewById(R.id.title02);
            TextView textTitle03 = findViewById(R.id.title03);
            TextView textTitle04 = findViewById(R.id.title04);
            TextView textTitle05 = findViewById(R.id.title05);
            TextView textTitle06 = findViewById(R.id.title06);

            TextView textContent01 = findViewById(R.id.content01);
            TextView textContent02 = findViewById(R.id.content02);
            TextView textContent03 = findViewById(R.id.content03);
            TextView textContent04 = findViewById(R.id.content04);
            TextView textContent05 = findViewById(R.id.content05);
            TextView textContent06 = findViewById(R.id.content06);

            String textFire = Integer.toString(countFire);
            String textWater = Integer.toString(countWater);
            String textThunder = Integer.toString(countThunder);
            String textIce = Integer.toString(countIce);
            String textDragon = Integer.toString(countDragon);
            // Defense shows a dash unless the total is positive.
            String textDefense = " - ";

            if (countDefense > 0) {
                textDefense = Integer.toString(countDefense);
            }

            textTitle01.setText(ATTRIBUTE_NAME_FIRE);
            textTitle02.setText(ATTRIBUTE_NAME_WATER);
            textTitle03.setText(ATTRIBUTE_NAME_THUNDER);
            textTitle04.setText(ATTRIBUTE_NAME_ICE);
            textTitle05.setText(ATTRIBUTE_NAME_DRAGON);
            textTitle06.setText(ATTRIBUTE_NAME_DEFENSE);
            
            textContent01.setText(textFire);
            textContent02.setText(textWater);
            textContent03.setText(textThunder);
            textContent04.setText(textIce);
            textContent05.setText(textDragon);
            textContent06.setText(textDefense);

            // A negative element total is drawn in the over-limit colour; zero or positive uses
            // the normal colour.
            if (countFire < 0) {
                textContent01.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textContent01.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            if (countWater < 0) {
                textContent02.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textContent02.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            if (countThunder < 0) {
                textContent03.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textContent03.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            if (countIce < 0) {
                textContent04.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textContent04.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            if (countDragon < 0) {
                textContent05.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textContent05.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            // Lower-level decorations may also use free higher-level slots.
            int emptySlotLevelTree = countSlotLevelThree - requiredSlotLevelThree;

            // Free level-3 slots first take level-2 demand, then the level-3 slots still free take
            // level-1 demand, and finally free level-2 slots take the level-1 demand left over.
            // Example: available 1/1/2 for levels one/two/three and required 3/2/0. Both level-2
            // demands move to level 3, giving required 3/0/2, and no level-3 slot is left. Then
            // the one free level-2 slot takes one level-1 demand, ending at 2/1/2, so only level
            // one exceeds its count.
            if (emptySlotLevelTree > 0 && requiredSlotLevelTwo > 0) {
                if (requiredSlotLevelTwo <= emptySlotLevelTree) {
                    requiredSlotLevelThree = requiredSlotLevelThree + requiredSlotLevelTwo;
                    requiredSlotLevelTwo = 0;
                }

                else {
                    requiredSlotLevelThree = requiredSlotLevelThree + emptySlotLevelTree;
                    requiredSlotLevelTwo = requiredSlotLevelTwo - emptySlotLevelTree;
                }
            }

            // Recomputed because the step above may have used some of the free level-3 slots.
            emptySlotLevelTree = countSlotLevelThree - requiredSlotLevelThree;

            if (emptySlotLevelTree > 0 && requiredSlotLevelOne > 0) {
                if (requiredSlotLevelOne <= emptySlotLevelTree) {
                    requiredSlotLevelThree = requiredSlotLevelThree + requiredSlotLevelOne;
                    requiredSlotLevelOne = 0;
                }

                else {
                    requiredSlotLevelThree = requiredSlotLevelThree + emptySlotLevelTree;
                    requiredSlotLevelOne = requiredSlotLevelOne - emptySlotLevelTree;
                }
            }

            // Free level-2 slots are counted after level-2 demand has already been reduced by the
            // moves to level 3.
            int emptySlotLevelTwo = countSlotLevelTwo - requiredSlotLevelTwo;

            if (emptySlotLevelTwo > 0 && requiredSlotLevelOne > 0) {
                if (requiredSlotLevelOne <= emptySlotLevelTwo) {
                    requiredSlotLevelTwo = requiredSlotLevelTwo + requiredSlotLevelOne;
                    requiredSlotLevelOne = 0;
                }

                else {
                    requiredSlotLevelTwo = requiredSlotLevelTwo + emptySlotLevelTwo;
                    requiredSlotLevelOne = requiredSlotLevelOne - emptySlotLevelTwo;
                }
            }

            // The skill count includes set bonus rows. Each slot line reads required/available
            // after the moves above, and turns to the over-limit colour only when required exceeds
            // available.
            String text01 = String.format("%s : %s", ATTRIBUTE_NAME_SKILL, skillItemList.size());
            String text02 = String.format("%s : %s/%s", ATTRIBUTE_NAME_SLOT_LEVEL_ONE, requiredSlotLevelOne, countSlotLevelOne);
            String text03 = String.format("%s : %s/%s", ATTRIBUTE_NAME_SLOT_LEVEL_TWO, requiredSlotLevelTwo, countSlotLevelTwo);
            String text04 = String.format("%s : %s/%s", ATTRIBUTE_NAME_SLOT_LEVEL_THREE, requiredSlotLevelThree, countSlotLevelThree);

            if (requiredSlotLevelOne > countSlotLevelOne) {
                textView02.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textView02.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            if (requiredSlotLevelTwo > countSlotLevelTwo) {
                textView03.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textView03.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            if (requiredSlotLevelThree > countSlotLevelThree) {
                textView04.setTextColor(getResources().getColor(R.color.colorOverMaxLevel));
            }

            else {
                textView04.setTextColor(getResources().getColor(R.color.colorBelowMaxLevel));
            }

            textView01.setText(text01);
            textView02.setText(text02);
            textView03.setText(text03);
            textView04.setText(text04);
        }

        final LinearLayout summaryLayout = findViewById(R.id.summary);
        final TextView hintText = findViewById(R.id.hint);

        // A set with content also triggers the hint dialog. It appears on every redraw until the
        // user opts out.
        if (isCustomNull) {
            summaryLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(getString(R.string.custom_info_hint));
        }

        else {
            summaryLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);

            showDialogHintInfo();
        }

        List<String> groupList = new ArrayList<>();
        HashMap<String, List<ExpandableChildItem>> childListMap = new HashMap<>();

        groupList.add(GROUP_SKILL);
        groupList.add(GROUP_EQUIP);

        childListMap.put(GROUP_SKILL, skillItemList);
        childListMap.put(GROUP_EQUIP, equipItemList);

        // A new adapter replaces the old one on each pass, and both groups are expanded again, so
        // group collapse state does not survive a redraw.
        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(Main8Activity.this, groupList, childListMap);

        listView.setAdapter(expandableListAdapter);
        expandableListAdapter.notifyDataSetChanged();

        for (int i = 0; i < expandableListAdapter.getGroupCount(); i++){
            listView.expandGroup(i);
        }

        // Cleared once the adapter is set and no more programmatic radio changes can come from
        // this pass.
        isDisplayingData = false;
    }

    /**
     * Adds one item's slots to the available totals and its slot level to the required totals; an
     * id with no ItemInfo changes nothing. The three slot fields are counted independently. For
     * example, a piece with two level-one slots adds 2 to countSlotLevelOne.
     */
    private void countSlotInfo(long itemId) {

        ItemInfo itemInfo = itemInfoAgent.getItemInfo(Main8Activity.this, itemId);

        if (itemInfo != null) {

            ItemInfo.SLOT_LEVEL slotOne = itemInfo.getSlotOne();
            ItemInfo.SLOT_LEVEL slotTwo = itemInfo.getSlotTwo();
            ItemInfo.SLOT_LEVEL slotThree = itemInfo.getSlotThree();
            ItemInfo.SLOT_LEVEL slotLevel = itemInfo.getSlotLevel();

            switch (slotOne) {
                case NON:
                    break;

                case ONE:
                    countSlotLevelOne++;
                    break;

                case TWO:
                    countSlotLevelTwo++;
                    break;

                case THREE:
                    countSlotLevelThree++;
                    break;

                default:
                    Log.d("M8A", "countSkillSlotInfo with invalid slotOne : " + slotOne);
                    break;
            }

            switch (slotTwo) {
                case NON:
                    break;

                case ONE:
                    countSlotLevelOne++;
                    break;

                case TWO:
                    countSlotLevelTwo++;
                    break;

                case THREE:
                    countSlotLevelThree++;
                    break;

                default:
                    Log.d("M8A", "countSkillSlotInfo with invalid slotTwo : " + slotTwo);
                    break;
            }

            switch (slotThree) {
                case NON:
                    break;

                case ONE:
                    countSlotLevelOne++;
                    break;

                case TWO:
                    countSlotLevelTwo++;
                    break;

                case THREE:
                    countSlotLevelThree++;
                    break;

                default:
                    Log.d("M8A", "countSkillSlotInfo with invalid slotThree : " + slotThree);
                    break;
            }

            switch (slotLevel) {
                case NON:
                    break;

                case ONE:
                    requiredSlotLevelOne++;
                    break;

                case TWO:
                    requiredSlotLevelTwo++;
                    break;

                case THREE:
                    requiredSlotLevelThree++;
                    break;

                default:
                    Log.d("M8A", "countSkillSlotInfo with invalid slotLevel : " + slotLevel);
                    break;
            }
        }
    }

    /**
     * Adds one item's skill values into skillLevelCount and, when the item belongs to a set (setId
     * not -1), one piece to setPieceCount. Only positive skill values are counted. Example: a head
     * with skill 12 at +1 and a decoration with skill 12 at +2 leave 3 under key 12.
     */
    private void countSkillInfo(long itemId) {

        long skillId;
        int skillValue;
        int level;

        ItemInfo itemInfo = itemInfoAgent.getItemInfo(Main8Activity.this, itemId);

        if (itemInfo != null) {

            long setId = itemInfo.getSetId();
            List<ItemSkillInfo> skillList = itemInfo.getSkillList();

            if (setId != -1) {

                // get with a default of 0 treats an unseen set as having zero pieces, so both
                // branches amount to adding one piece.
                int piece = setPieceCount.get(setId, 0);

                if (piece == 0) {
                    setPieceCount.put(setId, 1);
                }

                else {
                    setPieceCount.put(setId, piece+1);
                }
            }

            if (skillList != null) {
                for (int i = 0; i < skillList.size(); i++) {
                    ItemSkillInfo skillInfo = skillList.get(i);

                    if (skillInfo != null) {
                        skillId = skillInfo.getSkillId();
                        skillValue = skillInfo.getSkillValue();

                        level = skillLevelCount.get(skillId, 0);

                        if (skillValue > 0) {
                            if (level == 0) {
                                skillLevelCount.put(skillId, skillValue);
                            }

                            else {
                                skillLevelCount.put(skillId, (level + skillValue));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the item's five element values and its defense, using maxDefence when it is positive
     * and base defense otherwise. Example: one item with maxDefence 0 and defence 50, and another
     * with maxDefence 80 and defence 60, add 50 + 80 = 130.
     */
    private void countDefenseInfo(long itemId) {

        ItemInfo itemInfo = itemInfoAgent.getItemInfo(Main8Activity.this, itemId);

        if (itemInfo != null) {
            int fire = itemInfo.getFire();
            int water = itemInfo.getWater();
            int thunder = itemInfo.getThunder();
            int ice = itemInfo.getIce();
            int dragon = itemInfo.getDragon();
            int defence = itemInfo.getDefence();
            int maxDefence = itemInfo.getMaxDefence();

            countFire = countFire + fire;
            countWater = countWater + water;
            countThunder = countThunder + thunder;
            countIce = countIce + ice;
            countDragon = countDragon + dragon;

            if (maxDefence > 0) {
                countDefense = countDefense + maxDefence;
            }

            else {
                countDefense = countDefense + defence;
            }
        }
    }

    /**
     * Builds a skill row showing the name and level/max, or returns null when the skill id is
     * unknown. The level text is coloured as below, over or at max by comparing the summed level
     * with the skill's max level. For example, level 5 against max 3 shows 5/3 in the over-limit
     * colour.
     */
    @Nullable
    private ExpandableChildItem getDisplayCustomSkillItem(long skillId, int level) {

        ExpandableChildItem item;

        SkillInfo skillInfo = skillInfoAgent.getSkillInfo(Main8Activity.this, skillId);

        if (skillInfo == null) {
            item = null;
        }

        else {

            int nameId = skillInfo.getNameId();
            int maxLevel = skillInfo.getMaxLevel();

            String nameText = getString(nameId);
            String levelText = String.format("%s/%s", level, maxLevel);

            String text02 =  String.format("%s", nameText);
            String text03 =  String.format("%s", levelText);

            item = new ExpandableChildItem(0, null, text02, text03, null);

            if (maxLevel > level) {
                item.setTextColor03(R.color.colorBelowMaxLevel);
            }

            else if (maxLevel < level) {
                item.setTextColor03(R.color.colorOverMaxLevel);
            }

            else {
                item.setTextColor03(R.color.colorMatchMaxLevel);
            }
        }

        return item;
    }

    /**
     * Builds one row per setSkill entry of the given set, ordered by skill id, each showing pieces
     * worn against pieces required. Example: with 3 pieces worn, a bonus needing 4 shows 3/4 in
     * the over-limit colour, while 4 or more pieces use the match colour. Entries whose skill is
     * unknown are left out, and a query with no rows gives an empty list.
     */
    private List<ExpandableChildItem> getDisplayCustomSetSkillItem(long setId, int piece) {

        List<ExpandableChildItem> list = new ArrayList<>();

        String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(Main8Activity.this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        final String KEY_SKILL_ID = "skillId";
        final String KEY_PIECE = "piece";

        Cursor cursor;
        String query = "SELECT skillId,piece FROM setSkill WHERE setId='%s' ORDER BY skillId ASC";

        query = String.format(query, setId);

        cursor = db.rawQuery(query, null);

        if (cursor != null) {

            // Columns are located by name, so the reading code does not depend on the order of the
            // select list.
            int KEY_INDEX_SKILL_ID = cursor.getColumnIndex(KEY_SKILL_ID);
            int KEY_INDEX_PIECE = cursor.getColumnIndex(KEY_PIECE);

            if (cursor.moveToFirst()) {
                do {

                    long tmpSkillId = cursor.getLong(KEY_INDEX_SKILL_ID);
                    int tmpRequiredPiece = cursor.getInt(KEY_INDEX_PIECE);

                    SkillInfo skillInfo = skillInfoAgent.getSkillInfo(Main8Activity.this, tmpSkillId);

                    if (skillInfo != null) {
                        int nameId = skillInfo.getNameId();
                        String name = getString(nameId);
                        String nameText = String.format("%s (%s)", name, ATTRIBUTE_NAME_SET_SKILL);
                        String pieceText = String.format("%s/%s", piece, tmpRequiredPiece);

                        String text02 = String.format("%s", nameText);
                        String text03 = String.format("%s", pieceText);

                        ExpandableChildItem item = new ExpandableChildItem(0, null, text02, text03, null);

                        if (tmpRequiredPiece <= piece) {
                            item.setTextColor03(R.color.colorMatchMaxLevel);
                        }

                        else {
                            item.setTextColor03(R.color.colorOverMaxLevel);
                        }

                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }

            // Closing the cursor releases its rows. The database handle belongs to the shared
            // DatabaseHelper instance and is not closed here.
            cursor.close();
        }

        return list;
    }

    /**
     * Turns an item id into a row with four texts: the name; the rarity, or a dash when it is 0 or
     * less; a slot or type line; and an info line that depends on the item group. Returns null
     * when the id has no ItemInfo or the group is not handled, and callers then show an empty-slot
     * placeholder. Weapon note, sharpness and coating data are attached when present.
     */
    @Nullable
    private ExpandableChildItem getDisplayCustomEquipItem(long itemId) {

        ExpandableChildItem item;

        String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        String ATTRIBUTE_NAME_SLOT_LEVEL = getString(R.string.ia0007);
        String ATTRIBUTE_NAME_DEVIATION = getString(R.string.ia0017);
        String ATTRIBUTE_NAME_MODS_LIMIT = getString(R.string.ia0018);

        ItemInfo itemInfo = itemInfoAgent.getItemInfo(Main8Activity.this, itemId);

        if (itemInfo == null) {
            item = null;
        }

        else {

            int nameId = itemInfo.getNameId();
            int imageId = itemInfo.getImageId();
            ItemTypeInfo.GROUP group = itemInfo.getGroup();
            int typeNameId = itemInfo.getTypeNameId();
            int rarity = itemInfo.getRarity();
            ItemInfo.SLOT_LEVEL slotOne = itemInfo.getSlotOne();
            ItemInfo.SLOT_LEVEL slotTwo = itemInfo.getSlotTwo();
            ItemInfo.SLOT_LEVEL slotThree = itemInfo.getSlotThree();
            ItemInfo.SLOT_LEVEL slotLevel = itemInfo.getSlotLevel();
            int shellingNameId = itemInfo.getShellingNameId();
            int shellingLevel = itemInfo.getShellingLevel();
            int phialNameId = itemInfo.getPhialNameId();
            int phialValue = itemInfo.getPhialValue();
            int kinsectBonusNameId = itemInfo.getKinsectBonusNameId();
            int deviationNameId = itemInfo.getDeviationNameId();
            int specialAmmoNameId = itemInfo.getSpecialAmmoNameId();
            int customModsLimit = itemInfo.getCustomModsLimit();

            ItemWeaponNoteInfo noteInfo = itemInfo.getNoteInfo();
            ItemWeaponSharpInfo sharpInfo = itemInfo.getSharpInfo();
            ItemWeaponCoatingInfo coatingInfo = itemInfo.getCoatingInfo();
            List<ItemSkillInfo> skillList = itemInfo.getSkillList();

            String nameText = getString(nameId);
            String rarityText;
            String slotLevelText;
            String infoText;

            if (rarity > 0) {
                rarityText = String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity);
            }

            else {
                rarityText = " - ";
            }

            infoText = " - ";

            // Every weapon group starts from the three slot names and getWeaponInfoText. The axe,
            // gunlance, glaive and bowgun groups then extend the info text with their own extras.
            switch (group) {
                case WEAPON:
                case WEAPON_HORN:
                case WEAPON_BOW:
                    slotLevelText = String.format("%s%s%s",
                            getSlotLevelName(slotOne),
                            getSlotLevelName(slotTwo),
                            getSlotLevelName(slotThree));

                    infoText = getWeaponInfoText(itemInfo);
                    break;

                case WEAPON_AXE:
                    slotLevelText = String.format("%s%s%s",
                            getSlotLevelName(slotOne),
                            getSlotLevelName(slotTwo),
                            getSlotLevelName(slotThree));

                    infoText = getWeaponInfoText(itemInfo);

                    StringBuilder stringBuilder = new StringBuilder();
                    String phialName;
                    String phialText;

                    // The phial name string is itself used as a format pattern, filled with the
                    // phial value when that value is non-zero.
                    if (phialNameId != 0) {
                        phialName = getString(phialNameId);

                        if (phialValue != 0) {
                            phialText = String.format(phialName, phialValue);
                        }

                        else {
                            phialText = phialName;
                        }

                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(phialText);
                    }

                    // The builder stays empty when there is no phial, so the plain weapon text is
                    // kept.
                    if (stringBuilder.length() > 0) {
                        infoText = stringBuilder.toString();
                    }

                    break;

                case WEAPON_GUNLANCE:
                    slotLevelText = String.format("%s%s%s",
                            getSlotLevelName(slotOne),
                            getSlotLevelName(slotTwo),
                            getSlotLevelName(slotThree));

                    infoText = getWeaponInfoText(itemInfo);

                    stringBuilder = new StringBuilder();
                    String shellingName;
                    String shellingText;

                    // Shelling needs both a name and a non-zero level, because the level fills the
                    // name's format pattern.
                    if (shellingNameId != 0 && shellingLevel != 0) {
                        shellingName = getString(shellingNameId);
                        shellingText = String.format(shellingName, shellingLevel);
                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(shellingText);
                    }

                    if (stringBuilder.length() > 0) {
                        infoText = stringBuilder.toString();
                    }

                    break;

                case WEAPON_GLAIVE:
                    slotLevelText = String.format("%s%s%s",
                            getSlotLevelName(slotOne),
                            getSlotLevelName(slotTwo),
                            getSlotLevelName(slotThree));

                    infoText = getWeaponInfoText(itemInfo);

                    stringBuilder = new StringBuilder();
                    String kinsectBonusName;

                    if (kinsectBonusNameId != 0) {
                        kinsectBonusName = getString(kinsectBonusNameId);
                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(kinsectBonusName);
                    }

                    if (stringBuilder.length() > 0) {
                        infoText = stringBuilder.toString();
                    }

                    break;

                case WEAPON_BOWGUN:
                    slotLevelText = String.format("%s%s%s",
                            getSlotLevelName(slotOne),
                            getSlotLevelName(slotTwo),
                            getSlotLevelName(slotThree));

                    infoText = getWeaponInfoText(itemInfo);

                    // Deviation and mods limit are joined onto the same line with slashes, and the
                    // special ammo name goes on a new line. Each part appears only when its value
                    // is non-zero.
                    if (deviationNameId != 0) {
                        stringBuilder = new StringBuilder();

                        String deviationName = getString(deviationNameId);
                        String deviationText = String.format("%s : %s", ATTRIBUTE_NAME_DEVIATION, deviationName);

                        stringBuilder.append(infoText);
                        stringBuilder.append(" / ");
                        stringBuilder.append(deviationText);

                        if (stringBuilder.length() > 0) {
                            infoText = stringBuilder.toString();
                        }
                    }

                    if (customModsLimit != 0) {
                        stringBuilder = new StringBuilder();

                        String modsLimitText = String.format("%s : %s", ATTRIBUTE_NAME_MODS_LIMIT, customModsLimit);

                        stringBuilder.append(infoText);
                        stringBuilder.append(" / ");
                        stringBuilder.append(modsLimitText);

                        if (stringBuilder.length() > 0) {
                            infoText = stringBuilder.toString();
                        }
                    }

                    if (specialAmmoNameId != 0) {
                        stringBuilder = new StringBuilder();
                        String specialAmmoName = getString(specialAmmoNameId);

                        stringBuilder.append(infoText);
                        stringBuilder.append("\n");
                        stringBuilder.append(specialAmmoName);

                        if (stringBuilder.length() > 0) {
                            infoText = stringBuilder.toString();
                        }
                    }

                    break;

                // Armor shows its slots and, when it has a skill list, the skill summary.
                case ARMOR:
                    slotLevelText = String.format("%s%s%s",
                            getSlotLevelName(slotOne),
                            getSlotLevelName(slotTwo),
                            getSlotLevelName(slotThree));

                    if (skillList != null) {
                        infoText = getSkillInfoText(skillList);
                    }

                    break;

                // Jewelry and charms show their type name where slots would go.
                case JEWELRY:
                case JEWELRY_CHARM:
                    slotLevelText = String.format("%s", getString(typeNameId));

                    if (skillList != null) {
                        infoText = getSkillInfoText(skillList);
                    }

                    break;

                // Decorations show the slot level they need.
                case JEWELRY_DECORATION:
                    slotLevelText = String.format("%s : %s",
                            ATTRIBUTE_NAME_SLOT_LEVEL,
                            getSlotLevelName(slotLevel));

                    if (skillList != null) {
                        infoText = getSkillInfoText(skillList);
                    }

                    break;

                // An unknown group returns null, so the caller draws an empty-slot row for it.
                default:
                    Log.d("M8A", "getDisplayCustomEquipItem invalid group : " + group);
                    return null;
            }

            String text01 = String.format("%s", nameText);
            String text02 =  String.format("%s", rarityText);
            String text03 =  String.format("%s", slotLevelText);
            String text04 =  String.format("%s", infoText);

            item = new ExpandableChildItem(imageId, text01, text02, text03, text04);

            if (noteInfo != null) {
                item.setNoteInfo(noteInfo);
            }

            if (sharpInfo != null) {
                item.setSharpInfo(sharpInfo);
            }

            if (coatingInfo != null) {
                item.setCoatingInfo(coatingInfo);
            }
        }

        return item;
    }

    /**
     * Builds one slash-separated line: damage, then affinity as a percentage, a defense bonus, the
     * seal, the element and the skill summary, each only when non-zero or present. Example: damage
     * 200 with affinity -10 and nothing else gives "200 / -10%". Damage is always appended, so the
     * dash default is never returned.
     */
    private String getWeaponInfoText(ItemInfo itemInfo) {

        String SEAL_FORMAT = getString(R.string.ia0022);

        String ATTRIBUTE_NAME_DEFENSE = getString(R.string.ia0016);

        int defense = itemInfo.getDefence();
        int damage = itemInfo.getDamage();
        int affinity = itemInfo.getAffinity();
        int sealNameId = itemInfo.getSealNameId();
        int elementNameId = itemInfo.getElementNameId();
        int elementValue = itemInfo.getElementValue();
        List<ItemSkillInfo> skillList = itemInfo.getSkillList();

        StringBuilder stringBuilder;

        String infoText = " - ";

        stringBuilder = new StringBuilder();

        String sealName;
        String sealText;
        String elementName;
        String elementText;

        stringBuilder.append(damage);

        if (affinity != 0) {
            stringBuilder.append(" / ");
            String affinityText = String.format("%s%%", affinity);
            stringBuilder.append(affinityText);
        }

        if (defense != 0) {
            stringBuilder.append(" / ");
            stringBuilder.append(ATTRIBUTE_NAME_DEFENSE);
            stringBuilder.append("+");
            stringBuilder.append(defense);
        }

        if (sealNameId != 0) {
            stringBuilder.append(" / ");
            sealName = getString(sealNameId);
            // The seal and element strings are resources used as format patterns: the seal pattern
            // takes the seal name, and the element name takes the element value.
            sealText = String.format(SEAL_FORMAT, sealName);
            stringBuilder.append(sealText);
        }

        if (elementValue != 0 && elementNameId != 0) {
            stringBuilder.append(" / ");
            elementName = getString(elementNameId);
            elementText = String.format(elementName, elementValue);
            stringBuilder.append(elementText);
        }

        if (skillList != null && skillList.size() > 0) {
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
     * Joins each skill that resolves to a SkillInfo into one line, with a separator character
     * between entries. Entries with a required piece count above 0 show the set label and a
     * formatted piece count instead of a +value. Example: two plain skills at 1 and 2 give
     * nameA+1, the separator, then nameB+2. Returns a dash when no entry resolves.
     */
    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList) {

        String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);

        String infoText = " - ";

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < skillList.size(); i++) {
            ItemSkillInfo itemSkillInfo = skillList.get(i);

            if (itemSkillInfo != null) {
                long skillId = itemSkillInfo.getSkillId();
                int value = itemSkillInfo.getSkillValue();
                int piece = itemSkillInfo.getRequiredItemPiece();

                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(Main8Activity.this, skillId);

                if (skillInfo != null) {
                    int tmpNameId = skillInfo.getNameId();

                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\ufe50");
                    }

                    stringBuilder.append(getString(tmpNameId));

                    if (piece > 0) {
                        String pieceText = String.format(ATTRIBUTE_NAME_SET_PIECE, piece);
                        String setText = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, pieceText);

                        stringBuilder.append(setText);
                    }

                    else {
                        stringBuilder.append("+");
                        stringBuilder.append(value);
                    }
                }
            }

            // Refreshed inside the loop, so the returned text is the builder as it stands after
            // the last entry.
            if (stringBuilder.length() > 0) {
                infoText = stringBuilder.toString();
            }
        }

        return infoText;
    }

    /**
     * Maps a slot level to its display string; unexpected values fall back to the no-slot string.
     */
    private String getSlotLevelName(ItemInfo.SLOT_LEVEL slotLevel) {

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

    /**
     * Returns every skill id of a set from setSkill in ascending id order. It runs the same query
     * as getDisplayCustomSetSkillItem but keeps only the ids.
     */
    private List<Long> getSetSkillList(long setId) {

        List<Long> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(Main8Activity.this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        final String KEY_SKILL_ID = "skillId";

        Cursor cursor;
        String query = "SELECT skillId,piece FROM setSkill WHERE setId='%s' ORDER BY skillId ASC";

        query = String.format(query, setId);

        cursor = db.rawQuery(query, null);

        if (cursor != null) {

            int KEY_INDEX_SKILL_ID = cursor.getColumnIndex(KEY_SKILL_ID);

            if (cursor.moveToFirst()) {
                do {

                    long tmpSkillId = cursor.getLong(KEY_INDEX_SKILL_ID);

                    list.add(tmpSkillId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Reads each setSkill row of a set as a skill id with its required piece count, in ascending
     * skill id order. The share text uses it to test which bonuses are active.
     */
    private List<SetSkillInfo> getSetSkillInfoList(long setId) {

        List<SetSkillInfo> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(Main8Activity.this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        final String KEY_SKILL_ID = "skillId";
        final String KEY_PIECE = "piece";

        Cursor cursor;
        String query = "SELECT skillId,piece FROM setSkill WHERE setId='%s' ORDER BY skillId ASC";

        query = String.format(query, setId);

        cursor = db.rawQuery(query, null);

        if (cursor != null) {

            int KEY_INDEX_SKILL_ID = cursor.getColumnIndex(KEY_SKILL_ID);
            int KEY_INDEX_PIECE = cursor.getColumnIndex(KEY_PIECE);

            if (cursor.moveToFirst()) {
                do {

                    long tmpSkillId = cursor.getLong(KEY_INDEX_SKILL_ID);
                    int tmpPiece = cursor.getInt(KEY_INDEX_PIECE);

                    list.add(new SetSkillInfo(tmpSkillId, tmpPiece));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Builds the skill part of the share text. Plain skills appear as "name lvN" with N capped at
     * the skill's max level, followed by active set bonuses, all separated by commas. Returns null
     * when the set is missing or nothing resolves. It replaces the shared skillLevelCount and
     * setPieceCount maps with its own counts.
     */
    @Nullable
    private String getCustomSkillText(long customId) {

        String text = null;

        String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.csa0001);

        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);

        if (customInfo != null) {

            StringBuilder stringBuilder = new StringBuilder();

            skillLevelCount = new LongSparseArray<>();
            setPieceCount = new LongSparseArray<>();

            long weaponId = customInfo.getItemWeaponId();
            long headId = customInfo.getItemHeadId();
            long torsoId = customInfo.getItemTorsoId();
            long armsId = customInfo.getItemArmsId();
            long waistId = customInfo.getItemWaistId();
            long feetId = customInfo.getItemFeetId();
            long charmId = customInfo.getItemCharmId();
            List<Long> decorationList = customInfo.getItemDecorationList();

            countSkillInfo(weaponId);
            countSkillInfo(headId);
            countSkillInfo(torsoId);
            countSkillInfo(armsId);
            countSkillInfo(waistId);
            countSkillInfo(feetId);
            countSkillInfo(charmId);

            if (decorationList != null) {
                for (int i = 0; i < decorationList.size(); i++) {
                    long decorationId = decorationList.get(i);

                    countSkillInfo(decorationId);
                }
            }

            for (int i = 0; i < skillLevelCount.size(); i++) {

                long tmpSkillId = skillLevelCount.keyAt(i);
                int tmpLevel = skillLevelCount.get(tmpSkillId);

                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(Main8Activity.this, tmpSkillId);

                if (skillInfo != null) {
                    int nameId = skillInfo.getNameId();
                    int maxLevel = skillInfo.getMaxLevel();

                    String nameText = getString(nameId);

                    // Example: a summed level of 5 on a skill with max 3 is shared as lv3.
                    if (tmpLevel > maxLevel) {
                        tmpLevel = maxLevel;
                    }

                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(", ");
                    }

                    stringBuilder.append(String.format("%s lv%s", nameText, tmpLevel));
                }
            }

            for (int i = 0; i < setPieceCount.size(); i++) {

                long setId = setPieceCount.keyAt(i);
                int piece = setPieceCount.get(setId);

                List<SetSkillInfo> setSkillInfoList = getSetSkillInfoList(setId);

                if (setSkillInfoList != null) {
                    for (SetSkillInfo tmpSetSkillInfo : setSkillInfoList) {
                        if (tmpSetSkillInfo != null) {

                            long tmpSkillId = tmpSetSkillInfo.getId();
                            int tmpRequiredPiece = tmpSetSkillInfo.getPiece();

                            // Only bonuses whose required piece count is met are shared; unmet
                            // bonuses, which the on-screen list still shows, are left out.
                            if (piece >= tmpRequiredPiece) {
                                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(Main8Activity.this, tmpSkillId);

                                if (skillInfo != null) {
                                    int nameId = skillInfo.getNameId();
                                    String name = getString(nameId);

                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.append(", ");
                                    }

                                    stringBuilder.append(String.format("%s (%s)", name, ATTRIBUTE_NAME_SET_SKILL));
                                }
                            }
                        }
                    }
                }
            }

            if (stringBuilder.length() > 0) {
                text = stringBuilder.toString();
            }
        }

        return text;
    }

    /**
     * Builds the equipment part of the share text: one "label : name" line per resolved piece in
     * fixed slot order, then one decorations line. Returns null when the set is missing or no
     * piece or decoration name resolves, and the share action then shows a notice instead.
     */
    @Nullable
    private String getCustomEquipText(long customId) {

        String text = null;

        String ATTRIBUTE_NAME_WEAPON = getString(R.string.cea0001);
        String ATTRIBUTE_NAME_HEAD = getString(R.string.cea0002);
        String ATTRIBUTE_NAME_TORSO = getString(R.string.cea0003);
        String ATTRIBUTE_NAME_ARMS = getString(R.string.cea0004);
        String ATTRIBUTE_NAME_WAIST = getString(R.string.cea0005);
        String ATTRIBUTE_NAME_FEET = getString(R.string.cea0006);
        String ATTRIBUTE_NAME_CHARM = getString(R.string.cea0007);
        String ATTRIBUTE_NAME_DECORATION = getString(R.string.cea0008);

        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);

        if (customInfo != null) {

            StringBuilder stringBuilder = new StringBuilder();

            long weaponId = customInfo.getItemWeaponId();
            long headId = customInfo.getItemHeadId();
            long torsoId = customInfo.getItemTorsoId();
            long armsId = customInfo.getItemArmsId();
            long waistId = customInfo.getItemWaistId();
            long feetId = customInfo.getItemFeetId();
            long charmId = customInfo.getItemCharmId();
            List<Long> decorationList = customInfo.getItemDecorationList();

            String weaponName = getItemName(weaponId);
            String headName = getItemName(headId);
            String torsoName = getItemName(torsoId);
            String armsName = getItemName(armsId);
            String waistName = getItemName(waistId);
            String feetName = getItemName(feetId);
            String charmName = getItemName(charmId);
            List<String> decorationName = null;

            if (decorationList != null) {
                decorationName = new ArrayList<String>();

                // Sorting a copy by id places equal decorations next to each other, so the grouping
                // below can count them, and the set keeps the order it shows.
                decorationList = new ArrayList<>(decorationList);
                Collections.sort(decorationList);

                for (long id: decorationList) {
                    String tmpName = getItemName(id);

                    // Unresolved or empty names are dropped before grouping.
                    if (tmpName != null && tmpName.length() > 0) {
                        decorationName.add(tmpName);
                    }
                }
            }

            // Each piece line is added only when its name resolved, and a newline is inserted only
            // between lines, never before the first one.
            if (weaponName != null && weaponName.length() > 0) {
                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_WEAPON, weaponName));
            }

            if (headName != null && headName.length() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_HEAD, headName));
            }

            if (torsoName != null && torsoName.length() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_TORSO, torsoName));
            }

            if (armsName != null && armsName.length() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_ARMS, armsName));
            }

            if (waistName != null && waistName.length() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_WAIST, waistName));
            }

            if (feetName != null && feetName.length() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_FEET, feetName));
            }

            if (charmName != null && charmName.length() > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_CHARM, charmName));
            }

            if (decorationName != null && decorationName.size() > 0) {

                StringBuilder decorationStringBuilder = new StringBuilder();

                int count = 0;
                String preText = null;

                // Group equal neighbouring names as "name x count".
                for (String tmpText: decorationName) {

                    // Example: names A, A, B give "A x 2, B". The second A only raises count to 2.
                    // B differs, so "A x 2" is written and count restarts at 1 for B. The block
                    // after the loop writes B with count 1, which prints no multiplier.
                    if (preText != null && preText.length() > 0) {

                        if (!preText.equals(tmpText)) {
                            if (decorationStringBuilder.length() > 0) {
                                decorationStringBuilder.append(", ");
                            }

                            decorationStringBuilder.append(preText);

                            if (count > 1) {
                                decorationStringBuilder.append(" x ");
                                decorationStringBuilder.append(count);
                            }

                            count = 0;
                        }
                    }

                    if (tmpText != null && tmpText.length() > 0) {
                        count = count + 1;
                    }

                    preText = tmpText;
                }

                if (preText != null && preText.length() > 0) {
                    if (decorationStringBuilder.length() > 0) {
                        decorationStringBuilder.append(", ");
                    }

                    decorationStringBuilder.append(preText);

                    if (count > 1) {
                        decorationStringBuilder.append(" x ");
                        decorationStringBuilder.append(count);
                    }
                }

                if (decorationStringBuilder.length() > 0) {

                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\n");
                    }

                    stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_DECORATION, decorationStringBuilder.toString()));
                }
            }

            if (stringBuilder.length() > 0) {
                text = stringBuilder.toString();
            }
        }

        return text;
    }

    /**
     * Resolves an item id to its display name, or null when the id has no ItemInfo.
     */
    @Nullable
    private String getItemName(long itemId) {

        String text = null;

        ItemInfo itemInfo = itemInfoAgent.getItemInfo(Main8Activity.this, itemId);

        if (itemInfo != null) {
            int nameId = itemInfo.getNameId();

            text = getString(nameId);
        }

        return text;
    }

    /**
     * Shows the detail hint unless the preference flag is set. The flag is written only when OK is
     * pressed with the checkbox ticked, so Cancel or an unticked OK brings the hint back on the
     * next redraw. The generated view id lets the OK listener find the checkbox inside the dialog.
     */
    private void showDialogHintInfo() {

        int checkBoxId = View.generateViewId();
        final String KEY_NAME = "isCustomDetailHintShowed";

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Main8Activity.this);
        boolean isCustomDetailHintShowed = settings.getBoolean(KEY_NAME, false);

        if (!isCustomDetailHintShowed) {

            String message = getString(R.string.hint_text_custom_detail);

            showHintDialog(message, checkBoxId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {

                    AlertDialog alertDialog = (AlertDialog) dialogInterface;

                    CheckBox checkBox = alertDialog.findViewById(checkBoxId);

                    if (checkBox != null) {
                        boolean isChecked = checkBox.isChecked();
                        if (isChecked) {

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(KEY_NAME, true);
                            editor.apply();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a dialog whose custom view stacks the message above a right-aligned checkbox that
     * carries checkBoxId. OK runs listener and Cancel only dismisses. Button colours are set in
     * onShow, once the dialog is shown and its buttons are available.
     */
    private void showHintDialog(@NonNull String message,
                                int checkBoxId,
                                @NonNull DialogInterface.OnClickListener listener) {

        String SKIP_HINT_MESSAGE = getString(R.string.dialog_hint_not_show_again);

        AlertDialog.Builder builder = new AlertDialog.Builder(Main8Activity.this);

        LinearLayout layout = new LinearLayout(Main8Activity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(Main8Activity.this);
        textView.setText(message);
        textView.setTextSize(18);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setPadding(50, 50, 50, 50);
        layout.addView(textView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.END;

        CheckBox checkBox = new CheckBox(Main8Activity.this);
        checkBox.setId(checkBoxId);
        checkBox.setText(SKIP_HINT_MESSAGE);
        checkBox.setLayoutParams(params);
        checkBox.setPadding(0, 0, 50, 0);
        layout.addView(checkBox);

        builder.setView(layout);

        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);
        builder.setNegativeButton(R.string.dialog_button_text_cancel, null);

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                int buttonColor = Color.DKGRAY;

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonColor);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
            }

        });

        dialog.show();
    }

    /**
     * Shows a titled dialog listing the items, where each tap calls listener with that item's
     * index. Nothing is shown for an empty array.
     */
    private void showListDialog(@NonNull String title,
                                @NonNull String[] items,
                                DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Main8Activity.this);

        if(items.length > 0) {
            builder.setItems(items, listener);
            builder.setTitle(title);

            AlertDialog dialog = builder.create();

            dialog.show();
        }
    }

    /**
     * One-button message dialog; the OK button colour is set when it shows.
     */
    private void showNotifyDialog(@NonNull String message, @NonNull DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Main8Activity.this);

        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                int buttonColor = Color.DKGRAY;

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
            }
        });

        dialog.show();
    }

    /**
     * Sets the action bar title to the app name, followed by " - name" when nameText is given.
     * onCreate passes null, so only the app name is shown.
     */
    void addToolBarTitleInfo(String nameText) {

        String appNameText = getString(R.string.app_name);

        String title = appNameText;

        if (nameText != null) {
            title = String.format("%s - %s", appNameText, nameText);
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main4, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        final String SHARE_TITLE = getString(R.string.share_title_text);

        switch (item.getItemId()) {

            // Returns to MainActivity, clearing the activities above it when it is already in the
            // back stack.
            case R.id.home:
                Intent intent = new Intent(Main8Activity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            // Shares skills and equipment as one plain-text message, skills first with a dashed
            // line between. Equipment text is required: without it a notice dialog opens, and
            // skills are never shared alone.
            case R.id.share:
                String skillText = getCustomSkillText(customId);
                String equipText = getCustomEquipText(customId);

                if (equipText != null) {
                    String content;

                    if (skillText != null) {
                        content = String.format("%s\n---------------------\n%s", skillText, equipText);
                    }

                    else {
                        content = equipText;
                    }

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                    sendIntent.setType("text/plain");

                    // The chooser, titled SHARE_TITLE, lets the user pick the receiving app each
                    // time.
                    startActivity(Intent.createChooser(sendIntent, SHARE_TITLE));
                }

                else {
                    String message = getString(R.string.dialog_message_text_no_equip);

                    showNotifyDialog(message,  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Reapplies the language setting and hides the loading panel that onPause shows.
     */
    @Override
    public void onResume() {
        super.onResume();

        PreferenceLanguageAgent.setApplicationLanguage(Main8Activity.this);
        final View view = findViewById(R.id.loadingPanel);
        view.setVisibility(View.GONE);
    }

    /**
     * Shows the loading panel before pausing; it stays visible until onResume hides it again.
     */
    @Override
    public void onPause() {
        final View view = findViewById(R.id.loadingPanel);
        view.setVisibility(View.VISIBLE);
        super.onPause();
    }

    /**
     * Reads customId and the saved scroll position from the intent, gets the three agents, applies
     * the language, installs the toolbar and list, attaches listeners and draws. The listeners are
     * set up after initialListView because they use listView. setSelection runs last, after the
     * adapter exists, and only when the saved position is within the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main8);

        customInfoAgent = CustomInfoAgent.getInstance(Main8Activity.this);
        itemInfoAgent = ItemInfoAgent.getInstance(Main8Activity.this);
        skillInfoAgent = SkillInfoAgent.getInstance(Main8Activity.this);

        Intent intent = getIntent();
        int previousListFirstPosition = 0;

        if (intent != null) {
            // A missing extra gives customId 0 and a scroll position of 0.
            customId = intent.getLongExtra("customId", 0);
            previousListFirstPosition = intent.getIntExtra("listFirstPosition", 0);
        }

        else {
            customId = 0;
        }

        PreferenceLanguageAgent.setApplicationLanguage(Main8Activity.this);

        initialMainToolBar();

        initialListView();

        setListClick();

        setListLongClick();

        setRadioButtonClick();

        displayCustomDetail();

        addToolBarTitleInfo(null);

        if (previousListFirstPosition < listView.getCount()) {
            listView.setSelection(previousListFirstPosition);
        }
    }

    /**
     * Plain pair holding a set bonus skill id and the piece count it requires, filled from one
     * setSkill row by getSetSkillInfoList.
     */
    private class SetSkillInfo {
        private long id;
        private int piece;

        SetSkillInfo(long id, int piece) {
            this.id = id;
            this.piece = piece;
        }

        long getId() {
            return id;
        }

        int getPiece() {
            return piece;
        }
    }
}
