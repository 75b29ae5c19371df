/*
 * Wraps Gson to turn JSON text or elements into beans and lists, to turn objects back into JSON,
 * to read one value by a path and to pretty-print JSON. The JsonElement overloads serialise the
 * element to text and reuse the String versions. format runs unescapeUnicode first and then
 * indents by bracket depth.
 */
package cn.com.lorrania.edu.utils;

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
    public static <T> T getObject(JsonElement jsonelment, Class<T> bean) {
        String s = jsonelment.toString();
        return getObject(s, bean);
    }

    public static <T> T getObject(String s, Class<T> bean) {
        T t = new Gson().fromJson(s, bean);
        return t;
    }

    public static <T> List<T> getObjectList(JsonElement jsonelment, Class<T> bean) {
        String s = jsonelment.toString();
        return getObjectList(s, bean);
    }

    public static <T> List<T> getObjectList(String json, Class<T> bean) {
        Gson gson = new Gson();
        List<T> ts = new ArrayList<T>();
        // Parses the array into raw elements first and converts each one with the Class, because a
        // generic list type cannot carry T at runtime.
        List<JsonElement> jes = gson.fromJson(json,
                new TypeToken<List<JsonElement>>() {
                }.getType());
        for (JsonElement je : jes) {
            ts.add(gson.fromJson(je, bean));
        }

        return ts;
    }

    public static String getJsonStr(Object object) {
        // Null gives null and is not passed to Gson.
        if (object == null) return null;
        return new Gson().toJson(object);
    }

    // Path syntax: "a>b[1]>c", where [n] selects an array element
    public static String query(String json, String query) {

        if(json == null)
            return null;


        JsonElement je = jsonParser.parse(json);
        // With {"a":{"b":[{"c":"x"},{"c":"y"}]}} and "a>b[1]>c", the walk reads a, then index 1 of
        // b, then c, and returns y.
        String[] paths = query.split(">");

        int s;
        for (String key : paths) {
            s = -1;
            if ((s = key.indexOf("[")) > -1) {
                int e = key.indexOf("]");
                // The number inside the brackets replaces s, and the key is cut back to the name
                // before the bracket; s stays -1 for plain keys.
                s = Integer.parseInt(key.substring(s + 1, e));
                key = key.substring(0, key.indexOf("["));
            }

            if(je == null)
                break;

            // Stepping into anything other than an object ends the walk with a null result.
            if(!je.isJsonObject()) {
                je = null;
                break;
            }

            je = je.getAsJsonObject().get(key);
            if (s > -1) {
                if(je == null || je.isJsonNull() || !je.isJsonArray()) continue;

                je = je.getAsJsonArray().get(s);

            }
        }

        String str = null;

        if (je != null) {
            // String values come back without quotes; numbers, booleans, objects and arrays come
            // back as their JSON text, e.g. 5 or {"c":"y"}.
            if (je.isJsonPrimitive() && je.getAsJsonPrimitive().isString())
                str = je.getAsString();
            else
                str = String.valueOf(je);
        }

        return str;
    }

    public static String format(String ajson) {
        ajson = unescapeUnicode(ajson);
        int level = 0;
        StringBuffer jsonForMatStr = new StringBuffer();
        for (int index = 0; index < ajson.length(); index++)
        {
            char c = ajson.charAt(index);

            // Indentation is written just before the first character after a line break, at the
            // current depth.
            if (level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
                jsonForMatStr.append(getLevelStr(level));
            }
            switch (c) {
                case '{':
                case '[':
                    // For {"a":1} the output is {, a line break, four spaces and "a":1, another
                    // line break, then }.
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

    public static String unescapeUnicode(String s) {
        StringBuffer sb = new StringBuffer(s);
        Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher matcher = pattern.matcher(s);
        int start, end;
        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            sb.replace(start, end, "UXXXX");
            char result = (char) Integer.parseInt(matcher.group(1), 16);
            sb.insert(start, result);
        }
        return sb.toString().replaceAll("UXXXX", "");
    }

}
