/*
 * Collects the SQLite names and SQL text that an Android app uses to read a game reference
 * database of monsters, items, skills, recipes, maps, drops and gathering spots. Each nested class
 * stands for one table and holds its table name, its column names, the small integer codes kept in
 * some of its columns, and SELECT templates that are built from the shared separators when the
 * class loads. Each filtering template holds exactly one %s, wrapped in apostrophes, which the
 * caller fills (for example with String.format) before running the query. List templates hold no
 * placeholder. The column order of each SELECT fixes the cursor index of every value, so code that
 * reads by position depends on it.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.provider.BaseColumns;

/**
 * Holds only constants. The private constructor below blocks instances, and every nested table
 * class is abstract, so none is ever created. Each nested class gets nothing from BaseColumns but
 * the _ID ("_id") and _COUNT names.
 */
final class DatabaseContract {
    /**
     * File name of the SQLite database that all the table classes below describe.
     */
    static final String DATABASE_NAME = "monsterHunterWorldDatabase";
    /**
     * Schema version number. Passed to SQLiteOpenHelper, a value above the one stored on the
     * device makes the helper call onUpgrade, so a change that existing installs must receive
     * needs this raised. A lower value makes it call onDowngrade, which throws by default.
     */
    static final int DATABASE_VERSION = 87;

    // 公共字串
    private static final String APOS_SEP = "'";
    /**
     * Joins select-list names with no space, giving text such as "nameId,imageId". The SQL stays
     * valid because SQLite needs no whitespace after a comma.
     */
    private static final String COMMA_SEP = ",";
    /**
     * Padded on both sides because it sits between two conditions, as in "monsterId='%s' AND
     * classId='0'". Without the trailing space the keyword would fuse with the next column name.
     */
    private static final String AND_SEP = " AND ";
    /**
     * Placed between a column name and APOS_SEP + STRING_VAR + APOS_SEP, it yields conditions such
     * as "_id='%s'", so every filter compares its column with a quoted text literal. If the column
     * has integer affinity, SQLite turns '5' into 5 before comparing, so numeric keys still match.
     */
    private static final String EQUAL_SEP = "=";
    /**
     * The one format placeholder, used exactly once in each filtering template and never in a list
     * template. A caller therefore formats a filter with a single argument: SQL_GET_SIZE_BY_ID
     * with 2 becomes "SELECT nameId FROM monsterSize WHERE _id='2'".
     */
    private static final String STRING_VAR = "%s";
    /**
     * The leading space lets it follow a column name directly, as in "classId DESC". TableSeven
     * and TableTwentyTwo use it to put class 1 rows before class 0 rows in their per-item lookups.
     */
    private static final String DESC_ORD = " DESC";
    /**
     * Ascending is SQLite's default, so this only makes the direction explicit. Like DESC_ORD it
     * starts with a space so it can follow a column name.
     */
    private static final String ASC_ORD = " ASC";

    // 建構子私有，防止取得建構子實體化
    private DatabaseContract(){};

    // 怪物資料表
    abstract static class TableOne implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "monster";
        /**
         * Resolves to BaseColumns._ID, "_id". SQL_GET_MONSTER_BY_ID filters on it but does not
         * return it, so its cursor starts with nameId at index 0 and holds 29 columns, ending with
         * knockout at index 28. An id with no row gives an empty cursor.
         */
        static final String COLUMN_NAME_ID = _ID;
        /**
         * Index 0 of the by-id cursor, followed by imageId at index 1.
         */
        static final String COLUMN_NAME_NAME_ID = "nameId";
        static final String COLUMN_NAME_IMAGE_ID = "imageId";
        /**
         * Index 2 of the by-id cursor.
         */
        static final String COLUMN_NAME_SIZE_ID = "sizeId";
        /**
         * Index 3 of the by-id cursor, and the column that SQL_GET_MONSTER_BY_SPECIES matches.
         * That query returns only _id, one row per matching monster and in no stated order, so
         * each monster's details take a separate by-id query.
         */
        static final String COLUMN_NAME_SPECIES_ID = "speciesId";
        /**
         * roar, windPressure and tremor sit at indexes 4 to 6 of the by-id cursor, in the order
         * declared here.
         */
        static final String COLUMN_NAME_ROAR = "roar";
        static final String COLUMN_NAME_WIND = "windPressure";
        static final String COLUMN_NAME_TREMOR = "tremor";
        /**
         * cutZone, impactZone and shotZone sit at indexes 7 to 9 of the by-id cursor.
         */
        static final String COLUMN_NAME_CUT = "cutZone";
        static final String COLUMN_NAME_IMPACT = "impactZone";
        static final String COLUMN_NAME_SHOT = "shotZone";
        /**
         * shockTrap, pitfallTrap, flash and sonic sit at indexes 10 to 13 of the by-id cursor.
         */
        static final String COLUMN_NAME_SHOCK = "shockTrap";
        static final String COLUMN_NAME_PITFALL = "pitfallTrap";
        static final String COLUMN_NAME_FLASH = "flash";
        static final String COLUMN_NAME_SONIC = "sonic";
        /**
         * The five element columns sit at indexes 14 to 18 in the order fire, water, ice, thunder,
         * dragon. The item and ammo queries list thunder before ice, so an index that is right
         * here is wrong there.
         */
        static final String COLUMN_NAME_FIRE = "fire";
        static final String COLUMN_NAME_WATER = "water";
        static final String COLUMN_NAME_ICE = "ice";
        static final String COLUMN_NAME_THUNDER = "thunder";
        static final String COLUMN_NAME_DRAGON = "dragon";
        /**
         * The mode columns follow at indexes 19 to 23, in the same fire, water, ice, thunder,
         * dragon order as the plain element columns.
         */
        static final String COLUMN_NAME_MODE_FIRE = "modeFire";
        static final String COLUMN_NAME_MODE_WATER = "modeWater";
        static final String COLUMN_NAME_MODE_ICE = "modeIce";
        static final String COLUMN_NAME_MODE_THUNDER = "modeThunder";
        static final String COLUMN_NAME_MODE_DRAGON = "modeDragon";
        /**
         * poison, sleep, paralysis, explode and knockout end the by-id cursor at indexes 24 to 28.
         * Adding a column anywhere in the SELECT shifts every index after it.
         */
        static final String COLUMN_NAME_POISON = "poison";
        static final String COLUMN_NAME_SLEEP = "sleep";
        static final String COLUMN_NAME_PARALYSIS = "paralysis";
        static final String COLUMN_NAME_EXPLODE = "explode";
        static final String COLUMN_NAME_KNOCKOUT = "knockout";

        // 屬性/狀態異常的弱點程度常數
        // 不知道
        static final int WEAK_LEVEL_UNKNOWN = 0;
        // 不弱或免疫
        static final int WEAK_LEVEL_NON = 1;
        // 有點弱
        static final int WEAK_LEVEL_SMALL = 2;
        // 比較弱
        static final int WEAK_LEVEL_MEDIUM = 3;
        // 弱點
        static final int WEAK_LEVEL_LARGE = 4;

        // 體型常數
        // 大型
        static final int SIZE_LARGE = 0;
        // 小型
        static final int SIZE_SMALL = 1;

        // 資料表查詢指令
        // 查詢怪物資料
        static final String SQL_GET_MONSTER_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID + COMMA_SEP
                        + COLUMN_NAME_SIZE_ID + COMMA_SEP
                        + COLUMN_NAME_SPECIES_ID + COMMA_SEP
                        + COLUMN_NAME_ROAR + COMMA_SEP
                        + COLUMN_NAME_WIND + COMMA_SEP
                        + COLUMN_NAME_TREMOR + COMMA_SEP
                        + COLUMN_NAME_CUT + COMMA_SEP
                        + COLUMN_NAME_IMPACT + COMMA_SEP
                        + COLUMN_NAME_SHOT + COMMA_SEP
                        + COLUMN_NAME_SHOCK + COMMA_SEP
                        + COLUMN_NAME_PITFALL + COMMA_SEP
                        + COLUMN_NAME_FLASH + COMMA_SEP
                        + COLUMN_NAME_SONIC + COMMA_SEP
                        + COLUMN_NAME_FIRE + COMMA_SEP
                        + COLUMN_NAME_WATER + COMMA_SEP
                        + COLUMN_NAME_ICE + COMMA_SEP
                        + COLUMN_NAME_THUNDER + COMMA_SEP
                        + COLUMN_NAME_DRAGON + COMMA_SEP
                        + COLUMN_NAME_MODE_FIRE + COMMA_SEP
                        + COLUMN_NAME_MODE_WATER + COMMA_SEP
                        + COLUMN_NAME_MODE_ICE + COMMA_SEP
                        + COLUMN_NAME_MODE_THUNDER + COMMA_SEP
                        + COLUMN_NAME_MODE_DRAGON + COMMA_SEP
                        + COLUMN_NAME_POISON + COMMA_SEP
                        + COLUMN_NAME_SLEEP + COMMA_SEP
                        + COLUMN_NAME_PARALYSIS + COMMA_SEP
                        + COLUMN_NAME_EXPLODE + COMMA_SEP
                        + COLUMN_NAME_KNOCKOUT
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢指定物種下所有怪物
        static final String SQL_GET_MONSTER_BY_SPECIES =
                "SELECT "
                        + COLUMN_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_SPECIES_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 生態系資料表
    abstract static class TableTwo implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "monsterSpecies";
        /**
         * The "_id" of the species table. SQL_GET_SPECIES_BY_ID returns only nameId for it, so a
         * missing id gives an empty cursor rather than a null name.
         */
        static final String COLUMN_NAME_ID = _ID;
        /**
         * Index 0 of the by-id cursor. In the list and by-size cursors, which both put _id first,
         * it is index 1.
         */
        static final String COLUMN_NAME_NAME_ID = "nameId";
        /**
         * Index 2 of the list and by-size cursors. The by-id query does not return it.
         */
        static final String COLUMN_NAME_IMAGE_ID = "imageId";
        /**
         * Filter column of SQL_GET_SPECIES_BY_SIZE. Neither the list query nor the by-size query
         * has ORDER BY, so rows come back in whatever order SQLite yields.
         */
        static final String COLUMN_NAME_SIZE_ID = "sizeId";

        // 資料表查詢指令
        // 查詢物種資料
        static final String SQL_GET_SPECIES_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢所有物種清單
        static final String SQL_GET_SPECIES_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID
                        + " FROM " + TABLE_NAME;

        // 查詢指定體型下所有物種
        static final String SQL_GET_SPECIES_BY_SIZE =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_SIZE_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 體型資料表
    abstract static class TableThree implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "monsterSize";
        /**
         * SQL_GET_SIZE_BY_ID returns only nameId for this key. SQL_GET_SIZE_LIST returns _id,
         * nameId and imageId at indexes 0 to 2, with no ORDER BY.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";
        /**
         * Read only by the list query, at index 2.
         */
        static final String COLUMN_NAME_IMAGE_ID = "imageId";

        // 資料表查詢指令
        // 查詢尺寸資料
        static final String SQL_GET_SIZE_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢所有尺寸清單
        static final String SQL_GET_SIZE_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID
                        + " FROM " + TABLE_NAME;
    }

    // 道具資料表
    abstract static class TableFour implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "item";
        /**
         * The "_id" of an item. SQL_GET_ITEM_BY_ID returns 28 columns without _id, from nameId at
         * index 0 to else3 at index 27. SQL_GET_ITEM_BY_TYPE returns nothing but _id.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";
        static final String COLUMN_NAME_IMAGE_ID = "imageId";
        /**
         * Index 2 of the by-id cursor and the filter of SQL_GET_ITEM_BY_TYPE. TableFive's TYPE_ID
         * constants are longs, and %s prints a long as plain digits, so 13L becomes "typeId='13'".
         */
        static final String COLUMN_NAME_TYPE_ID = "typeId";
        /**
         * rarity through maxDefence take indexes 3 to 10 of the by-id cursor, in the order
         * declared here.
         */
        static final String COLUMN_NAME_RARITY = "rarity";
        static final String COLUMN_NAME_HOLD_LIMIT = "holdLimit";
        static final String COLUMN_NAME_BUY_PRICE = "buyPrice";
        static final String COLUMN_NAME_SELL_PRICE = "sellPrice";
        static final String COLUMN_NAME_ALCHEMY_POINT = "alchemyPoint";
        static final String COLUMN_NAME_SUPPORT_ITEM = "supportItem";
        static final String COLUMN_NAME_DEFENCE = "defence";
        static final String COLUMN_NAME_MAX_DEFENCE = "maxDefence";
        /**
         * slot1, slot2 and slot3 sit at indexes 11 to 13 of the by-id cursor.
         */
        static final String COLUMN_NAME_SLOT_ONE = "slot1";
        static final String COLUMN_NAME_SLOT_TWO = "slot2";
        static final String COLUMN_NAME_SLOT_THREE = "slot3";
        /**
         * The element columns sit at indexes 14 to 18 in the order fire, water, thunder, ice,
         * dragon, which swaps ice and thunder compared with TableOne's monster query.
         */
        static final String COLUMN_NAME_FIRE = "fire";
        static final String COLUMN_NAME_WATER = "water";
        static final String COLUMN_NAME_THUNDER = "thunder";
        static final String COLUMN_NAME_ICE = "ice";
        static final String COLUMN_NAME_DRAGON = "dragon";
        /**
         * Index 19 of the by-id cursor. The slot level codes declared below run from
         * SLOT_LEVEL_NON 0 to SLOT_LEVEL_THREE 3.
         */
        static final String COLUMN_NAME_SLOT_LEVEL = "slotLevel";
        /**
         * damage, affinity, seal, element and elementValue take indexes 20 to 24 of the by-id
         * cursor.
         */
        static final String COLUMN_NAME_DAMAGE = "damage";
        static final String COLUMN_NAME_AFFINITY = "affinity";
        static final String COLUMN_NAME_SEAL = "seal";
        static final String COLUMN_NAME_ELEMENT = "element";
        static final String COLUMN_NAME_ELEMENT_VALUE = "elementValue";
        /**
         * else1 to else3 close the by-id cursor at indexes 25 to 27.
         */
        static final String COLUMN_NAME_ELSE_ONE = "else1";
        static final String COLUMN_NAME_ELSE_TWO = "else2";
        static final String COLUMN_NAME_ELSE_THREE = "else3";

        // 孔洞類型常數
        static final int SLOT_LEVEL_NON = 0;
        /**
         * Each level constant equals its own number and follows SLOT_LEVEL_NON 0, so level 2 is
         * the int 2.
         */
        static final int SLOT_LEVEL_ONE = 1;
        static final int SLOT_LEVEL_TWO = 2;
        static final int SLOT_LEVEL_THREE = 3;

        // 資料表查詢指令
        // 查詢道具資料
        static final String SQL_GET_ITEM_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID + COMMA_SEP
                        + COLUMN_NAME_TYPE_ID + COMMA_SEP
                        + COLUMN_NAME_RARITY + COMMA_SEP
                        + COLUMN_NAME_HOLD_LIMIT + COMMA_SEP
                        + COLUMN_NAME_BUY_PRICE + COMMA_SEP
                        + COLUMN_NAME_SELL_PRICE + COMMA_SEP
                        + COLUMN_NAME_ALCHEMY_POINT + COMMA_SEP
                        + COLUMN_NAME_SUPPORT_ITEM + COMMA_SEP
                        + COLUMN_NAME_DEFENCE + COMMA_SEP
                        + COLUMN_NAME_MAX_DEFENCE + COMMA_SEP
                        + COLUMN_NAME_SLOT_ONE + COMMA_SEP
                        + COLUMN_NAME_SLOT_TWO + COMMA_SEP
                        + COLUMN_NAME_SLOT_THREE + COMMA_SEP
                        + COLUMN_NAME_FIRE + COMMA_SEP
                        + COLUMN_NAME_WATER + COMMA_SEP
                        + COLUMN_NAME_THUNDER + COMMA_SEP
                        + COLUMN_NAME_ICE + COMMA_SEP
                        + COLUMN_NAME_DRAGON + COMMA_SEP
                        + COLUMN_NAME_SLOT_LEVEL + COMMA_SEP
                        + COLUMN_NAME_DAMAGE + COMMA_SEP
                        + COLUMN_NAME_AFFINITY + COMMA_SEP
                        + COLUMN_NAME_SEAL + COMMA_SEP
                        + COLUMN_NAME_ELEMENT + COMMA_SEP
                        + COLUMN_NAME_ELEMENT_VALUE + COMMA_SEP
                        + COLUMN_NAME_ELSE_ONE + COMMA_SEP
                        + COLUMN_NAME_ELSE_TWO + COMMA_SEP
                        + COLUMN_NAME_ELSE_THREE
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢指定種類下所有道具
        static final String SQL_GET_ITEM_BY_TYPE =
                "SELECT "
                        + COLUMN_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_TYPE_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 道具種類資料表
    abstract static class TableFive implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "itemType";
        /**
         * The "_id" of an item type. The TYPE_ID constants below are long values of this key, for
         * example TYPE_ID_BOW 13L. Each one has the same number as the matching int TYPE constant
         * in TableTwentyFive, so comparing the two (the int is widened to long) is true for the
         * same weapon.
         */
        static final String COLUMN_NAME_ID = _ID;
        /**
         * SQL_GET_TYPE_BY_ID returns only this column. TableEleven declares a query with the same
         * name for skill types, so the class prefix decides which table is read.
         */
        static final String COLUMN_NAME_NAME_ID = "nameId";
        /**
         * Returned at index 2 by SQL_GET_TYPE_BY_GROUP, but not by SQL_GET_TYPE_LIST.
         */
        static final String COLUMN_NAME_IMAGE_ID = "imageId";
        /**
         * Filter of SQL_GET_TYPE_BY_GROUP and index 2 of SQL_GET_TYPE_LIST, the slot where the
         * by-group query puts imageId. The GROUP constants below run from GROUP_WEAPON 0 to
         * GROUP_OTHERS 3.
         */
        static final String COLUMN_NAME_GROUP_ID = "groupId";

        // 道具種類ID常數
        // 弓
        static final long TYPE_ID_BOW = 13L;
        // 狩獵笛
        static final long TYPE_ID_HORN = 5L;
        // 槍砲
        static final long TYPE_ID_GUNLANCE = 7L;
        // 斬擊斧
        static final long TYPE_ID_SWITCH_AXE = 8L;
        // 盾斧
        static final long TYPE_ID_CHARGE_BLADE = 9L;
        // 操蟲棍
        static final long TYPE_ID_GLAIVE = 10L;
        // 輕弩
        static final long TYPE_ID_LIGHT_BOWGUN = 11L;
        // 重弩
        static final long TYPE_ID_HEAVY_BOWGUN = 12L;
        // 護石
        static final long TYPE_ID_CHARM = 19L;
        // 技能珠
        static final long TYPE_ID_DECORATION = 22L;

        // 道具種類群組ID常數
        // 武器
        static final int GROUP_WEAPON = 0;
        // 盔甲
        static final int GROUP_ARMOR = 1;
        // 飾品
        static final int GROUP_JEWELRY = 2;
        // 其他
        static final int GROUP_OTHERS = 3;

        // 資料表查詢指令
        // 查詢種類資料
        static final String SQL_GET_TYPE_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢指定種類群組下所有種類
        static final String SQL_GET_TYPE_BY_GROUP =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_GROUP_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢所有種類清單
        static final String SQL_GET_TYPE_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_GROUP_ID
                        + " FROM " + TABLE_NAME;
    }

    // 道具種類群組資料表
    abstract static class TableSix implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "itemGroup";
        /**
         * SQL_GET_GROUP_BY_ID returns only nameId. SQL_GET_GROUP_LIST returns _id, nameId and
         * imageId at indexes 0 to 2, unsorted.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";
        static final String COLUMN_NAME_IMAGE_ID = "imageId";

        // 資料表查詢指令
        // 查詢群組資料
        static final String SQL_GET_GROUP_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢所有群組清單
        static final String SQL_GET_GROUP_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID
                        + " FROM " + TABLE_NAME;
    }

    // 怪物掉落資料表
    abstract static class TableSeven implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "monsterDrop";
        /**
         * Filter of both per-monster drop queries. The class declares no _id column, so rows are
         * told apart only by the columns below.
         */
        static final String COLUMN_NAME_MONSTER_ID = "monsterId";
        /**
         * SQL_GET_FROM_BY_ITEM filters on this and returns monsterId, classId, typeId and
         * rarityId. It sorts by typeId ascending, then classId descending (class 1 before class
         * 0), then monsterId. For example, (type 2, class 0, monster 5), (2, 1, 9) and (1, 0, 3)
         * come back as (1,0,3), (2,1,9), (2,0,5).
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        /**
         * The per-monster queries join LOW_LEVEL_DROP 0 or HIGH_LEVEL_DROP 1 into their SQL, so
         * "classId='0'" or "classId='1'" is fixed text and only monsterId is left for the caller
         * to format.
         */
        static final String COLUMN_NAME_CLASS_ID = "classId";
        /**
         * The first sort key of all three queries. The per-monster queries return itemId, typeId
         * and rarityId at indexes 0 to 2 and then sort by itemId, so rows (type 2, item 40), (1,
         * 55), (1, 12) come back as (1,12), (1,55), (2,40).
         */
        static final String COLUMN_NAME_TYPE_ID = "typeId";
        /**
         * The last column of every query here: index 2 of the per-monster cursors and index 3 of
         * SQL_GET_FROM_BY_ITEM.
         */
        static final String COLUMN_NAME_RARITY_ID = "rarityId";

        // 掉落類型常數
        // 低階素材
        static final int LOW_LEVEL_DROP = 0;
        // 高階素材
        static final int HIGH_LEVEL_DROP = 1;

        // 資料表查詢指令
        // 查詢指定怪物的低階素材掉落清單
        static final String SQL_GET_LOW_LEVEL_DROP_BY_MONSTER =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID + COMMA_SEP
                        + COLUMN_NAME_TYPE_ID + COMMA_SEP
                        + COLUMN_NAME_RARITY_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_MONSTER_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + AND_SEP + COLUMN_NAME_CLASS_ID + EQUAL_SEP + APOS_SEP + LOW_LEVEL_DROP + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_TYPE_ID + ASC_ORD
                        + COMMA_SEP + COLUMN_NAME_ITEM_ID + ASC_ORD;

        // 查詢指定怪物的高階素材掉落清單
        static final String SQL_GET_HIGH_LEVEL_DROP_BY_MONSTER =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID + COMMA_SEP
                        + COLUMN_NAME_TYPE_ID + COMMA_SEP
                        + COLUMN_NAME_RARITY_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_MONSTER_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + AND_SEP + COLUMN_NAME_CLASS_ID + EQUAL_SEP + APOS_SEP + HIGH_LEVEL_DROP + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_TYPE_ID + ASC_ORD
                        + COMMA_SEP + COLUMN_NAME_ITEM_ID + ASC_ORD;

        // 查詢指定素材的匹配的掉落型類別下之所有怪物資料清單
        static final String SQL_GET_FROM_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_MONSTER_ID + COMMA_SEP
                        + COLUMN_NAME_CLASS_ID + COMMA_SEP
                        + COLUMN_NAME_TYPE_ID + COMMA_SEP
                        + COLUMN_NAME_RARITY_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_TYPE_ID + ASC_ORD
                        + COMMA_SEP + COLUMN_NAME_CLASS_ID + DESC_ORD
                        + COMMA_SEP + COLUMN_NAME_MONSTER_ID + ASC_ORD;
    }

    // 掉落道具種類資料表
    abstract static class TableEight implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "dropType";
        /**
         * SQL_GET_DROP_TYPE_LIST returns _id and nameId at indexes 0 and 1, with no ORDER BY. No
         * query in this class set joins this table to monsterDrop, so a drop's typeId is never
         * turned into a name in SQL here.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";

        // 資料表查詢指令
        // 查詢所有掉落道具種類清單
        static final String SQL_GET_DROP_TYPE_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME;
    }

    // 掉落道具分類資料表
    abstract static class TableNine implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "dropRarity";
        /**
         * SQL_GET_DROP_RARITY_LIST returns _id and nameId at indexes 0 and 1, unsorted. As with
         * TableEight, no query here joins these rows to monsterDrop's rarityId.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";

        // 資料表查詢指令
        // 查詢所有掉落道具分類清單
        static final String SQL_GET_DROP_RARITY_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME;
    }

    // 技能資料表
    abstract static class TableTen implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "skill";
        /**
         * SQL_GET_SKILL_BY_ID returns nameId, typeId and description at indexes 0 to 2.
         * SQL_GET_SKILL_BY_TYPE returns only the _id of skills whose typeId matches, in no stated
         * order.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";
        static final String COLUMN_NAME_TYPE_ID = "typeId";
        /**
         * Index 2 of the by-id cursor, and read by no other query.
         */
        static final String COLUMN_NAME_DESCRIPTION = "description";

        // 資料表查詢指令
        // 查詢技能資料
        static final String SQL_GET_SKILL_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_TYPE_ID + COMMA_SEP
                        + COLUMN_NAME_DESCRIPTION
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢指定類型下所有技能
        static final String SQL_GET_SKILL_BY_TYPE =
                "SELECT "
                        + COLUMN_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_TYPE_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 技能分類資料表
    abstract static class TableEleven implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "skillType";
        /**
         * Uses the same query names as TableFive, SQL_GET_TYPE_BY_ID and SQL_GET_TYPE_LIST, but
         * reads skillType. Its list returns only _id and nameId.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";

        // 資料表查詢指令
        // 查詢技能分類資料
        static final String SQL_GET_TYPE_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢所有類型清單
        static final String SQL_GET_TYPE_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME;
    }

    // 道具技能資料表
    abstract static class TableTwelve implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "itemSkill";
        /**
         * SQL_GET_ITEM_BY_SKILL returns this column alone, sorted ascending. SQL_GET_SKILL_BY_ITEM
         * filters on it.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        /**
         * SQL_GET_SKILL_BY_ITEM returns skillId and level at indexes 0 and 1, sorted by skillId,
         * so repeated reads of one item list its skills in the same order.
         */
        static final String COLUMN_NAME_SKILL_ID = "skillId";
        /**
         * Read only by SQL_GET_SKILL_BY_ITEM, at index 1.
         */
        static final String COLUMN_NAME_LEVEL = "level";

        // 資料表查尋指令
        // 查詢指定的裝備道具在匹配的技能下技能等級
        static final String SQL_GET_SKILL_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_SKILL_ID + COMMA_SEP
                        + COLUMN_NAME_LEVEL
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_SKILL_ID + ASC_ORD;

        // 查詢擁有指定技能的所有裝備道具
        static final String SQL_GET_ITEM_BY_SKILL =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_SKILL_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_ITEM_ID + ASC_ORD;
    }

    // 技能效果資料表
    abstract static class TableThirteen implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "effect";
        /**
         * SQL_GET_EFFECT_LIST returns _id and nameId at indexes 0 and 1, unsorted.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";

        // 資料表查詢指令
        // 查詢所有效果清單
        static final String SQL_GET_EFFECT_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME;
    }

    // 技能等級效果資料表
    abstract static class TableFourteen implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "skillEffect";
        /**
         * Filter of SQL_GET_EFFECT_BY_SKILL, which returns effectId, level and value at indexes 0
         * to 2.
         */
        static final String COLUMN_NAME_SKILL_ID = "skillId";
        /**
         * The only sort key. Rows that share an effectId, such as one row per level, have no
         * defined order among themselves, so code that needs levels in order has to sort them
         * itself.
         */
        static final String COLUMN_NAME_EFFECT_ID = "effectId";
        static final String COLUMN_NAME_LEVEL = "level";
        static final String COLUMN_NAME_VALUE = "value";

        //資料表查詢指令
        // 查詢指定技能下所有效果及其對應等級的數值
        static final String SQL_GET_EFFECT_BY_SKILL =
                "SELECT "
                        + COLUMN_NAME_EFFECT_ID + COMMA_SEP
                        + COLUMN_NAME_LEVEL + COMMA_SEP
                        + COLUMN_NAME_VALUE
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_SKILL_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_EFFECT_ID + ASC_ORD;
    }

    // 搜尋資料表 // 用來存取所有搜尋選項
    abstract static class TableFifteen implements BaseColumns {
        // 搜尋類型常數
        // 技能
        static final int TYPE_SKILL = 0;
        // 怪物
        static final int TYPE_MONSTER = 1;
        // 道具
        static final int TYPE_ITEM = 2;

        // 資料表欄位
        static final String TABLE_NAME = "search";
        /**
         * Plain "id" rather than BaseColumns._ID, as in TableTwentyFive. The class declares no
         * query, so any search SQL is built elsewhere from these names.
         */
        static final String COLUMN_NAME_ID = "id";
        static final String COLUMN_NAME_NAME_ID = "nameId";
        static final String COLUMN_NAME_IMAGE_ID = "imageId";
        /**
         * Declared alongside TYPE_SKILL 0, TYPE_MONSTER 1 and TYPE_ITEM 2 above.
         */
        static final String COLUMN_NAME_TYPE = "type";
        /**
         * There is one key column per locale. No query here picks one, so the choice of language
         * column is left to the code that builds the search.
         */
        static final String COLUMN_NAME_KEY_JA_JP = "keyJaJp";
        static final String COLUMN_NAME_KEY_EN_US = "keyEnUs";
        static final String COLUMN_NAME_KEY_ZH_TW = "keyZhTw";
    }

    // 製作資料表
    abstract static class TableSixteen implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "recipe";
        /**
         * The recipe key. This class's SQL_GET_ITEM_BY_ID has the same name as TableFour's item
         * lookup but reads the recipe table, returning itemId, count and cost at indexes 0 to 2.
         */
        static final String COLUMN_NAME_ID = _ID;
        /**
         * Filter of SQL_GET_RECIPE_BY_ITEM, which returns _id, count and cost. An item with
         * several recipes gives several rows, unsorted.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        /**
         * The constant is named COLUMN_NAME_ITEM_COUNT, but the column text is "count", the same
         * text TableSeventeen uses for COLUMN_NAME_COUNT.
         */
        static final String COLUMN_NAME_ITEM_COUNT = "count";
        static final String COLUMN_NAME_COST = "cost";

        // 資料表查詢指令
        // 查詢配方內容
        static final String SQL_GET_ITEM_BY_ID =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID + COMMA_SEP
                        + COLUMN_NAME_ITEM_COUNT + COMMA_SEP
                        + COLUMN_NAME_COST
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢指定道具的配方
        static final String SQL_GET_RECIPE_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_ITEM_COUNT + COMMA_SEP
                        + COLUMN_NAME_COST
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 配方素材詳情
    abstract static class TableSeventeen implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "recipeDetail";
        /**
         * SQL_GET_RECIPE_DETAIL filters on this and returns itemId and count for each reagent.
         * SQL_GET_RECIPE_BY_REAGENT returns only this column. Neither query sorts.
         */
        static final String COLUMN_NAME_RECIPE_ID = "recipeId";
        /**
         * The reagent that SQL_GET_RECIPE_BY_REAGENT matches. The query has no DISTINCT, so a
         * recipe with two rows for the same item returns its recipeId twice.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        static final String COLUMN_NAME_COUNT = "count";

        // 資料表查詢指令
        // 查詢單個配方內所有素材和素材數
        static final String SQL_GET_RECIPE_DETAIL =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID + COMMA_SEP
                        + COLUMN_NAME_COUNT
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_RECIPE_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢需要指定素材的所有配方
        static final String SQL_GET_RECIPE_BY_REAGENT =
                "SELECT "
                        + COLUMN_NAME_RECIPE_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 武器斬味資料表
    abstract static class TableEighteen implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "sharp";
        /**
         * The only key of SQL_GET_SHARP_BY_ITEM. An item with no row gives an empty cursor, and an
         * item with several rows returns them all.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        /**
         * sharp1 to sharp6 fill indexes 0 to 5 of the cursor.
         */
        static final String COLUMN_NAME_SHARP_ONE = "sharp1";
        static final String COLUMN_NAME_SHARP_TWO = "sharp2";
        static final String COLUMN_NAME_SHARP_THREE = "sharp3";
        static final String COLUMN_NAME_SHARP_FOUR = "sharp4";
        static final String COLUMN_NAME_SHARP_FIVE = "sharp5";
        static final String COLUMN_NAME_SHARP_SIX = "sharp6";
        /**
         * exSharp1 to exSharp6 follow at indexes 6 to 11, so each pair sits six apart: sharp3 is
         * at 2 and exSharp3 is at 8.
         */
        static final String COLUMN_NAME_CRAFT_SHARP_ONE = "exSharp1";
        static final String COLUMN_NAME_CRAFT_SHARP_TWO = "exSharp2";
        static final String COLUMN_NAME_CRAFT_SHARP_THREE = "exSharp3";
        static final String COLUMN_NAME_CRAFT_SHARP_FOUR = "exSharp4";
        static final String COLUMN_NAME_CRAFT_SHARP_FIVE = "exSharp5";
        static final String COLUMN_NAME_CRAFT_SHARP_SIX = "exSharp6";

        // 資料表查詢指令
        // 查詢武器斬味資料
        static final String SQL_GET_SHARP_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_SHARP_ONE + COMMA_SEP
                        + COLUMN_NAME_SHARP_TWO + COMMA_SEP
                        + COLUMN_NAME_SHARP_THREE + COMMA_SEP
                        + COLUMN_NAME_SHARP_FOUR + COMMA_SEP
                        + COLUMN_NAME_SHARP_FIVE + COMMA_SEP
                        + COLUMN_NAME_SHARP_SIX + COMMA_SEP
                        + COLUMN_NAME_CRAFT_SHARP_ONE + COMMA_SEP
                        + COLUMN_NAME_CRAFT_SHARP_TWO + COMMA_SEP
                        + COLUMN_NAME_CRAFT_SHARP_THREE + COMMA_SEP
                        + COLUMN_NAME_CRAFT_SHARP_FOUR + COMMA_SEP
                        + COLUMN_NAME_CRAFT_SHARP_FIVE + COMMA_SEP
                        + COLUMN_NAME_CRAFT_SHARP_SIX
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 瓶資料表
    abstract static class TableNineteen implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "coating";
        /**
         * SQL_GET_COATING_BY_ITEM returns just imageId, at index 0, for each row with this itemId.
         * An item with no row gives an empty cursor.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        static final String COLUMN_NAME_IMAGE_ID = "imageId";

        // 資料表查詢指令
        // 查詢瓶圖示資料
        static final String SQL_GET_COATING_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_IMAGE_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 區域資料表
    abstract static class TableTwenty implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "area";
        /**
         * SQL_GET_AREA_BY_ID returns only nameId. SQL_GET_AREA_LIST returns _id, nameId and
         * imageId at indexes 0 to 2, unsorted.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";
        static final String COLUMN_NAME_IMAGE_ID = "imageId";

        // 資料表查詢指令
        // 查詢地點資料
        static final String SQL_GET_AREA_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢所有地點清單
        static final String SQL_GET_AREA_LIST =
                "SELECT "
                        + COLUMN_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID
                        + " FROM " + TABLE_NAME;
    }

    // 地圖資料表
    abstract static class TableTwentyOne implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "map";
        /**
         * SQL_GET_MAP_BY_ID returns nameId, imageId, smallImageId and areaId at indexes 0 to 3,
         * without _id.
         */
        static final String COLUMN_NAME_ID = _ID;
        static final String COLUMN_NAME_NAME_ID = "nameId";
        static final String COLUMN_NAME_IMAGE_ID = "imageId";
        /**
         * The second image of a map, at index 2 of the by-id cursor, right after imageId.
         */
        static final String COLUMN_NAME_SMALL_IMAGE_ID = "smallImageId";
        /**
         * Index 3 of the by-id cursor and the filter of SQL_GET_MAP_BY_AREA, which returns only
         * _id, unsorted.
         */
        static final String COLUMN_NAME_AREA_ID = "areaId";

        // 資料表查詢指令
        // 查詢地圖資料
        static final String SQL_GET_MAP_BY_ID =
                "SELECT "
                        + COLUMN_NAME_NAME_ID + COMMA_SEP
                        + COLUMN_NAME_IMAGE_ID + COMMA_SEP
                        + COLUMN_NAME_SMALL_IMAGE_ID + COMMA_SEP
                        + COLUMN_NAME_AREA_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 查詢指定地點下所有地圖
        static final String SQL_GET_MAP_BY_AREA =
                "SELECT "
                        + COLUMN_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_AREA_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 道具採集資料表
    abstract static class TableTwentyTwo implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "itemLocation";
        /**
         * The only column the two per-map queries return, sorted ascending. The per-item query
         * filters on it.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        /**
         * Filter of both per-map queries. As in TableSeven, the class code is joined into the SQL,
         * leaving one %s, so map 4 gives "mapId='4' AND classId='0'" for the low query.
         */
        static final String COLUMN_NAME_MAP_ID = "mapId";
        /**
         * SQL_GET_LOCATION_BY_ITEM sorts by this column descending, then by mapId ascending. Rows
         * (map 3, class 0), (map 1, class 1), (map 2, class 0) come back as (1,1), (2,0), (3,0).
         */
        static final String COLUMN_NAME_CLASS_ID = "classId";
        /**
         * Index 2 of SQL_GET_LOCATION_BY_ITEM. The gather type codes declared below run from
         * GATHER_TYPE_NON 0 to GATHER_TYPE_UPSURGE 3.
         */
        static final String COLUMN_NAME_TYPE = "type";

        // 採集類型常量
        static final int LOW_LEVEL_GATHER = 0;
        /**
         * Each class value is fixed inside the matching per-map query string, so changing it
         * changes that query's SQL text as well.
         */
        static final int HIGH_LEVEL_GATHER = 1;

        // 採集類別常數
        // 未知
        static final int GATHER_TYPE_NON = 0;
        // 稀有
        static final int GATHER_TYPE_RARE = 1;
        // 茂盛
        static final int GATHER_TYPE_FLOURISHING = 2;
        // 繁盛
        static final int GATHER_TYPE_UPSURGE = 3;

        // 資料表查詢指令
        // 查詢指定採集點下之低階素材
        static final String SQL_GET_LOW_LEVEL_GATHER_BY_MAP =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_MAP_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + AND_SEP + COLUMN_NAME_CLASS_ID + EQUAL_SEP + APOS_SEP + LOW_LEVEL_GATHER + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_ITEM_ID + ASC_ORD;

        // 查詢指定採集點下之高階素材
        static final String SQL_GET_HIGH_LEVEL_GATHER_BY_MAP =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_MAP_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + AND_SEP + COLUMN_NAME_CLASS_ID + EQUAL_SEP + APOS_SEP + HIGH_LEVEL_GATHER + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_ITEM_ID + ASC_ORD;

        // 查詢指定道具在各地圖上的採集類別
        static final String SQL_GET_LOCATION_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_MAP_ID + COMMA_SEP
                        + COLUMN_NAME_CLASS_ID + COMMA_SEP
                        + COLUMN_NAME_TYPE
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_CLASS_ID + DESC_ORD
                        + COMMA_SEP + COLUMN_NAME_MAP_ID + ASC_ORD;
    }

    // 套裝道具資料表
    abstract static class TableTwentyThree implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "itemSet";
        /**
         * SQL_GET_SET_BY_ITEM returns this column, sorted ascending, for one itemId.
         * SQL_GET_ITEM_BY_SET filters on it.
         */
        static final String COLUMN_NAME_SET_ID = "setId";
        /**
         * SQL_GET_ITEM_BY_SET returns this column, sorted ascending, for one set.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";

        // 資料表查詢指令
        // 查詢指定道具所屬的所有套裝
        static final String SQL_GET_SET_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_SET_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_SET_ID + ASC_ORD;

        // 查詢指定套裝的所有道具
        static final String SQL_GET_ITEM_BY_SET =
                "SELECT "
                        + COLUMN_NAME_ITEM_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_SET_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_ITEM_ID + ASC_ORD;
    }

    // 套裝技能資料表
    abstract static class TableTwentyFour implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "setSkill";
        /**
         * Filter of SQL_GET_SKILL_BY_SET, which returns skillId and piece at indexes 0 and 1,
         * sorted by skillId. SQL_GET_SET_BY_SKILL returns this column, sorted ascending.
         */
        static final String COLUMN_NAME_SET_ID = "setId";
        static final String COLUMN_NAME_SKILL_ID = "skillId";
        /**
         * Read only by SQL_GET_SKILL_BY_SET, at index 1.
         */
        static final String COLUMN_NAME_PIECE = "piece";

        // 資料表查尋指令
        // 查詢指定套裝的所有技能資料
        static final String SQL_GET_SKILL_BY_SET =
                "SELECT "
                        + COLUMN_NAME_SKILL_ID + COMMA_SEP
                        + COLUMN_NAME_PIECE
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_SET_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_SKILL_ID + ASC_ORD;

        // 查詢指定技能相關的所有套裝資料
        static final String SQL_GET_SET_BY_SKILL =
                "SELECT "
                        + COLUMN_NAME_SET_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_SKILL_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_SET_ID + ASC_ORD;
    }

    // 獨特道具搜尋資料表
    abstract static class TableTwentyFive implements BaseColumns {
        /**
         * The type codes run from 0 to 19 and then 22; 20 and 21 are not declared. Each code that
         * TableFive also declares has the same number there as a long, for example TYPE_BOW 13 and
         * TYPE_ID_BOW 13L, or TYPE_DECORATION 22 and TYPE_ID_DECORATION 22L.
         */
        static final int TYPE_GREAT_SWORD = 0;
        static final int TYPE_LONG_SWORD = 1;
        static final int TYPE_SWORD_SHIELD = 2;
        static final int TYPE_DUAL_BLADE = 3;
        static final int TYPE_HAMMER = 4;
        static final int TYPE_HUNTING_HORN = 5;
        static final int TYPE_LANCE = 6;
        static final int TYPE_GUN_LANCE = 7;
        static final int TYPE_SWITCH_AXE = 8;
        static final int TYPE_CHARGE_BLADE = 9;
        static final int TYPE_INSECT_GLAIVE = 10;
        static final int TYPE_LIGHT_BOWGUN = 11;
        static final int TYPE_HEAVY_BOWGUN = 12;
        static final int TYPE_BOW = 13;
        /**
         * The five armour codes take 14 to 18, between the last weapon code (13) and TYPE_CHARM
         * 19.
         */
        static final int TYPE_HEAD = 14;
        static final int TYPE_TORSO = 15;
        static final int TYPE_ARMS = 16;
        static final int TYPE_WAIST = 17;
        static final int TYPE_FEET = 18;
        static final int TYPE_CHARM = 19;
        /**
         * Its value is 22, not 20, so a loop that runs from 0 to TYPE_CHARM never reaches it.
         */
        static final int TYPE_DECORATION = 22;

        // 資料表欄位
        static final String TABLE_NAME = "customSearch";
        /**
         * Plain "id", not _ID. SQL_GET_UNIQUE_ID_BY_ITEM_ID filters on it and
         * SQL_GET_ITEM_ID_BY_UNIQUE_ID returns it, so the two queries map in opposite directions.
         */
        static final String COLUMN_NAME_ID = "id";
        static final String COLUMN_NAME_TYPE_ID = "typeId";
        /**
         * The same three locale key columns as TableFifteen, with the same column names.
         */
        static final String COLUMN_NAME_KEY_JA_JP = "keyJaJp";
        static final String COLUMN_NAME_KEY_EN_US = "keyEnUs";
        static final String COLUMN_NAME_KEY_ZH_TW = "keyZhTw";
        /**
         * Key of SQL_GET_ITEM_ID_BY_UNIQUE_ID. Neither lookup uses LIMIT, so if several rows share
         * a value the cursor holds all of them.
         */
        static final String COLUMN_NAME_UNIQUE_ID = "uniqueId";

        // 資料表查詢指令
        // 根據獨特道具id搜尋到道具id
        static final String SQL_GET_ITEM_ID_BY_UNIQUE_ID =
                "SELECT "
                        + COLUMN_NAME_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_UNIQUE_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;

        // 根據道具id找到獨特道具id
        static final String SQL_GET_UNIQUE_ID_BY_ITEM_ID =
                "SELECT "
                        + COLUMN_NAME_UNIQUE_ID
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }

    // 怪物地點資料表
    abstract static class TableTwentySix implements BaseColumns {
        /**
         * With the codes 0 to 2 and SQL_GET_LOCATION_BY_MONSTER sorting on type ascending, start
         * rows (0) come first, then rest (1), then move (2).
         */
        static final int LOCATION_TYPE_START = 0;
        static final int LOCATION_TYPE_REST = 1;
        static final int LOCATION_TYPE_MOVE = 2;

        // 資料表欄位
        static final String TABLE_NAME = "monsterLocation";
        /**
         * Filter of SQL_GET_LOCATION_BY_MONSTER, which returns mapId and type at indexes 0 and 1.
         */
        static final String COLUMN_NAME_MONSTER_ID = "monsterId";
        /**
         * The second sort key after type. Rows (map 7, type 1), (map 2, type 0), (map 5, type 1)
         * come back as (2,0), (5,1), (7,1).
         */
        static final String COLUMN_NAME_MAP_ID = "mapId";

        // 0 = 開始地點 1 = 休息地點 2 = 移動地點
        static final String COLUMN_NAME_TYPE = "type";

        // 資料表查詢指令
        // 查詢怪物的所有地點資料
        static final String SQL_GET_LOCATION_BY_MONSTER =
                "SELECT "
                        + COLUMN_NAME_MAP_ID + COMMA_SEP
                        + COLUMN_NAME_TYPE
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_MONSTER_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP
                        + " ORDER BY " + COLUMN_NAME_TYPE + ASC_ORD
                        + COMMA_SEP + COLUMN_NAME_MAP_ID + ASC_ORD;
    }

    // 彈藥資料表
    abstract static class TableTwentySeven implements BaseColumns {
        // 資料表欄位
        static final String TABLE_NAME = "ammo";
        /**
         * Filter of SQL_GET_AMMO_BY_ITEM, which returns 35 columns, from nml1 at index 0 to tnq at
         * index 34, without itemId.
         */
        static final String COLUMN_NAME_ITEM_ID = "itemId";
        /**
         * nml, prs, spd, stk and cst each have three columns, taking indexes 0 to 14 in groups of
         * three: nml 0-2, prs 3-5, spd 6-8, stk 9-11, cst 12-14.
         */
        static final String COLUMN_NAME_NORMAL_ONE = "nml1";
        static final String COLUMN_NAME_NORMAL_TWO = "nml2";
        static final String COLUMN_NAME_NORMAL_THREE = "nml3";
        static final String COLUMN_NAME_PIERCE_ONE = "prs1";
        static final String COLUMN_NAME_PIERCE_TWO = "prs2";
        static final String COLUMN_NAME_PIERCE_THREE = "prs3";
        static final String COLUMN_NAME_SPREAD_ONE = "spd1";
        static final String COLUMN_NAME_SPREAD_TWO = "spd2";
        static final String COLUMN_NAME_SPREAD_THREE = "spd3";
        static final String COLUMN_NAME_STICKY_ONE = "stk1";
        static final String COLUMN_NAME_STICKY_TWO = "stk2";
        static final String COLUMN_NAME_STICKY_THREE = "stk3";
        static final String COLUMN_NAME_CLUSTER_ONE = "cst1";
        static final String COLUMN_NAME_CLUSTER_TWO = "cst2";
        static final String COLUMN_NAME_CLUSTER_THREE = "cst3";
        /**
         * rec, psn, par, slp and exh each have two columns at indexes 15 to 24: rec 15-16, psn
         * 17-18, par 19-20, slp 21-22, exh 23-24.
         */
        static final String COLUMN_NAME_RECOVER_ONE = "rec1";
        static final String COLUMN_NAME_RECOVER_TWO = "rec2";
        static final String COLUMN_NAME_POISON_ONE = "psn1";
        static final String COLUMN_NAME_POISON_TWO = "psn2";
        static final String COLUMN_NAME_PARALYSIS_ONE = "par1";
        static final String COLUMN_NAME_PARALYSIS_TWO = "par2";
        static final String COLUMN_NAME_SLEEP_ONE = "slp1";
        static final String COLUMN_NAME_SLEEP_TWO = "slp2";
        static final String COLUMN_NAME_EXHAUST_ONE = "exh1";
        static final String COLUMN_NAME_EXHAUST_TWO = "exh2";
        /**
         * fire, water, thunder, ice and dragon sit at indexes 25 to 29, in TableFour's order
         * rather than TableOne's.
         */
        static final String COLUMN_NAME_FIRE = "fire";
        static final String COLUMN_NAME_WATER = "water";
        static final String COLUMN_NAME_THUNDER = "thunder";
        static final String COLUMN_NAME_ICE = "ice";
        static final String COLUMN_NAME_DRAGON = "dragon";
        /**
         * slc, wyv, dmn, arm and tnq end the cursor at indexes 30 to 34. Inserting a column in the
         * SELECT shifts every index after it.
         */
        static final String COLUMN_NAME_SLICING = "slc";
        static final String COLUMN_NAME_WYVERN = "wyv";
        static final String COLUMN_NAME_DEMON = "dmn";
        static final String COLUMN_NAME_ARMOR = "arm";
        static final String COLUMN_NAME_TRANQ = "tnq";

        // 資料表查詢指令
        // 查詢彈藥資料
        static final String SQL_GET_AMMO_BY_ITEM =
                "SELECT "
                        + COLUMN_NAME_NORMAL_ONE + COMMA_SEP
                        + COLUMN_NAME_NORMAL_TWO + COMMA_SEP
                        + COLUMN_NAME_NORMAL_THREE + COMMA_SEP
                        + COLUMN_NAME_PIERCE_ONE + COMMA_SEP
                        + COLUMN_NAME_PIERCE_TWO + COMMA_SEP
                        + COLUMN_NAME_PIERCE_THREE + COMMA_SEP
                        + COLUMN_NAME_SPREAD_ONE + COMMA_SEP
                        + COLUMN_NAME_SPREAD_TWO + COMMA_SEP
                        + COLUMN_NAME_SPREAD_THREE + COMMA_SEP
                        + COLUMN_NAME_STICKY_ONE + COMMA_SEP
                        + COLUMN_NAME_STICKY_TWO + COMMA_SEP
                        + COLUMN_NAME_STICKY_THREE + COMMA_SEP
                        + COLUMN_NAME_CLUSTER_ONE + COMMA_SEP
                        + COLUMN_NAME_CLUSTER_TWO + COMMA_SEP
                        + COLUMN_NAME_CLUSTER_THREE + COMMA_SEP
                        + COLUMN_NAME_RECOVER_ONE + COMMA_SEP
                        + COLUMN_NAME_RECOVER_TWO + COMMA_SEP
                        + COLUMN_NAME_POISON_ONE + COMMA_SEP
                        + COLUMN_NAME_POISON_TWO + COMMA_SEP
                        + COLUMN_NAME_PARALYSIS_ONE + COMMA_SEP
                        + COLUMN_NAME_PARALYSIS_TWO + COMMA_SEP
                        + COLUMN_NAME_SLEEP_ONE + COMMA_SEP
                        + COLUMN_NAME_SLEEP_TWO + COMMA_SEP
                        + COLUMN_NAME_EXHAUST_ONE + COMMA_SEP
                        + COLUMN_NAME_EXHAUST_TWO + COMMA_SEP
                        + COLUMN_NAME_FIRE + COMMA_SEP
                        + COLUMN_NAME_WATER + COMMA_SEP
                        + COLUMN_NAME_THUNDER + COMMA_SEP
                        + COLUMN_NAME_ICE + COMMA_SEP
                        + COLUMN_NAME_DRAGON + COMMA_SEP
                        + COLUMN_NAME_SLICING + COMMA_SEP
                        + COLUMN_NAME_WYVERN + COMMA_SEP
                        + COLUMN_NAME_DEMON + COMMA_SEP
                        + COLUMN_NAME_ARMOR + COMMA_SEP
                        + COLUMN_NAME_TRANQ
                        + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME_ITEM_ID + EQUAL_SEP + APOS_SEP + STRING_VAR + APOS_SEP;
    }
}
