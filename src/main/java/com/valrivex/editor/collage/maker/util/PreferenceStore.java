/*
 * Wraps one private SharedPreferences file. Plain strings go in as they are, and lists are stored
 * as a JSON array string that getStringList parses back.
 */
package com.valrivex.editor.collage.maker.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's string settings, in one SharedPreferences file. A key never written reads "0".
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "collage_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Defaults to "0", even for keys meant to hold saved lists.
        return prefs(context).getString(key, "0");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveList(Context context, ArrayList<String> list, String key) {
        putString(context, key, new JSONArray(list).toString());
    }

    /** An empty list when nothing was saved under the key. */
    public static ArrayList<String> getStringList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        // Reads with a null default rather than "0", so a missing key yields an empty list.
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
