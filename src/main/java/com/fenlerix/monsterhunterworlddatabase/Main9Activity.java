/*
 * Lets the user pick or clear one equipment item (a weapon, an armor piece, a charm or one
 * decoration) for a saved custom set, then writes that choice back and returns to Main8Activity.
 * onCreate reads the set id, the equipment type, the decoration slot and a list position from the
 * launching intent. doSearch then fills the list from getSearchResults, which queries the
 * customSearch table for that type and formats each hit into a ComplexItem. While it does this, it
 * keeps displayList in step with the rows. A row click uses displayList to turn the clicked
 * position into an item id, updates the CustomInfo through CustomInfoAgent, saves it and navigates
 * back.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Main9Activity extends AppCompatActivity {
    /**
     * Sentinel with two uses: the default when an id extra is missing, and the displayList entry
     * for the "no equipment" row. Clicking that row clears the slot instead of setting it.
     */
    private static final long NULL_ID = -1L;
    /**
     * Default decorationIndex when the extra is absent. With -1 the decoration set branch does
     * nothing. The removal loop then skips no index, so it adds every decoration back unchanged.
     */
    private static final int NULL_INDEX = -1;

    private long customId;              // 正在編輯的配裝的資料編號
    private long typeId;                // 要編輯哪一種裝備, -1 表示不編輯
    private int decorationIndex;        // 如果是要編輯裝飾珠, 它是將放在第幾個裝飾珠的孔上, 從 0 開始
    /**
     * Only passed through: read from the launching intent and handed back unchanged on every
     * return to Main8Activity.
     */
    private int listFirstPosition = 0;  // 回到 Main8Activity 時, 列表定位用

    /**
     * Stays null until onCreateOptionsMenu runs, which is why handleIntent checks it before
     * mirroring a query into it.
     */
    private SearchView searchView = null;
    private ListView listView = null;
    private ComplexItemAdapter complexItemAdapter = null;
    private ItemInfoAgent itemInfoAgent = null;
    private SkillInfoAgent skillInfoAgent = null;
    private CustomInfoAgent customInfoAgent = null;
    /**
     * Parallel to the adapter rows: entry i is the item id shown at list position i, or NULL_ID
     * for the empty row. getSearchResults replaces it on each search, so it always matches the
     * most recent result set.
     */
    private List<Long> displayList = null;

    private void initialMainToolBar() {
        Toolbar mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    private void initialListView() {
        listView = findViewById(R.id.list);
        List<ComplexItem> listItems = new ArrayList<>();
        // The adapter starts empty and is not attached here; doSearch attaches it to listView when
        // it first has rows to show.
        complexItemAdapter = new ComplexItemAdapter(this, R.layout.complex_item, listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 使用者按下要編輯的内容，它對應到的 item 的 id
                if (displayList != null && i < displayList.size()) {
                    long itemId = displayList.get(i);
                    if (itemId != NULL_ID) {
                        // The set is looked up again on every click. If customId names no set,
                        // nothing is saved, but the activity still returns to Main8Activity below.
                        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                        if (customInfo != null) {
                            // typeId 0 ~ 13 為武器
                            if (typeId >= DatabaseContract.TableTwentyFive.TYPE_GREAT_SWORD && typeId <= DatabaseContract.TableTwentyFive.TYPE_BOW) {
                                customInfo.setItemWeaponId(itemId);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_HEAD) {
                                customInfo.setItemHeadId(itemId);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_TORSO) {
                                customInfo.setItemTorsoId(itemId);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_ARMS) {
                                customInfo.setItemArmsId(itemId);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_WAIST) {
                                customInfo.setItemWaistId(itemId);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_FEET) {
                                customInfo.setItemFeetId(itemId);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_CHARM) {
                                customInfo.setItemCharmId(itemId);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_DECORATION) {
                                List<Long> decorationList = customInfo.getItemDecorationList();
                                // A decoration index inside the list replaces that slot, and an
                                // index equal to the size appends. Any larger or negative index
                                // changes nothing. For a list of 2, index 1 replaces the second,
                                // index 2 adds a third, and index 3 is ignored.
                                if (decorationIndex >= 0) {
                                    if (decorationIndex < decorationList.size()) {
                                        decorationList.set(decorationIndex, itemId);
                                    } else if (decorationIndex == decorationList.size()) {
                                        decorationList.add(itemId);
                                    }
                                }
                            }
                            // The agent's copy of the set is updated first and then persisted;
                            // saving alone would not carry the new choice.
                            customInfoAgent.updateCustomSet(customId, customInfo, Main9Activity.this);
                            customInfoAgent.saveCustomInfoAgent(Main9Activity.this);
                        }
                    } else {
                        // The "no equipment" row was chosen, so the slot for typeId is reset to
                        // NULL_ID rather than set to an item.
                        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                        if (customInfo != null) {
                            if (typeId >= DatabaseContract.TableTwentyFive.TYPE_GREAT_SWORD && typeId <= DatabaseContract.TableTwentyFive.TYPE_BOW) {
                                customInfo.setItemWeaponId(NULL_ID);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_HEAD) {
                                customInfo.setItemHeadId(NULL_ID);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_TORSO) {
                                customInfo.setItemTorsoId(NULL_ID);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_ARMS) {
                                customInfo.setItemArmsId(NULL_ID);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_WAIST) {
                                customInfo.setItemWaistId(NULL_ID);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_FEET) {
                                customInfo.setItemFeetId(NULL_ID);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_CHARM) {
                                customInfo.setItemCharmId(NULL_ID);
                            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_DECORATION) {
                                List<Long> decorationList = customInfo.getItemDecorationList();
                                if (decorationList != null) {
                                    // Decorations are rebuilt by adding back, in order, each entry
                                    // of decorationList except the one at decorationIndex. Later
                                    // decorations therefore move down one position instead of
                                    // leaving a gap.
                                    customInfo.clearItemDecorationIds();
                                    for (int j = 0; j < decorationList.size(); j++) {
                                        if (j != decorationIndex) {
                                            customInfo.addItemDecorationId(decorationList.get(j));
                                        }
                                    }
                                }
                            }
                            customInfoAgent.updateCustomSet(customId, customInfo, Main9Activity.this);
                            customInfoAgent.saveCustomInfoAgent(Main9Activity.this);
                        }
                    }
                    // Runs after either branch. CLEAR_TOP returns to Main8Activity with the same
                    // customId and listFirstPosition it passed in.
                    Intent intent = new Intent(Main9Activity.this, Main8Activity.class);
                    intent.putExtra("customId", customId);
                    intent.putExtra("listFirstPosition", listFirstPosition);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    // 以資料庫搜尋指定類型的裝備
    private List<ComplexItem> getSearchResults(@NonNull String query, long typeId) {
        final String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        final String ATTRIBUTE_NAME_SLOT_LEVEL = getString(R.string.ia0007);
        final String ATTRIBUTE_NAME_DEVIATION = getString(R.string.ia0017);
        final String ATTRIBUTE_NAME_MODS_LIMIT = getString(R.string.ia0018);
        final String NULL_EQUIP_NAME = getString(R.string.custom_info_no_equip);
        final String[] QUERY_COLUMNS = {"id"};
        // typeId fills the first placeholder. Each LIKE argument wraps the query in % for a
        // substring match against the three language keys. An empty query becomes "%%", which
        // matches every non-null key, so all items of the type are listed.
        String[] QUERY_ARGUMENTS = {Long.toString(typeId), "%" + query + "%", "%" + query + "%", "%" + query + "%",};

        displayList = new ArrayList<>();
        List<ComplexItem> listItems = new ArrayList<>();
        // The "no equipment" row is offered only when the query is empty, and always first. Its
        // NULL_ID entry keeps displayList aligned with position 0.
        if (query.length() == 0) {
            ComplexItem item = new ComplexItem(0, 0, NULL_EQUIP_NAME, null, null, null);
            listItems.add(item);
            displayList.add(NULL_ID);
        }

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("customSearch");
        // Grouping by id returns each matching item once, even if several of its key columns match
        // the query.
        Cursor cursor = builder.query(db, QUERY_COLUMNS,
                "typeId=? AND (keyZhTw LIKE ? OR keyJaJp LIKE ? OR keyEnUs LIKE ?)",
                QUERY_ARGUMENTS, "id", null, null);
        if (cursor != null) {
            int KEY_ID = cursor.getColumnIndex("id");
            if (cursor.moveToFirst()) {
                do {
                    long tmpId = cursor.getLong(KEY_ID);
                    // Ids that the item agent cannot resolve are skipped. listItems and
                    // displayList are only ever appended together, which keeps their indices
                    // aligned.
                    ItemInfo itemInfo = itemInfoAgent.getItemInfo(this, tmpId);
                    if (itemInfo != null) {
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
                        ItemWeaponNoteInfo noteInfo = itemInfo.getNoteInfo();        // 狩獵笛的音符
                        ItemWeaponSharpInfo sharpInfo = itemInfo.getSharpInfo();     // 刀劍類武器的斬味
                        ItemWeaponCoatingInfo coatingInfo = itemInfo.getCoatingInfo();   // 弓的塗層
                        List<ItemSkillInfo> skillList = itemInfo.getSkillList();
                        String statusText = null;
                        String infoText = " - ";
                        String nameText = getString(nameId);
                        String rarityText = " - ";
                        // A rarity of zero or less shows as " - " rather than a rarity label.
                        if (rarity > 0) {
                            rarityText = String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity);
                        }
                        // The item group decides what goes in the third text (slots, type name or
                        // slot level) and the fourth (weapon stats or skills). Weapon groups add
                        // their own extras after the common weapon text.
                        switch (group) {
                            case WEAPON_AXE:
                                // The three slot names are joined with no separator.
                                statusText = String.format("%s%s%s",
                                        getSlotLevelName(slotOne),
                                        getSlotLevelName(slotTwo),
                                        getSlotLevelName(slotThree));
                                infoText = getWeaponInfoText(itemInfo);
                                StringBuilder stringBuilder = new StringBuilder();
                                // The phial line is added only when the item has a phial name.
                                // That name string is used as a format pattern for phialValue when
                                // the value is nonzero, and is shown as is otherwise.
                                if (phialNameId != 0) {
                                    String phialName = getString(phialNameId);
                                    String phialText;
                                    if (phialValue != 0) {
                                        phialText = String.format(phialName, phialValue);
                                    } else {
                                        phialText = phialName;
                                    }
                                    stringBuilder.append(infoText);
                                    stringBuilder.append("\n");
                                    stringBuilder.append(phialText);
                                }
                                // The builder stays empty when there is no phial, so infoText
                                // keeps the plain weapon text.
                                if (stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                                break;
                            case WEAPON_BOW:    // 弓
                                // 弓的塗層 -> coatingInfo
                                statusText = String.format("%s%s%s",
                                        getSlotLevelName(slotOne),
                                        getSlotLevelName(slotTwo),
                                        getSlotLevelName(slotThree));
                                infoText = getWeaponInfoText(itemInfo);
                                break;
                            case WEAPON_BOWGUN:     // 輕弩 ・ 重弩
                                statusText = String.format("%s%s%s",
                                        getSlotLevelName(slotOne),
                                        getSlotLevelName(slotTwo),
                                        getSlotLevelName(slotThree));
                                infoText = getWeaponInfoText(itemInfo);
                                // Bowgun extras go on in a fixed order. Deviation and the mods
                                // limit are joined with " / ", and special ammo goes on a new
                                // line. With all three present the text becomes: weapon text /
                                // deviation label : name / mods label : limit, then a newline and
                                // the ammo name.
                                if (deviationNameId != 0) {
                                    StringBuilder deviationStringBuilder = new StringBuilder();
                                    String deviationName = getString(deviationNameId);
                                    String deviationText = String.format("%s : %s",
                                            ATTRIBUTE_NAME_DEVIATION, deviationName);
                                    deviationStringBuilder.append(infoText);
                                    deviationStringBuilder.append(" / ");
                                    deviationStringBuilder.append(deviationText);
                                    if (deviationStringBuilder.length() > 0) {
                                        infoText = deviationStringBuilder.toString();
                                    }
                                }
                                if (customModsLimit != 0) {
                                    StringBuilder modsLimitStringBuilder = new StringBuilder();
                                    String modsLimitText = String.format("%s : %s",
                                            ATTRIBUTE_NAME_MODS_LIMIT, customModsLimit);
                                    modsLimitStringBuilder.append(infoText);
                                    modsLimitStringBuilder.append(" / ");
                                    modsLimitStringBuilder.append(modsLimitText);
                                    if (modsLimitStringBuilder.length() > 0) {
                                        infoText = modsLimitStringBuilder.toString();
                                    }
                                }
                                if (specialAmmoNameId != 0) {
                                    StringBuilder specialAmmoStringBuilder = new StringBuilder();
                                    String specialAmmoName = getString(specialAmmoNameId);
                                    specialAmmoStringBuilder.append(infoText);
                                    specialAmmoStringBuilder.append("\n");
                                    specialAmmoStringBuilder.append(specialAmmoName);
                                    if (specialAmmoStringBuilder.length() > 0) {
                                        infoText = specialAmmoStringBuilder.toString();
                                    }
                                }
                                break;
                            case WEAPON_GLAIVE:     // 操蟲棍
                                statusText = String.format("%s%s%s",
                                        getSlotLevelName(slotOne),
                                        getSlotLevelName(slotTwo),
                                        getSlotLevelName(slotThree));
                                infoText = getWeaponInfoText(itemInfo);
                                StringBuilder kinsectBonusStringBuilder = new StringBuilder();
                                // The kinsect bonus goes on its own line, and only when the item
                                // has a bonus name.
                                if (kinsectBonusNameId != 0) {
                                    String kinsectBonusName = getString(kinsectBonusNameId);
                                    kinsectBonusStringBuilder.append(infoText);
                                    kinsectBonusStringBuilder.append("\n");
                                    kinsectBonusStringBuilder.append(kinsectBonusName);
                                }
                                if (kinsectBonusStringBuilder.length() > 0) {
                                    infoText = kinsectBonusStringBuilder.toString();
                                }
                                break;
                            case WEAPON_GUNLANCE:     // 銃槍
                                statusText = String.format("%s%s%s",
                                        getSlotLevelName(slotOne),
                                        getSlotLevelName(slotTwo),
                                        getSlotLevelName(slotThree));
                                infoText = getWeaponInfoText(itemInfo);
                                StringBuilder shellingStringBuilder = new StringBuilder();
                                // Shelling needs both a name and a level. The shelling name string
                                // is the format pattern that the level is written into.
                                if ((shellingNameId != 0) && (shellingLevel != 0)) {
                                    String shellingName = getString(shellingNameId);
                                    String shellingText = String.format(shellingName, shellingLevel);
                                    shellingStringBuilder.append(infoText);
                                    shellingStringBuilder.append("\n");
                                    shellingStringBuilder.append(shellingText);
                                }
                                if (shellingStringBuilder.length() > 0) {
                                    infoText = shellingStringBuilder.toString();
                                }
                                break;
                            // Horns and other weapons only get the common weapon text; a horn's
                            // notes are attached to the row later through noteInfo.
                            case WEAPON_HORN:
                            case WEAPON:
                                statusText = String.format("%s%s%s",
                                        getSlotLevelName(slotOne),
                                        getSlotLevelName(slotTwo),
                                        getSlotLevelName(slotThree));
                                infoText = getWeaponInfoText(itemInfo);
                                break;
                            case ARMOR:
                                statusText = String.format("%s%s%s",
                                        getSlotLevelName(slotOne),
                                        getSlotLevelName(slotTwo),
                                        getSlotLevelName(slotThree));
                                // With no skill list, armor keeps " - " as its info text.
                                if (skillList != null) {
                                    infoText = getSkillInfoText(skillList);
                                }
                                break;
                            case JEWELRY:
                            case JEWELRY_CHARM:
                                // Charms and other jewelry show their type name where other items
                                // show slots.
                                statusText = String.format("%s", getString(typeNameId));
                                if (skillList != null) {
                                    infoText = getSkillInfoText(skillList);
                                }
                                break;
                            case JEWELRY_DECORATION:
                                statusText = String.format("%s : %s",
                                        ATTRIBUTE_NAME_SLOT_LEVEL, getSlotLevelName(slotLevel));
                                if (skillList != null) {
                                    infoText = getSkillInfoText(skillList);
                                }
                                break;
                            default:
                                Log.d("M9A", "getDisplayCustomEquipItem invalid group : " + group);
                                // An unknown group ends the whole search with null, and doSearch
                                // treats that like an empty result.
                                return null;
                        }
                        String text01 = String.format("%s", nameText);
                        String text02 = String.format("%s", rarityText);
                        String text03 = String.format("%s", statusText);
                        String text04 = String.format("%s", infoText);
                        ComplexItem item = new ComplexItem(imageId, 0, text01, text02, text03, text04);
                        // Notes, sharpness and coating are attached only when the item has them;
                        // the row carries them alongside its four texts.
                        if (noteInfo != null) {
                            // 狩獵笛的音符
                            item.setNoteInfo(noteInfo);
                        }
                        if (sharpInfo != null) {
                            // 刀劍類武器的斬味
                            item.setSharpInfo(sharpInfo);
                        }
                        if (coatingInfo != null) {
                            // 弓的塗層
                            item.setCoatingInfo(coatingInfo);
                        }
                        listItems.add(item);
                        displayList.add(tmpId);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return listItems;
    }

    /**
     * Builds "damage / affinity% / defense label+defense / seal / element / skills", leaving out
     * each part after damage whose value is zero or missing. For example, damage 480 with affinity
     * -10 and nothing else gives "480 / -10%". Damage is always appended, so the " - " default is
     * never returned.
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
        if (affinity != 0) {
            stringBuilder.append(" / ");
            // The doubled percent sign writes a literal % after the affinity number.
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
            String sealName = getString(sealNameId);
            // The seal text comes from a shared format pattern with the seal name inserted.
            String sealText = String.format(SEAL_FORMAT, sealName);
            stringBuilder.append(sealText);
        }
        // An element needs both a value and a name. The element name string is itself the format
        // pattern that the value is written into.
        if (elementValue != 0 && elementNameId != 0) {
            stringBuilder.append(" / ");
            String elementName = getString(elementNameId);
            String elementText = String.format(elementName, elementValue);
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
     * Joins the resolved skills with the small comma U+FE50. A plain skill shows as name+value. A
     * set-bonus skill, one that needs a number of pieces, shows the set label and piece text in
     * parentheses instead of a value. For example, skills valued 2 and 1 with no pieces give
     * "A+2﹐B+1".
     */
    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList) {
        final String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        final String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);
        String infoText = " - ";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < skillList.size(); i++) {
            ItemSkillInfo itemSkillInfo = skillList.get(i);
            if (itemSkillInfo != null) {
                long skillId = itemSkillInfo.getSkillId();
                int value = itemSkillInfo.getSkillValue();
                int piece = itemSkillInfo.getRequiredItemPiece();
                // Skills the agent cannot resolve are skipped entirely, without a separator, so no
                // empty entry appears.
                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(this, skillId);
                if (skillInfo != null) {
                    int tmpNameId = skillInfo.getNameId();
                    // A separator goes before every entry except the first, judged by whether
                    // anything has been written yet.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\ufe50");
                    }
                    stringBuilder.append(getString(tmpNameId));
                    if (piece > 0) {
                        String pieceText = String.format(ATTRIBUTE_NAME_SET_PIECE, piece);
                        String setText = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, pieceText);
                        stringBuilder.append(setText);
                    } else {
                        stringBuilder.append("+");
                        stringBuilder.append(value);
                    }
                }
            }
            // The text is refreshed after each entry. The result stays " - " only if no skill in
            // the list resolved.
            if (stringBuilder.length() > 0) {
                infoText = stringBuilder.toString();
            }
        }
        return infoText;
    }

    /**
     * Maps a slot level to its display string. Any level outside the four cases is logged and
     * falls back to the no-slot string.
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
                Log.d("2F", "getSlotLevelName invalid slotLevel : " + slotLevel);
                break;
        }
        return slotLevelName;
    }

    private void showSearchComment() {
        // The comment view and the result list are shown and hidden as a pair; doSearch always
        // shows exactly one of them.
        TextView textView = findViewById(R.id.listComment);
        textView.setVisibility(View.VISIBLE);
    }

    private void hideSearchComment() {
        TextView textView = findViewById(R.id.listComment);
        textView.setVisibility(View.GONE);
    }

    private void showResultList() {
        // The list is looked up by id each time, so these helpers act on the same view as the
        // listView field.
        ListView listView = findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
    }

    private void hideResultList() {
        ListView listView = findViewById(R.id.list);
        listView.setVisibility(View.GONE);
    }

    /**
     * A null query shows only the search comment. Otherwise the list is rebuilt from
     * getSearchResults, and a null or empty result also falls back to the comment. An empty query
     * always shows the list because it yields at least the "no equipment" row.
     */
    private void doSearch(String query) {
        if (query == null) {
            hideResultList();
            showSearchComment();
        } else {
            List<ComplexItem> listItems = getSearchResults(query, typeId);
            if (listItems != null && listItems.size() > 0) {
                showResultList();
                hideSearchComment();
                // The adapter is attached on every successful search. clear then addAll replaces
                // all rows, so old results never mix with new ones.
                listView.setAdapter(complexItemAdapter);
                complexItemAdapter.clear();
                complexItemAdapter.addAll(listItems);
                complexItemAdapter.notifyDataSetChanged();
            } else {
                hideResultList();
                showSearchComment();
            }
        }
    }

    /**
     * Only search intents are handled. The query is mirrored into the SearchView without
     * submitting it (false), and then searched directly.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (searchView != null) {
                searchView.setQuery(query, false);
            }
            doSearch(query);
        }
    }

    // 加上 menu_search.xml 的 menu，
    // 在 Toolbar 上加上「搜尋圖示」
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // 顯示左上角 up 的箭頭, 隱藏標題
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home arrow is enabled here; onOptionsItemSelected turns a press on it into a
            // return to Main8Activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // 取得 Toolbar 裡的 SearchView 搜尋物件
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Assigns the field that handleIntent mirrors queries into.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        if (searchManager != null) {
            // Links the SearchView to this activity's searchable configuration, so a submitted
            // query comes back as a search intent.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // 讓 SearchView 預設為展開
        searchView.setIconifiedByDefault(false);
        // SearchDialog 上的 hint
        searchView.setQueryHint(getString(R.string.search_bar_hint_custom));
        // Removes the default width cap so the field can take the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // 文字變動時即時搜尋
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves a submitted query to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every text change re-runs the database query and rebuilds the list. Clearing the
                // field gives an empty query, which lists every item of the type again.
                doSearch(s);
                return true;
            }
        });
        return true;
    }

    // 左上角 up 鍵回到 Main8Activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns with the same extras as a row click but saves nothing, so the set keeps its
        // current equipment.
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                retValue = true;
                Intent intent = new Intent(this, Main8Activity.class);
                intent.putExtra("customId", customId);
                intent.putExtra("listFirstPosition", listFirstPosition);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    // 這個方法會在每次送出查詢後被系統回呼
    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes getIntent return the latest search rather than the
        // launching intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 各語系的切換與套用
        PreferenceLanguageAgent.setApplicationLanguage(this);
        // The loading panel is shown while paused and hidden once the activity resumes, after the
        // app language has been applied.
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main9);
        // 使用單例的管理元件，確認它們都是初始好的
        itemInfoAgent = ItemInfoAgent.getInstance(this);
        skillInfoAgent = SkillInfoAgent.getInstance(this);
        customInfoAgent = CustomInfoAgent.getInstance(this);
        // 取得從 Main8Activity 那邊傳過來的參數
        Intent intent = getIntent();
        // Without an intent everything falls back to the sentinels. A typeId of -1 matches none of
        // the slot setters, so a click saves the set with no change and then returns.
        if (intent != null) {
            customId = intent.getLongExtra("customId", NULL_ID);
            typeId = intent.getLongExtra("typeId", NULL_ID);
            decorationIndex = intent.getIntExtra("decorationIndex", NULL_INDEX);
            listFirstPosition = intent.getIntExtra("listFirstPosition", 0);
        } else {
            customId = NULL_ID;
            typeId = NULL_ID;
            decorationIndex = NULL_INDEX;
            listFirstPosition = 0;
        }
        initialMainToolBar();
        initialListView();
        setListClick();
        // 沒有搜尋時的顯示
        showSearchComment();
        doSearch("");
        handleIntent(getIntent());
    }
}
