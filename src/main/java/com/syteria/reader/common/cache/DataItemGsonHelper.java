/*
 * Passes JSON text through unchanged as plain strings, treating null or zero-length text as empty.
 */
package com.syteria.reader.common.cache;

public class DataItemGsonHelper implements ListCache.DataItemJsonHelper<String> {

    public static final DataItemGsonHelper Default = new DataItemGsonHelper();

    @Override
    public final boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    @Override
    public final String convertJsonToString(String s) {
        return s;
    }

    @Override
    public final String convertStringToJson(String s) {
        return s;
    }

    @Override
    public final String createDeepCopy(String s) {
        // Strings are immutable, so the same instance serves as the copy.
        return s;
    }

}
