/*
 * Holds one skill's name, type and description resource ids, its effects grouped by level, and the
 * ids of related items. The constructor starts with no effects and no items, and callers fill
 * these in with addEffect and addRelatedItem. addEffect also tracks the highest level added, which
 * getMaxLevel reports, and getEffects returns null for a level with no effects.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * スキルに関わる情報を集約するクラス。
 *
 * 各スキルごとにインスタンスを保持する。
 *
 */
class SkillInfo {
    private int nameId;
    private int typeNameId;
    private int descriptionNameId;
    private int maxLevel;
    /**
     * Keyed by skill level; one level can hold several effects.
     */
    private SparseArray<List<EffectInfo>> effectArray;
    private List<Long> relatedItems;

    /**
     *
     * コンストラクタ。
     *
     * @param nameId スキル名称ID
     * @param typeNameId スキル種別ID
     * @param descriptionNameId スキル解説ID
     */
    SkillInfo(int nameId, int typeNameId, int descriptionNameId) {
        this.nameId = nameId;
        this.typeNameId = typeNameId;
        this.descriptionNameId = descriptionNameId;
        // maxLevel starts at 0 and only ever grows through addEffect.
        this.maxLevel = 0;
        this.effectArray = new SparseArray<>();
        this.relatedItems = new ArrayList<>();
    }

    /**
     *
     * 関連道具IDを格納するメソッド。
     *
     * @param itemId 関連道具ID
     */
    void addRelatedItem(long itemId) {
        relatedItems.add(itemId);
    }

    /**
     *
     * スキル発動効果を格納するメソッド。
     *
     * @param level - スキルレベル
     * @param effect - 発動効果情報
     */
    void addEffect(int level, @NonNull EffectInfo effect) {
        // Adding levels 3 and then 1 leaves maxLevel at 3. Skipped levels are never filled in, so
        // getEffects can return null for a level below maxLevel.
        if (level > maxLevel) {
            this.maxLevel = level;
        }

        // get with a new default list creates the level's list on first use, and put stores it.
        // For a level already present, the same list is put back.
        List<EffectInfo> tmpEffect = this.effectArray.get(level, new ArrayList<EffectInfo>());
        tmpEffect.add(effect);
        this.effectArray.put(level, tmpEffect);
    }

    /**
     *
     * @return - スキル名称ID
     */
    int getNameId() {
        return this.nameId;
    }

    /**
     *
     * @return - スキル種別ID
     */
    int getTypeNameId() {
        return this.typeNameId;
    }

    /**
     *
     * @return - スキル解説ID
     */
    int getDescriptionNameId() {
        return this.descriptionNameId;
    }

    /**
     *
     * @return - スキル最大レベル
     */
    int getMaxLevel() {
        return this.maxLevel;
    }

    /**
     *
     * スキル発動効果リストを渡すメソッド。
     *
     * @param level - スキルレベル
     * @return - スキル発動効果リスト
     */
    @Nullable
    List<EffectInfo> getEffects(int level) {
        return this.effectArray.get(level, null);
    }

    /**
     *
     * 関連道具IDが含まれているか確認するメソッド。
     *
     * @return 関連道具IDが含まれていればtrueを返す
     */
    boolean hasRelatedItem() {
        return relatedItems.size() > 0;
    }

    /**
     *
     * 関連道具IDを渡すメソッド。
     *
     * @return 関連道具IDリスト
     */
    List<Long> getRelatedItems() {
        // Returns the internal list itself, so changes made by a caller show up in this object.
        return relatedItems;
    }
}
