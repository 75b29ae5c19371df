/*
 * Wraps Gson to convert JSON text or trees to objects and lists, convert objects back to JSON,
 * read one value along a path, and pretty-print. The conversion methods make a fresh Gson per
 * call, while query shares one static JsonParser. format runs unescapeUnicode on its input first
 * and indents with getLevelStr.
 */
package com.tencent.qcloud.tim.uikit.app.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GsonUtil {

    private static JsonParser jsonParser = new JsonParser();

    public static <T> T getObject(JsonElement jsonEl, Class<T> cls) {
        return getObject(jsonEl.toString(), cls);
    }

    public static <T> T getObject(String jsonStr, Class<T> cls) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, cls);
    }

    public static <T> List<T> getObjectList(JsonElement jsonEl, Class<T> cls) {
        return getObjectList(jsonEl.toString(), cls);
    }

    public static <T> List<T> getObjectList(String jsonStr, Class<T> cls) {
        Gson gson = new Gson();
        // Elements are read as raw JsonElements first and each is then bound to cls, because a
        // List<T> type token cannot carry the runtime class and Gson would otherwise fill the list
        // with maps.
        TypeToken<List<JsonElement>> listType = new TypeToken<List<JsonElement>>() {
        };
        List<T> returnList = new ArrayList<T>();
        List<JsonElement> jsonElList = gson.fromJson(jsonStr, listType.getType());
        for (JsonElement jsonEl : jsonElList) {
            returnList.add(gson.fromJson(jsonEl, cls));
        }
        return returnList;
    }

    public static String getJsonStr(Object obj) {
        String resultStr = null;
        if (obj != null) {
            Gson gson = new Gson();
            resultStr = gson.toJson(obj);
        }
        return resultStr;
    }

    /**
     * Walks a path split on '>', where a step may carry an array index. For
     * {"data":{"list":[{"name":"a"}]}} and "data>list[0]>name", it takes data, then element 0 of
     * list, then name, and returns a without quotes. A missing key or a non-object step yields
     * null, and a non-string result comes back as JSON text.
     */
    public static String query(String json, String query) {
        if (json == null) return null;
        String value = null;
        JsonElement je = jsonParser.parse(json);
        String[] paths = query.split(">");
        int index;
        for (String path : paths) {
            index = -1;
            int h = path.indexOf("[");
            int e = path.indexOf("]");
            if (h > -1) {
                index = Integer.parseInt(path.substring(h + 1, e));
                path = path.substring(0, h);
            }
            if (je != null) {
                if (je.isJsonObject()) {
                    je = je.getAsJsonObject().get(path);
                    if (index > -1) {
                        if (je != null && !je.isJsonNull() && je.isJsonArray()) {
                            je = je.getAsJsonArray().get(index);
                        }
                    }
                } else {
                    je = null;
                    break;
                }
            } else {
                break;
            }
        }
        if (je != null) {
            if (je.isJsonPrimitive() && je.getAsJsonPrimitive().isString()) {
                value = je.getAsString();
            } else {
                value = String.valueOf(je);
            }
        }
        return value;
    }

    /**
     * 格式化 JSON 字符串.
     *
     * @param jsonStr 需要格式化的 JSON 字符串.
     * @return 格式化后的 JSON 字符串.
     */

    public static String format(String jsonStr) {
        // Nesting depth; it rises only after a bracket is appended, so whenever it is positive the
        // buffer is non-empty and the last-character check is valid.
        int level = 0;
        StringBuffer jsonForMatStr = new StringBuffer();
        jsonStr = unescapeUnicode(jsonStr);//还原unicode转义
        for (int index = 0; index < jsonStr.length(); index++)//将字符串中的字符逐个按行输出
        {
            //获取s中的每个字符
            char c = jsonStr.charAt(index);

            //level大于0并且jsonForMatStr中的最后一个字符为\n,jsonForMatStr加入缩进
            if (level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(getLevelStr(level));
            }
            //遇到"{"和"["要增加空格和换行
            switch (c) {
                // For {"a":[1,2]} this puts each bracket and element on its own line, with 1 and 2
                // indented eight spaces and the closing ] four.
                case '{':
                case '[':
                    jsonForMatStr.append(c + "\n");
                    level++;
                    break;
                case ',':
                    jsonForMatStr.append(c + "\n");
                    break;
                case '}':
                case ']':
                    jsonForMatStr.append("\n");
                    level--;
                    jsonForMatStr.append(getLevelStr(level));
                    jsonForMatStr.append(c);
                    break;
                default:
                    jsonForMatStr.append(c);
                    break;
            }
        }

        return jsonForMatStr.toString();

    }

    private static String getLevelStr(int level) {
        StringBuffer levelStr = new StringBuffer();
        for (int levelI = 0; levelI < level; levelI++) {
            levelStr.append("    ");
        }
        return levelStr.toString();
    }


    public static String unescapeUnicode(final String s) {
        Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        StringBuffer sbu = new StringBuffer(s);
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            sbu.replace(matcher.start(), matcher.end(), "UXXXX");
            sbu.insert(matcher.start(), (char) Integer.parseInt(matcher.group(1), 16));
        }
        return sbu.toString().replaceAll("UXXXX", "");
    }
}
