/*
 * Decides emptiness by testing the value's type in turn and reading its size, so one call covers
 * text, collections, maps, arrays and sparse arrays.
 */
package cn.com.lorrania.edu.utils;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null/empty checks for strings, collections, maps, arrays and sparse arrays.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        // Only length counts, so a string of spaces is not empty.
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        if (obj instanceof Collection) return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map) return ((Map<?, ?>) obj).isEmpty();
        if (obj.getClass().isArray()) return Array.getLength(obj) == 0;
        if (obj instanceof SparseArray) return ((SparseArray<?>) obj).size() == 0;
        // Any other non-null object, such as a number, is never empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** The value as text, "" for null. */
    public static String toString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }
}
