/*
 * Stores station details in the radios table of radios.db and the current station's name in the
 * playing table. openDataBase must run before the query and insert methods, because they all go
 * through db, which stays null until then. Rows come back in insertion order. The table has no
 * key, so only counting by id or name before an insert keeps duplicates out.
 */
package com.jalretor.bj.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

public class RadiosDb extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public RadiosDb(Context context) {
        super(context, "radios.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint: inserting the same id twice stores two rows.
        db.execSQL("CREATE TABLE radios (id INTEGER, name TEXT, genre TEXT, language TEXT,"
                + " website TEXT, image TEXT, description TEXT, city TEXT, slogan TEXT)");
        db.execSQL("CREATE TABLE playing (name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Creates the database and its tables where they are missing.
    public void createDataBase() throws IOException {
        // Opening for writing runs onCreate the first time the file is made; the returned handle
        // is not kept.
        getWritableDatabase();
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    // website is the address that gets played.
    public void insertRadio(int id, String name, String genre, String language, String website,
            String image, String description, String city, String slogan) {
        db.execSQL("INSERT INTO radios VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {id, name, genre, language, website, image, description, city, slogan});
    }

    public int getRadiosbyName(String name) {
        return (int) DatabaseUtils.queryNumEntries(db, "radios", "name = ?", new String[] {name});
    }

    public int getNumRadios(int id) {
        return (int) DatabaseUtils.queryNumEntries(db, "radios", "id = ?",
                new String[] {String.valueOf(id)});
    }

    // Each station's name followed by its website, in the order they were inserted.
    public String[] getRadio() {
        Cursor cursor = db.rawQuery("SELECT name, website FROM radios ORDER BY rowid", null);
        // Two slots per row: 3 stations give 6 entries, with each name at an even index and its
        // website right after it. An empty table gives an empty array.
        String[] radios = new String[cursor.getCount() * 2];
        for (int i = 0; cursor.moveToNext(); i += 2) {
            radios[i] = cursor.getString(0);
            radios[i + 1] = cursor.getString(1);
        }
        cursor.close();
        return radios;
    }

    public void insertPlaying(String name) {
        // Appends a row. Only deletePlaying empties the table, so the table holds a single row
        // only if deletePlaying runs first.
        db.execSQL("INSERT INTO playing VALUES (?)", new Object[] {name});
    }

    public void deletePlaying() {
        db.delete("playing", null, null);
    }
}
