package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a prepared database copied from assets instead of building tables; one instance per
 * process.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    /*---------------------------------------------------------------------------------------------
     *                                  Field
     *---------------------------------------------------------------------------------------------
     */
    private static volatile DatabaseHelper instance = null;
    private static final Object lock = new Object();

    /*---------------------------------------------------------------------------------------------
     *                                  Method
     *---------------------------------------------------------------------------------------------
     */
    static DatabaseHelper getInstance(Context context) {
        //ensure single instance of DataBaseHelper thru application by singleton
        DatabaseHelper inst = instance;
        if (inst == null) {
            synchronized (lock) {
                inst = instance;
                if (inst == null) {
                    // The application context is kept so that the singleton does not hold an
                    // Activity.
                    inst = new DatabaseHelper(context.getApplicationContext());
                    instance = inst;
                }
            }
        }
        return inst;
    }

    private DatabaseHelper(Context context) {
        // Version 87 must match the value checked in isPreviousVersion and stored in
        // initialDatabase, or the copy will not be redone.
        super(context, "monsterHunterWorldDatabase", null, DatabaseContract.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //not used but pull from abstract class
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //not used but pull from abstract class
    }

    void initialDatabase(Context context) {
        //judge if database file is existing or not by the following steps :
        //1. check file path if database existing
        //2. check preference file if previous database
        //3. copy database
        if(!isDatabaseExist(context) || isPreviousVersion(context)) {
            //database triggers onCreate() to create
            this.getReadableDatabase();
            this.close();
            try {
                //copy prepared database, not onCreate() to create
                this.copyDatabase(context);
                //mark the version only after a whole copy, so a failed copy is redone
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putInt("databaseVersion", DatabaseContract.DATABASE_VERSION);
                editor.apply();
            } catch(IOException exception){
                Log.d("DBH","initialDatabase error in copying database");
            }
        }
    }

    /*---------------------------------------------------------------------------------------------
     *                                  Private Method
     *---------------------------------------------------------------------------------------------
     */
    private boolean isPreviousVersion(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isPrevious = false;
        int currentVersion = sharedPref.getInt("databaseVersion", 0);
        // The version is stored by initialDatabase once the copy has finished.
        if(DatabaseContract.DATABASE_VERSION > currentVersion) {
            isPrevious = true;
        }
        return isPrevious;
    }

    private boolean isDatabaseExist(Context context) {
        //Check whether mainApp database is copied ot not by path
        String path = context.getDatabasePath("monsterHunterWorldDatabase").getAbsolutePath();
        SQLiteDatabase checkDb;
        try {
            // Opening read-only throws SQLiteException when the file is missing, which is taken as
            // no database.
            checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            if (checkDb != null) {
                checkDb.close();
                return true;
            }
        } catch(SQLiteException exception) {
            //no database file
            return false;
        }
        return false;
    }

    private void copyDatabase(Context context) throws IOException {
        String DATABASE_PATH = context.getDatabasePath("monsterHunterWorldDatabase").getAbsolutePath();
        InputStream mainApp = context.getAssets().open("mhw.db");
        BufferedInputStream bufferedInputStream = new BufferedInputStream(mainApp, 1024);
        FileOutputStream newDatabase = null;
        try {
            // Overwrites the whole database file with the asset contents.
            newDatabase = new FileOutputStream(DATABASE_PATH);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = bufferedInputStream.read(buffer)) >= 0) {
                newDatabase.write(buffer, 0, length);
            }
            newDatabase.flush();
        } finally {
            // Close the streams
            if (newDatabase != null) {
                newDatabase.close();
            }
            bufferedInputStream.close();
        }
    }
}
