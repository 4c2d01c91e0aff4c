/*
 * Loads monster details from a SQLite database opened through DatabaseHelper and keeps each built
 * MonsterInfo in memory by monster id for as long as the single instance lives. On creation the
 * instance reads three lookup tables (species, drop type and drop rarity) into maps from database
 * row id to Android string resource id. Later reads translate foreign keys through those maps, so
 * the maps must be filled before any monster row is read, which the constructor ensures.
 * getMonsterInfo is the only non-private query: on a cache miss it reads the monster row, then its
 * low-level drops, high-level drops and locations, attaches them and caches the result.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

class MonsterInfoAgent {
    /**
     * Marked volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object, not a partly written one.
     */
    private static volatile MonsterInfoAgent instance = null;
    /**
     * Private monitor used only by getInstance, so no outside code can hold it and delay creation.
     */
    private static final Object lock = new Object();

    /**
     * Cache of built monsters keyed by the monster table _id. Entries are never removed, and only
     * monsters that built successfully are stored, so an id that yields null is queried again on
     * every call.
     */
    private LongSparseArray<MonsterInfo> monsterInfoMap;
    /**
     * Species _id to string resource id, resolved from the nameId column. getIdentifier returns 0
     * when no resource has that name, so a value of 0 can be stored here.
     */
    private LongSparseArray<Integer> speciesArray;
    /**
     * Drop type _id to string resource id, filled the same way as speciesArray and read by both
     * drop list queries.
     */
    private LongSparseArray<Integer> dropTypeArray;
    /**
     * Drop rarity _id to string resource id, filled the same way and used alongside dropTypeArray.
     */
    private LongSparseArray<Integer> dropRarityArray;

    /**
     * Double-checked locking: the volatile field is read once into a local for the fast path and
     * read again under the lock so that only one instance is built. The context matters only on
     * the call that creates the instance; later calls ignore it.
     */
    static MonsterInfoAgent getInstance(@NonNull Context context) {
        MonsterInfoAgent inst = instance;
        if ( inst == null ) {
            synchronized ( lock ) {
                inst = instance;
                if ( inst == null ) {
                    instance = inst = new MonsterInfoAgent( context );
                }
            }
        }
        return inst;
    }

    /**
     * Runs three database queries on the calling thread. The lookup maps are filled here, before
     * any monster can be read, because databaseGetMonsterInfo and the drop queries reject rows
     * whose keys are missing from them.
     */
    private MonsterInfoAgent( @NonNull Context context ) {
        monsterInfoMap = new LongSparseArray<>();

        speciesArray = new LongSparseArray<>();
        initialSpeciesArray( context );

        dropTypeArray = new LongSparseArray<>();
        initialDropTypeArray( context );

        dropRarityArray = new LongSparseArray<>();
        initialDropRarityArray( context );
    }

    /**
     * Returns the cached object on a hit, so repeated calls give the same instance. On a miss it
     * returns null when the monster row is absent, has an unknown size or has an unknown species,
     * and in that case nothing is cached.
     */
    @Nullable MonsterInfo getMonsterInfo( @NonNull Context context, long monsterId ) {
        MonsterInfo monsterInfo = monsterInfoMap.get( monsterId );
        if ( monsterInfo == null ) {
            monsterInfo = databaseGetMonsterInfo( context, monsterId );
            if ( monsterInfo != null ) {
                int i;

                // The list helpers return an empty list rather than null when nothing matches, so
                // these loops simply do nothing for a monster without drops or locations.
                List<MonsterDropInfo> lowLevelDropList = databaseGetLowLevelDropList( context, monsterId );
                for ( i = 0; i < lowLevelDropList.size(); i++ ) {
                    MonsterDropInfo tmpDropInfo = lowLevelDropList.get( i );
                    if ( tmpDropInfo == null ) { continue; }
                    monsterInfo.addLowLevelDroppedItemId( tmpDropInfo );
                }

                List<MonsterDropInfo> highLevelDropList = databaseGetHighLevelDropList( context, monsterId );
                for ( i = 0; i < highLevelDropList.size(); i++ ) {
                    MonsterDropInfo tmpDropInfo = highLevelDropList.get( i );
                    if ( tmpDropInfo == null ) { continue; }
                    monsterInfo.addHighLevelDroppedItemId( tmpDropInfo );
                }

                List<MonsterLocationInfo> locationInfoList = databaseGetLocationList( context, monsterId );
                for ( i = 0; i < locationInfoList.size(); i++ ) {
                    MonsterLocationInfo tmpLocationInfo = locationInfoList.get( i );
                    if ( tmpLocationInfo == null ) { continue; }
                    monsterInfo.addLocationInfo( tmpLocationInfo );
                }

                // Stored only after all three lists are attached, so every cached object already
                // holds its drops and locations.
                monsterInfoMap.put( monsterId, monsterInfo );
            }
        }
        return monsterInfo;
    }

    /**
     * Fills speciesArray from every monsterSpecies row; only _id and nameId are read from each
     * row.
     */
    private void initialSpeciesArray( @NonNull Context context ) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance( context );
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT _id,nameId,imageId FROM monsterSpecies";
        Cursor cursor =  db.rawQuery( query, null );
        if ( cursor != null ) {
            // getColumnIndex gives -1 when the column is absent from the result.
            final int KEY_ID = cursor.getColumnIndex( "_id" );
            final int KEY_NAME = cursor.getColumnIndex( "nameId" );

            if ( cursor.moveToFirst() ) {
                do {
                    long id = cursor.getLong( KEY_ID );
                    String tmpNameId = cursor.getString( KEY_NAME );
                    // A row with a null nameId is skipped. continue inside a do-while jumps to the
                    // while test, so the cursor still moves on to the next row.
                    if ( tmpNameId == null ) {
                        Log.d( "MIA", "initialSpeciesArray null tmpNameId." );
                        continue;
                    }
                    // Turns the stored resource name into an id in this app's package. A name with
                    // no matching resource yields 0.
                    int nameId = context.getResources().getIdentifier( tmpNameId, "string", context.getPackageName() );
                    speciesArray.put( id, nameId );
                } while ( cursor.moveToNext() );
            }
            // Closed once the rows are read; if the query returned no rows, moveToFirst is false
            // and only the close runs.
            cursor.close();
        }
    }

    /**
     * Fills dropTypeArray from every dropType row, with the same null-skip and resource lookup as
     * initialSpeciesArray.
     */
    private void initialDropTypeArray( @NonNull Context context ) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance( context );
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT _id,nameId FROM dropType";
        Cursor cursor =  db.rawQuery( query, null );
        if ( cursor != null ) {
            final int KEY_ID = cursor.getColumnIndex( "_id" );
            final int KEY_NAME = cursor.getColumnIndex( "nameId" );

            if ( cursor.moveToFirst() ) {
                do {
                    long id = cursor.getLong( KEY_ID );
                    String tmpNameId = cursor.getString( KEY_NAME );
                    if ( tmpNameId == null ) {
                        Log.d( "MIA", "initialDropTypeArray null tmpNameId." );
                        continue;
                    }
                    int nameId = context.getResources().getIdentifier( tmpNameId, "string", context.getPackageName() );
                    dropTypeArray.put( id, nameId );
                } while ( cursor.moveToNext() );
            }
            cursor.close();
        }
    }

    /**
     * Fills dropRarityArray from every dropRarity row, using the same steps as the other two
     * lookup loaders.
     */
    private void initialDropRarityArray( @NonNull Context context ) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance( context );
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT _id,nameId FROM dropRarity";
        Cursor cursor =  db.rawQuery( query, null );
        if ( cursor != null ) {
            final int KEY_ID = cursor.getColumnIndex( "_id" );
            final int KEY_NAME = cursor.getColumnIndex( "nameId" );

            if ( cursor.moveToFirst() ) {
                do {
                    long id = cursor.getLong( KEY_ID );
                    String tmpNameId = cursor.getString( KEY_NAME );
                    if ( tmpNameId == null ) {
                        Log.d( "MIA", "initialDropTypeArray null tmpNameId." );
                        continue;
                    }
                    int nameId = context.getResources().getIdentifier( tmpNameId, "string", context.getPackageName() );
                    dropRarityArray.put( id, nameId );
                } while ( cursor.moveToNext() );
            }
            cursor.close();
        }
    }

    /**
     * Builds a MonsterInfo from the first matching monster row. Returns null when the cursor is
     * null, when no row matches, or when the size or species key is not recognised.
     */
    private @Nullable MonsterInfo databaseGetMonsterInfo( @NonNull Context context, long monsterId ) {
        MonsterInfo monsterInfo = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance( context );
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String query = "SELECT nameId,imageId,sizeId,speciesId,roar,windPressure,tremor,cutZone,impactZone,shotZone,shockTrap,pitfallTrap,flash,sonic,fire,water,ice,thunder,dragon,modeFire,modeWater,modeIce,modeThunder,modeDragon,poison,sleep,paralysis,explode,knockout FROM monster WHERE _id='%s'";
        // %s formats the long as decimal digits, so monsterId 12 gives WHERE _id='12'.
        query = String.format( query, monsterId );
        Cursor cursor =  db.rawQuery( query, null );
        if ( cursor != null ) {
            final int KEY_NAME = cursor.getColumnIndex( "nameId" );
            final int KEY_IMAGE = cursor.getColumnIndex( "imageId" );
            final int KEY_SIZE = cursor.getColumnIndex( "sizeId" );
            final int KEY_SPECIES = cursor.getColumnIndex( "speciesId" );
            final int KEY_ROAR = cursor.getColumnIndex( "roar" );
            final int KEY_WIND = cursor.getColumnIndex( "windPressure" );
            final int KEY_TREMOR = cursor.getColumnIndex( "tremor" );
            final int KEY_CUT = cursor.getColumnIndex( "cutZone" );
            final int KEY_IMPACT = cursor.getColumnIndex( "impactZone" );
            final int KEY_SHOT = cursor.getColumnIndex( "shotZone" );
            final int KEY_SHOCK = cursor.getColumnIndex( "shockTrap" );
            final int KEY_PITFALL = cursor.getColumnIndex( "pitfallTrap" );
            final int KEY_FLASH = cursor.getColumnIndex( "flash" );
            final int KEY_SONIC = cursor.getColumnIndex( "sonic" );
            final int KEY_FIRE = cursor.getColumnIndex( "fire" );
            final int KEY_WATER = cursor.getColumnIndex( "water" );
            final int KEY_THUNDER = cursor.getColumnIndex( "thunder" );
            final int KEY_ICE = cursor.getColumnIndex( "ice" );
            final int KEY_DRAGON = cursor.getColumnIndex( "dragon" );
            final int KEY_MODE_FIRE = cursor.getColumnIndex( "modeFire" );
            final int KEY_MODE_WATER = cursor.getColumnIndex( "modeWater" );
            final int KEY_MODE_THUNDER = cursor.getColumnIndex( "modeThunder" );
            final int KEY_MODE_ICE = cursor.getColumnIndex( "modeIce" );
            final int KEY_MODE_DRAGON = cursor.getColumnIndex( "modeDragon" );
            final int KEY_POISON = cursor.getColumnIndex( "poison" );
            final int KEY_PARALYSIS = cursor.getColumnIndex( "paralysis" );
            final int KEY_SLEEP = cursor.getColumnIndex( "sleep" );
            final int KEY_EXPLODE = cursor.getColumnIndex( "explode" );
            final int KEY_KNOCKOUT = cursor.getColumnIndex( "knockout" );

            // Only the first row is used; the inner braces just limit the scope of the many locals
            // below.
            if ( cursor.moveToFirst() ) {
                {
                    String tmpNameId = cursor.getString( KEY_NAME );
                    int nameId = context.getResources().getIdentifier( tmpNameId, "string", context.getPackageName() );
                    String tmpImageId = cursor.getString( KEY_IMAGE );
                    int imageId = context.getResources().getIdentifier( tmpImageId, "drawable", context.getPackageName() );
                    long tmpSizeId = cursor.getLong( KEY_SIZE );
                    final MonsterInfo.SIZE size;
                    // The size code must equal one of the two contract constants; any other value
                    // rejects the whole monster.
                    if ( tmpSizeId == DatabaseContract.TableOne.SIZE_LARGE ) {
                        size = MonsterInfo.SIZE.LARGE;
                    }
                    else if ( tmpSizeId == DatabaseContract.TableOne.SIZE_SMALL ) {
                        size = MonsterInfo.SIZE.SMALL;
                    }
                    else {
                        Log.d( "MIA", "databaseGetMonsterInfo with  invalid tmpSizeId : " + tmpSizeId );
                        // Early returns close the cursor themselves because they skip the close at
                        // the end of the block.
                        cursor.close();
                        return null;
                    }
                    long tmpSpeciesId = cursor.getLong( KEY_SPECIES );
                    // Checked first because get on a missing key returns a null Integer, and
                    // unboxing that into int would throw a NullPointerException.
                    if ( speciesArray.indexOfKey( tmpSpeciesId ) < 0 ) {
                        Log.d( "MIA", "databaseGetMonsterInfo invalid key of speciesArray : " + tmpSpeciesId );
                        cursor.close();
                        return null;
                    }
                    int speciesId = speciesArray.get( tmpSpeciesId );

                    // These text columns hold resource names resolved below, while the element
                    // columns hold integer codes that go through getWeakLevel.
                    String tmpRoar = cursor.getString( KEY_ROAR );
                    String tmpWind = cursor.getString( KEY_WIND );
                    String tmpTremor = cursor.getString( KEY_TREMOR );
                    String tmpCut = cursor.getString( KEY_CUT );
                    String tmpImpact = cursor.getString( KEY_IMPACT );
                    String tmpShot = cursor.getString( KEY_SHOT );
                    String tmpShock = cursor.getString( KEY_SHOCK );
                    String tmpPitfall = cursor.getString( KEY_PITFALL );
                    String tmpFlash = cursor.getString( KEY_FLASH );
                    String tmpSonic = cursor.getString( KEY_SONIC );
                    int tmpFire = cursor.getInt( KEY_FIRE );
                    int tmpWater = cursor.getInt( KEY_WATER );
                    int tmpThunder = cursor.getInt( KEY_THUNDER );
                    int tmpIce = cursor.getInt( KEY_ICE );
                    int tmpDragon = cursor.getInt( KEY_DRAGON );
                    int tmpModeFire = cursor.getInt( KEY_MODE_FIRE );
                    int tmpModeWater = cursor.getInt( KEY_MODE_WATER );
                    int tmpModeThunder = cursor.getInt( KEY_MODE_THUNDER );
                    int tmpModeIce = cursor.getInt( KEY_MODE_ICE );
                    int tmpModeDragon = cursor.getInt( KEY_MODE_DRAGON );
                    String tmpPoison = cursor.getString( KEY_POISON );
                    String tmpParalysis = cursor.getString( KEY_PARALYSIS );
                    String tmpSleep = cursor.getString( KEY_SLEEP );
                    String tmpExplode = cursor.getString( KEY_EXPLODE );
                    String tmpKnockout = cursor.getString( KEY_KNOCKOUT );

                    // Each name becomes a string resource id in this package; a name with no
                    // matching resource gives 0 and is passed on as 0.
                    int roar = context.getResources().getIdentifier( tmpRoar, "string", context.getPackageName() );
                    int wind = context.getResources().getIdentifier( tmpWind, "string", context.getPackageName() );
                    int tremor = context.getResources().getIdentifier( tmpTremor, "string", context.getPackageName() );
                    int cut = context.getResources().getIdentifier( tmpCut, "string", context.getPackageName() );
                    int impact = context.getResources().getIdentifier( tmpImpact, "string", context.getPackageName() );
                    int shot = context.getResources().getIdentifier( tmpShot, "string", context.getPackageName() );
                    int shock = context.getResources().getIdentifier( tmpShock, "string", context.getPackageName() );
                    int pitfall = context.getResources().getIdentifier( tmpPitfall, "string", context.getPackageName() );
                    int flash = context.getResources().getIdentifier( tmpFlash, "string", context.getPackageName() );
                    int sonic = context.getResources().getIdentifier( tmpSonic, "string", context.getPackageName() );
                    // Element codes outside the known constants become UNKNOWN, so a bad value
                    // never stops the monster from being built.
                    MonsterInfo.WEAK_LEVEL fire = getWeakLevel( tmpFire );
                    MonsterInfo.WEAK_LEVEL water = getWeakLevel( tmpWater );
                    MonsterInfo.WEAK_LEVEL thunder = getWeakLevel( tmpThunder );
                    MonsterInfo.WEAK_LEVEL ice = getWeakLevel( tmpIce );
                    MonsterInfo.WEAK_LEVEL dragon = getWeakLevel( tmpDragon );
                    MonsterInfo.WEAK_LEVEL modeFire = getWeakLevel( tmpModeFire );
                    MonsterInfo.WEAK_LEVEL modeWater = getWeakLevel( tmpModeWater );
                    MonsterInfo.WEAK_LEVEL modeThunder = getWeakLevel( tmpModeThunder );
                    MonsterInfo.WEAK_LEVEL modeIce = getWeakLevel( tmpModeIce );
                    MonsterInfo.WEAK_LEVEL modeDragon = getWeakLevel( tmpModeDragon );
                    int poison = context.getResources().getIdentifier( tmpPoison, "string", context.getPackageName() );
                    int paralysis = context.getResources().getIdentifier( tmpParalysis, "string", context.getPackageName() );
                    int sleep = context.getResources().getIdentifier( tmpSleep, "string", context.getPackageName() );
                    int explode = context.getResources().getIdentifier( tmpExplode, "string", context.getPackageName() );
                    int knockout = context.getResources().getIdentifier( tmpKnockout, "string", context.getPackageName() );

                    // Name, image, size and species go to the constructor; every other attribute
                    // is applied through setters.
                    monsterInfo = new MonsterInfo( nameId, imageId, size, speciesId );
                    monsterInfo.setRoar( roar );
                    monsterInfo.setWindPressure( wind );
                    monsterInfo.setTremor( tremor );
                    monsterInfo.setCutZone( cut );
                    monsterInfo.setImpactZone( impact );
                    monsterInfo.setShotZone( shot );
                    monsterInfo.setShockTrap( shock );
                    monsterInfo.setPitfallTrap( pitfall );
                    monsterInfo.setFlash( flash );
                    monsterInfo.setSonic( sonic );
                    monsterInfo.setFire( fire );
                    monsterInfo.setWater( water );
                    monsterInfo.setThunder( thunder );
                    monsterInfo.setIce( ice );
                    monsterInfo.setDragon( dragon );
                    monsterInfo.setModeFire( modeFire );
                    monsterInfo.setModeWater( modeWater );
                    monsterInfo.setModeThunder( modeThunder );
                    monsterInfo.setModeIce( modeIce );
                    monsterInfo.setModeDragon( modeDragon );
                    monsterInfo.setPoison( poison );
                    monsterInfo.setParalysis( paralysis );
                    monsterInfo.setSleep( sleep );
                    monsterInfo.setExplode( explode );
                    monsterInfo.setKnockout( knockout );
                }
            }
            // Reached both when a row was read and when the query returned no rows, in which case
            // monsterInfo is still null.
            cursor.close();
        }
        else {
            // Only a null cursor is logged; an empty result returns null without a log entry.
            Log.d( "MIA", "databaseGetMonsterInfo failed in getting data from database, monsterId : " + monsterId );
        }
        return monsterInfo;
    }

    /**
     * Reads drops with classId 0 for the monster, sorted by type and then item id. The list is
     * never null and is empty when nothing matches or the cursor is null.
     */
    private List<MonsterDropInfo> databaseGetLowLevelDropList( @NonNull Context context, long monsterId ) {
        List<MonsterDropInfo> list = new ArrayList<MonsterDropInfo>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance( context );
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT itemId,typeId,rarityId FROM monsterDrop WHERE monsterId='%s' AND classId='0' ORDER BY typeId ASC,itemId ASC";
        query = String.format( query, monsterId );
        Cursor cursor =  db.rawQuery( query, null );
        if ( cursor != null ) {
            final int KEY_ITEM_ID = cursor.getColumnIndex( "itemId" );
            final int KEY_TYPE_ID = cursor.getColumnIndex( "typeId" );
            final int KEY_RARITY_ID = cursor.getColumnIndex( "rarityId" );

            if ( cursor.moveToFirst() ) {
                do {
                    long tmpItemId = cursor.getLong( KEY_ITEM_ID );

                    long tmpDropTypeId = cursor.getLong( KEY_TYPE_ID );
                    // A row whose type is not in dropTypeArray is logged and skipped, and continue
                    // still advances the cursor through the while test.
                    if ( dropTypeArray.indexOfKey( tmpDropTypeId ) < 0 ) {
                        Log.d( "MIA", "databaseGetLowLevelDropList invalid key of dropTypeArray : " + tmpDropTypeId );
                        continue;
                    }
                    // Unboxing is safe here because indexOfKey has just shown that the key is
                    // present.
                    int dropTypeId = dropTypeArray.get( tmpDropTypeId );

                    long tmpDropRarityId = cursor.getLong( KEY_RARITY_ID );
                    // Rarity is checked the same way; one unknown key in either column drops just
                    // that row, not the whole list.
                    if ( dropRarityArray.indexOfKey( tmpDropRarityId ) < 0 ) {
                        Log.d( "MIA", "databaseGetLowLevelDropList invalid key of dropRarityArray : " + tmpDropRarityId );
                        continue;
                    }
                    int dropRarityId = dropRarityArray.get( tmpDropRarityId );

                    // The item id stays a raw database id, while type and rarity are already
                    // resolved to string resource ids.
                    MonsterDropInfo monsterDropInfo = new MonsterDropInfo( tmpItemId, dropTypeId, dropRarityId );
                    list.add( monsterDropInfo );
                } while ( cursor.moveToNext() );
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Same steps as databaseGetLowLevelDropList, but for rows with classId 1.
     */
    private List<MonsterDropInfo> databaseGetHighLevelDropList( @NonNull Context context, long monsterId ) {
        List<MonsterDropInfo> list = new ArrayList<MonsterDropInfo>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance( context );
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT itemId,typeId,rarityId FROM monsterDrop WHERE monsterId='%s' AND classId='1' ORDER BY typeId ASC,itemId ASC";
        query = String.format( query, monsterId );
        Cursor cursor =  db.rawQuery( query, null );
        if ( cursor != null ) {
            final int KEY_ITEM_ID = cursor.getColumnIndex( "itemId" );
            final int KEY_TYPE_ID = cursor.getColumnIndex( "typeId" );
            final int KEY_RARITY_ID = cursor.getColumnIndex( "rarityId" );

            if ( cursor.moveToFirst() ) {
                do {
                    long tmpItemId = cursor.getLong( KEY_ITEM_ID );

                    long tmpDropTypeId = cursor.getLong( KEY_TYPE_ID );
                    // Same key check as in the low-level list: a missing type key would otherwise
                    // unbox null and throw.
                    if ( dropTypeArray.indexOfKey( tmpDropTypeId ) < 0 ) {
                        Log.d( "MIA", "databaseGetHighLevelDropList invalid key of dropTypeArray : " + tmpDropTypeId );
                        continue;
                    }
                    int dropTypeId = dropTypeArray.get( tmpDropTypeId );

                    long tmpDropRarityId = cursor.getLong( KEY_RARITY_ID );
                    if ( dropRarityArray.indexOfKey( tmpDropRarityId ) < 0 ) {
                        Log.d( "MIA", "databaseGetHighLevelDropList invalid key of dropRarityArray : " + tmpDropRarityId );
                        continue;
                    }
                    int dropRarityId = dropRarityArray.get( tmpDropRarityId );

                    // Rows arrive ordered by type and then item id, and the list keeps that order.
                    MonsterDropInfo monsterDropInfo = new MonsterDropInfo( tmpItemId, dropTypeId, dropRarityId );
                    list.add( monsterDropInfo );
                } while ( cursor.moveToNext() );
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Reads the monster's location rows ordered by type and then map id, and turns each integer
     * type code into a TYPE value. The list is never null.
     */
    private List<MonsterLocationInfo> databaseGetLocationList( @NonNull Context context, long monsterId ) {
        List<MonsterLocationInfo> list = new ArrayList<MonsterLocationInfo>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance( context );
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT mapId,type FROM monsterLocation WHERE monsterId='%s' ORDER BY type ASC,mapId ASC";
        query = String.format( query, monsterId );
        Cursor cursor =  db.rawQuery( query, null );
        if ( cursor != null ) {
            final int KEY_MAP_ID = cursor.getColumnIndex( "mapId" );
            final int KEY_TYPE = cursor.getColumnIndex( "type" );

            if ( cursor.moveToFirst() ) {
                do {
                    long tmpMapId = cursor.getLong( KEY_MAP_ID );
                    int tmpType = cursor.getInt( KEY_TYPE );
                    final MonsterLocationInfo.TYPE type;
                    // Case labels must be compile-time constants, so the LOCATION_TYPE_ values in
                    // DatabaseContract have to stay constant ints.
                    switch ( tmpType ) {
                        case DatabaseContract.TableTwentySix.LOCATION_TYPE_START:
                            type = MonsterLocationInfo.TYPE.START;
                            break;
                        case DatabaseContract.TableTwentySix.LOCATION_TYPE_REST:
                            type = MonsterLocationInfo.TYPE.REST;
                            break;
                        case DatabaseContract.TableTwentySix.LOCATION_TYPE_MOVE:
                            type = MonsterLocationInfo.TYPE.MOVE;
                            break;
                        default:
                            // An unknown type code skips the row. This continue applies to the
                            // do-while, not the switch, so the cursor still advances.
                            Log.d( "MIA", "databaseGetLocationList invalid tmpType: " + tmpType );
                            continue;
                    }

                    // The map id is kept as the raw database id.
                    MonsterLocationInfo monsterLocationInfo = new MonsterLocationInfo( tmpMapId, type );
                    list.add( monsterLocationInfo );
                } while ( cursor.moveToNext() );
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Maps an integer weakness code to WEAK_LEVEL. The result starts as UNKNOWN, so both the
     * explicit unknown code and any unmatched value (which is logged) return UNKNOWN.
     */
    private MonsterInfo.WEAK_LEVEL getWeakLevel( int weak ) {
        MonsterInfo.WEAK_LEVEL weakLevel = MonsterInfo.WEAK_LEVEL.UNKNOWN;
        switch ( weak ) {
            case DatabaseContract.TableOne.WEAK_LEVEL_UNKNOWN:
                weakLevel = MonsterInfo.WEAK_LEVEL.UNKNOWN;
                break;
            case DatabaseContract.TableOne.WEAK_LEVEL_NON:
                weakLevel = MonsterInfo.WEAK_LEVEL.NON;
                break;
            case DatabaseContract.TableOne.WEAK_LEVEL_SMALL:
                weakLevel = MonsterInfo.WEAK_LEVEL.SMALL;
                break;
            case DatabaseContract.TableOne.WEAK_LEVEL_MEDIUM:
                weakLevel = MonsterInfo.WEAK_LEVEL.MEDIUM;
                break;
            case DatabaseContract.TableOne.WEAK_LEVEL_LARGE:
                weakLevel = MonsterInfo.WEAK_LEVEL.LARGE;
                break;
            default:
                Log.d( "MIA", "getWeakLevel invalid weak : " + weak );
                break;
        }
        return weakLevel;
    }
}
