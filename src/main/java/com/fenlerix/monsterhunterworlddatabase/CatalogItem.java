package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.Nullable;

/**
 * An image and two texts; the row model of CatalogItemAdapter.
 */
class CatalogItem {
    private int imageId;
    private String text01;
    private String text02;

    /**
     * An imageId of 0 means no image; a null text clears its TextView.
     */
    CatalogItem(int imageId, String text01, String text02) {
        this.imageId = imageId;
        this.text01 = text01;
        this.text02 = text02;
    }

    int getImageId() {
        return imageId;
    }

    @Nullable
    String getText01() {
        return text01;
    }

    @Nullable
    String getText02() {
        return text02;
    }
}
