package com.fenlerix.monsterhunterworlddatabase;

/**
 * Row data for TabItemAdapter: a null text or a zero image id hides the matching view, and a zero
 * color id keeps the layout's text color.
 */
class TabItem {
    // text view
    private String tabText01;
    private String tabText02;

    // image view
    private int imageId;

    // item information
    private int colorId;
    private String text01;
    private String text02;

    TabItem(int imageId, String tabText01, String tabText02,
            int colorId, String text01, String text02) {
        this.imageId = imageId;
        this.tabText01 = tabText01;
        this.tabText02 = tabText02;
        this.colorId = colorId;
        this.text01 = text01;
        this.text02 = text02;
    }

    int getImageId() {
        return imageId;
    }
    int getColorId() {
        return colorId;
    }
    String getTabText01() { return tabText01; }
    String getTabText02() { return tabText02; }
    String getText01() {
        return text01;
    }
    String getText02() {
        return text02;
    }
}
