/*
 * Builds a form-parameter map by pairing the constructor's names with the values from setValues by
 * position. getParamMap returns null when there are no names or the counts differ; otherwise it
 * fills one reused map. getParamNoneNull also drops entries EmptyUtils considers empty, collecting
 * keys first so the map is not changed while iterated.
 */
package com.tencent.qcloud.tim.uikit.app.net;

import com.tencent.qcloud.tim.uikit.app.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamUtil {
    private List<String> names = new ArrayList<>();
    private List<Object> values = new ArrayList<>();
    private Map<String, Object> map = new HashMap<>();

    public ParamUtil(String... names) {
        Collections.addAll(this.names, names);
    }

    public ParamUtil setValues(Object... objects) {
        Collections.addAll(this.values, objects);
        return this;
    }

    public Map<String, Object> getParamMap() {
        if (names == null || names.isEmpty() || names.size() != values.size()) {
            return null;
        }
        for (int i = 0; i < names.size(); i++) {
            map.put(names.get(i), values.get(i));
            // Null becomes an empty string, since Retrofit rejects null values in a @FieldMap.
            map.put(names.get(i), values.get(i) == null ? "" : values.get(i));
        }
        return map;
    }

    public Map<String, Object> getParamNoneNull() {
        getParamMap();
        List<Object> delList = new ArrayList<>();
        for (Map.Entry<String, Object> entry : this.map.entrySet()) {
            if (EmptyUtils.isEmpty(entry.getValue()))
                delList.add(entry.getKey());
        }
        for (Object key : delList)
            map.remove(key);
        return map;
    }
}
