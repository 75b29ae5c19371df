package cn.com.lorrania.edu.utils;

import android.content.Context;

public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Height in px of a box that an H5 page lays out as width x height, scaled to the screen width. */
    public static int getHeightByH5(Context context, int width, int height) {
        if (width <= 0) return 0;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) ((long) screenWidth * height / width);
    }
}
