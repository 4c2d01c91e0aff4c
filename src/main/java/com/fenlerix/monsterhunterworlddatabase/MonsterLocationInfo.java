/*
 * Holds a raw map row id and its START, REST or MOVE location type, with getters and no setters.
 */
package com.fenlerix.monsterhunterworlddatabase;

class MonsterLocationInfo {
    enum TYPE {
        START, REST, MOVE
    }
    private long mapId;
    private TYPE type;

    MonsterLocationInfo( long mapId, TYPE type ) {
        this.mapId = mapId;
        this.type = type;
    }

    long getMapId() {
        return mapId;
    }
    TYPE getType() {
        return type;
    }
}
