/*
 * Device and number helpers: screen size and status-bar height kept in static caches, two-decimal
 * formatting and rounding, and reading a process name from /proc.
 */
package cn.com.lorrania.edu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;

public class Utils {
    /**
     * Shared, mutable result of getScreenSize. Every caller receives this same Point, and it stays
     * (0,0) until a display has been read.
     */
    private static final Point screenSize = new Point();

    public static Point getScreenSize(Activity mCtx) {
        if (mCtx == null)
            return screenSize;

        WindowManager wm = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return screenSize;

        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        if (display == null)
            return screenSize;

        display.getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The cached size is replaced when either dimension is larger than the cached one. With
        // 1080x1920 cached, a later 1920x1080 reading replaces it because 1920 > 1080.
        if (width * height > 0) {
            if (width > screenSize.x || height > screenSize.y)
                screenSize.set(width, height);
        }

        return screenSize;
    }

    private static int statusBarHeight;
    public static int getStatusBarHeight(Context context){
        // Once a positive height has been found, it is reused on every later call.
        if(statusBarHeight<=0){
            Rect rect= new Rect();
            ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight=rect.top;
        }
        // If the frame gave 0, the height is read by reflection from the internal
        // status_bar_height dimension. Any failure is printed, and 0 is returned.
        if(statusBarHeight <=0){
            try{
                Class<?> c=Class.forName("com.android.internal.R$dimen");
                Object obj=c.newInstance();
                Field field=c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    // 保留两位小数
    public static String remainJust2(double d) {
        // Formats with the default locale, so the decimal separator may be a comma. For example,
        // 3.14159 gives "3.14".
        return String.format("%.2f", d);
    }

    // 保留两位小数：向上取值
    public static double remainCeil2(double d) {
        // Going through Double.toString uses the shortest decimal form, so 1.231 rounds up to 1.24
        // regardless of its binary value. Ceiling moves toward positive infinity, so -1.239 gives
        // -1.23.
        BigDecimal bd = new BigDecimal(Double.toString(d));
        BigDecimal bd1 = bd.setScale(2, BigDecimal.ROUND_CEILING);
        return bd1.doubleValue();
    }

    // 保留两位小数：向下取值
    public static double remainFloor2(double d) {
        // Floor moves toward negative infinity: 1.239 gives 1.23, and -1.231 gives -1.24.
        BigDecimal bd = new BigDecimal(Double.toString(d));
        BigDecimal bd1 = bd.setScale(2, BigDecimal.ROUND_FLOOR);
        return bd1.doubleValue();
    }


    /**
     * 获取当前进程名称
     *
     * @param pid p id
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content. trim then strips NUL characters from both ends, since they sort below
            // space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading fails; the reader is closed in finally either way.
        return null;
    }


}
