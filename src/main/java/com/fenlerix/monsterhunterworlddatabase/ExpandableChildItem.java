/*
 * A plain data holder for one child row of an expandable list: an image resource id and four text
 * lines, each with its own color. Colors start as NULL_COLOR, and the three weapon detail objects
 * start as null. Callers supply these through the setters after construction, and readers must
 * handle the null defaults.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.Nullable;

class ExpandableChildItem {
    /**
     * Zero marks a color that was never set, so readers can tell "no color chosen" apart from a
     * real color value.
     */
    private static final int NULL_COLOR = 0;

    private int imageId;
    private String text01;
    private String text02;
    private String text03;
    private String text04;
    private int textColor01;
    private int textColor02;
    private int textColor03;
    private int textColor04;

    private ItemWeaponSharpInfo sharpInfo;
    private ItemWeaponNoteInfo noteInfo;
    private ItemWeaponCoatingInfo coatingInfo;

    /**
     * Only the image and texts are given here; colors and weapon details keep their defaults until
     * a setter changes them.
     */
    ExpandableChildItem(int imageId, String text01, String text02, String text03, String text04) {
        this.imageId = imageId;
        this.text01 = text01;
        this.text02 = text02;
        this.text03 = text03;
        this.text04 = text04;

        this.textColor01 = NULL_COLOR;
        this.textColor02 = NULL_COLOR;
        this.textColor03 = NULL_COLOR;
        this.textColor04 = NULL_COLOR;

        this.sharpInfo = null;
        this.noteInfo = null;
        this.coatingInfo = null;
    }

    void setTextColor01(int color) {
        this.textColor01 = color;
    }

    void setTextColor02(int color) {
        this.textColor02 = color;
    }

    void setTextColor03(int color) {
        this.textColor03 = color;
    }

    void setTextColor04(int color) {
        this.textColor04 = color;
    }

    void setSharpInfo(ItemWeaponSharpInfo info) {
        this.sharpInfo = info;
    }

    void setNoteInfo(ItemWeaponNoteInfo info) {
        this.noteInfo = info;
    }

    void setCoatingInfo(ItemWeaponCoatingInfo info) {
        this.coatingInfo = info;
    }

    int getImageId() {
        return this.imageId;
    }

    @Nullable
    String getText01() {
        return this.text01;
    }

    @Nullable
    String getText02() {
        return this.text02;
    }

    @Nullable
    String getText03() {
        return this.text03;
    }

    @Nullable
    String getText04() {
        return this.text04;
    }

    int getTextColor01() {
        // Returns NULL_COLOR (0) unless setTextColor01 was called; the other three color getters
        // follow the same rule.
        return this.textColor01;
    }

    int getTextColor02() {
        return this.textColor02;
    }

    int getTextColor03() {
        return this.textColor03;
    }

    int getTextColor04() {
        return this.textColor04;
    }

    @Nullable
    ItemWeaponSharpInfo getSharpInfo() {
        return this.sharpInfo;
    }

    @Nullable
    ItemWeaponNoteInfo getNoteInfo() {
        return this.noteInfo;
    }

    @Nullable
    ItemWeaponCoatingInfo getCoatingInfo() {
        return this.coatingInfo;
    }
}
