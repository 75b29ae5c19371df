package cn.com.lorrania.edu.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    public static String unicode2String(String unicode) {
        if (unicode != null && !unicode.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            String[] hex = unicode.split("\\\\u");
            for (int i = 1; i < hex.length; i++) {
                int data = Integer.parseInt(hex[i], 16);
                sb.append((char) data);
            }
            return sb.toString();
        }
        return "";
    }

    public static String string2Unicode(String string) {
        if (string != null && !string.isEmpty()) {
            StringBuffer unicode = new StringBuffer();
            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                if (c < 256) {
                    unicode.append("\\u");
                } else {
                    unicode.append("\\u");
                }
                unicode.append(String.format(Locale.US, "%04x", (int) c));
            }
            return unicode.toString();
        }
        return "";
    }

    public static String stringToUtf8(String str) {
        String res = null;

        try {
            // If the encoding is unsupported, the exception is printed and null is returned to the
            // caller.
            res = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static String utf8ToString(String str) {
        String res = null;

        try {
            res = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }


    public static boolean contains(String string1, String string2) {
        // When string2 has two or more characters, each of them must occur in string1 in the same
        // order, though not necessarily next to each other. "abcde" with "ace" is true, and with
        // "ea" it is false. A shorter string2 uses a plain substring test, so an empty string2
        // matches.
        if (string2.length() >= 2) {
            boolean result = false;
            for (int index = 0; index < string2.length(); index++) {
                char character = string2.charAt(index);
                if (string1.indexOf(character) != -1) {
                    result = true;
                    // Splitting with limit 2 on the quoted character keeps only the text after its
                    // first occurrence, so the next character must be found later in the string.
                    String[] array = string1.split(Pattern.quote("" + character), 2);
                    string1 = array[1];
                } else {
                    result = false;
                    break;
                }
            }
            return result;
        } else {
            return string1.contains(string2);
        }
    }

    /***
     * 中间四位用 ****代替
     */
    public static String hidePhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return phone;

        // Only input of exactly 11 characters is masked: "13812345678" becomes "138****5678".
        // Other lengths come back unchanged.
        if (phone.length() == 11) {
            String startStr = phone.substring(0, 3);
            String endStr = phone.substring(7, 11);
            StringBuilder sb = new StringBuilder();
            sb.append(startStr);
            sb.append("****");
            sb.append(endStr);
            return sb.toString();
        } else {
            return phone;
        }

    }

    /**
     * 生成流水号
     */
    public static String getSerialNo() {
        long nowDate = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The random suffix runs from 0 to 9998 and is not zero-padded, so the result is the
        // 14-digit timestamp followed by one to four digits.
        return sdf.format(nowDate) + new Random().nextInt(9999);
    }


    /***
     *
     *验证字符中即包含字母又包含数字
     */
    public static boolean isLetterDigit(String pswd) {
        // Lengths 8 through 64 are accepted. Character.isDigit and isLetter also count non-ASCII
        // digits and letters.
        if (pswd.length() < 8 || pswd.length() > 64) return false;
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < pswd.length(); i++) { //循环遍历字符串
            if (Character.isDigit(pswd.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
                break;
            }
        }
        for (int i = 0; i < pswd.length(); i++) {
            if (Character.isLetter(pswd.charAt(i))) {     //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
                break;
            }
        }
        return isDigit && isLetter;
    }

    // 0-99
    public static String transNum(int charNum) {
        String[] cnArr = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (charNum == 0) {
            return "零";
        }
        if (charNum <= 10) {
            return cnArr[charNum - 1];
        }
        // first and second are zero-based indexes into cnArr. 23 gives 1 and 2, so "二十三". 15 gives
        // first 0, so "十五". 20 gives second -1, so "二十".
        int first = charNum / 10 - 1;
        int second = charNum % 10 - 1;
        if (first <= 0) {
            return "十" + cnArr[second];
        } else {
            if (second < 0) {
                return cnArr[first] + "十";
            }
            return cnArr[first] + "十" + cnArr[second];
        }
    }
}
