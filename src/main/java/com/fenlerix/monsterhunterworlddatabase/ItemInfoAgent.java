/*
 * Loads game item records from a local SQLite database into ItemInfo objects and keeps them in
 * memory behind one lazily created shared instance. The constructor first fills three lookup
 * tables from the item type, drop type and drop rarity tables, and the per-item readers rely on
 * them to turn stored ids into string resource ids and type groups. getItemInfo builds the basic
 * record (core columns, sharpness, coating, own and set skills) and caches it. getDetailedItemInfo
 * takes that same cached object, adds drops, gather locations, recipes, produced items, ammo and
 * set members, and caches it in a second map. Each databaseGet helper opens a readable database,
 * runs one formatted query, maps rows to value objects, closes its cursor and falls back to null,
 * an empty list or NULL_ID when no row matches.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds all cached item data for the process; the maps only grow, because nothing removes entries,
 * so a loaded item stays cached as long as the single instance lives.
 */
class ItemInfoAgent {

    /**
     * Monitor used only while creating the single instance in getInstance; the lookup maps are
     * read and written outside it.
     */
    private static final Object lock = new Object();

    /**
     * Volatile so that a thread which reads a non-null instance also sees the maps the constructor
     * filled, since the write happens only after construction finishes.
     */
    private static volatile ItemInfoAgent instance = null;   //static variable of this class
    /**
     * Sentinel returned by databaseGetItemSetId and databaseGetRecipeItem when their query finds
     * no row; callers compare against it before using the value.
     */
    private static final long NULL_ID = -1;

    /**
     * Basic records keyed by database item id; an entry is stored only when databaseGetItemInfo
     * returned an object, so an id that failed to load is queried again on every call.
     */
    private LongSparseArray<ItemInfo> itemInfoMap; //database data map
    /**
     * Once an item is detailed, this map and itemInfoMap hold the very same ItemInfo object,
     * because getDetailedItemInfo adds its data to the instance getItemInfo returned.
     */
    private LongSparseArray<ItemInfo> detailedItemInfoMap;

    /**
     * Item type id to ItemTypeInfo (string resource id of the type name plus its group), filled
     * once by initialTypeArray; rows with a null name or an unknown group are absent, and items of
     * those types fail to load.
     */
    private LongSparseArray<ItemTypeInfo> typeArray;
    /**
     * Drop type id to string resource id, filled once by initialDropTypeArray and read by
     * databaseGetFromList to replace stored ids.
     */
    private LongSparseArray<Integer> dropTypeArray;
    /**
     * Drop rarity id to string resource id, filled once by initialDropRarityArray; a key missing
     * here makes databaseGetFromList skip that drop row.
     */
    private LongSparseArray<Integer> dropRarityArray;

    /**
     * Double-checked locking: the common path costs one volatile read and no lock, and only the
     * first callers that race before construction ever synchronize.
     */
    static ItemInfoAgent getInstance(@NonNull Context context) {   //get this class
        // Reads the volatile field once into a local so the null test and the return use the same
        // value.
        ItemInfoAgent inst = instance;

        if (inst == null) {
            synchronized (lock) {    //using a lock to avoid data racing
                // Re-read under the lock because another thread may have built the instance
                // between the first check and acquiring the lock; skipping this would build a
                // second instance and repeat the three table loads.
                inst = instance;

                if (inst == null) {
                    // Construction runs three full table reads on the calling thread using this
                    // caller's context; contexts passed by later callers are not used to build
                    // anything.
                    inst = new ItemInfoAgent(context);
                    // Published only after the constructor has returned, so readers never see a
                    // partly filled instance through this field.
                    instance = inst;
                }
            }
        }

        return inst;
    }

    /**
     * Each map is created before its loader runs, since the loaders put straight into the fields;
     * all three tables are loaded before any per-item method can run, because those need
     * typeArray, dropTypeArray and dropRarityArray.
     */
    private ItemInfoAgent(@NonNull Context context) {
        //initial all maps
        itemInfoMap = new LongSparseArray<>();
        detailedItemInfoMap = new LongSparseArray<>();

        typeArray = new LongSparseArray<>();
        // Must finish before any databaseGetItemInfo call, which rejects an item whose type id is
        // missing from typeArray.
        initialTypeArray(context);

        dropTypeArray = new LongSparseArray<>();
        // Needed by databaseGetFromList to translate drop type ids into string resources.
        initialDropTypeArray(context);

        dropRarityArray = new LongSparseArray<>();
        // Needed by databaseGetFromList to translate drop rarity ids into string resources.
        initialDropRarityArray(context);
    }

    //get basic item information
    @Nullable
    ItemInfo getItemInfo(@NonNull Context context, long itemId) {
        //if this item is not used before, getting data from database
        ItemInfo itemInfo = itemInfoMap.get(itemId);

        // On a hit the cached object comes back as is, possibly already carrying the detail lists
        // added by getDetailedItemInfo.
        if (itemInfo == null) {
            //getting main item data from database
            itemInfo = databaseGetItemInfo(context, itemId);

            // Null here covers no matching row, a type id missing from typeArray or an
            // out-of-range slot value; in every such case nothing is cached and null is returned
            // to the caller.
            if (itemInfo != null) {
                //set sharp information for weapon item
                ItemWeaponSharpInfo sharpInfo = databaseGetSharpInfo(context, itemId);

                // Only items with a row in the sharp table get sharpness; for the rest the
                // ItemInfo default is left unchanged.
                if (sharpInfo != null) {
                    itemInfo.setSharpInfo(sharpInfo);
                }

                //set coating information for weapon item
                ItemWeaponCoatingInfo coatingInfo = databaseGetCoatingInfo(context, itemId);

                // Coating is set only when at least one coating row exists for this item.
                if (coatingInfo != null) {
                    itemInfo.setCoatingInfo(coatingInfo);
                }

                //set skills information if exist
                List<ItemSkillInfo> skillInfoList = databaseGetItemSkillList(context, itemId);

                // The item's own skills come first, in skillId order from the query, followed by
                // any set skills added below.
                for (int i = 0; i < skillInfoList.size(); i++) {
                    ItemSkillInfo itemSkillInfo = skillInfoList.get(i);
                    itemInfo.addSkillInfo(itemSkillInfo);
                }

                //set skills information if this item is one of a group of armor (weapon) set
                Long setId = databaseGetItemSetId(context, itemId);

                // The Long result is unboxed and compared numerically with NULL_ID; an item with
                // no itemSet row gets -1 and skips the set handling entirely.
                if (setId != NULL_ID) {
                    // Stores the smallest set id the item belongs to, since databaseGetItemSetId
                    // returns the first row of an ascending sort.
                    itemInfo.setSetId(setId);

                    //get skills related as armor (weapon) set
                    List<ItemSkillInfo> setSkillInfoList = databaseGetItemSetSkillList(context, setId);

                    // Set skills are appended after the item's own skills, each with level 0 and
                    // the number of set pieces it needs.
                    for (int i = 0; i < setSkillInfoList.size(); i++) {
                        ItemSkillInfo itemSkillInfo = setSkillInfoList.get(i);
                        itemInfo.addSkillInfo(itemSkillInfo);
                    }
                }

                //store the item information for future usage
                itemInfoMap.put(itemId, itemInfo);
            }
        }

        return itemInfo;
    }

    //get detailed information
    @Nullable
    ItemInfo getDetailedItemInfo(@NonNull Context context, long itemId) {
        //if this item is not used before, getting data from database
        ItemInfo itemInfo = detailedItemInfoMap.get(itemId);

        // A detailed hit returns at once, so the drop, location, recipe and set queries below run
        // at most once per item id for the whole process.
        if (itemInfo == null) {
            //get basic item information first
            itemInfo = getItemInfo(context, itemId);

            // The detail is added to the object also held in itemInfoMap, so a later getItemInfo
            // call returns this enriched object too; when basic loading fails nothing is cached
            // here either.
            if (itemInfo != null) {
                // set monster drop information
                List<ItemFromInfo> fromList = databaseGetFromList(context, itemId);

                // Drops arrive sorted by drop type ascending, class descending, then monster id
                // ascending, and keep that order in the item.
                for (int i = 0; i < fromList.size(); i++) {
                    ItemFromInfo tmpFromInfo = fromList.get(i);

                    // The helper only adds freshly built objects, so this check does not filter
                    // anything from its result.
                    if (tmpFromInfo != null) {
                        itemInfo.addFromMonsterId(tmpFromInfo);
                    }
                }

                //set item gather from 'map' information
                List<ItemLocationInfo> locationList = databaseGetLocationList(context, itemId);

                // Gather locations arrive sorted by class descending, then map id ascending.
                for (int i = 0; i < locationList.size(); i++) {
                    ItemLocationInfo tmpLocationInfo = locationList.get(i);

                    if (tmpLocationInfo != null) {
                        itemInfo.addGatherLocationId(tmpLocationInfo);
                    }
                }

                //set recipe information
                List<RecipeInfo> recipeInfoList = databaseGetRecipeList(context, itemId);

                // These are recipes whose result is this item, each already carrying its reagent
                // list.
                for (int i = 0; i < recipeInfoList.size(); i++) {
                    RecipeInfo recipeInfo = recipeInfoList.get(i);

                    if (recipeInfo != null) {
                        itemInfo.addRecipe(recipeInfo);
                    }
                }

                //set related (to be acquired) items id if this item is reagent of some recipe(s)
                //step1 - get recipe list of this item
                List<Long> relatedRecipeIds = databaseGetRelatedRecipeList(context, itemId);

                //step2 - get the results (item id) that can be made by above recipe(s)
                Set<Long> producedItemIds = new HashSet<>();

                // For each recipe that lists this item as a reagent, looks up that recipe's
                // result; one recipe query runs per reagent row found.
                for (int i = 0; i < relatedRecipeIds.size(); i++) {
                    long tmpRecipeId = relatedRecipeIds.get(i);

                    long tmpItemId = databaseGetRecipeItem(context, tmpRecipeId);

                    // A recipe id with no matching recipe row yields NULL_ID and is skipped.
                    if (tmpItemId != NULL_ID) {
                        // The set collapses repeats: if recipes 7 and 9 both produce item 42, the
                        // id 42 is stored once.
                        producedItemIds.add(tmpItemId);
                    }
                }

                // HashSet iteration order is unspecified, so produced item ids reach the ItemInfo
                // in no guaranteed order.
                for (long id : producedItemIds) {
                    itemInfo.addProducedItemId(id);
                }

                //set ammo information for bowgun item
                ItemWeaponAmmoInfo ammoInfo = databaseGetAmmoInfo(context, itemId);

                // Only items with a row in the ammo table get ammo data.
                if (ammoInfo != null) {
                    itemInfo.setAmmoInfo(ammoInfo);
                }

                //if this item id one of a group of armor (weapon) components,
                Long setId = databaseGetItemSetId(context, itemId);

                // Same smallest-set lookup as in getItemInfo, repeated here so the member ids of
                // that set can be listed.
                if (setId != NULL_ID) {
                    //get component items information from database
                    List<Long> relatedSetItemIds = databaseGetSetItemList(context, setId);

                    //set items id of this set
                    for (int i = 0; i < relatedSetItemIds.size(); i++) {
                        long tmpItemId = relatedSetItemIds.get(i);

                        // A stored item id equal to NULL_ID is left out of the set members.
                        if (tmpItemId != NULL_ID) {
                            itemInfo.addSetItemId(tmpItemId);
                        }
                    }
                }

                //store the item information for future usage
                detailedItemInfoMap.put(itemId, itemInfo);
            }
        }

        return itemInfo;
    }

    /**
     * Loads the full item type table once; each row becomes one typeArray entry unless its name is
     * null or its group value is unknown.
     */
    private void initialTypeArray(@NonNull Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT _id,nameId,groupId FROM itemType";
        // Column indices are looked up once per cursor instead of per row.
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_ID = cursor.getColumnIndex("_id");
            final int KEY_NAME = cursor.getColumnIndex("nameId");
            final int KEY_GROUP = cursor.getColumnIndex("groupId");

            // An empty table leaves typeArray empty, and then every later item lookup fails its
            // type check and returns null.
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(KEY_ID);
                    String tmpNameId = cursor.getString(KEY_NAME);

                    // Continue inside a do-while jumps to the loop condition, so moveToNext still
                    // runs and only this row is skipped.
                    if (tmpNameId == null) {
                        Log.d("IIA", "initialTypeArray null tmpNameId.");
                        continue;
                    }

                    // getIdentifier returns 0 when no string resource of that name exists in the
                    // app package; that 0 is stored as the type name id.
                    int nameId = context.getResources().getIdentifier(tmpNameId,
                            "string", context.getPackageName());
                    int tmpGroupId = cursor.getInt(KEY_GROUP);
                    ItemTypeInfo.GROUP group;

                    // Maps the stored group value to the enum; any value other than the four
                    // listed constants drops the row.
                    switch (tmpGroupId) {
                        case DatabaseContract.TableFive.GROUP_WEAPON:
                            // Starts as the generic weapon group; the listed type ids refine it,
                            // and any other weapon type stays WEAPON, which databaseGetItemInfo
                            // treats as having no extra weapon data.
                            group = ItemTypeInfo.GROUP.WEAPON;

                            //change group category of some weapons
                            if (id == DatabaseContract.TableFive.TYPE_ID_HORN) {
                                group = ItemTypeInfo.GROUP.WEAPON_HORN;
                            } else if (id == DatabaseContract.TableFive.TYPE_ID_GUNLANCE) {
                                group = ItemTypeInfo.GROUP.WEAPON_GUNLANCE;
                            } else if (id == DatabaseContract.TableFive.TYPE_ID_SWITCH_AXE || id == DatabaseContract.TableFive.TYPE_ID_CHARGE_BLADE) {
                                // Two type ids share this group, so both read the same phial
                                // fields from the else columns.
                                group = ItemTypeInfo.GROUP.WEAPON_AXE;
                            } else if (id == DatabaseContract.TableFive.TYPE_ID_GLAIVE) {
                                group = ItemTypeInfo.GROUP.WEAPON_GLAIVE;
                            } else if (id == DatabaseContract.TableFive.TYPE_ID_LIGHT_BOWGUN || id == DatabaseContract.TableFive.TYPE_ID_HEAVY_BOWGUN) {
                                // Light and heavy bowgun share this group and so read special
                                // ammo, deviation and mod limit the same way.
                                group = ItemTypeInfo.GROUP.WEAPON_BOWGUN;
                            } else if (id == DatabaseContract.TableFive.TYPE_ID_BOW) {
                                group = ItemTypeInfo.GROUP.WEAPON_BOW;
                            }

                            break;
                        case DatabaseContract.TableFive.GROUP_ARMOR:
                            group = ItemTypeInfo.GROUP.ARMOR;
                            break;
                        case DatabaseContract.TableFive.GROUP_JEWELRY:
                            // Starts as generic jewelry; only the charm and decoration type ids
                            // get a more specific group.
                            group = ItemTypeInfo.GROUP.JEWELRY;

                            if (id == DatabaseContract.TableFive.TYPE_ID_CHARM) {
                                group = ItemTypeInfo.GROUP.JEWELRY_CHARM;
                            } else if (id == DatabaseContract.TableFive.TYPE_ID_DECORATION) {
                                group = ItemTypeInfo.GROUP.JEWELRY_DECORATION;
                            }

                            break;
                        case DatabaseContract.TableFive.GROUP_OTHERS:
                            group = ItemTypeInfo.GROUP.OTHERS;
                            break;
                        default:
                            // The row is skipped, so this type id never enters typeArray and items
                            // of that type load as null.
                            Log.d("IIA", "initialTypeArray invalid tmpGroupId : " + tmpGroupId);
                            continue;
                    }

                    // nameId is a string resource id, not a database id; it is later passed to
                    // ItemInfo as the item's type.
                    ItemTypeInfo typeInfo = new ItemTypeInfo(nameId, group);
                    typeArray.put(id, typeInfo);
                } while (cursor.moveToNext());
            }

            // Closed only after the loop has run through every row.
            cursor.close();
        }
    }

    /**
     * Loads every drop type row into dropTypeArray; same row handling as initialTypeArray without
     * the group step.
     */
    private void initialDropTypeArray(@NonNull Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT _id,nameId FROM dropType";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_ID = cursor.getColumnIndex("_id");
            final int KEY_NAME = cursor.getColumnIndex("nameId");

            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(KEY_ID);
                    String tmpNameId = cursor.getString(KEY_NAME);

                    // Rows with a null name are skipped, so their drop type id is absent and drop
                    // rows using it are dropped in databaseGetFromList.
                    if (tmpNameId == null) {
                        Log.d("IIA", "initialDropTypeArray null tmpNameId.");
                        continue;
                    }

                    int nameId = context.getResources().getIdentifier(tmpNameId,
                            "string", context.getPackageName());

                    // Stored even when getIdentifier found no resource and returned 0.
                    dropTypeArray.put(id, nameId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Same pattern as initialDropTypeArray, but reads the drop rarity table into dropRarityArray.
     */
    private void initialDropRarityArray(@NonNull Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT _id,nameId FROM dropRarity";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_ID = cursor.getColumnIndex("_id");
            final int KEY_NAME = cursor.getColumnIndex("nameId");

            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(KEY_ID);
                    String tmpNameId = cursor.getString(KEY_NAME);

                    if (tmpNameId == null) {
                        Log.d("IIA", "initialDropTypeArray null tmpNameId.");
                        continue;
                    }

                    int nameId = context.getResources().getIdentifier(tmpNameId,
                            "string", context.getPackageName());

                    // Value is the string resource id, which may be 0 when the name has no
                    // matching resource.
                    dropRarityArray.put(id, nameId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    //get all basic information of certain item
    @Nullable
    private ItemInfo databaseGetItemInfo(@NonNull Context context, long itemId) {
        // Stays null unless a row is found and every validation below passes.
        ItemInfo basicInfo = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Reads all columns for one item; the else1 to else3 columns hold text whose meaning
        // depends on the item's group.
        String query = "SELECT nameId,imageId,typeId,rarity,holdLimit," +
                "buyPrice,sellPrice,alchemyPoint,supportItem,defence,maxDefence," +
                "slot1,slot2,slot3,fire,water,thunder,ice,dragon,slotLevel," +
                "damage,affinity,seal,element,elementValue," +
                "else1,else2,else3" +
                " FROM item WHERE _id='%s'";

        // The long is written into the quoted literal as decimal text, so itemId 105 gives WHERE
        // _id='105'.
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            //get index of each column
            final int KEY_NAME = cursor.getColumnIndex("nameId");
            final int KEY_IMAGE = cursor.getColumnIndex("imageId");
            final int KEY_TYPE = cursor.getColumnIndex("typeId");
            final int KEY_RARITY = cursor.getColumnIndex("rarity");
            final int KEY_HOLD = cursor.getColumnIndex("holdLimit");
            final int KEY_BUY = cursor.getColumnIndex("buyPrice");
            final int KEY_SELL = cursor.getColumnIndex("sellPrice");
            final int KEY_ALCHEMY = cursor.getColumnIndex("alchemyPoint");
            final int KEY_DEFENCE = cursor.getColumnIndex("defence");
            final int KEY_MAX_DEFENCE = cursor.getColumnIndex("maxDefence");
            final int KEY_SLOT_ONE = cursor.getColumnIndex("slot1");
            final int KEY_SLOT_TWO = cursor.getColumnIndex("slot2");
            final int KEY_SLOT_THREE = cursor.getColumnIndex("slot3");
            final int KEY_FIRE = cursor.getColumnIndex("fire");
            final int KEY_WATER = cursor.getColumnIndex("water");
            final int KEY_THUNDER = cursor.getColumnIndex("thunder");
            final int KEY_ICE = cursor.getColumnIndex("ice");
            final int KEY_DRAGON = cursor.getColumnIndex("dragon");
            final int KEY_SLOT_LEVEL = cursor.getColumnIndex("slotLevel");
            final int KEY_SUPPORT = cursor.getColumnIndex("supportItem");
            final int KEY_DAMAGE = cursor.getColumnIndex("damage");
            final int KEY_AFFINITY = cursor.getColumnIndex("affinity");
            final int KEY_SEAL = cursor.getColumnIndex("seal");
            final int KEY_ELEMENT = cursor.getColumnIndex("element");
            final int KEY_ELEMENT_VALUE = cursor.getColumnIndex("elementValue");
            final int KEY_ELSE_ONE = cursor.getColumnIndex("else1");
            final int KEY_ELSE_TWO = cursor.getColumnIndex("else2");
            final int KEY_ELSE_THREE = cursor.getColumnIndex("else3");

            // No row means the item does not exist and null is returned after the cursor is
            // closed.
            if (cursor.moveToFirst()) {
                //get all value from database
                String tmpNameId = cursor.getString(KEY_NAME);
                // The stored resource name becomes a string resource id, or 0 when no such
                // resource exists.
                int nameId = context.getResources().getIdentifier(tmpNameId,
                        "string", context.getPackageName());

                String tmpImageId = cursor.getString(KEY_IMAGE);
                // The image name is resolved against drawables rather than strings.
                int imageId = context.getResources().getIdentifier(tmpImageId,
                        "drawable", context.getPackageName());

                long tmpTypeId = cursor.getLong(KEY_TYPE);
                // The stored type id must be present in typeArray; this is where an empty or
                // partial type table makes items unloadable.
                ItemTypeInfo tmpType = typeArray.get(tmpTypeId);

                if (tmpType == null) {
                    Log.d("IIA", "databaseGetItemInfo invalid key of typeArray : " + tmpTypeId);
                    // Closed here because the early return skips the close at the end of the
                    // block.
                    cursor.close();
                    return null;
                }

                // typeId from here on holds the string resource id of the type name, not the
                // database type id read above.
                int typeId = tmpType.getNameId();
                ItemTypeInfo.GROUP group = tmpType.getGroup();

                int rarity = cursor.getInt(KEY_RARITY);
                int holdLimit = cursor.getInt(KEY_HOLD);
                int buyPrice = cursor.getInt(KEY_BUY);
                int sellPrice = cursor.getInt(KEY_SELL);
                int alchemyPoint = cursor.getInt(KEY_ALCHEMY);
                int defence = cursor.getInt(KEY_DEFENCE);
                int maxDefence = cursor.getInt(KEY_MAX_DEFENCE);

                int tmpSlotOne = cursor.getInt(KEY_SLOT_ONE);
                ItemInfo.SLOT_LEVEL slotOne;

                // Only the four slot constants are accepted; any other stored value makes the
                // whole item load as null, closing the cursor first.
                switch (tmpSlotOne) {
                    case DatabaseContract.TableFour.SLOT_LEVEL_NON:
                        slotOne = ItemInfo.SLOT_LEVEL.NON;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_ONE:
                        slotOne = ItemInfo.SLOT_LEVEL.ONE;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_TWO:
                        slotOne = ItemInfo.SLOT_LEVEL.TWO;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_THREE:
                        slotOne = ItemInfo.SLOT_LEVEL.THREE;
                        break;
                    default:
                        Log.d("IIA", "databaseGetItemInfo with invalid tmpSlotOne : " + tmpSlotOne);
                        cursor.close();
                        return null;
                }

                int tmpSlotTwo = cursor.getInt(KEY_SLOT_TWO);
                ItemInfo.SLOT_LEVEL slotTwo;

                // Same rule as the first slot: an unexpected value rejects the whole item.
                switch (tmpSlotTwo) {
                    case DatabaseContract.TableFour.SLOT_LEVEL_NON:
                        slotTwo = ItemInfo.SLOT_LEVEL.NON;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_ONE:
                        slotTwo = ItemInfo.SLOT_LEVEL.ONE;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_TWO:
                        slotTwo = ItemInfo.SLOT_LEVEL.TWO;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_THREE:
                        slotTwo = ItemInfo.SLOT_LEVEL.THREE;
                        break;
                    default:
                        Log.d("IIA", "databaseGetItemInfo with invalid tmpSlotTwo : " + tmpSlotTwo);
                        cursor.close();
                        return null;
                }

                int tmpSlotThree = cursor.getInt(KEY_SLOT_THREE);
                ItemInfo.SLOT_LEVEL slotThree;

                // Same rule again for the third slot.
                switch (tmpSlotThree) {
                    case DatabaseContract.TableFour.SLOT_LEVEL_NON:
                        slotThree = ItemInfo.SLOT_LEVEL.NON;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_ONE:
                        slotThree = ItemInfo.SLOT_LEVEL.ONE;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_TWO:
                        slotThree = ItemInfo.SLOT_LEVEL.TWO;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_THREE:
                        slotThree = ItemInfo.SLOT_LEVEL.THREE;
                        break;
                    default:
                        Log.d("IIA", "databaseGetItemInfo with invalid tmpSlotThree : " + tmpSlotThree);
                        cursor.close();
                        return null;
                }

                int fire = cursor.getInt(KEY_FIRE);
                int water = cursor.getInt(KEY_WATER);
                int thunder = cursor.getInt(KEY_THUNDER);
                int ice = cursor.getInt(KEY_ICE);
                int dragon = cursor.getInt(KEY_DRAGON);

                int tmpSlotLevel = cursor.getInt(KEY_SLOT_LEVEL);
                ItemInfo.SLOT_LEVEL slotLevel;

                // The item's own slot level uses the same constants and the same rejection rule as
                // the three slots.
                switch (tmpSlotLevel) {
                    case DatabaseContract.TableFour.SLOT_LEVEL_NON:
                        slotLevel = ItemInfo.SLOT_LEVEL.NON;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_ONE:
                        slotLevel = ItemInfo.SLOT_LEVEL.ONE;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_TWO:
                        slotLevel = ItemInfo.SLOT_LEVEL.TWO;
                        break;
                    case DatabaseContract.TableFour.SLOT_LEVEL_THREE:
                        slotLevel = ItemInfo.SLOT_LEVEL.THREE;
                        break;
                    default:
                        Log.d("IIA", "databaseGetItemInfo with invalid tmpSlotLevel : " + tmpSlotLevel);
                        cursor.close();
                        return null;
                }

                int tmpSupport = cursor.getInt(KEY_SUPPORT);
                boolean isSupport = false;

                // Any positive value marks a support item; zero or a negative value leaves it
                // false.
                if (tmpSupport > 0) {
                    isSupport = true;
                }

                int damage = cursor.getInt(KEY_DAMAGE);
                int affinity = cursor.getInt(KEY_AFFINITY);

                String tmpSealNameId = cursor.getString(KEY_SEAL);
                int sealNameId = 0;

                // The text "0" marks no seal and leaves sealNameId at 0; any other text is treated
                // as a string resource name.
                if (!tmpSealNameId.equals("0")) {
                    sealNameId = context.getResources().getIdentifier(tmpSealNameId,
                            "string", context.getPackageName());
                }

                String tmpElementNameId = cursor.getString(KEY_ELEMENT);
                int elementNameId = 0;

                // Same convention as the seal: "0" means no element and keeps elementNameId at 0.
                if (!tmpElementNameId.equals("0")) {
                    elementNameId = context.getResources().getIdentifier(tmpElementNameId,
                            "string", context.getPackageName());
                }

                int elementValue = cursor.getInt(KEY_ELEMENT_VALUE);

                // Raw text kept until the group is known, since the same columns carry different
                // data per weapon kind.
                String elseOne = cursor.getString(KEY_ELSE_ONE);
                String elseTwo = cursor.getString(KEY_ELSE_TWO);
                String elseThree = cursor.getString(KEY_ELSE_THREE);

                // Defaults kept by every group that does not use a field; groups outside the
                // switch, such as ARMOR or plain WEAPON, end with null noteInfo and all zeros.
                ItemWeaponNoteInfo noteInfo = null;

                int shellingNameId = 0;
                int shellingLevel = 0;
                int phialNameId = 0;
                int phialValue = 0;
                int kinsectBonusNameId = 0;
                int specialAmmoNameId = 0;
                int deviationNameId = 0;
                int customModsLimit = 0;

                //determine else data by type of this item
                switch (group) {
                    // Horn items store three drawable names, one per note, resolved to image ids.
                    case WEAPON_HORN: {
                        int noteOneImageId = context.getResources().getIdentifier(elseOne,
                                "drawable", context.getPackageName());
                        int noteTwoImageId = context.getResources().getIdentifier(elseTwo,
                                "drawable", context.getPackageName());
                        int noteThreeImageId = context.getResources().getIdentifier(elseThree,
                                "drawable", context.getPackageName());

                        noteInfo = new ItemWeaponNoteInfo(noteOneImageId, noteTwoImageId, noteThreeImageId);
                    }
                    break;
                    // Gunlance items store a shelling name in else1 and its numeric level in
                    // else2.
                    case WEAPON_GUNLANCE: {
                        shellingNameId = context.getResources().getIdentifier(elseOne,
                                "string", context.getPackageName());
                        // A non-numeric else2 makes parseInt throw NumberFormatException, which is
                        // not caught in this method.
                        shellingLevel = Integer.parseInt(elseTwo);
                    }
                    break;
                    // Switch axe and charge blade items store a phial name in else1 and a numeric
                    // phial value in else2.
                    case WEAPON_AXE: {
                        phialNameId = context.getResources().getIdentifier(elseOne,
                                "string", context.getPackageName());
                        phialValue = Integer.parseInt(elseTwo);
                    }
                    break;
                    // Glaive items use only else1, a kinsect bonus name; else2 and else3 are
                    // ignored.
                    case WEAPON_GLAIVE: {
                        kinsectBonusNameId = context.getResources().getIdentifier(elseOne,
                                "string", context.getPackageName());
                    }
                    break;
                    // Bowgun items store a special ammo name, a deviation name and a numeric mod
                    // limit in the three columns.
                    case WEAPON_BOWGUN: {
                        specialAmmoNameId = context.getResources().getIdentifier(elseOne,
                                "string", context.getPackageName());
                        deviationNameId = context.getResources().getIdentifier(elseTwo,
                                "string", context.getPackageName());
                        // parseInt on else3 throws NumberFormatException on non-numeric text, just
                        // like the other numeric else fields.
                        customModsLimit = Integer.parseInt(elseThree);
                    }
                    break;
                }

                //set all data to ItemInfo object
                basicInfo = new ItemInfo(nameId, imageId, group, typeId);
                // Every field is set, including zero defaults for fields the group does not use,
                // so the object never depends on ItemInfo's own defaults for these.
                basicInfo.setRarity(rarity);
                basicInfo.setHoldLimit(holdLimit);
                basicInfo.setBuyPrice(buyPrice);
                basicInfo.setSellPrice(sellPrice);
                basicInfo.setAlchemyPoint(alchemyPoint);
                basicInfo.setDefence(defence);
                basicInfo.setMaxDefence(maxDefence);
                basicInfo.setSlotOne(slotOne);
                basicInfo.setSlotTwo(slotTwo);
                basicInfo.setSlotThree(slotThree);
                basicInfo.setFire(fire);
                basicInfo.setWater(water);
                basicInfo.setThunder(thunder);
                basicInfo.setIce(ice);
                basicInfo.setDragon(dragon);
                basicInfo.setSlotLevel(slotLevel);
                basicInfo.setSupportItem(isSupport);
                basicInfo.setDamage(damage);
                basicInfo.setAffinity(affinity);
                basicInfo.setSealNameId(sealNameId);
                basicInfo.setElementNameId(elementNameId);
                basicInfo.setElementValue(elementValue);
                basicInfo.setShellingNameId(shellingNameId);
                basicInfo.setShellingLevel(shellingLevel);
                basicInfo.setPhialNameId(phialNameId);
                basicInfo.setPhialValue(phialValue);
                basicInfo.setKinsectBonusNameId(kinsectBonusNameId);
                basicInfo.setDeviationNameId(deviationNameId);
                basicInfo.setSpecialAmmoNameId(specialAmmoNameId);
                basicInfo.setCustomModsLimit(customModsLimit);
                basicInfo.setNoteInfo(noteInfo);
            }

            cursor.close();
        } else {
            // A null cursor is only logged; the method then returns null exactly as when no row
            // matches.
            Log.d("IIA", "databaseGetItemInfo failed in getting data from database, itemId : " + itemId);
        }

        return basicInfo;
    }

    //get monster drop list of certain item
    private List<ItemFromInfo> databaseGetFromList(@NonNull Context context, long itemId) {
        // Returns an empty list, never null, when no drops exist or the cursor is null.
        List<ItemFromInfo> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Sorting here fixes the order in which drops are added to the item.
        String query = "SELECT monsterId,classId,typeId,rarityId FROM monsterDrop " +
                "WHERE itemId='%s' ORDER BY typeId ASC,classId DESC,monsterId ASC";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_MONSTER_ID = cursor.getColumnIndex("monsterId");
            final int KEY_CLASS_ID = cursor.getColumnIndex("classId");
            final int KEY_TYPE_ID = cursor.getColumnIndex("typeId");
            final int KEY_RARITY_ID = cursor.getColumnIndex("rarityId");

            if (cursor.moveToFirst()) {
                do {
                    //get drop data of certain monster
                    long tmpMonsterId = cursor.getLong(KEY_MONSTER_ID);

                    int tmpDropClassId = cursor.getInt(KEY_CLASS_ID);
                    ItemFromInfo.DROP_CLASS dropClass;

                    // Only the two class constants are accepted; any other class value skips the
                    // row and moveToNext still runs.
                    switch (tmpDropClassId) {
                        case DatabaseContract.TableSeven.LOW_LEVEL_DROP:
                            dropClass = ItemFromInfo.DROP_CLASS.LOW_LEVEL;
                            break;
                        case DatabaseContract.TableSeven.HIGH_LEVEL_DROP:
                            dropClass = ItemFromInfo.DROP_CLASS.HIGH_LEVEL;
                            break;
                        default:
                            Log.d("IIA", "databaseGetFromList invalid tmpDropClassId: " + tmpDropClassId);
                            continue;
                    }

                    long tmpDropTypeId = cursor.getLong(KEY_TYPE_ID);

                    // Checks the key before get, because get returns a null Integer for a missing
                    // key and unboxing it into int would throw.
                    if (dropTypeArray.indexOfKey(tmpDropTypeId) < 0) {
                        Log.d("IIA", "databaseGetFromList invalid key of dropTypeArray : " + tmpDropTypeId);
                        continue;
                    }

                    // The stored drop type id is replaced by its string resource id before it
                    // reaches ItemFromInfo.
                    int dropTypeId = dropTypeArray.get(tmpDropTypeId);

                    long tmpDropRarityId = cursor.getLong(KEY_RARITY_ID);

                    // Same guard for rarity: a rarity id missing from dropRarityArray skips the
                    // row.
                    if (dropRarityArray.indexOfKey(tmpDropRarityId) < 0) {
                        Log.d("IIA", "databaseGetFromList invalid key of dropRarityArray : " + tmpDropRarityId);
                        continue;
                    }

                    int dropRarityId = dropRarityArray.get(tmpDropRarityId);

                    //store monster drop data in list
                    ItemFromInfo itemFromInfo = new ItemFromInfo(tmpMonsterId, dropClass, dropTypeId, dropRarityId);
                    // The monster id is kept as the raw database id; only type and rarity are
                    // translated.
                    list.add(itemFromInfo);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    //get skill list of this item
    private List<ItemSkillInfo> databaseGetItemSkillList(@NonNull Context context, long itemId) {
        // Empty list when the item has no skills; the caller then adds nothing.
        List<ItemSkillInfo> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT skillId,level FROM itemSkill WHERE itemId='%s' ORDER BY skillId ASC";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_SKILL_ID = cursor.getColumnIndex("skillId");
            final int KEY_LEVEL = cursor.getColumnIndex("level");

            if (cursor.moveToFirst()) {
                do {
                    long tmpSkillId = cursor.getLong(KEY_SKILL_ID);
                    int tmpSkillValue = cursor.getInt(KEY_LEVEL);

                    // The level column becomes the skill value of each entry.
                    list.add(new ItemSkillInfo(tmpSkillId, tmpSkillValue));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    //get skill list related with set of this item
    private List<ItemSkillInfo> databaseGetItemSetSkillList(@NonNull Context context, long setId) {
        // Empty list when the set has no skills.
        List<ItemSkillInfo> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT skillId,piece FROM setSkill WHERE setId='%s' ORDER BY skillId ASC";
        query = String.format(query, setId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_SKILL_ID = cursor.getColumnIndex("skillId");
            final int KEY_PIECE = cursor.getColumnIndex("piece");

            if (cursor.moveToFirst()) {
                do {
                    long tmpSkillId = cursor.getLong(KEY_SKILL_ID);
                    // Set skills have no level of their own, so the value is fixed at 0 and the
                    // piece count is stored separately.
                    int tmpSkillValue = 0;
                    int tmpPiece = cursor.getInt(KEY_PIECE);

                    ItemSkillInfo tmpSkillInfo = new ItemSkillInfo(tmpSkillId, tmpSkillValue);
                    // The piece column records how many items of the set are required for this
                    // skill.
                    tmpSkillInfo.setRequiredItemPiece(tmpPiece);

                    list.add(tmpSkillInfo);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    //get set id that this item belong to (NULL_ID if not exist)
    private Long databaseGetItemSetId(@NonNull Context context, long itemId) {
        // Returned unchanged when the item belongs to no set or the cursor is null.
        long setId = NULL_ID;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT setId FROM itemSet WHERE itemId='%s' ORDER BY setId ASC";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_SET_ID = cursor.getColumnIndex("setId");

            // Only the first row is read; with the ascending sort an item in sets 12 and 30
            // reports 12.
            if (cursor.moveToFirst()) {
                setId = cursor.getLong(KEY_SET_ID);
            }

            cursor.close();
        }

        return setId;
    }

    //get recipe of this item
    private List<RecipeInfo> databaseGetRecipeList(@NonNull Context context, long itemId) {
        // Empty list when no recipe produces this item.
        List<RecipeInfo> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Finds recipes whose result is this item; recipeDetail holds their ingredients.
        String query = "SELECT _id,count,cost FROM recipe WHERE itemId='%s'";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_ID = cursor.getColumnIndex("_id");
            final int KEY_COUNT = cursor.getColumnIndex("count");
            final int KEY_COST = cursor.getColumnIndex("cost");

            if (cursor.moveToFirst()) {
                do {
                    long tmpId = cursor.getLong(KEY_ID);
                    int tmpCount = cursor.getInt(KEY_COUNT);
                    int tmpCost = cursor.getInt(KEY_COST);

                    // Count and cost go into the RecipeInfo; the recipe _id is used only to fetch
                    // its reagents.
                    RecipeInfo recipeInfo = new RecipeInfo(tmpCount, tmpCost);

                    //get recipe detail (reagent information)
                    List<ReagentInfo> reagentList = databaseGetRecipeDetail(context, tmpId);

                    // The reagent query runs once per recipe while the outer cursor is still open.
                    for (int i = 0; i < reagentList.size(); i++) {
                        ReagentInfo reagentInfo = reagentList.get(i);

                        if (reagentInfo != null) {
                            recipeInfo.addRecipeReagent(reagentInfo);
                        }
                    }

                    list.add(recipeInfo);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    //get recipe detail from recipe detail table
    private List<ReagentInfo> databaseGetRecipeDetail(@NonNull Context context, long recipeId) {
        // Empty list when the recipe has no reagent rows.
        List<ReagentInfo> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT itemId,count FROM recipeDetail WHERE recipeId='%s'";
        query = String.format(query, recipeId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_ITEM_ID = cursor.getColumnIndex("itemId");
            final int KEY_COUNT = cursor.getColumnIndex("count");

            if (cursor.moveToFirst()) {
                do {
                    long itemId = cursor.getLong(KEY_ITEM_ID);
                    int count = cursor.getInt(KEY_COUNT);

                    // Each reagent keeps the raw item id and the amount needed.
                    list.add(new ReagentInfo(itemId, count));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    //get ids of the recipes that use this item as reagent
    private List<Long> databaseGetRelatedRecipeList(@NonNull Context context, long itemId) {
        // Empty list when the item is no recipe's reagent; duplicate recipe ids are kept here and
        // collapse later in producedItemIds.
        List<Long> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // The reverse of databaseGetRecipeDetail: recipes that consume this item, not recipes that
        // produce it.
        String query = "SELECT recipeId FROM recipeDetail WHERE itemId='%s'";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_RECIPE = cursor.getColumnIndex("recipeId");

            if (cursor.moveToFirst()) {
                do {
                    long tmpRecipeId = cursor.getLong(KEY_RECIPE);

                    list.add(tmpRecipeId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    //get acquired item id of certain recipe id
    private Long databaseGetRecipeItem(@NonNull Context context, long recipeId) {
        // Returned unchanged when no recipe row has this id or the cursor is null.
        long itemId = NULL_ID;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT itemId,count,cost FROM recipe WHERE _id='%s'";
        query = String.format(query, recipeId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_ITEM = cursor.getColumnIndex("itemId");

            // Only the result item id is read from the row; _id selects a single recipe.
            if (cursor.moveToFirst()) {
                itemId = cursor.getLong(KEY_ITEM);
            }

            cursor.close();
        }

        return itemId;
    }

    //get gather locations of certain item
    private List<ItemLocationInfo> databaseGetLocationList(@NonNull Context context, long itemId) {
        // Empty list when the item has no gather locations.
        List<ItemLocationInfo> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Sorting fixes the order of locations: class descending, then map id ascending.
        String query = "SELECT mapId,classId,type FROM itemLocation WHERE itemId='%s' " +
                "ORDER BY classId DESC,mapId ASC";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_MAP_ID = cursor.getColumnIndex("mapId");
            final int KEY_CLASS_ID = cursor.getColumnIndex("classId");
            final int KEY_TYPE = cursor.getColumnIndex("type");

            if (cursor.moveToFirst()) {
                do {
                    //get all related information
                    long tmpMapId = cursor.getLong(KEY_MAP_ID);

                    int tmpGatherClassId = cursor.getInt(KEY_CLASS_ID);
                    ItemLocationInfo.GATHER_CLASS gatherClass;

                    // Only the two class constants are accepted; other values skip the row.
                    switch (tmpGatherClassId) {
                        case DatabaseContract.TableTwentyTwo.LOW_LEVEL_GATHER:
                            gatherClass = ItemLocationInfo.GATHER_CLASS.LOW_LEVEL;
                            break;
                        case DatabaseContract.TableTwentyTwo.HIGH_LEVEL_GATHER:
                            gatherClass = ItemLocationInfo.GATHER_CLASS.HIGH_LEVEL;
                            break;
                        default:
                            Log.d("IIA", "databaseGetLocationList invalid tmpGatherClassId: " + tmpGatherClassId);
                            continue;
                    }

                    int tmpGatherType = cursor.getInt(KEY_TYPE);
                    ItemLocationInfo.GATHER_TYPE gatherType;

                    // Four gather types are accepted; any other stored value skips the row rather
                    // than failing the item.
                    switch (tmpGatherType) {
                        case DatabaseContract.TableTwentyTwo.GATHER_TYPE_NON:
                            gatherType = ItemLocationInfo.GATHER_TYPE.NON;
                            break;
                        case DatabaseContract.TableTwentyTwo.GATHER_TYPE_RARE:
                            gatherType = ItemLocationInfo.GATHER_TYPE.RARE;
                            break;
                        case DatabaseContract.TableTwentyTwo.GATHER_TYPE_FLOURISHING:
                            gatherType = ItemLocationInfo.GATHER_TYPE.FLOURISHING;
                            break;
                        case DatabaseContract.TableTwentyTwo.GATHER_TYPE_UPSURGE:
                            gatherType = ItemLocationInfo.GATHER_TYPE.UPSURGE;
                            break;
                        default:
                            Log.d("IIA", "databaseGetLocationList invalid tmpGatherType: " + tmpGatherType);
                            continue;
                    }

                    //store all related information to ItemLocationInfo object
                    ItemLocationInfo itemLocationInfo = new ItemLocationInfo(tmpMapId, gatherClass, gatherType);
                    // The map id stays a raw database id; only class and type become enums.
                    list.add(itemLocationInfo);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    //get sharp information if exist, otherwise return null
    @Nullable
    private ItemWeaponSharpInfo databaseGetSharpInfo(@NonNull Context context, long itemId) {
        // Stays null when the item has no sharp row, which lets getItemInfo leave sharpness unset.
        ItemWeaponSharpInfo sharpInfo = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT sharp1,sharp2,sharp3,sharp4,sharp5,sharp6," +
                "exSharp1,exSharp2,exSharp3,exSharp4,exSharp5,exSharp6" +
                " FROM sharp WHERE itemId='%s'";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_SHARP_ONE = cursor.getColumnIndex("sharp1");
            final int KEY_SHARP_TWO = cursor.getColumnIndex("sharp2");
            final int KEY_SHARP_THREE = cursor.getColumnIndex("sharp3");
            final int KEY_SHARP_FOUR = cursor.getColumnIndex("sharp4");
            final int KEY_SHARP_FIVE = cursor.getColumnIndex("sharp5");
            final int KEY_SHARP_SIX = cursor.getColumnIndex("sharp6");
            final int KEY_CRAFT_SHARP_ONE = cursor.getColumnIndex("exSharp1");
            final int KEY_CRAFT_SHARP_TWO = cursor.getColumnIndex("exSharp2");
            final int KEY_CRAFT_SHARP_THREE = cursor.getColumnIndex("exSharp3");
            final int KEY_CRAFT_SHARP_FOUR = cursor.getColumnIndex("exSharp4");
            final int KEY_CRAFT_SHARP_FIVE = cursor.getColumnIndex("exSharp5");
            final int KEY_CRAFT_SHARP_SIX = cursor.getColumnIndex("exSharp6");

            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                sharpInfo = new ItemWeaponSharpInfo();

                // The six sharp1 to sharp6 values are kept in column order as list positions 0 to
                // 5.
                List<Integer> sharp = new ArrayList<>();

                sharp.add(cursor.getInt(KEY_SHARP_ONE));
                sharp.add(cursor.getInt(KEY_SHARP_TWO));
                sharp.add(cursor.getInt(KEY_SHARP_THREE));
                sharp.add(cursor.getInt(KEY_SHARP_FOUR));
                sharp.add(cursor.getInt(KEY_SHARP_FIVE));
                sharp.add(cursor.getInt(KEY_SHARP_SIX));

                sharpInfo.setSharp(sharp);

                // The six exSharp values form a second list in the same positions.
                List<Integer> craftSharp = new ArrayList<>();

                craftSharp.add(cursor.getInt(KEY_CRAFT_SHARP_ONE));
                craftSharp.add(cursor.getInt(KEY_CRAFT_SHARP_TWO));
                craftSharp.add(cursor.getInt(KEY_CRAFT_SHARP_THREE));
                craftSharp.add(cursor.getInt(KEY_CRAFT_SHARP_FOUR));
                craftSharp.add(cursor.getInt(KEY_CRAFT_SHARP_FIVE));
                craftSharp.add(cursor.getInt(KEY_CRAFT_SHARP_SIX));

                sharpInfo.setCraftSharp(craftSharp);
            }

            cursor.close();
        }

        return sharpInfo;
    }

    //get coating information if exist, otherwise return null
    @Nullable
    private ItemWeaponCoatingInfo databaseGetCoatingInfo(@NonNull Context context, long itemId) {
        // Null when no coating rows exist, rather than an object with an empty list.
        ItemWeaponCoatingInfo coatingInfo = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT imageId FROM coating WHERE itemId='%s'";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_COATING = cursor.getColumnIndex("imageId");

            // The object is created only once at least one row is present.
            if (cursor.moveToFirst()) {
                List<Integer> imageIds = new ArrayList<>();
                coatingInfo = new ItemWeaponCoatingInfo();

                // Each row adds one image id, in the order the rows come back, so an item can have
                // several coatings.
                do {
                    String tmpImageId = cursor.getString(KEY_COATING);

                    // A name without a drawable resource turns into 0 and is still added.
                    int imageId = context.getResources().getIdentifier(tmpImageId,
                            "drawable", context.getPackageName());
                    imageIds.add(imageId);
                } while (cursor.moveToNext());

                // The list is handed over only after every row has been read.
                coatingInfo.setCoatingImageIds(imageIds);
            }

            cursor.close();
        }

        return coatingInfo;
    }

    //get ammunitions information if exist, otherwise return null
    @Nullable
    private ItemWeaponAmmoInfo databaseGetAmmoInfo(@NonNull Context context, long itemId) {
        // Stays null unless a row exists, so getDetailedItemInfo sets ammo only for items present
        // in the ammo table.
        ItemWeaponAmmoInfo ammoInfo = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Reads 35 columns: five ammo kinds with three levels, five with two levels, five element
        // ammo and five single special ammo.
        String query = "SELECT nml1,nml2,nml3,prs1,prs2,prs3,spd1,spd2,spd3," +
                "stk1,stk2,stk3,cst1,cst2,cst3,rec1,rec2,psn1,psn2,par1,par2," +
                "slp1,slp2,exh1,exh2,fire,water,thunder,ice,dragon," +
                "slc,wyv,dmn,arm,tnq" +
                " FROM ammo WHERE itemId='%s'";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            //set all index id for every ammo type
            final int KEY_NORMAL_ONE = cursor.getColumnIndex("nml1");
            final int KEY_NORMAL_TWO = cursor.getColumnIndex("nml2");
            final int KEY_NORMAL_THREE = cursor.getColumnIndex("nml3");
            final int KEY_PIERCE_ONE = cursor.getColumnIndex("prs1");
            final int KEY_PIERCE_TWO = cursor.getColumnIndex("prs2");
            final int KEY_PIERCE_THREE = cursor.getColumnIndex("prs3");
            final int KEY_SPREAD_ONE = cursor.getColumnIndex("spd1");
            final int KEY_SPREAD_TWO = cursor.getColumnIndex("spd2");
            final int KEY_SPREAD_THREE = cursor.getColumnIndex("spd3");
            final int KEY_STICKY_ONE = cursor.getColumnIndex("stk1");
            final int KEY_STICKY_TWO = cursor.getColumnIndex("stk2");
            final int KEY_STICKY_THREE = cursor.getColumnIndex("stk3");
            final int KEY_CLUSTER_ONE = cursor.getColumnIndex("cst1");
            final int KEY_CLUSTER_TWO = cursor.getColumnIndex("cst2");
            final int KEY_CLUSTER_THREE = cursor.getColumnIndex("cst3");
            final int KEY_RECOVER_ONE = cursor.getColumnIndex("rec1");
            final int KEY_RECOVER_TWO = cursor.getColumnIndex("rec2");
            final int KEY_POISON_ONE = cursor.getColumnIndex("psn1");
            final int KEY_POISON_TWO = cursor.getColumnIndex("psn2");
            final int KEY_PARALYSIS_ONE = cursor.getColumnIndex("par1");
            final int KEY_PARALYSIS_TWO = cursor.getColumnIndex("par2");
            final int KEY_SLEEP_ONE = cursor.getColumnIndex("slp1");
            final int KEY_SLEEP_TWO = cursor.getColumnIndex("slp2");
            final int KEY_EXHAUST_ONE = cursor.getColumnIndex("exh1");
            final int KEY_EXHAUST_TWO = cursor.getColumnIndex("exh2");
            final int KEY_FIRE = cursor.getColumnIndex("fire");
            final int KEY_WATER = cursor.getColumnIndex("water");
            final int KEY_THUNDER = cursor.getColumnIndex("thunder");
            final int KEY_ICE = cursor.getColumnIndex("ice");
            final int KEY_DRAGON = cursor.getColumnIndex("dragon");
            final int KEY_SLICING = cursor.getColumnIndex("slc");
            final int KEY_WYVERN = cursor.getColumnIndex("wyv");
            final int KEY_DEMON = cursor.getColumnIndex("dmn");
            final int KEY_ARMOR = cursor.getColumnIndex("arm");
            final int KEY_TRANQ = cursor.getColumnIndex("tnq");

            // Only the first row is used.
            if (cursor.moveToFirst()) {
                ammoInfo = new ItemWeaponAmmoInfo();

                //get all quantity of certain ammo
                int normalOne = cursor.getInt(KEY_NORMAL_ONE);
                int normalTwo = cursor.getInt(KEY_NORMAL_TWO);
                int normalThree = cursor.getInt(KEY_NORMAL_THREE);
                int pierceOne = cursor.getInt(KEY_PIERCE_ONE);
                int pierceTwo = cursor.getInt(KEY_PIERCE_TWO);
                int pierceThree = cursor.getInt(KEY_PIERCE_THREE);
                int spreadOne = cursor.getInt(KEY_SPREAD_ONE);
                int spreadTwo = cursor.getInt(KEY_SPREAD_TWO);
                int spreadThree = cursor.getInt(KEY_SPREAD_THREE);
                int stickyOne = cursor.getInt(KEY_STICKY_ONE);
                int stickyTwo = cursor.getInt(KEY_STICKY_TWO);
                int stickyThree = cursor.getInt(KEY_STICKY_THREE);
                int clusterOne = cursor.getInt(KEY_CLUSTER_ONE);
                int clusterTwo = cursor.getInt(KEY_CLUSTER_TWO);
                int clusterThree = cursor.getInt(KEY_CLUSTER_THREE);
                int recoverOne = cursor.getInt(KEY_RECOVER_ONE);
                int recoverTwo = cursor.getInt(KEY_RECOVER_TWO);
                int poisonOne = cursor.getInt(KEY_POISON_ONE);
                int poisonTwo = cursor.getInt(KEY_POISON_TWO);
                int paralysisOne = cursor.getInt(KEY_PARALYSIS_ONE);
                int paralysisTwo = cursor.getInt(KEY_PARALYSIS_TWO);
                int sleepOne = cursor.getInt(KEY_SLEEP_ONE);
                int sleepTwo = cursor.getInt(KEY_SLEEP_TWO);
                int exhaustOne = cursor.getInt(KEY_EXHAUST_ONE);
                int exhaustTwo = cursor.getInt(KEY_EXHAUST_TWO);
                int fire = cursor.getInt(KEY_FIRE);
                int water = cursor.getInt(KEY_WATER);
                int thunder = cursor.getInt(KEY_THUNDER);
                int ice = cursor.getInt(KEY_ICE);
                int dragon = cursor.getInt(KEY_DRAGON);
                int slicing = cursor.getInt(KEY_SLICING);
                int wyvern = cursor.getInt(KEY_WYVERN);
                int demon = cursor.getInt(KEY_DEMON);
                int armor = cursor.getInt(KEY_ARMOR);
                int tranq = cursor.getInt(KEY_TRANQ);

                //set all quantity of certain ammo to the object
                ammoInfo.setNormalOne(normalOne);
                ammoInfo.setNormalTwo(normalTwo);
                ammoInfo.setNormalThree(normalThree);
                ammoInfo.setPierceOne(pierceOne);
                ammoInfo.setPierceTwo(pierceTwo);
                ammoInfo.setPierceThree(pierceThree);
                ammoInfo.setSpreadOne(spreadOne);
                ammoInfo.setSpreadTwo(spreadTwo);
                ammoInfo.setSpreadThree(spreadThree);
                ammoInfo.setStickyOne(stickyOne);
                ammoInfo.setStickyTwo(stickyTwo);
                ammoInfo.setStickyThree(stickyThree);
                ammoInfo.setClusterOne(clusterOne);
                ammoInfo.setClusterTwo(clusterTwo);
                ammoInfo.setClusterThree(clusterThree);
                ammoInfo.setRecoverOne(recoverOne);
                ammoInfo.setRecoverTwo(recoverTwo);
                ammoInfo.setPoisonOne(poisonOne);
                ammoInfo.setPoisonTwo(poisonTwo);
                ammoInfo.setParalysisOne(paralysisOne);
                ammoInfo.setParalysisTwo(paralysisTwo);
                ammoInfo.setSleepOne(sleepOne);
                ammoInfo.setSleepTwo(sleepTwo);
                ammoInfo.setExhaustOne(exhaustOne);
                ammoInfo.setExhaustTwo(exhaustTwo);
                ammoInfo.setFire(fire);
                ammoInfo.setWater(water);
                ammoInfo.setThunder(thunder);
                ammoInfo.setIce(ice);
                ammoInfo.setDragon(dragon);
                ammoInfo.setSlicing(slicing);
                ammoInfo.setWyvern(wyvern);
                ammoInfo.setDemon(demon);
                ammoInfo.setArmor(armor);
                ammoInfo.setTranq(tranq);
            }

            cursor.close();
        }

        return ammoInfo;
    }

    //get item list of the same set
    private List<Long> databaseGetSetItemList(@NonNull Context context, long setId) {
        // Empty list when the set has no item rows; the list includes the item that led to this
        // set.
        List<Long> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Item ids come back in ascending order and are added to the set in that order.
        String query = "SELECT itemId FROM itemSet WHERE setId='%s' ORDER BY itemId ASC";
        query = String.format(query, setId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            final int KEY_ITEM = cursor.getColumnIndex("itemId");

            if (cursor.moveToFirst()) {
                do {
                    long tmpItemId = cursor.getLong(KEY_ITEM);

                    // Ids are returned raw; getDetailedItemInfo drops any equal to NULL_ID.
                    list.add(tmpItemId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }
}
