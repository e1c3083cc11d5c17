/*
 * Stores songs in a local SQLite database with two tables of the same shape: a recent list capped
 * at 50 rows and a favourites list, keyed by song id and matched on url. Each method opens the
 * helper's database itself and reads rows through cursors into App_Model objects. Write methods
 * also close the database, and the next getReadableDatabase or getWritableDatabase call reopens
 * it. Inserting a song the recent list already holds replaces its old row instead of adding a
 * second, and a full list evicts a row first.
 */
package com.example.it.bhojpuritube.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

public class BhojpuriTube_Database extends SQLiteOpenHelper {

    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "ViaMusic_DB";

    // Table Names
    private static final String TABLE_FAV = "TABLE_FAV";

    private static final String RECENT= "RECENT";
    // Column names shared by both tables
    private static final String SONG_ID = "SONG_ID";
    private static final String SONG_NAME = "SONG_NAME";
    private static final String SONG_URL = "SONG_URL";

    // Table Create Statements

    private static final String CREATE_TABLE_RECENT= "CREATE TABLE "
            + RECENT + "("+SONG_ID + " INTEGER PRIMARY KEY, "+SONG_NAME+" TEXT, "+SONG_URL+" TEXT )";

    //fav_video
    private static final String CREATE_TABLE_FAV = "CREATE TABLE "
            + TABLE_FAV + "("+SONG_ID + " INTEGER PRIMARY KEY, "+SONG_NAME+" TEXT, "+SONG_URL+" TEXT )";


    /**
     * Set when a full-list insert finds the song already stored; each insert starts it again at
     * false.
     */
    boolean song_found = false;


    public BhojpuriTube_Database(Context context) {

        // No cursor factory is passed, so queries use the default cursor; raising DATABASE_VERSION
        // makes onUpgrade run on the next open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SONG_ID is INTEGER PRIMARY KEY and so aliases the rowid: two rows can't share an id, and
        // the list queries order by it.
        db.execSQL(CREATE_TABLE_RECENT);
        db.execSQL(CREATE_TABLE_FAV);    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + RECENT);
        // Upgrading drops both tables before recreating them, so every recent and favourite row is
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);


        // create new tables
        onCreate(db);
    }

    //RECENT
    public boolean insert_SONG_IN_RECENT(App_Model song) {

        // Reset on each call; it stays false unless the list-full branch finds the url.
        song_found = false;
        try {
            SQLiteDatabase db_write = this.getWritableDatabase();
            SQLiteDatabase db_read = this.getReadableDatabase();
            //create a content values to enter values into columns
            ContentValues contentValues = new ContentValues();
            contentValues.put(SONG_ID, song.getSong_id());
            contentValues.put(SONG_NAME, song.getSong_name());
            contentValues.put(SONG_URL, song.getSong_url_path());

            // Below 50 rows there is room, so only a row with the same url is removed before
            // inserting; for example, 49 rows plus a new url gives 50.
            if (getSongsCount_in_RECENT() < 50) {

                String countQuery = "SELECT * FROM " + RECENT;
                Cursor cursor = db_read.rawQuery(countQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        // Urls compare case-insensitively here, but the delete passes the stored
                        // string, so the SQL = match still hits the stored row.
                        if (song.getSong_url_path().equalsIgnoreCase(cursor.getString(2))) {
                            String song_url = cursor.getString(2);
                            db_write.delete(RECENT, SONG_URL + " = ? ", new String[]{song_url});
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                //insert row
                db_write.insert(RECENT, null, contentValues);
                cursor.close();
            } else {

                // At 50 or more rows the count is held steady: a matching url is removed, or else
                // one row is evicted. For example, 50 rows and a new url drop one row and add one,
                // leaving 50.
                Cursor cursor = db_read.rawQuery("SELECT * FROM " + RECENT, null);
                if (cursor.moveToFirst()) {
                    do {
                        if (song.getSong_url_path().equalsIgnoreCase(cursor.getString(2))) {
                            String song_url = cursor.getString(2);
                            db_write.delete(RECENT, SONG_URL + " = ? ", new String[]{song_url});
                            song_found = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                // list is full and the song was not in it: drop the first row
                if (!song_found) {
                    // At least 50 rows exist here, so the first row is always present; with no
                    // ORDER BY, it is whichever row the SELECT returns first.
                    cursor.moveToFirst();
                    String song_url = cursor.getString(2);
                    db_write.delete(RECENT, SONG_URL + " = ? ", new String[]{song_url});
                }

                //insert row
                db_write.insert(RECENT, null, contentValues);
                cursor.close();

            }
            db_write.close();
        } catch (Exception e) {

        }
        // Returns true only when the list was full and already held the url; exceptions are
        // swallowed and the value set so far is returned.
        return song_found;
    }


    /**
     * Rows come back highest SONG_ID first, for example ids 3, 7, 5 as 7, 5, 3; an empty table
     * gives an empty list.
     */
    public ArrayList<App_Model> get_all_RECENT_songs() {
        ArrayList<App_Model> songlist = new ArrayList<>();
        //select query
        String selectquery = "SELECT * FROM " + RECENT+ " ORDER BY "+SONG_ID+ " DESC ";

        //open connection for reading
        SQLiteDatabase db_read = this.getReadableDatabase();
        Cursor cursor = db_read.rawQuery(selectquery, null);
        //moveToFirst() returns false when there are no rows
        if (cursor.moveToFirst()) {
            do {
                try {
                    App_Model song = new App_Model();
                    // Columns follow the CREATE statement (0 id, 1 name, 2 url), and the integer
                    // id is read as text.
                    song.setSong_id(cursor.getString(0));
                    song.setSong_name(cursor.getString(1));
                    song.setSong_url_path(cursor.getString(2));
                    songlist.add(song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());

        }
        cursor.close();
        return songlist;
    }

    /**
     * Counts by loading every row and taking the cursor size; insert_SONG_IN_RECENT uses it to
     * choose between its full and non-full branches.
     */
    public int getSongsCount_in_RECENT() {
        String countQuery = "SELECT * FROM " + RECENT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }



    /**
     * The url match is exact and case-sensitive.
     */
    public void deletitem( String song_url) {


        String deleteQuery = "DELETE FROM " + RECENT + " WHERE " + SONG_URL + "= ?";

        //on below line we are calling
        // a method to execute our sql query.

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(deleteQuery, new Object[]{song_url});
        db.close();
    }



    //video code


    public void add_VideoToFav(App_Model song) {
        // Nothing checks for an existing url, so the same song under a new id is stored twice. A
        // repeated SONG_ID makes insert return -1 without throwing.
        try {
            SQLiteDatabase db_write = this.getWritableDatabase();

            //create a content values to enter values into columns
            ContentValues contentValues = new ContentValues();
            contentValues.put(SONG_ID, song.getSong_id());
            contentValues.put(SONG_NAME, song.getSong_name());
            contentValues.put(SONG_URL, song.getSong_url_path());


            //insert row
            db_write.insert(TABLE_FAV, null, contentValues);
            db_write.close();
        } catch (Exception e) {

        }

    }

    public ArrayList<App_Model> get_all_FavouriteVideos() {
        ArrayList<App_Model> fav_list = new ArrayList<>();
        //select query
        String selectquery = "SELECT * FROM " + TABLE_FAV + " ORDER BY "+SONG_ID+ " DESC ";

        //open connection for reading
        SQLiteDatabase db_read = this.getReadableDatabase();


        Cursor cursor = db_read.rawQuery(selectquery, null);

        //moveToFirst() returns false when there are no rows
        if (cursor.moveToFirst()) {
            do {

                try {
                    App_Model song = new App_Model();
                    song.setSong_id(cursor.getString(0));
                    song.setSong_name(cursor.getString(1));
                    song.setSong_url_path(cursor.getString(2));

                    fav_list.add(song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());

        }


        cursor.close();
        return fav_list;
    }

    public int getSongsCount_in_Fav() {
        String countQuery = "SELECT * FROM " + TABLE_FAV;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deletFavitem( String song_url) {


        // Removes every favourite whose url matches; the default text comparison is
        // case-sensitive, and a url with no match leaves the table unchanged.
        String deleteQuery = "DELETE FROM " + TABLE_FAV + " WHERE " + SONG_URL + "= ?";

        //on below line we are calling
        // a method to execute our sql query.

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(deleteQuery, new Object[]{song_url});
        db.close();
    }

    // number of favourite rows with this url; 0 on any error
    public int ceckFav(String song_url) {
        int count=0;
try {
    // The row count acts as a flag, where 0 means not a favourite; it can exceed 1 because url is
    // not unique.
    String countQuery = "SELECT * FROM " + TABLE_FAV + " WHERE " + SONG_URL + "= ?";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery(countQuery, new String[]{song_url});
    count = cursor.getCount();
    cursor.close();
}catch (Exception e){

}

        return count;
    }
}
