/*
 * Wraps the edu_sp preferences file: put picks the typed setter from the value's class, and the
 * getters read values back with defaults. setObject and getObject store objects as Gson JSON
 * strings. Writes use apply, so reads see them at once while the disk write happens later.
 */
package cn.com.lorrania.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.lorrania.edu.app.MyApplication;

import com.google.gson.Gson;

/**
 * The app's preferences (file "edu_sp"): plain values by type, objects as Gson JSON.
 */
public class SPUtil {
    public static final String FXLURL = "fxlUrl";
    public static final String FXLONOFF = "fxlOnoff";
    public static final String LEARN_NEW = "learn_new";

    private static SharedPreferences sp() {
        return MyApplication.appContext.getSharedPreferences("edu_sp", Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Boolean, Long or Float; null or another type is stored as text. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // The stored type must match the later getter: a value put as a Long, say 5L, makes getInt
        // on that key throw ClassCastException.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        // With a null value, putString(key, null) removes the key in this commit.
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /** Saves the object as JSON; null removes the key. */
    public static void setObject(String key, Object object) {
        if (object == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, new Gson().toJson(object)).apply();
        }
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        // Missing keys and JSON that Gson cannot parse into clazz both give null.
        if (json == null) return null;
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
