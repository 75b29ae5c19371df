package cn.com.lorrania.edu.utils;

/**
 * Checks of 18-digit resident ID numbers.
 */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** True for an 18-character number whose last character matches the checksum. */
    public static boolean check(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        return Character.toUpperCase(idCard.charAt(17)) == CHECK[sum % 11];
    }

    /** "0" male, "1" female (17th digit odd/even), null if the number is too short. */
    public static String getGender(String idCard) {
        if (idCard == null || idCard.length() < 17 || !Character.isDigit(idCard.charAt(16))) return null;
        return (idCard.charAt(16) - '0') % 2 == 1 ? "0" : "1";
    }

    /** The yyyyMMdd birth part, "" if the number is too short. */
    public static String getBirthDayPart(String idCard) {
        if (idCard == null || idCard.length() < 14) return "";
        return idCard.substring(6, 14);
    }
}
