/*
 * Stores PIP frame records in one SQLite table created at version 1. addPip writes all seven
 * fields of a PIP. getPip, getPips and getPipList all read through query, which sorts by pipId and
 * rebuilds each PIP column by column. The two path updates match rows on both photo count and
 * pipId. The downloaded update matches rows on pipId alone.
 */
package com.valrivex.editor.collage.maker.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrivex.editor.collage.maker.model.PIP;

import java.util.ArrayList;

/**
 * The PIP frames: one row of table pipInfo per frame, with its thumb and frame image paths (or
 * URLs) and whether its files are on the device.
 */
public class ImageIndex extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "pipIndex.db";
    private static final String TABLE = "pipInfo";

    public ImageIndex(Context context) {
        // onUpgrade is empty, so raising this version number runs no migration.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so adding a PIP whose pipId is already stored
        // adds a second row.
        db.execSQL("CREATE TABLE pipInfo (pipId INTEGER, noOfImg INTEGER, type INTEGER, layout TEXT, pipThumb TEXT, image TEXT, downloaded INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addPip(PIP pip) {
        ContentValues values = new ContentValues();
        values.put("pipId", pip.getId());
        values.put("noOfImg", pip.getNoOfImg());
        values.put("type", pip.getType());
        values.put("layout", pip.getLayout());
        values.put("pipThumb", pip.getThumb());
        values.put("image", pip.getImage());
        // The boolean is stored as 1 or 0; query reads it back as true only for 1.
        values.put("downloaded", pip.isDownloaded() ? 1 : 0);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** The frame with this layout name, or null. */
    public PIP getPip(String layout) {
        // Layout names are not unique here, so this returns the match with the lowest pipId.
        ArrayList<PIP> pips = query("layout=?", new String[]{layout});
        return pips.isEmpty() ? null : pips.get(0);
    }

    public ArrayList<PIP> getPips() {
        return query(null, null);
    }

    /** The downloaded frames for this photo count. */
    public ArrayList<PIP> getPipList(int noOfImg) {
        // The literal 1 matches the way addPip and updateDownloaded store a true flag.
        return query("downloaded=1 AND noOfImg=?", new String[]{String.valueOf(noOfImg)});
    }

    public void updateImage(int noOfImg, int pipId, String path) {
        update("image", path, noOfImg, pipId);
    }

    public void updateThumb(int noOfImg, int pipId, String path) {
        update("pipThumb", path, noOfImg, pipId);
    }

    public void updateDownloaded(int pipId, boolean downloaded) {
        ContentValues values = new ContentValues();
        values.put("downloaded", downloaded ? 1 : 0);
        // Matches on pipId alone, so every row with that id changes, whatever its noOfImg.
        getWritableDatabase().update(TABLE, values, "pipId=?", new String[]{String.valueOf(pipId)});
    }

    private void update(String column, String value, int noOfImg, int pipId) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Changes only rows where both values match; when none match, nothing is written or
        // inserted.
        getWritableDatabase().update(TABLE, values, "noOfImg=? AND pipId=?", new String[]{String.valueOf(noOfImg), String.valueOf(pipId)});
    }

    private ArrayList<PIP> query(String selection, String[] args) {
        ArrayList<PIP> pips = new ArrayList<>();
        // Ascending pipId order. getColumnIndexOrThrow throws if the table lacks any of the seven
        // columns.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "pipId");
        while (cursor.moveToNext()) {
            pips.add(new PIP(cursor.getInt(cursor.getColumnIndexOrThrow("pipId")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("noOfImg")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("layout")),
                    cursor.getString(cursor.getColumnIndexOrThrow("pipThumb")),
                    cursor.getString(cursor.getColumnIndexOrThrow("image")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("downloaded")) == 1));
        }
        cursor.close();
        return pips;
    }
}
