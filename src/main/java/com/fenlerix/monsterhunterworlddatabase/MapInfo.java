/*
 * Holds one map's name and image resource ids, its area id, and the item ids gathered there, kept
 * in separate low-level and high-level lists that start empty and are filled after construction.
 */
package com.fenlerix.monsterhunterworlddatabase;

import java.util.ArrayList;
import java.util.List;

class MapInfo{
    private int nameId;
    private int imageId;
    private int smallImageId;
    private long areaId;
    private List<Long> lowLevelGatherList;
    private List<Long> highLevelGatherList;

    MapInfo(int nameId, int imageId, int smallImageId, long areaId) {
        this.nameId = nameId;
        this.imageId = imageId;
        this.smallImageId = smallImageId;
        this.areaId = areaId;
        lowLevelGatherList = new ArrayList<>();
        highLevelGatherList = new ArrayList<>();
    }

    /**
     * Appends without checking for duplicates, keeping the order of the calls.
     */
    void addLowLevelGatheredItemId(long itemId) {
        lowLevelGatherList.add(itemId);
    }

    void addHighLevelGatheredItemId(long itemId) {
        highLevelGatherList.add(itemId);
    }

    int getNameId() {
        return nameId;
    }

    int getImageId() {
        return imageId;
    }

    int getSmallImageId() {
        return smallImageId;
    }

    long getAreaId() {
        return areaId;
    }

    boolean hasLowLevelGather() {
        return (lowLevelGatherList.size() > 0);
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this map's data.
     */
    List<Long> getLowLevelGatherList() {
        return lowLevelGatherList;
    }

    boolean hasHighLevelGather() {
        return (highLevelGatherList.size() > 0);
    }

    List<Long> getHighLevelGatherList() {
        return highLevelGatherList;
    }
}
