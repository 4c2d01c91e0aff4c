/*
 * Describes a recipe as a count, a cost and a growing list of ReagentInfo entries. The reagents
 * are added one by one after construction.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class RecipeInfo {

    private int count;
    private int cost;
    private List<ReagentInfo> reagentList;

    RecipeInfo(int count, int cost) {
        this.count = count;
        this.cost = cost;
        reagentList = new ArrayList<>();
    }

    void addRecipeReagent(@NonNull ReagentInfo reagentInfo) {
        reagentList.add(reagentInfo);
    }

    int getCount() {
        return count;
    }

    int getCost() {
        return cost;
    }

    /**
     * Returns the internal list itself, so changes a caller makes show up in this recipe.
     */
    List<ReagentInfo> getReagentList() {
        return reagentList;
    }
}
