/*
 * Holds one integer per ammo kind for a gunner weapon. Each value starts at 0 and is set one at a
 * time after construction. Normal, pierce, spread, sticky and cluster come in levels One to Three.
 * Recover, poison, paralysis, sleep and exhaust stop at Two, and the ten kinds from fire to tranq
 * have a single field each. ItemInfo holds at most one instance, through setAmmoInfo, and reports
 * it with hasAmmoInfo.
 */
package com.fenlerix.monsterhunterworlddatabase;

/**
 * ガンナーの弾丸に用いるデータ。
 */
class ItemWeaponAmmoInfo {
    /**
     * Every field starts at 0. The getters return that same 0 for a kind that was never set, so
     * reading 0 cannot tell "set to 0" from "not set".
     */
    private int normalOne = 0;
    private int normalTwo = 0;
    private int normalThree = 0;
    private int pierceOne = 0;
    private int pierceTwo = 0;
    private int pierceThree = 0;
    private int spreadOne = 0;
    private int spreadTwo = 0;
    private int spreadThree = 0;
    private int stickyOne = 0;
    private int stickyTwo = 0;
    private int stickyThree = 0;
    private int clusterOne = 0;
    private int clusterTwo = 0;
    private int clusterThree = 0;
    /**
     * Two-level kinds. No Three field, setter or getter exists for recover, poison, paralysis,
     * sleep or exhaust.
     */
    private int recoverOne = 0;
    private int recoverTwo = 0;
    private int poisonOne = 0;
    private int poisonTwo = 0;
    private int paralysisOne = 0;
    private int paralysisTwo = 0;
    private int sleepOne = 0;
    private int sleepTwo = 0;
    private int exhaustOne = 0;
    private int exhaustTwo = 0;
    /**
     * These share names with ItemInfo's elemental fields but are stored in this object. Setting
     * one here leaves the owning ItemInfo unchanged.
     */
    private int fire = 0;
    private int water = 0;
    private int thunder = 0;
    private int ice = 0;
    private int dragon = 0;
    private int slicing = 0;
    private int wyvern = 0;
    private int demon = 0;
    private int armor = 0;
    private int tranq = 0;

    void setNormalOne(int normalOne) {
        // Setters keep any int as given, negatives included, and a later call replaces the earlier
        // value.
        this.normalOne = normalOne;
    }

    void setNormalTwo(int normalTwo) {

        this.normalTwo = normalTwo;
    }

    void setNormalThree(int normalThree) {
        this.normalThree = normalThree;
    }

    void setPierceOne(int pierceOne) {
        this.pierceOne = pierceOne;
    }

    void setPierceTwo(int pierceTwo) {
        this.pierceTwo = pierceTwo;
    }

    void setPierceThree(int pierceThree) {
        this.pierceThree = pierceThree;
    }

    void setSpreadOne(int spreadOne) {
        this.spreadOne = spreadOne;
    }

    void setSpreadTwo(int spreadTwo) {
        this.spreadTwo = spreadTwo;
    }

    void setSpreadThree(int spreadThree) {
        this.spreadThree = spreadThree;
    }

    void setStickyOne(int stickyOne) {
        this.stickyOne = stickyOne;
    }

    void setStickyTwo(int stickyTwo) {
        this.stickyTwo = stickyTwo;
    }

    void setStickyThree(int stickyThree) {
        this.stickyThree = stickyThree;
    }

    void setClusterOne(int clusterOne) {
        this.clusterOne = clusterOne;
    }

    void setClusterTwo(int clusterTwo) {
        this.clusterTwo = clusterTwo;
    }

    void setClusterThree(int clusterThree) {
        this.clusterThree = clusterThree;
    }

    void setRecoverOne(int recoverOne) {
        // The recover setters end at Two, matching the fields.
        this.recoverOne = recoverOne;
    }

    void setRecoverTwo(int recoverTwo) {
        this.recoverTwo = recoverTwo;
    }

    void setPoisonOne(int poisonOne) {
        this.poisonOne = poisonOne;
    }

    void setPoisonTwo(int poisonTwo) {
        this.poisonTwo = poisonTwo;
    }

    void setParalysisOne(int paralysisOne) {
        this.paralysisOne = paralysisOne;
    }

    void setParalysisTwo(int paralysisTwo) {
        this.paralysisTwo = paralysisTwo;
    }

    void setSleepOne(int sleepOne) {
        this.sleepOne = sleepOne;
    }

    void setSleepTwo(int sleepTwo) {
        this.sleepTwo = sleepTwo;
    }

    void setExhaustOne(int exhaustOne) {
        this.exhaustOne = exhaustOne;
    }

    void setExhaustTwo(int exhaustTwo) {
        this.exhaustTwo = exhaustTwo;
    }

    void setFire(int fire) {
        // Elemental setters write only this object's fields.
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

    void setSlicing(int slicing) {
        // Each of the remaining setters writes one single-level field, from slicing to tranq.
        this.slicing = slicing;
    }

    void setWyvern(int wyvern) {
        this.wyvern = wyvern;
    }

    void setDemon(int demon) {
        this.demon = demon;
    }

    void setArmor(int armor) {
        this.armor = armor;
    }

    void setTranq(int tranq) {
        this.tranq = tranq;
    }

    int getNormalOne() {
        // Getters return the stored count. A kind never set reads as 0, its field initializer.
        return normalOne;
    }

    int getNormalTwo() {
        return normalTwo;
    }

    int getNormalThree() {
        return normalThree;
    }

    int getPierceOne() {
        return pierceOne;
    }

    int getPierceTwo() {
        return pierceTwo;
    }

    int getPierceThree() {
        return pierceThree;
    }

    int getSpreadOne() {
        return spreadOne;
    }

    int getSpreadTwo() {
        return spreadTwo;
    }

    int getSpreadThree() {
        return spreadThree;
    }

    int getStickyOne() {
        return stickyOne;
    }

    int getStickyTwo() {
        return stickyTwo;
    }

    int getStickyThree() {
        return stickyThree;
    }

    int getClusterOne() {
        return clusterOne;
    }

    int getClusterTwo() {
        return clusterTwo;
    }

    int getClusterThree() {
        return clusterThree;
    }

    int getRecoverOne() {
        // The two-level getters end at Two, like their setters.
        return recoverOne;
    }

    int getRecoverTwo() {
        return recoverTwo;
    }

    int getPoisonOne() {
        return poisonOne;
    }

    int getPoisonTwo() {
        return poisonTwo;
    }

    int getParalysisOne() {
        return paralysisOne;
    }

    int getParalysisTwo() {
        return paralysisTwo;
    }

    int getSleepOne() {
        return sleepOne;
    }

    int getSleepTwo() {
        return sleepTwo;
    }

    int getExhaustOne() {
        return exhaustOne;
    }

    int getExhaustTwo() {
        return exhaustTwo;
    }

    int getFire() {
        // Elemental getters read this object's values, not those of the owning ItemInfo.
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

    int getSlicing() {
        // The last group of single-level getters, one per field from slicing to tranq.
        return slicing;
    }

    int getWyvern() {
        return wyvern;
    }

    int getDemon() {
        return demon;
    }

    int getArmor() {
        return armor;
    }

    int getTranq() {
        // tranq is the final field. Adding an ammo kind needs a field, a setter and a getter in
        // the same three groups.
        return tranq;
    }
}
