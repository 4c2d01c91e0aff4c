/*
 * Pairs a type name id with a GROUP, both fixed at construction. GROUP has seven WEAPON values and
 * three JEWELRY values, plus ARMOR and OTHERS. ItemInfo stores the same GROUP value.
 */
package com.fenlerix.monsterhunterworlddatabase;

/**
 * アイテムの種類の情報を保持する。
 */

class ItemTypeInfo {
    private int nameId;
    private GROUP group;

    ItemTypeInfo(int nameId, GROUP group) {
        this.nameId = nameId;
        this.group = group;
    }

    int getNameId() {
        return nameId;
    }

    GROUP getGroup() {
        return group;
    }

    enum GROUP {
        WEAPON,
        WEAPON_HORN,
        WEAPON_GUNLANCE,
        WEAPON_AXE,
        WEAPON_GLAIVE,
        WEAPON_BOWGUN,
        WEAPON_BOW,
        ARMOR,
        JEWELRY,
        JEWELRY_CHARM,
        JEWELRY_DECORATION,
        OTHERS
    }
}
