/*
 * Holds an item id and a count, both set in the constructor and read through getters.
 */
package com.fenlerix.monsterhunterworlddatabase;

class ReagentInfo {

    private long itemId;
    private int count;

    ReagentInfo(long itemId, int count) {
        this.itemId = itemId;
        this.count = count;
    }

    long getItemId() {
        return itemId;
    }

    int getCount() {
        return count;
    }
}
