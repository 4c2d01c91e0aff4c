/*
 * Holds up to six coating image resource ids copied from a caller's list. The getter returns null
 * until setCoatingImageIds has run.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class ItemWeaponCoatingInfo {
    private static final int MAX_COATING_NUMBER = 6;
    private List<Integer> coatingImageIds;

    ItemWeaponCoatingInfo(){
        coatingImageIds = null;
    }

    void setCoatingImageIds(@NonNull List<Integer> imageIds){
        coatingImageIds = new ArrayList<>();
        // Only the first six entries are copied and the rest are dropped. An empty input leaves an
        // empty list, not null.
        for(int i = 0; i < imageIds.size() && i < MAX_COATING_NUMBER; ++i){
            coatingImageIds.add(imageIds.get(i));
        }
    }

    @Nullable
    List<Integer> getCoatingImageIds(){
        return coatingImageIds;
    }
}
