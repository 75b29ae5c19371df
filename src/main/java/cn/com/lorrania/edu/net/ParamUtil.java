/*
 * Builds a request parameter map by pairing, by position, the names given to the constructor with
 * the values added through setValues. getParamMap returns null when there are no names or when the
 * counts differ, and stores null values as empty strings. getParamNoneNull then drops the entries
 * that count as empty. The map is a single field reused by every call, so entries from earlier
 * calls remain.
 */
package cn.com.lorrania.edu.net;

import cn.com.lorrania.edu.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamUtil {

    private List<String> names = new ArrayList<>();
    private List<Object> values = new ArrayList<>();
    private Map<String, Object> map = new HashMap<>();

    public ParamUtil(String... values) {
        Collections.addAll(names, values);
    }

    public ParamUtil setValues(Object... vals) {
        Collections.addAll(values, vals);
        return this;
    }

    /**
     * 拼接参数，名称与值数量不一致时返回null
     */
    public Map<String, Object> getParamMap() {
        if (null == names || names.isEmpty() || names.size() != values.size()) {
            return null;
        }
        for (int x = 0; x < names.size(); x++) {
            map.put(names.get(x), values.get(x));
            //防止参数为null
            map.put(names.get(x), values.get(x) == null ? "" : values.get(x));
        }
        return map;
    }

    /**
     * 拼接参数并移除值为空的参数
     */
    public Map<String, Object> getParamNoneNull() {
        // The null return on a count mismatch is ignored here, so the field map is filtered and
        // returned as earlier calls left it.
        getParamMap();
        List<String> removeName = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (EmptyUtils.isEmpty(entry.getValue())) removeName.add(entry.getKey());
        }

        for (Object obj : removeName) map.remove(obj);
        return map;
    }
}
