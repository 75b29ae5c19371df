package cn.com.lorrania.edu.utils;

/**
 * Swallows a second tap on the same view within 800 ms.
 */
public class ButtonUtils {
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        boolean fast = lastButtonId == buttonId && time - lastClickTime < 800;
        lastClickTime = time;
        lastButtonId = buttonId;
        return fast;
    }
}
