package com.syteria.reader.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json utils that encapsulates common used json operations.
 *
 */
public class JsonUtils {
    /**
     * This method simplifies the operation of get string value from {@link JSONObject}, return empty string
     * if key not exists or value is null.
     */
    public static String optString(JSONObject json, String key) {
        return optString(json, key, "");
    }

    /**
     * This method simplifies the operation of get string value from {@link JSONObject}, return specified
     * default value if key not exists or value is null.
     */
    public static String optString(JSONObject json, String key, String dflt) {
        try {
            Object obj = json.get(key);
            // A missing key, a null json or a non-String value (such as a number or boolean) fails
            // inside the try, so dflt is returned.
            return (obj != JSONObject.NULL) ? (String)obj : dflt;
        } catch (Exception ignored) {}
        return dflt;
    }

    /**
     * Create a deep copy of the specified json object
     */
    public static JSONObject createDeepCopy(JSONObject json) {
        // Null input returns null, not an empty object.
        if (null == json) return null;
        JSONObject copy = new JSONObject();
        try {
            JSONArray names = json.names();
            // names() is null for an empty object, so an empty copy is returned.
            if (null == names) return copy;
            for(int i=0; i<names.length(); ++i) {
                String key = names.getString(i);
                Object value = json.get(key);
                if (value instanceof JSONObject) {
                    // Nested objects and arrays are copied recursively. Leaf values are shared,
                    // since they are strings, numbers, booleans or JSONObject.NULL.
                    value = createDeepCopy((JSONObject)value);
                } else if (value instanceof JSONArray) {
                    value = createDeepCopy((JSONArray)value);
                }
                copy.put(key, value);
            }
            return copy;
        } catch (JSONException e) {
            // On a JSONException, the entries copied so far are returned.
            return copy;
        }
    }

    /**
     * Create a deep copy of the specified json array
     */
    public static JSONArray createDeepCopy(JSONArray json) {
        if (null == json) return null;
        JSONArray copy = new JSONArray();
        try {
            for (int i=0; i<json.length(); ++i) {
                // get(i) throws for a null element, which ends the copy with the elements copied
                // so far.
                Object value = json.get(i);
                if (value instanceof JSONObject) {
                    copy.put(createDeepCopy((JSONObject)value));
                } else if (value instanceof JSONArray) {
                    copy.put(createDeepCopy((JSONArray)value));
                } else {
                    copy.put(value);
                }
            }
            return copy;
        } catch (JSONException e) {
            return copy;
        }
    }
}
