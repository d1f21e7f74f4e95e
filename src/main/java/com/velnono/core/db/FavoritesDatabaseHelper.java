/*
 * Stores liked places in a one-table SQLite database, keyed by place id, with each place kept as a
 * Java-serialized blob. Liking writes or replaces the row, and unliking deletes it. Checking only
 * looks for the id, while listing deserializes every blob in row order. Each call asks
 * SQLiteOpenHelper for a readable or writable database on the spot.
 */
package com.velnono.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnono.core.model.ExploreObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The places the user liked. Each row keeps the place serialized, so it comes back as its own
 * ExploreObject subclass.
 */
public class FavoritesDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "favorites";

    public FavoritesDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on id keeps a place at most once; object holds the serialized bytes and
        // may not be null.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, object BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isExploreObjectLiked(ExploreObject exploreObject) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM " + TABLE + " WHERE id = ?",
                new String[]{exploreObject.getId()});
        try {
            // moveToFirst is true only when some row matched, so the selected constant is never
            // read; the cursor is closed even if the call throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void likeExploreObject(ExploreObject exploreObject) {
        ContentValues values = new ContentValues();
        values.put("id", exploreObject.getId());
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The place and everything it references must be Serializable; a
            // NotSerializableException is an IOException and comes out as IllegalStateException.
            out.writeObject(exploreObject);
            // Closing flushes the stream's buffered bytes before toByteArray reads them.
            out.close();
            values.put("object", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // REPLACE deletes the old row for the same id and inserts a new one, so the newest copy is
        // stored and it gets a new rowid, moving it to the end of getAllFavorites.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void unlikeExploreObject(ExploreObject exploreObject) {
        // Deleting an id that is not stored changes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{exploreObject.getId()});
    }

    public ArrayList<ExploreObject> getAllFavorites() {
        ArrayList<ExploreObject> favorites = new ArrayList<>();
        // Ordering by rowid gives insertion order, so the oldest like comes first.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT object FROM " + TABLE + " ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
                // readObject restores each place as the subclass it was saved as; one unreadable
                // blob aborts the whole list with IllegalStateException.
                favorites.add((ExploreObject) in.readObject());
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return favorites;
    }
}
