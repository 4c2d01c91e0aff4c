/*
 * Splits a sharpness bar of 40 units into six colored levels plus a trailing dark remainder, and
 * keeps one such bar for the base weapon and one for the crafted one. A new object starts fully
 * dark (40 dark, all colors 0). setSharp and setCraftSharp each fill their own set of fields from
 * a list of level lengths ordered red to white. Each clamps so that the colored segments never
 * extend past 40 and puts whatever is left into dark.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.NonNull;

import java.util.List;

class ItemWeaponSharpInfo {
    /**
     * Total bar length: the colored levels plus dark always add up to this after a setter runs.
     */
    private static final int SHARP_LENGTH = 40;
    /**
     * Number of colored levels read from an input list. The level constants below are the list
     * indexes and the switch cases.
     */
    private static final int SHARP_LEVEL_MAX = 6;
    private static final int SHARP_LEVEL_RED = 0;
    private static final int SHARP_LEVEL_ORANGE = 1;
    private static final int SHARP_LEVEL_YELLOW = 2;
    private static final int SHARP_LEVEL_GREEN = 3;
    private static final int SHARP_LEVEL_BLUE = 4;
    private static final int SHARP_LEVEL_WHITE = 5;

    private int sharpRed;
    private int sharpOrange;
    private int sharpYellow;
    private int sharpGreen;
    private int sharpBlue;
    private int sharpWhite;
    private int sharpDark;
    private int craftSharpRed;
    private int craftSharpOrange;
    private int craftSharpYellow;
    private int craftSharpGreen;
    private int craftSharpBlue;
    private int craftSharpWhite;
    private int craftSharpDark;

    ItemWeaponSharpInfo(){
        sharpRed = 0;
        sharpOrange = 0;
        sharpYellow = 0;
        sharpGreen = 0;
        sharpBlue = 0;
        sharpWhite = 0;
        // With no sharpness data, the whole bar is dark.
        sharpDark = SHARP_LENGTH;
        craftSharpRed = 0;
        craftSharpOrange = 0;
        craftSharpYellow = 0;
        craftSharpGreen = 0;
        craftSharpBlue = 0;
        craftSharpWhite = 0;
        craftSharpDark = SHARP_LENGTH;
    }

    void setSharp(@NonNull List<Integer> sharpness){
        // Running total of the raw input lengths. It is not clamped, so it can pass 40, and dark
        // then becomes 0.
        int sharpSum = 0;
        // Stops at the end of the list or after six entries, whichever comes first. Any entries
        // past index 5 are ignored.
        for(int i = 0; i < sharpness.size() && i < SHARP_LEVEL_MAX; ++i){
            int tmpSharp = sharpness.get(i);
            switch(i){
                case SHARP_LEVEL_RED:
                    // A level that would overflow the bar gets only the room left. Example:
                    // [10,10,10,15,5] gives red 10, orange 10 and yellow 10 (sum 30). Green would
                    // reach 45, so it gets 40-30=10 and the loop stops with dark 0.
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        sharpRed = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        sharpRed = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_ORANGE:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        sharpOrange = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        sharpOrange = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_YELLOW:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        sharpYellow = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        sharpYellow = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_GREEN:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        sharpGreen = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        sharpGreen = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_BLUE:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        sharpBlue = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        sharpBlue = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_WHITE:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        sharpWhite = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        sharpWhite = tmpSharp;
                    }
                    break;
                default:
                    break;
            }
            // The raw value is added, not the clamped one, so the break below fires as soon as the
            // bar is full.
            sharpSum += tmpSharp;
            // Levels after the break are not assigned. They keep their earlier values, which are 0
            // on a fresh object.
            if(sharpSum >= SHARP_LENGTH){
                break;
            }
        }
        // Short input leaves the rest dark. For example, [5,5] gives red 5, orange 5 and dark 30.
        if(sharpSum < SHARP_LENGTH){
            sharpDark = SHARP_LENGTH - sharpSum;
        }
        else{
            sharpDark = 0;
        }
    }

    /**
     * Same clamping as setSharp but writes only the craft fields. The two bars are independent, so
     * either setter can be called alone or in any order.
     */
    void setCraftSharp(@NonNull List<Integer> sharpness){
        int sharpSum = 0;
        for(int i = 0; i < sharpness.size() && i < SHARP_LEVEL_MAX; ++i){
            int tmpSharp = sharpness.get(i);
            switch(i){
                case SHARP_LEVEL_RED:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        craftSharpRed = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        craftSharpRed = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_ORANGE:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        craftSharpOrange = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        craftSharpOrange = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_YELLOW:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        craftSharpYellow = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        craftSharpYellow = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_GREEN:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        craftSharpGreen = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        craftSharpGreen = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_BLUE:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        craftSharpBlue = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        craftSharpBlue = tmpSharp;
                    }
                    break;
                case SHARP_LEVEL_WHITE:
                    if((sharpSum + tmpSharp) > SHARP_LENGTH){
                        craftSharpWhite = SHARP_LENGTH - sharpSum;
                    }
                    else{
                        craftSharpWhite = tmpSharp;
                    }
                    break;
                default:
                    break;
            }
            sharpSum += tmpSharp;
            if(sharpSum >= SHARP_LENGTH){
                break;
            }
        }
        if(sharpSum < SHARP_LENGTH){
            craftSharpDark = SHARP_LENGTH - sharpSum;
        }
        else{
            craftSharpDark = 0;
        }
    }

    int getSharpRed(){
        return sharpRed;
    }

    int getSharpOrange(){
        return sharpOrange;
    }

    int getSharpYellow(){
        return sharpYellow;
    }

    int getSharpGreen(){
        return sharpGreen;
    }

    int getSharpBlue(){
        return sharpBlue;
    }

    int getSharpWhite(){
        return sharpWhite;
    }

    int getSharpDark(){
        return sharpDark;
    }

    int getCraftSharpRed(){
        return craftSharpRed;
    }

    int getCraftSharpOrange(){
        return craftSharpOrange;
    }

    int getCraftSharpYellow(){
        return craftSharpYellow;
    }

    int getCraftSharpGreen(){
        return craftSharpGreen;
    }

    int getCraftSharpBlue(){
        return craftSharpBlue;
    }

    int getCraftSharpWhite(){
        return craftSharpWhite;
    }

    int getCraftSharpDark(){
        return craftSharpDark;
    }
}
