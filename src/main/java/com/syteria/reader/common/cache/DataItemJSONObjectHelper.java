/*
 * Adapts org.json JSONObject values for list caches. Text is parsed into and rendered from
 * objects, an object counts as empty when it is null or has no keys, and copies come from
 * JsonUtils.
 */
package com.syteria.reader.common.cache;

import com.syteria.reader.common.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataItemJSONObjectHelper implements ListCache.DataItemJsonHelper<JSONObject> {

    public static final DataItemJSONObjectHelper Default = new DataItemJSONObjectHelper();

    @Override
    public final boolean isEmpty(JSONObject jo) {
        return jo == null || jo.length() == 0;
    }

    @Override
    public final String convertJsonToString(JSONObject jo) {
        return jo.toString();
    }

    @Override
    public final JSONObject convertStringToJson(String s) {
        // Text that isn't a valid JSON object yields null rather than an exception.
        try {
            return new JSONObject(s);
        }
        catch (JSONException e) {
        }
        return null;
    }

    @Override
    public final JSONObject createDeepCopy(JSONObject jo) {
        return JsonUtils.createDeepCopy(jo);
    }

}
