/*
 * Holds one named equipment set: the ids of a weapon, of head, torso, arms, waist and feet pieces
 * and of a charm, plus a list of decoration ids and a weapon slot level. A new set starts with
 * every piece id at NULL_ID, no decorations and level 0, and the setters then fill it piece by
 * piece.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class CustomInfo {

    /**
     * Marks an empty slot.
     */
    static final long NULL_ID = -1;
    private String name;
    private long itemWeaponId;
    private long itemHeadId;
    private long itemTorsoId;
    private long itemArmsId;
    private long itemWaistId;
    private long itemFeetId;
    private long itemCharmId;
    /**
     * Decoration ids in the order added; duplicates are kept, and nothing here limits the list's
     * size.
     */
    private List<Long> itemDecorationList;
    private int weaponSlotCustomLevel;

    CustomInfo(String name) {
        this.name = name;
        itemWeaponId = NULL_ID;
        itemHeadId = NULL_ID;
        itemTorsoId = NULL_ID;
        itemArmsId = NULL_ID;
        itemWaistId = NULL_ID;
        itemFeetId = NULL_ID;
        itemCharmId = NULL_ID;
        itemDecorationList = new ArrayList<>();
        weaponSlotCustomLevel = 0;
    }

    void setName(@NonNull String name) { this.name = name; }
    void setItemWeaponId(long itemWeaponId) { this.itemWeaponId = itemWeaponId; }
    void setItemHeadId(long itemHeadId) { this.itemHeadId = itemHeadId; }
    void setItemTorsoId(long itemTorsoId) { this.itemTorsoId = itemTorsoId; }
    void setItemArmsId(long itemArmsId) { this.itemArmsId = itemArmsId; }
    void setItemWaistId(long itemWaistId) { this.itemWaistId = itemWaistId; }
    void setItemFeetId(long itemFeetId) { this.itemFeetId = itemFeetId; }
    void setItemCharmId(long itemCharmId) { this.itemCharmId = itemCharmId; }
    /**
     * Replaces the list rather than emptying it, so a list got earlier from getItemDecorationList
     * keeps its old ids and no longer follows this object.
     */
    void clearItemDecorationIds() { this.itemDecorationList = new ArrayList<>(); }
    void addItemDecorationId(long itemDecorationId) {
        itemDecorationList.add(itemDecorationId);
    }
    void setWeaponSlotCustomLevel(int weaponSlotCustomLevel) { this.weaponSlotCustomLevel = weaponSlotCustomLevel; }

    @Nullable
    String getName() { return name; }
    long getItemWeaponId() { return itemWeaponId; }
    long getItemHeadId() { return itemHeadId; }
    long getItemTorsoId() { return itemTorsoId; }
    long getItemArmsId() { return itemArmsId; }
    long getItemWaistId() { return itemWaistId; }
    long getItemFeetId() { return itemFeetId; }
    long getItemCharmId() { return itemCharmId; }
    /**
     * Returns the object's own list, not a copy, so adding to or removing from it changes this set
     * directly.
     */
    List<Long> getItemDecorationList() { return itemDecorationList; }
    int getWeaponSlotCustomLevel() { return weaponSlotCustomLevel; }

}
