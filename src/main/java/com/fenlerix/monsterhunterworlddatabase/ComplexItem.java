/*
 * Holds what one row of the detailed list shows: an image resource id, a colour resource id for
 * the first text, four optional text lines, and up to three kinds of weapon detail. The
 * constructor fills the image, colour and text and leaves the weapon details null. Callers attach
 * those details afterwards through the setters, and ComplexItemAdapter reads them back to decide
 * which panels to show.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.Nullable;

class ComplexItem {
    private int imageId;
    private int colorId;

    private String text01;
    private String text02;
    private String text03;
    private String text04;

    private ItemWeaponSharpInfo sharpInfo;
    private ItemWeaponNoteInfo noteInfo;
    private ItemWeaponCoatingInfo coatingInfo;

    /**
     * Pass 0 for imageId or colorId when there is none; ComplexItemAdapter treats 0 as no image
     * and as the layout's default text colour.
     */
    ComplexItem(int imageId, int colorId, String text01, String text02, String text03, String text04) {
        this.imageId = imageId;
        this.colorId = colorId;
        this.text01 = text01;
        this.text02 = text02;
        this.text03 = text03;
        this.text04 = text04;
        this.sharpInfo = null;
        this.noteInfo = null;
        this.coatingInfo = null;
    }

    void setSharpInfo(ItemWeaponSharpInfo itemWeaponSharpInfo) {
        this.sharpInfo = itemWeaponSharpInfo;
    }
    void setNoteInfo(ItemWeaponNoteInfo itemWeaponNoteInfo) {
        this.noteInfo = itemWeaponNoteInfo;
    }
    void setCoatingInfo(ItemWeaponCoatingInfo itemWeaponCoatingInfo) {
        this.coatingInfo = itemWeaponCoatingInfo;
    }

    int getImageId() { return imageId; }
    int getColorId() { return colorId; }
    @Nullable String getText01() { return text01; }
    @Nullable String getText02() { return text02; }
    @Nullable String getText03() { return text03; }
    @Nullable String getText04() { return text04; }
    @Nullable ItemWeaponSharpInfo getSharpInfo() { return sharpInfo; }
    @Nullable ItemWeaponNoteInfo getNoteInfo() { return noteInfo; }
    @Nullable ItemWeaponCoatingInfo getCoatingInfo() { return coatingInfo; }

}
