/*
 * Holds the values for one list row that ItemAdapter draws: an image resource id, a color resource
 * id and up to four texts. All are fixed in the constructor, since the class has no setters.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.Nullable;

/**
 * 画像、テキスト(色)、テキスト、テキスト、テキスト、テキストの６つの情報を保持し、
 * ItemAdapter用のデータを提供する。
 */
class Item {
    private int imageId;
    private int colorId;
    private String text01;
    private String text02;
    private String text03;
    private String text04;

    Item(int imageId, int colorId, String text01, String text02, String text03, String text04) {
        this.imageId = imageId;
        this.colorId = colorId;
        this.text01 = text01;
        this.text02 = text02;
        this.text03 = text03;
        this.text04 = text04;
    }

    int getImageId() {
        return imageId;
    }

    int getColorId() {
        return colorId;
    }

    /**
     * A null text makes ItemAdapter hide the matching view. Only text01 is drawn in the colorId
     * color, and an imageId of 0 hides the image.
     */
    @Nullable
    String getText01() {
        return text01;
    }

    @Nullable
    String getText02() {
        return text02;
    }

    @Nullable
    String getText03() {
        return text03;
    }

    @Nullable
    String getText04() {
        return text04;
    }
}
