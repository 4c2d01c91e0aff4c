/*
 * Collects every attribute an item can have, from prices and rarity to armor slots, weapon stats,
 * and the monsters, recipes, skills and places it links to. The constructor sets only the name,
 * image, group and type. Every other number starts at 0, every slot at SLOT_LEVEL.NON, setId at
 * NULL_ID and each weapon detail object at null, so a loader calls just the setters that apply.
 * The six lists start empty and grow through the add methods, and each is/has method reports
 * whether its list holds anything.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * アイテムの情報を保持する。
 */

class ItemInfo {
    private int nameId;
    private int imageId;
    /**
     * Group taken from ItemTypeInfo. Like nameId, imageId and typeNameId, it is fixed at
     * construction and has no setter.
     */
    private ItemTypeInfo.GROUP group;
    private int typeNameId;
    private int rarity;
    private int holdLimit;
    private int buyPrice;
    private int sellPrice;
    private int alchemyPoint;
    private boolean supportItem;
    private int defence;
    private int maxDefence;
    /**
     * slotOne to slotThree and slotLevel are four separate SLOT_LEVEL fields with nothing linking
     * them; each starts at NON.
     */
    private SLOT_LEVEL slotOne;
    private SLOT_LEVEL slotTwo;
    private SLOT_LEVEL slotThree;
    private int fire;
    private int water;
    private int thunder;
    private int ice;
    private int dragon;
    private SLOT_LEVEL slotLevel;
    private int damage;
    private int affinity;
    private int sealNameId;
    private int elementNameId;
    private int elementValue;
    private int shellingNameId;
    private int shellingLevel;
    private int phialNameId;
    private int phialValue;

    private int customModsLimit;
    /**
     * Stays NULL_ID, that is -1, until setSetId is called, so callers compare getSetId() with
     * NULL_ID to find an item with no set.
     */
    private long setId;

    private int kinsectBonusNameId;
    private int deviationNameId;
    private int specialAmmoNameId;

    /**
     * The weapon detail objects stay null unless a setter supplies one. Callers must check for
     * null before use, or call hasAmmoInfo for ammoInfo.
     */
    private ItemWeaponSharpInfo sharpInfo;
    // 笛のnoteに使用する
    private ItemWeaponNoteInfo noteInfo;
    // ガンナーの弾に使用する
    private ItemWeaponAmmoInfo ammoInfo;
    private ItemWeaponCoatingInfo coatingInfo;

    /**
     * Each of the six lists is created once in the constructor and never replaced by any method
     * here, so none of them is ever null.
     */
    private List<ItemFromInfo> fromList;

    private List<ItemSkillInfo> skillList;

    private List<RecipeInfo> recipeList;

    /**
     * produceList and setItemList hold plain long ids rather than info objects.
     */
    private List<Long> produceList;

    private List<ItemLocationInfo> locationList;

    private List<Long> setItemList;

    /**
     * NULL_ID becomes the default of setId, widened to long. NULL_NAME_ID equals the 0 the
     * constructor puts into every other name id field, such as sealNameId and phialNameId.
     */
    static final int NULL_ID = -1;
    final static int NULL_NAME_ID = 0;

    ItemInfo(int nameId, int imageId, ItemTypeInfo.GROUP group, int typeNameId) {

        this.nameId = nameId;
        this.imageId = imageId;
        this.group = group;
        this.typeNameId = typeNameId;

        // Java already gives int and boolean fields these values. The writes that change anything
        // are the SLOT_LEVEL fields, setId and the lists, whose defaults differ from null or 0.
        rarity = 0;
        holdLimit = 0;
        buyPrice = 0;
        sellPrice = 0;
        alchemyPoint = 0;
        supportItem = false;

        defence = 0;
        maxDefence = 0;
        slotOne = SLOT_LEVEL.NON;
        slotTwo = SLOT_LEVEL.NON;
        slotThree = SLOT_LEVEL.NON;
        fire = 0;
        water = 0;
        thunder = 0;
        ice = 0;
        dragon = 0;
        slotLevel = SLOT_LEVEL.NON;
        damage = 0;
        affinity = 0;
        sealNameId = 0;
        elementNameId = 0;
        elementValue = 0;
        shellingNameId = 0;
        shellingLevel = 0;
        phialNameId = 0;
        phialValue = 0;

        customModsLimit = 0;
        setId = NULL_ID;

        kinsectBonusNameId = 0;
        deviationNameId = 0;
        specialAmmoNameId = 0;

        sharpInfo = null;
        noteInfo = null;
        ammoInfo = null;
        coatingInfo = null;

        //初期化はコンストラクタで行う
        fromList = new ArrayList<>();
        skillList = new ArrayList<>();
        recipeList = new ArrayList<>();
        produceList = new ArrayList<>();
        locationList = new ArrayList<>();
        setItemList = new ArrayList<>();
    }

    //以下セッター（setter）--------------------------------------------------

    void setRarity(int rarity) {
        // Setters store the value as given with no range check, so a negative rarity or price is
        // kept. Each may be called any number of times, and the last call wins.
        this.rarity = rarity;
    }

    void setHoldLimit(int holdLimit) {
        this.holdLimit = holdLimit;
    }

    void setBuyPrice(int buyPrice) {
        this.buyPrice = buyPrice;
    }

    void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    void setAlchemyPoint(int alchemyPoint) {
        this.alchemyPoint = alchemyPoint;
    }

    void setSupportItem(boolean supportItem) {
        this.supportItem = supportItem;
    }

    /**
     * defence and maxDefence are independent; nothing requires maxDefence to be at least defence.
     */
    void setDefence(int defence) {
        this.defence = defence;
    }

    void setMaxDefence(int maxDefence) {
        this.maxDefence = maxDefence;
    }

    void setSlotOne(SLOT_LEVEL slotOne) {
        this.slotOne = slotOne;
    }

    void setSlotTwo(SLOT_LEVEL slotTwo) {
        this.slotTwo = slotTwo;
    }

    void setSlotThree(SLOT_LEVEL slotThree) {
        this.slotThree = slotThree;
    }

    void setFire(int fire) {
        this.fire = fire;
    }

    void setWater(int water) {
        this.water = water;
    }

    void setThunder(int thunder) {
        this.thunder = thunder;
    }

    void setIce(int ice) {
        this.ice = ice;
    }

    void setDragon(int dragon) {
        this.dragon = dragon;
    }

    void setSlotLevel(SLOT_LEVEL slotLevel) {
        this.slotLevel = slotLevel;
    }

    void setDamage(int damage) {
        this.damage = damage;
    }

    void setAffinity(int affinity) {
        this.affinity = affinity;
    }

    void setSealNameId(int sealNameId) {
        this.sealNameId = sealNameId;
    }

    void setElementNameId(int elementNameId) {
        this.elementNameId = elementNameId;
    }

    void setElementValue(int elementValue) {
        this.elementValue = elementValue;
    }

    void setShellingNameId(int shellingNameId) {
        this.shellingNameId = shellingNameId;
    }

    void setShellingLevel(int shellingLevel) {
        this.shellingLevel = shellingLevel;
    }

    void setPhialNameId(int phialNameId) {
        this.phialNameId = phialNameId;
    }

    void setPhialValue(int phialValue) {
        this.phialValue = phialValue;
    }

    void setKinsectBonusNameId(int kinsectBonusNameId) {
        this.kinsectBonusNameId = kinsectBonusNameId;
    }

    void setDeviationNameId(int deviationNameId) {
        this.deviationNameId = deviationNameId;
    }

    void setSpecialAmmoNameId(int specialAmmoNameId) {
        this.specialAmmoNameId = specialAmmoNameId;
    }

    void setCustomModsLimit(int customModsLimit) {
        this.customModsLimit = customModsLimit;
    }

    /**
     * Overwrites the NULL_ID default. Passing NULL_ID again marks the item as having no set.
     */
    void setSetId(long setId) {
        this.setId = setId;
    }

    /**
     * Passing null clears a weapon detail object. For ammoInfo this also makes hasAmmoInfo return
     * false.
     */
    void setSharpInfo(ItemWeaponSharpInfo sharpInfo) {
        this.sharpInfo = sharpInfo;
    }

    void setNoteInfo(ItemWeaponNoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    void setAmmoInfo(ItemWeaponAmmoInfo ammoInfo) {
        this.ammoInfo = ammoInfo;
    }

    void setCoatingInfo(ItemWeaponCoatingInfo coatingInfo) {
        this.coatingInfo = coatingInfo;
    }

    /**
     * The add methods append without checking for duplicates, so adding the same entry twice lists
     * it twice. The is/has checks only look at whether a list is empty.
     */
    void addFromMonsterId(ItemFromInfo itemFromInfo) {
        fromList.add(itemFromInfo);
    }

    void addSkillInfo(ItemSkillInfo itemSkillInfo) {
        skillList.add(itemSkillInfo);
    }

    /**
     * The only add method annotated NonNull. The other add methods store whatever they are given
     * into their ArrayList, null included.
     */
    void addRecipe(@NonNull RecipeInfo recipeInfo) {
        recipeList.add(recipeInfo);
    }

    /**
     * Takes a primitive long; it is boxed to Long when stored in produceList.
     */
    void addProducedItemId(long id) {
        produceList.add(id);
    }

    void addGatherLocationId(ItemLocationInfo itemLocationInfo) {
        locationList.add(itemLocationInfo);
    }

    void addSetItemId(long id) {
        setItemList.add(id);
    }

    //以下ゲッター（getter）-----------------------------------------------------------

    int getNameId() {
        return nameId;
    }

    int getImageId() {
        return imageId;
    }

    ItemTypeInfo.GROUP getGroup() {
        return group;
    }

    int getTypeNameId() {
        return typeNameId;
    }

    int getRarity() {
        return rarity;
    }

    int getHoldLimit() {
        return holdLimit;
    }

    int getBuyPrice() {
        return buyPrice;
    }

    int getSellPrice() {
        return sellPrice;
    }

    int getAlchemyPoint() {
        return alchemyPoint;
    }

    boolean isSupportItem() {
        return supportItem;
    }

    int getDefence() {
        return defence;
    }

    int getMaxDefence() {
        return maxDefence;
    }

    SLOT_LEVEL getSlotOne() {
        return slotOne;
    }

    SLOT_LEVEL getSlotTwo() {
        return slotTwo;
    }

    SLOT_LEVEL getSlotThree() {
        return slotThree;
    }

    int getFire() {
        return fire;
    }

    int getWater() {
        return water;
    }

    int getThunder() {
        return thunder;
    }

    int getIce() {
        return ice;
    }

    int getDragon() {
        return dragon;
    }

    SLOT_LEVEL getSlotLevel() {
        return slotLevel;
    }

    int getDamage() {
        return damage;
    }

    int getAffinity() {
        return affinity;
    }

    int getSealNameId() {
        return sealNameId;
    }

    int getElementNameId() {
        return elementNameId;
    }

    int getElementValue() {
        return elementValue;
    }

    int getShellingNameId() {
        return shellingNameId;
    }

    int getShellingLevel() {
        return shellingLevel;
    }

    int getPhialNameId() {
        return phialNameId;
    }

    int getPhialValue() {
        return phialValue;
    }

    int getKinsectBonusNameId() {
        return kinsectBonusNameId;
    }

    int getDeviationNameId() {
        return deviationNameId;
    }

    int getSpecialAmmoNameId() {
        return specialAmmoNameId;
    }

    int getCustomModsLimit() {
        return customModsLimit;
    }

    long getSetId() {
        // Returns NULL_ID, that is -1, when setSetId was never called.
        return setId;
    }

    @Nullable
    ItemWeaponSharpInfo getSharpInfo() {
        return sharpInfo;
    }

    @Nullable
    ItemWeaponNoteInfo getNoteInfo() {
        return noteInfo;
    }

    @Nullable
    ItemWeaponAmmoInfo getAmmoInfo() {
        return ammoInfo;
    }

    boolean hasAmmoInfo() {
        // Same test as getAmmoInfo() != null.
        return ammoInfo != null;
    }

    @Nullable
    ItemWeaponCoatingInfo getCoatingInfo() {
        return coatingInfo;
    }

    boolean isDropped() {
        // True once at least one source has been added through addFromMonsterId. The other is/has
        // methods follow the same rule for their own lists.
        return fromList.size() > 0;
    }

    List<ItemFromInfo> getFromList() {
        // Returns the live list, not a copy. A caller that changes it changes this item, and
        // isDropped follows that change.
        return fromList;
    }

    boolean hasSkill() {
        return skillList.size() > 0;
    }

    List<ItemSkillInfo> getSkillList() {
        return skillList;
    }

    boolean isProducible() {
        return recipeList.size() > 0;
    }

    List<RecipeInfo> getRecipeList() {
        return recipeList;
    }

    boolean isReagent() {
        return produceList.size() > 0;
    }

    List<Long> getProduceList() {
        return produceList;
    }

    boolean isGathered() {
        return locationList.size() > 0;
    }

    List<ItemLocationInfo> getLocationList() {
        return locationList;
    }

    boolean hasSetItems() {
        return setItemList.size() > 0;
    }

    List<Long> getSetItemList() {
        return setItemList;
    }

    enum SLOT_LEVEL {
        /**
         * NON is the starting value of every SLOT_LEVEL field in ItemInfo. Declaration order gives
         * NON through THREE the ordinals 0 to 3.
         */
        NON,
        ONE,
        TWO,
        THREE,
    }
}
