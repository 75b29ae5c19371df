/*
 * Reads system bar sizes from the platform's dimension resources, toggles the status-bar icon
 * colour and tells whether a navigation bar is present or shown. The presence checks compare
 * screen sizes, or the gap between decor and content, against the navigation bar height.
 */
package cn.com.lorrania.edu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // Returns 0 when the platform defines no dimension of that name.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Dark (true) or light status-bar icons. */
    public static void StatusBarLightMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; setting it gives dark icons, and every other
        // visibility flag is kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Whether the device has a navigation bar (real screen taller than the usable one). */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        if (!(context instanceof Activity)) return getNavigationBarHeight(context) > 0;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point(), real = new Point();
        display.getSize(size);
        display.getRealSize(real);
        // Either axis counts, since the bar can sit at the side in landscape: real 1080x2340
        // against usable 1080x2214 gives true.
        return real.y > size.y || real.x > size.x;
    }

    public static boolean isNavigationBarExist(Activity activity) {
        return checkDeviceHasNavigationBar(activity);
    }

    /** Whether the navigation bar is shown below the given view's window content. */
    public static boolean navigationBarIsDisplayed(Activity activity, View view) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        // The gap below the content must be at least the bar height, and that height must be above
        // zero. Decor 2340, content bottom 2214 and bar 126 give true.
        return content != null && decor.getHeight() - content.getBottom() >= getNavigationBarHeight(activity)
                && getNavigationBarHeight(activity) > 0 && view != null;
    }
}
