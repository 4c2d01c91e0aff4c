/*
 * Holds two tab texts and two body texts for one list row, fixed in the constructor.
 * IndexItemAdapter shows each text only when it is non-null, so null means the view is hidden.
 */
package com.fenlerix.monsterhunterworlddatabase;

class IndexItem {
    private String tabText01 = null;
    private String tabText02 = null;
    private String text01 = null;
    private String text02 = null;

    IndexItem(String tabText01, String tabText02, String text01, String text02) {
        this.tabText01 = tabText01;
        this.tabText02 = tabText02;
        this.text01 = text01;
        this.text02 = text02;
    }

    String getTabText01() {
        return tabText01;
    }

    String getTabText02() {
        return tabText02;
    }

    String getText01() {
        return text01;
    }

    String getText02() {
        return text02;
    }
}
