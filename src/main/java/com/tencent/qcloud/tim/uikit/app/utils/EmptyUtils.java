/*
 * Checks null first, then length for text and isEmpty for collections and maps. Any other non-null
 * object, arrays included, counts as not empty.
 */
package com.tencent.qcloud.tim.uikit.app.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Empty checks: null, an empty text, collection or map.
 */
public class EmptyUtils {
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        return false;
    }
}
