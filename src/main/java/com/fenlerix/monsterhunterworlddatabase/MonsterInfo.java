/*
 * Collects the data for one monster. The constructor fixes four values and creates three empty
 * lists. The int and WEAK_LEVEL values are filled in afterwards through setters, and drop and
 * location records are appended through the add methods. A caller may run the setters and adds in
 * any order, then read everything back through the getters and has checks. No setter or add method
 * validates its input, and a value changes again only by calling its setter again.
 */
package com.fenlerix.monsterhunterworlddatabase;

import java.util.ArrayList;
import java.util.List;

class MonsterInfo {
    /**
     * Stored by the constructor without a check, so a null argument makes getSize return null.
     */
    enum SIZE {
        SMALL,
        LARGE,
    }

    /**
     * Ordinals run from 0 for UNKNOWN to 4 for LARGE, and compareTo ranks by that order, so
     * UNKNOWN sorts lowest.
     */
    enum WEAK_LEVEL {
        UNKNOWN,
        NON,
        SMALL,
        MEDIUM,
        LARGE,
    }

    private int nameId;
    private int imageId;
    private SIZE size;
    private int speciesNameId;
    /**
     * Each int stat stays 0 until its setter runs, so a stored 0 cannot be told apart from a value
     * never set.
     */
    private int roar;
    private int windPressure;
    private int tremor;
    private int cutZone;
    private int impactZone;
    private int shotZone;
    private int shockTrap;
    private int pitfallTrap;
    private int flash;
    private int sonic;
    /**
     * WEAK_LEVEL fields start as null, not UNKNOWN, and keep null until their setter runs, so
     * their getters can return null.
     */
    private WEAK_LEVEL fire;
    private WEAK_LEVEL water;
    private WEAK_LEVEL thunder;
    private WEAK_LEVEL ice;
    private WEAK_LEVEL dragon;
    private WEAK_LEVEL modeFire;
    private WEAK_LEVEL modeWater;
    private WEAK_LEVEL modeThunder;
    private WEAK_LEVEL modeIce;
    private WEAK_LEVEL modeDragon;
    private int poison;
    private int sleep;
    private int paralysis;
    private int explode;
    private int knockout;
    /**
     * Each list is created once in the constructor and never replaced, so it is never null;
     * entries keep insertion order, and duplicates are kept.
     */
    private List<MonsterDropInfo> lowLevelDropList;
    private List<MonsterDropInfo> highLevelDropList;
    private List<MonsterLocationInfo> locationList;

    MonsterInfo(int nameId, int imageId, SIZE size, int speciesNameId) {
        this.nameId = nameId;
        this.imageId = imageId;
        this.size = size;
        this.speciesNameId = speciesNameId;
        // Creating the lists here lets the add methods and has checks work straight after
        // construction without null checks.
        lowLevelDropList = new ArrayList<>();
        highLevelDropList = new ArrayList<>();
        locationList = new ArrayList<>();
    }

    void setRoar(int roar) {
        this.roar = roar;
    }

    void setWindPressure(int windPressure) {
        this.windPressure = windPressure;
    }

    void setTremor(int tremor) {
        this.tremor = tremor;
    }

    void setCutZone(int cutZone) {
        this.cutZone = cutZone;
    }

    void setImpactZone(int impactZone) {
        this.impactZone = impactZone;
    }

    void setShotZone(int shotZone) {
        this.shotZone = shotZone;
    }

    void setShockTrap(int shockTrap) {
        this.shockTrap = shockTrap;
    }

    void setPitfallTrap(int pitfallTrap) {
        this.pitfallTrap = pitfallTrap;
    }

    void setFlash(int flash) {
        this.flash = flash;
    }

    void setSonic(int sonic) {
        this.sonic = sonic;
    }

    void setFire(WEAK_LEVEL fire) {
        this.fire = fire;
    }

    void setWater(WEAK_LEVEL water) {
        this.water = water;
    }

    void setThunder(WEAK_LEVEL thunder) {
        this.thunder = thunder;
    }

    void setIce(WEAK_LEVEL ice) {
        this.ice = ice;
    }

    void setDragon(WEAK_LEVEL dragon) {
        this.dragon = dragon;
    }

    void setModeFire(WEAK_LEVEL modeFire) {
        this.modeFire = modeFire;
    }

    void setModeWater(WEAK_LEVEL modeWater) {
        this.modeWater = modeWater;
    }

    void setModeThunder(WEAK_LEVEL modeThunder) {
        this.modeThunder = modeThunder;
    }

    void setModeIce(WEAK_LEVEL modeIce) {
        this.modeIce = modeIce;
    }

    void setModeDragon(WEAK_LEVEL modeDragon) {
        this.modeDragon = modeDragon;
    }

    void setPoison(int poison) {
        this.poison = poison;
    }

    void setSleep(int sleep) {
        this.sleep = sleep;
    }

    void setParalysis(int paralysis) {
        this.paralysis = paralysis;
    }

    void setExplode(int explode) {
        this.explode = explode;
    }

    void setKnockout(int knockout) {
        this.knockout = knockout;
    }

    /**
     * Appends without checking for duplicates or null; after the first call hasLowLevelDrop
     * returns true.
     */
    void addLowLevelDroppedItemId(MonsterDropInfo monsterDropInfo) {
        lowLevelDropList.add(monsterDropInfo);
    }

    void addHighLevelDroppedItemId(MonsterDropInfo monsterDropInfo) {
        highLevelDropList.add(monsterDropInfo);
    }

    /**
     * Appends in call order; a second add of the same record stores it twice.
     */
    void addLocationInfo(MonsterLocationInfo locationInfo){
        locationList.add(locationInfo);
    }

    int getNameId() {
        return nameId;
    }

    int getImageId() {
        return imageId;
    }

    SIZE getSize() {
        return size;
    }

    int getSpeciesNameId() {
        return speciesNameId;
    }

    int getRoar() {
        return roar;
    }

    int getWindPressure() {
        return windPressure;
    }

    int getTremor() {
        return tremor;
    }

    int getCutZone() {
        return cutZone;
    }

    int getImpactZone() {
        return impactZone;
    }

    int getShotZone() {
        return shotZone;
    }

    int getShockTrap() {
        return shockTrap;
    }

    int getPitfallTrap() {
        return pitfallTrap;
    }

    int getFlash() {
        return flash;
    }

    int getSonic() {
        return sonic;
    }

    /**
     * Returns null if setFire was never called, because no default level is assigned.
     */
    WEAK_LEVEL getFire() {
        return fire;
    }

    WEAK_LEVEL getWater() {
        return water;
    }

    WEAK_LEVEL getThunder() {
        return thunder;
    }

    WEAK_LEVEL getIce() {
        return ice;
    }

    WEAK_LEVEL getDragon() {
        return dragon;
    }

    WEAK_LEVEL getModeFire() {
        return modeFire;
    }

    WEAK_LEVEL getModeWater() {
        return modeWater;
    }

    WEAK_LEVEL getModeThunder() {
        return modeThunder;
    }

    WEAK_LEVEL getModeIce() {
        return modeIce;
    }

    WEAK_LEVEL getModeDragon() {
        return modeDragon;
    }

    int getPoison() {
        return poison;
    }

    int getSleep() {
        return sleep;
    }

    int getParalysis() {
        return paralysis;
    }

    int getExplode() {
        return explode;
    }

    int getKnockout() {
        return knockout;
    }

    /**
     * True once the list holds at least one entry, whether it came through the add method or
     * through the list returned by getLowLevelDropList.
     */
    boolean hasLowLevelDrop() {
        return lowLevelDropList.size() > 0;
    }

    /**
     * Returns the live internal list, not a copy, so an add or remove made through it changes
     * hasLowLevelDrop and every later read.
     */
    List<MonsterDropInfo> getLowLevelDropList() {
        return lowLevelDropList;
    }

    boolean hasHighLevelDrop(){
        return highLevelDropList.size() > 0;
    }

    /**
     * Same live list as the one addHighLevelDroppedItemId grows; changes made through it show up
     * in hasHighLevelDrop.
     */
    List<MonsterDropInfo> getHighLevelDropList() {
        return highLevelDropList;
    }

    boolean hasLocationInfo() {
        return locationList.size() > 0;
    }

    /**
     * Returns the internal list itself, so edits made by a caller change what hasLocationInfo
     * reports.
     */
    List<MonsterLocationInfo> getLocationList() {
        return locationList;
    }
}
