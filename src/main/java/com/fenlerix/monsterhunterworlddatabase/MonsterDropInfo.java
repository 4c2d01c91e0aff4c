/*
 * Holds one record of a long item id and two int name ids, all set by the constructor and only
 * read back afterwards, since no setters exist.
 */
package com.fenlerix.monsterhunterworlddatabase;

class MonsterDropInfo {
    private long itemId;
    private int typeNameId;
    private int rarityNameId;

    MonsterDropInfo(long itemId, int typeNameId, int rarityNameId) {
        this.itemId = itemId;
        this.typeNameId = typeNameId;
        this.rarityNameId = rarityNameId;
    }

    long getItemId() {
        return itemId;
    }

    int getTypeNameId() {
        return typeNameId;
    }

    int getRarityNameId() {
        return rarityNameId;
    }
}
