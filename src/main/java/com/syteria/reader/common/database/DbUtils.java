/*
 * Static helpers that read one column of the cursor's current row as a short, int, float, long or
 * String. Each read falls back to a default when the cursor is null or the column holds SQL NULL.
 * The one-argument forms pass a default of zero, or an empty string for text.
 */
package com.syteria.reader.common.database;

import android.database.Cursor;

public class DbUtils {

    /**
     * With this default, a NULL column and a stored 0 give the same result; use the three-argument
     * form when they must be told apart.
     */
    public static short getShort(Cursor c, int columnIndex) {
        return getShort(c, columnIndex, (short) 0);
    }

    /**
     * The null and NULL checks run before any read, so a null cursor never throws here; the column
     * index must still be valid and the cursor positioned on a row.
     */
    public static short getShort(Cursor c, int columnIndex, short defaultValue) {
        if (c != null && !c.isNull(columnIndex)) {
            return c.getShort(columnIndex);
        } else {
            return defaultValue;
        }
    }

    public static int getInt(Cursor c, int columnIndex) {
        return getInt(c, columnIndex, 0);
    }

    public static int getInt(Cursor c, int columnIndex, int defaultValue) {
        if (c != null && !c.isNull(columnIndex)) {
            return c.getInt(columnIndex);
        } else {
            return defaultValue;
        }
    }

    public static float getFloat(Cursor c, int columnIndex) {
        return getFloat(c, columnIndex, 0);
    }

    /**
     * The default is declared as an int and widened to float, so a fallback such as 2.5 cannot be
     * passed.
     */
    public static float getFloat(Cursor c, int columnIndex, int defaultValue) {
        if (c != null && !c.isNull(columnIndex)) {
            return c.getFloat(columnIndex);
        } else {
            return defaultValue;
        }
    }

    public static long getLong(Cursor c, int columnIndex) {
        return getLong(c, columnIndex, 0);
    }

    public static long getLong(Cursor c, int columnIndex, long defaultValue) {
        if (c != null && !c.isNull(columnIndex)) {
            return c.getLong(columnIndex);
        } else {
            return defaultValue;
        }
    }

    public static String getString(Cursor c, int columnIndex) {
        return getString(c, columnIndex, "");
    }

    /**
     * Only a null cursor or SQL NULL yields defaultValue; an empty stored string is returned as it
     * is.
     */
    public static String getString(Cursor c, int columnIndex, String defaultValue) {
        if (c != null && !c.isNull(columnIndex)) {
            return c.getString(columnIndex);
        } else {
            return defaultValue;
        }
    }
}
