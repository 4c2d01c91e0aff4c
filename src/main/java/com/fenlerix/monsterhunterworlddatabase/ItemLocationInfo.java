/*
 * Describes one place an item can be gathered: a map id, a GATHER_CLASS of LOW_LEVEL or
 * HIGH_LEVEL, and a GATHER_TYPE. All three come from the constructor and have no setters. ItemInfo
 * keeps these in its locationList.
 */
package com.fenlerix.monsterhunterworlddatabase;

/**
 * アイテムの採取場所の情報を保持する。
 */

class ItemLocationInfo {

    private long mapId;
    private ItemLocationInfo.GATHER_CLASS gatherClass;
    private ItemLocationInfo.GATHER_TYPE gatherType;

    ItemLocationInfo(long mapId, GATHER_CLASS gatherClass, GATHER_TYPE gatherType) {
        this.mapId = mapId;
        this.gatherClass = gatherClass;
        this.gatherType = gatherType;
    }

    long getMapId() {
        return mapId;
    }

    ItemLocationInfo.GATHER_CLASS getGatherClass() {
        return gatherClass;
    }

    ItemLocationInfo.GATHER_TYPE getGatherType() {
        return gatherType;
    }

    enum GATHER_CLASS {
        LOW_LEVEL,
        HIGH_LEVEL
    }

    enum GATHER_TYPE {
        NON,
        RARE,
        FLOURISHING,
        UPSURGE
    }
}
