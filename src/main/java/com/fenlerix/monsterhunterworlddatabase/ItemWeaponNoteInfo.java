/*
 * Holds three note image ids, fixed at construction and read back through one getter each, with no
 * checks on their values.
 */
package com.fenlerix.monsterhunterworlddatabase;

class ItemWeaponNoteInfo {
    private int noteOneImageId;
    private int noteTwoImageId;
    private int noteThreeImageId;

    ItemWeaponNoteInfo(int noteOne, int noteTwo, int noteThree){
        noteOneImageId = noteOne;
        noteTwoImageId = noteTwo;
        noteThreeImageId = noteThree;
    }

    int getNoteOneImageId(){
       return noteOneImageId;
    }

    int getNoteTwoImageId(){
        return noteTwoImageId;
    }

    int getNoteThreeImageId(){
        return noteThreeImageId;
    }
}
