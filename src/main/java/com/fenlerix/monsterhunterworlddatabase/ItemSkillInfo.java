/*
 * Links an item to a skill id and skill value. It also holds a count of required item pieces,
 * which starts at 0.
 */
package com.fenlerix.monsterhunterworlddatabase;

/**
 * アイテムのスキル創出に伴い必要な情報を保持する。
 * 直接の参照先はItemInfoクラスのフィールド。
 */
class ItemSkillInfo {
    private long skillId;
    private int skillValue;

    private int requiredItemPiece;

    ItemSkillInfo(long skillId, int skillValue) {
        this.skillId = skillId;
        this.skillValue = skillValue;
        requiredItemPiece = 0;
    }

    void setRequiredItemPiece(int requiredItemPiece) {
        // Only positive counts are stored; 0 or a negative leaves the old value. For example,
        // setting 3 and then 0 still reads 3.
        if (requiredItemPiece > 0) {

            this.requiredItemPiece = requiredItemPiece;
        }
    }

    long getSkillId() {
        return skillId;
    }

    int getSkillValue() {
        return skillValue;
    }

    int getRequiredItemPiece() {
        return requiredItemPiece;
    }
}
