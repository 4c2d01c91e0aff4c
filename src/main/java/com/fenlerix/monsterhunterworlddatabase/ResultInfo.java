/*
 * Pairs a long id with a TYPE that says whether the id refers to a skill, a monster or an item.
 */
package com.fenlerix.monsterhunterworlddatabase;

class ResultInfo {

    enum TYPE {SKILL, MONSTER, ITEM}

    private long id;
    private TYPE type;

    ResultInfo(long id, TYPE type) {
        this.id = id;
        this.type = type;
    }

    long getId() {
        return id;
    }

    TYPE getType() {
        return type;
    }
}
