/*
 * Keeps user playlists and their songs in a local SQLite database. One table holds each playlist's
 * autoincrement id and name; the other holds one row per playlist entry, with the playlist id,
 * playlist name and song id stored as text. All methods share the db field: the read and delete
 * methods reopen it on every call, the add methods open it only while it is null, and CloseDB
 * closes and clears it. Cursors returned by the read methods stay open until the caller closes
 * them.
 */
package com.quararo.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quararo.utils.URLString;

public class DBClass extends SQLiteOpenHelper {

    SQLiteDatabase db;
    public static String D_Name = "Feature_Music_Player";
    public static int Version = 1;

    /*
     * Table and column names.
	 */
    public static String T_PlayList = "PlayList";
    public static String C_P_ID = "_ID";
    public static String C_P_PlayListName = "PlayListName";


    public static String T_PlayListSong = "PlayListSong";
    public static String C_PS_ID = "_ID";
    public static String C_PS_PlayListID = "PlayListID";
    public static String C_PS_PlayListName = "PlayListName";
    public static String C_PS_SongID = "SongID";

    public DBClass(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The file name comes from URLString.RootDatabaseCache and the version from Version; the
        // name, factory and version arguments are not passed on.
        super(context, URLString.RootDatabaseCache, null, Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so createTable and onUpgrade can run this again
        // without touching stored rows; separate try blocks let the second table be created even
        // if the first one fails.
        try {
            String createTable = "CREATE TABLE IF NOT EXISTS " + T_PlayList + "( " + C_P_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + C_P_PlayListName + " VARCHAR(300)"
                    + ")";
            db.execSQL(createTable);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            String createTable = "CREATE TABLE IF NOT EXISTS " + T_PlayListSong + "( " + C_PS_ID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + C_PS_PlayListID + " VARCHAR(300),"
                    + C_PS_PlayListName + " VARCHAR(300),"
                    + C_PS_SongID + " VARCHAR(300)"
                    + ")";
            db.execSQL(createTable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // A version increase only reruns onCreate, which adds missing tables and keeps existing
        // rows as they are.
        if (newVersion > oldVersion) {
            String s = "DROP Table " + T_PlayList;
            onCreate(db);
        }
    }

    // Get Song List base On PlayList
    public Cursor getSong(String PlayListID) {
        Cursor cursor = null;

        db = this.getReadableDatabase();
        String selectSong = "SELECT * FROM " + T_PlayListSong
                + " WHERE " + C_PS_PlayListID + " = ?";

        cursor = db.rawQuery(selectSong, new String[]{PlayListID});

        return cursor;
    }

    // Get All PlayList
    public Cursor getPlayList() {
        Cursor cursor = null;

        db = this.getReadableDatabase();
        // SQLite's default binary comparison puts upper-case names first, for example "Rock"
        // before "chill".
        String selectPlayList = "SELECT * FROM " + T_PlayList
                + " ORDER BY " + C_P_PlayListName + " ASC";

        cursor = db.rawQuery(selectPlayList, null);

        return cursor;
    }

    // Add PlayList
    public String addPlayList(String PlayListName) {
        String sReturn = "";
        if (db == null) {
            db = this.getReadableDatabase();
        }

        ContentValues conValues = new ContentValues();

        conValues.put(C_P_PlayListName, PlayListName);

        db.insert(T_PlayList, null, conValues);
        conValues.clear();


        Cursor cursor = null;
        // AUTOINCREMENT ids only grow, so the highest _ID is the row just inserted: if the largest
        // id was 4, the new row gets 5 and "5" is returned; the empty string is returned if no row
        // is found.
        String selectPlayList = "SELECT * FROM " + T_PlayList + " ORDER BY " + C_P_ID + " DESC LIMIT 1";

        cursor = db.rawQuery(selectPlayList, null);

        if (cursor != null && cursor.moveToFirst()) {
            sReturn = "" + cursor.getString(cursor.getColumnIndex(C_P_ID));
        }
        cursor.close();

        return sReturn;
    }

    // Add Song into PlayList
    public void addSong(String PlayListID, String PlayListName, String SongID) {

        if (db == null) {
            db = this.getReadableDatabase();
        }

        // Only insert the song if it is not already in this playlist
        String selectSong = "SELECT * FROM " + T_PlayListSong
                + " WHERE " + C_PS_SongID + " = ?"
                + " AND " + C_PS_PlayListID + " = ?"
                + " ORDER BY " + C_PS_ID + " ASC";

        // Both ids must match, so one song can sit in several playlists, but adding song "12" to
        // playlist "3" twice inserts only one row.
        Cursor cursor = db.rawQuery(selectSong, new String[]{SongID, PlayListID});
        if (cursor.getCount() == 0) {
            ContentValues conValues = new ContentValues();

            conValues.put(C_PS_PlayListID, PlayListID);
            conValues.put(C_PS_PlayListName, PlayListName);
            conValues.put(C_PS_SongID, SongID);
            db.insert(T_PlayListSong, null, conValues);
            conValues.clear();
        }
        cursor.close();
    }


    // Delete PlayList
    public int deletePlaylist(String id) {
        db = this.getReadableDatabase();
        // Returns the number of rows removed, 0 for an unknown id; PlayListSong rows with this
        // playlist id are left in place.
        String where = C_P_ID + "=?";
        return db.delete(T_PlayList, where, new String[]{id});
    }

    // Delete PlayList Song
    public int deletePlayListSong(String id) {
        db = this.getReadableDatabase();
        // The id is the entry's own _ID in PlayListSong, not the song id, so this removes one
        // placement of a song.
        String where = C_PS_ID + "=?";
        return db.delete(T_PlayListSong, where, new String[]{id});

    }

    public void createTable() {
        db = this.getReadableDatabase();
        onCreate(db);
    }

    public void CloseDB() {
        try {
            // Clearing the field makes the add methods reopen the database on their next call.
            db.close();
            db = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
