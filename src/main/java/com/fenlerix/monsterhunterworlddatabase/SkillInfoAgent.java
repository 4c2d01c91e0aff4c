/*
 * Loads skill details from the app's SQLite database through DatabaseHelper and caches them by
 * skill id in one process-wide instance. getInstance builds the instance once, and its constructor
 * reads the skillType and effect tables into maps from database ids to string resource ids.
 * getSkillInfo then reads the skill row, its per-level effects, the items that list the skill, and
 * the items of sets that list it, and merges them into one SkillInfo that it caches. The two maps
 * must be filled before any skill is read, because skill and effect rows are translated through
 * them and rows whose ids are not mapped are dropped.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class SkillInfoAgent {
    /**
     * Marker id; entries equal to it are skipped when related item ids are copied into a
     * SkillInfo.
     */
    private static final long NULL_ID = -1;

    private static final Object lock = new Object();
    /**
     * Read once outside the lock in getInstance; volatile makes a fully built instance visible to
     * other threads once it is published.
     */
    private static volatile SkillInfoAgent instance = null;

    /**
     * Cache of assembled skills by skill id; only skills that were built are stored, so a skill
     * that fails to load is queried again on every request.
     */
    private LongSparseArray<SkillInfo> skillInfoArray;

    // map database ids to string resource ids
    private LongSparseArray<Integer> typeArray;
    private LongSparseArray<Integer> effectArray;

    /**
     * Double-checked locking: the unlocked read handles the common case, and the second read
     * inside the lock stops two threads that both saw null from building two instances. The
     * context from the first call is the one used to load the lookup maps; later contexts are
     * ignored here.
     */
    static SkillInfoAgent getInstance(Context context) {
        SkillInfoAgent inst = instance;

        if (inst == null) {
            synchronized(lock) {
                inst = instance;
                if (inst == null) {
                    inst = new SkillInfoAgent(context);
                    instance = inst;
                }
            }
        }

        return inst;
    }

    /**
     * Both lookup maps are filled here, once per process, so later changes to the skillType or
     * effect tables are not seen by this instance.
     */
    private SkillInfoAgent(Context context) {
        skillInfoArray = new LongSparseArray<>();

        typeArray = new LongSparseArray<>();
        initialTypeArray(context);

        effectArray = new LongSparseArray<>();
        initialEffectArray(context);
    }

    /**
     * Returns the cached skill or builds it from several queries; returns null when the skill row
     * is missing or its type id has no entry in typeArray, and such a null is not cached.
     */
    @Nullable SkillInfo getSkillInfo(@NonNull Context context, long skillId) {
        SkillInfo skillInfo = skillInfoArray.get(skillId);

        if (skillInfo == null) {
            skillInfo = databaseGetSkillInfo(context, skillId);

            if (skillInfo != null) {
                // SparseArray iterates its keys in ascending order, so effects are added level by
                // level from the lowest level, and within a level in the effectId order of the
                // query.
                SparseArray<List<EffectInfo>> skillEffects = databaseGetSkillEffects(context, skillId);
                for (int i = 0; i < skillEffects.size(); ++i) {
                    int skillLevel = skillEffects.keyAt(i);
                    List<EffectInfo> tmpEffects = skillEffects.get(skillLevel);
                    if (tmpEffects == null) {
                        continue;
                    }

                    for (int j = 0; j < tmpEffects.size(); ++j) {
                        EffectInfo effectInfo = tmpEffects.get(j);
                        if (effectInfo != null) {
                            skillInfo.addEffect(skillLevel, effectInfo);
                        }
                    }
                }

                // Direct item links and set-member items go into the same related-item collection,
                // so an item reached both ways is passed to addRelatedItem twice.
                List<Long> relatedItems = databaseGetRelatedItemList(context, skillId);
                for (int i = 0; i < relatedItems.size(); ++i) {
                    long tmpItemId = relatedItems.get(i);
                    if (tmpItemId != NULL_ID) {
                        skillInfo.addRelatedItem(tmpItemId);
                    }
                }

                List<Long> relatedSetItems = databaseGetRelatedSetItemList(context, skillId);
                for (int i = 0; i < relatedSetItems.size(); ++i) {
                    long tmpItemId = relatedSetItems.get(i);
                    if (tmpItemId != NULL_ID) {
                        skillInfo.addRelatedItem(tmpItemId);
                    }
                }

                // The skill is cached only after its effects and related items are attached, so a
                // later cache hit returns the complete object.
                skillInfoArray.put(skillId, skillInfo);
            }
        }

        return skillInfo;
    }

    /**
     * Reads every skillType row and maps its _id to the string resource named by nameId;
     * getIdentifier returns 0 when no string of that name exists, and that 0 is stored as is.
     */
    private void initialTypeArray(@NonNull Context context) {
        final String TABLE_NAME = "skillType";
        final String KEY_ID = "_id";
        final String KEY_NAME = "nameId";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT %s,%s FROM %s";
        query = String.format(query, KEY_ID, KEY_NAME, TABLE_NAME);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            int colIndex_id = cursor.getColumnIndex(KEY_ID);
            int colIndex_nameId = cursor.getColumnIndex(KEY_NAME);

            // moveToFirst already places the cursor on the first row, hence the do-while; the
            // continue in the null branch jumps to the while condition, so the cursor still
            // advances past the skipped row.
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(colIndex_id);
                    String tmpNameId = cursor.getString(colIndex_nameId);
                    if (tmpNameId == null) {
                        Log.d("SIA", "initialTypeArray null tmpNameId.");
                        continue;
                    }
                    int nameId = context.getResources().getIdentifier(tmpNameId,
                            "string", context.getPackageName());
                    typeArray.put(id, nameId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Same scheme as initialTypeArray, for the effect table; skillEffect rows whose effectId is
     * not a key here are dropped later.
     */
    private void initialEffectArray(@NonNull Context context) {
        final String TABLE_NAME = "effect";
        final String KEY_ID = "_id";
        final String KEY_NAME = "nameId";

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT %s,%s FROM %s";
        query = String.format(query, KEY_ID, KEY_NAME, TABLE_NAME);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            int colIndex_id = cursor.getColumnIndex(KEY_ID);
            int colIndex_nameId = cursor.getColumnIndex(KEY_NAME);

            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(colIndex_id);
                    String tmpNameId = cursor.getString(colIndex_nameId);
                    if (tmpNameId == null) {
                        Log.d("SIA", "initialEffectArray with null tmpNameId.");
                        continue;
                    }
                    int nameId = context.getResources().getIdentifier(tmpNameId,
                            "string", context.getPackageName());
                    effectArray.put(id, nameId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    /**
     * Only the first matching row is read. The type id is checked before the skill is built: an id
     * missing from typeArray makes the method close the cursor and return null rather than build a
     * skill without a type name.
     */
    private @Nullable SkillInfo databaseGetSkillInfo(@NonNull Context context, long skillId) {
        final String TABLE_NAME = "skill";
        final String KEY_NAME = "nameId";
        final String KEY_TYPE = "typeId";
        final String KEY_DESCRIPTION = "description";

        SkillInfo skillInfo = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT %s,%s,%s FROM %s WHERE _id='%s'";
        query = String.format(query, KEY_NAME, KEY_TYPE, KEY_DESCRIPTION, TABLE_NAME, skillId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            int colIndex_nameId = cursor.getColumnIndex(KEY_NAME);
            int colIndex_typeId = cursor.getColumnIndex(KEY_TYPE);
            int colIndex_descriptionNameId = cursor.getColumnIndex(KEY_DESCRIPTION);

            if (cursor.moveToFirst()) {
                String tmpNameId = cursor.getString(colIndex_nameId);
                int nameId = context.getResources().getIdentifier(tmpNameId,
                        "string", context.getPackageName());
                long tmpTypeId = cursor.getLong(colIndex_typeId);
                int typeId;
                // indexOfKey is checked first because get would return null for a missing key, and
                // unboxing that null into the int typeId would throw.
                if (typeArray.indexOfKey(tmpTypeId) < 0) {
                    Log.d("SIA", "databaseGetSkillInfo invalid key of typeArray : " + tmpTypeId);
                    cursor.close();
                    return null;
                }
                typeId = typeArray.get(tmpTypeId);
                String tmpDescriptionNameId = cursor.getString(colIndex_descriptionNameId);
                int descriptionNameId = context.getResources().getIdentifier(tmpDescriptionNameId,
                        "string", context.getPackageName());
                skillInfo = new SkillInfo(nameId, typeId, descriptionNameId);
            }

            cursor.close();
        } else {
            Log.d("SIA", "databaseGetSkillInfo failed in getting data from database, skillId : " + skillId);
        }

        return skillInfo;
    }

    // query effect info by skillId
    private SparseArray<List<EffectInfo>> databaseGetSkillEffects(@NonNull Context context, long skillId) {
        // Groups the skill's effect rows by level. Example: rows (effectId 3, level 1, 10.0), (5,
        // level 1, 2.0) and (3, level 2, 15.0) give level 1 two EffectInfo entries and level 2
        // one, each holding the effect's string resource id from effectArray and the row's value.
        final String TABLE_NAME = "skillEffect";
        final String KEY_EFFECT_ID = "effectId";
        final String KEY_LEVEL = "level";
        final String KEY_VALUE = "value";

        SparseArray<List<EffectInfo>> effects = new SparseArray<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT %s,%s,%s FROM %s WHERE skillId='%s' ORDER BY effectId ASC";
        query = String.format(query, KEY_EFFECT_ID, KEY_LEVEL, KEY_VALUE, TABLE_NAME, skillId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            int colIndex_effectId = cursor.getColumnIndex(KEY_EFFECT_ID);
            int colIndex_level = cursor.getColumnIndex(KEY_LEVEL);
            int colIndex_value = cursor.getColumnIndex(KEY_VALUE);

            if (cursor.moveToFirst()) {
                do {
                    long tmpEffectId = cursor.getLong(colIndex_effectId);
                    int effectId;
                    // Unknown effect ids are skipped for the same unboxing reason as in
                    // databaseGetSkillInfo; the continue still advances the cursor through the
                    // while condition.
                    if (effectArray.indexOfKey(tmpEffectId) < 0) {
                        Log.d("SIA", "databaseGetSkillEffects with invalid key of effectArray : " + tmpEffectId);
                        continue;
                    }
                    effectId = effectArray.get(tmpEffectId);
                    int level = cursor.getInt(colIndex_level);
                    float value = cursor.getFloat(colIndex_value);
                    // A default list is made on every row but kept only when the level has no list
                    // yet; put then stores it, and for an existing level it stores the same list
                    // again.
                    List<EffectInfo> effectList = effects.get(level, new ArrayList<EffectInfo>());
                    effectList.add(new EffectInfo(effectId, value));
                    effects.put(level, effectList);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return effects;
    }

    // query related item id list by skill id
    private  List<Long> databaseGetRelatedItemList(@NonNull Context context, long skillId) {
        // Collects every itemId in itemSkill for this skill in ascending order; the list is empty
        // when there are none.
        final String TABLE_NAME = "itemSkill";
        final String KEY_ITEM = "itemId";

        List<Long> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT %s FROM %s WHERE skillId='%s' ORDER BY itemId ASC";
        query = String.format(query, KEY_ITEM, TABLE_NAME, skillId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            int colIndex_item = cursor.getColumnIndex(KEY_ITEM);

            if (cursor.moveToFirst()) {
                do {
                    long tmpItemId = cursor.getLong(colIndex_item);
                    list.add(tmpItemId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }

    // query related item id list in set by skill id
    private  List<Long> databaseGetRelatedSetItemList(@NonNull Context context, long skillId) {
        // Two-stage lookup: first the sets that carry the skill, then one itemSet query per set.
        // Items are appended set by set in setId order and by ascending itemId within a set, so an
        // item in two such sets appears twice.
        final String TABLE_NAME = "itemSet";
        final String KEY_ITEM = "itemId";

        List<Long> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // 1. get set id
        List<Long> relatedSetList = databaseGetRelatedSetList(context, skillId);

        // 2. get item id in the set
        for (int i = 0; i < relatedSetList.size(); ++i) {
            long tmpSetId = relatedSetList.get(i);

            String query = "SELECT %s FROM %s WHERE setId='%s' ORDER BY itemId ASC";
            query = String.format(query, KEY_ITEM, TABLE_NAME, tmpSetId);
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null) {
                int colIndex_item = cursor.getColumnIndex(KEY_ITEM);

                if (cursor.moveToFirst()) {
                    do {
                        long tmpItemId = cursor.getLong(colIndex_item);
                        list.add(tmpItemId);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        }

        return list;
    }

    // query related set id list by skill id
    private List<Long> databaseGetRelatedSetList(@NonNull Context context, long skillId) {
        // Returns the ids of all sets linked to this skill in setSkill, ascending; used only by
        // databaseGetRelatedSetItemList.
        final String TABLE_NAME = "setSkill";
        final String KEY_SET = "setId";

        List<Long> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT %s FROM %s WHERE skillId='%s' ORDER BY setId ASC";
        query = String.format(query, KEY_SET, TABLE_NAME, skillId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            int colIndex_set = cursor.getColumnIndex(KEY_SET);

            if (cursor.moveToFirst()) {
                do {
                    long tmpSetId = cursor.getLong(colIndex_set);
                    list.add(tmpSetId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return list;
    }
}
