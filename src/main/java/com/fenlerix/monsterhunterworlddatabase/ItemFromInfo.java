/*
 * Records one source monster for an item: a monster id, a DROP_CLASS of LOW_LEVEL or HIGH_LEVEL,
 * and two name ids. All values are set once in the constructor and only read afterwards. ItemInfo
 * gathers these in its fromList.
 */
package com.fenlerix.monsterhunterworlddatabase;

/**
 * アイテムの入手元モンスターの情報を保持する。
 */

class ItemFromInfo {

    private long monsterId;
    private ItemFromInfo.DROP_CLASS dropClass;
    private int typeNameId;
    private int rarityNameId;

    ItemFromInfo(long monsterId, DROP_CLASS dropClass, int typeNameId, int rarityNameId) {
        this.monsterId = monsterId;
        this.dropClass = dropClass;
        this.typeNameId = typeNameId;
        this.rarityNameId = rarityNameId;
    }

    long getMonsterId() {
        return monsterId;
    }

    ItemFromInfo.DROP_CLASS getDropClass() {
        return dropClass;
    }

    int getTypeNameId() {
        return typeNameId;
    }

    int getRarityNameId() {
        return rarityNameId;
    }

    enum DROP_CLASS {
        LOW_LEVEL,
        HIGH_LEVEL
    }
}
