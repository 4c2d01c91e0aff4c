/*
 * Holds an effect as a name ID paired with a float value, both fixed when it is constructed and
 * read back only through getters.
 */
package com.fenlerix.monsterhunterworlddatabase;

class EffectInfo{

    private int nameId;
    private float value;

    EffectInfo(int nameId, float value){
        this.nameId = nameId;
        this.value = value;
    }

    int getNameId(){
        return nameId;
    }

    float getValue(){
        return value;
    }

}
