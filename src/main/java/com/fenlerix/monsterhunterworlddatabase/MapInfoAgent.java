/*
 * Caches MapInfo objects by map id in one shared instance, loading each from the database on its
 * first request. getMapInfo reads the map row, then the itemLocation rows with classId 0 into the
 * low-level list and those with classId 1 into the high-level list, and stores the result. A map
 * id with no row yields null and is not cached, so it is queried again on every call. The table
 * stores resource names, which are turned into resource ids through the context's resources.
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
import java.util.List;

class MapInfoAgent {
    /**
     * Created when the class loads, so every caller shares this one cache for the life of the
     * process.
     */
    private static MapInfoAgent instance = new MapInfoAgent();

    static MapInfoAgent getInstance() {
        return instance;
    }

    /**
     * Keyed by map id, and holds only maps that were found in the database.
     */
    private LongSparseArray<MapInfo> mapInfoMap;

    private MapInfoAgent() {
        mapInfoMap = new LongSparseArray<>();
    }

    @Nullable
    MapInfo getMapInfo(@NonNull Context context, long mapId) {
        MapInfo mapInfo = mapInfoMap.get(mapId);
        if (mapInfo == null) {
            // Retrieve data from database
            mapInfo = databaseGetMapInfo(context, mapId);
            List<Long> lowLevelGatherList;
            List<Long> highLevelGatherList;
            int i;
            // The gather lists are loaded only for a map that exists, and each item id is appended
            // in the ascending order the query returns.
            if (mapInfo != null) {
                lowLevelGatherList = databaseGetLowLevelGatherList(context, mapId);
                for (i = 0; i < lowLevelGatherList.size(); i++) {
                    long itemId = lowLevelGatherList.get(i);
                    mapInfo.addLowLevelGatheredItemId(itemId);
                }

                highLevelGatherList =  databaseGetHighLevelGatherList(context, mapId);
                for (i = 0; i < highLevelGatherList.size(); i++) {
                    long itemId = highLevelGatherList.get(i);
                    mapInfo.addHighLevelGatheredItemId(itemId);
                }

                mapInfoMap.put(mapId, mapInfo);
            }
        }

        return mapInfo;
    }

    @Nullable
    private MapInfo databaseGetMapInfo(@NonNull Context context, long mapId) {
        MapInfo mapInfo = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT nameId,imageId,smallImageId,areaId FROM map WHERE _id='%s'";
        // mapId is formatted as a decimal, so map 3 gives WHERE _id='3'.
        query = String.format(query, mapId);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int KEY_NAME = cursor.getColumnIndex("nameId");
            int KEY_IMAGE = cursor.getColumnIndex("imageId");
            int KEY_SMALL = cursor.getColumnIndex("smallImageId");
            int KEY_AREA = cursor.getColumnIndex("areaId");
            String tmpNameId;
            int nameId;
            String tmpImageId;
            int imageId;
            String tmpSmallImageId;
            int smallImageId;
            long areaId;
            if (cursor.moveToFirst()) {
                tmpNameId = cursor.getString(KEY_NAME);
                nameId = context.getResources().getIdentifier(tmpNameId, "string", context.getPackageName());
                tmpImageId = cursor.getString(KEY_IMAGE);
                imageId = context.getResources().getIdentifier(tmpImageId, "drawable", context.getPackageName());
                tmpSmallImageId = cursor.getString(KEY_SMALL);
                smallImageId = context.getResources().getIdentifier(tmpSmallImageId, "drawable", context.getPackageName());
                areaId = cursor.getLong(KEY_AREA);

                mapInfo = new MapInfo(nameId, imageId, smallImageId, areaId);
            }
            cursor.close();
        } else {
            Log.d("MPIA", "databaseGetMapInfo failed in getting data from database, mapId : " + mapId);
        }

        return mapInfo;
    }

    /**
     * Returns the item ids with classId 0 for the map in ascending order, or an empty list when
     * there are none.
     */
    private List<Long> databaseGetLowLevelGatherList(@NonNull Context context, long mapId) {
        List<Long> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT itemId FROM itemLocation WHERE mapId='%s' AND classId='0' ORDER BY itemId ASC";
        query = String.format(query, mapId);
        Cursor cursor = db.rawQuery(query, null);
        long tmpItemId;
        if (cursor != null) {
            final int KEY_ITEM_ID = cursor.getColumnIndex("itemId");
            if (cursor.moveToFirst()) {
                do {
                    tmpItemId = cursor.getLong(KEY_ITEM_ID);
                    list.add(tmpItemId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Same as the low-level query, but for classId 1.
     */
    private List<Long> databaseGetHighLevelGatherList(@NonNull Context context, long mapId) {
        List<Long> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT itemId FROM itemLocation WHERE mapId='%s' AND classId='1' ORDER BY itemId ASC";
        query = String.format(query, mapId);
        Cursor cursor = db.rawQuery(query, null);
        long tmpItemId;
        if (cursor != null) {
            final int KEY_ITEM_ID = cursor.getColumnIndex("itemId");
            if (cursor.moveToFirst()) {
                do {
                    tmpItemId = cursor.getLong(KEY_ITEM_ID);
                    list.add(tmpItemId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }
}
