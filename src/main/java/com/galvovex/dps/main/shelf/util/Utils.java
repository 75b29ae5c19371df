/*
 * Screen-size and bookshelf-grid helpers. getScreenInches estimates the diagonal size.
 * initialiseGridView picks a fixed item width for pad or phone and applies the shared grid
 * settings. It then hands off, by orientation and device type, to one of four methods that choose
 * a column count and spread the leftover width as padding and spacing. initialiseGridViewListMode
 * applies the same shared settings, then uses one or two columns that fill the screen width.
 */
package com.galvovex.dps.main.shelf.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.MultiFilesActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class Utils {
    public static final boolean SUPPORT_BOOK_SHADOW = false;


    /**
     * Divides the pixel diagonal by 160 × density, the density-bucket dpi, not the measured xdpi
     * or ydpi. For example, 1080 × 1920 at density 3 gives about 2202.9 / 480 ≈ 4.59.
     */
    public static double getScreenInches(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getWidth();
        display.getHeight();
        //取得窗口属性
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // 屏幕宽度的平方
        double widthSquared = Math.pow(dm.widthPixels, 2);

        // 屏幕高度的平方
        double heightSquared = Math.pow(dm.heightPixels, 2);
        Log.i("screenInches", "wwwwwwwwwwwwwwwwww" + dm.widthPixels);
        Log.i("screenInches", "hhhhhhhhhhhhhhhhhhh" + dm.heightPixels);
        Log.i("screenInches", "xxxxxxxxxxxxxxxxxxx" + dm.xdpi);
        Log.i("screenInches", "yyyyyyyyyyyyyyyyyyy" + dm.ydpi);
        Log.i("screenInches", "dddddddddddddddddddd" + dm.density);
        double screenSize = Math.sqrt(widthSquared + heightSquared);
        double px2dip = (160 * dm.density);
        double screenInches = screenSize / px2dip;
        Log.i("screenInches", "sssssssssssssssssss" + screenInches);
        return screenInches;
    }

    /**
     * 设置GridView参数，初始化间隔
     *
     * @param context
     * @param gridView
     * @return
     */
    public static int initialiseGridView(Context context, GridView gridView) {
        // 计算每列的宽
        int itemWidth = 0;
        // The item width depends only on the pad flag, after scaling through
        // AndroidUtils.transform. It is also the value returned.
        if (DPSApplication.isPadTemp) {
            itemWidth = AndroidUtils.transform(172);
        } else {
            itemWidth = AndroidUtils.transform(90);
        }
        gridView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView.setCacheColorHint(Color.parseColor("#00000000"));
        gridView.setColumnWidth(itemWidth);
        // MATCH_PARENT is -1, the same value as GridView.AUTO_FIT. The grid auto-fits until an
        // orientation method sets a fixed count.
        gridView.setNumColumns(LayoutParams.MATCH_PARENT);
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(context.getResources().getDrawable(
                R.color.transparent));
        // The landscape and portrait checks are independent. Any other orientation value keeps
        // auto-fit and leaves padding and spacing as they were.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DPSApplication.isPadTemp) {
                initLandScreenView(gridView, context, itemWidth);
            } else {
                initLandScreenViewCellphone(gridView, context, itemWidth);
            }
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (DPSApplication.isPadTemp) {
                initPortScreenView(gridView, context, itemWidth);
            } else {
                initPortScreenViewCellphone(gridView, context, itemWidth);
            }
        }
        // NO_STRETCH keeps every column at itemWidth, so the leftover width shows only as the
        // padding and spacing set above.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setVerticalScrollBarEnabled(false);
        return itemWidth;
    }

    /**
     * 初始化列表模式
     *
     * @param context
     * @param gridView
     * @return
     */
    public static int initialiseGridViewListMode(Context context,
                                                 GridView gridView) {
        gridView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView.setCacheColorHint(Color.parseColor("#00000000"));
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(context.getResources().getDrawable(
                R.color.transparent));
        int realWidth = initScreenViewListMode(gridView, context);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setVerticalScrollBarEnabled(false);
        return realWidth;
    }

    /**
     * 横竖屏时列表模式绘制
     *
     * @param gridView
     * @param context
     * @return
     */
    public static int initScreenViewListMode(GridView gridView, Context context) {
        // 计算每列的宽
        int realWidth = AndroidUtils.getScreenWidthAndHeight(context)[0];
        // The pad and phone branches set the same values: two half-width columns in landscape, one
        // full-width column in portrait. Orientation is read from DPSApplication.mContext, not
        // from the context passed in.
        if (DPSApplication.isPadTemp) {
            if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridView.setNumColumns(2);
                gridView.setColumnWidth(realWidth / 2);
            } else if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridView.setNumColumns(1);
                gridView.setColumnWidth(realWidth);
            }
        } else {
            if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridView.setNumColumns(2);
                gridView.setColumnWidth(realWidth / 2);
            } else if (DPSApplication.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridView.setNumColumns(1);
                gridView.setColumnWidth(realWidth);
            }
        }
        gridView.setPadding(0, 0, 0, 0);
        int padding = AndroidUtils.transform(0);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.invalidate();
        // Returns the full screen width, not the column width.
        return realWidth;

    }

    /**
     * 横屏时绘制
     *
     * @param gridView
     * @param context
     * @param itemWidth
     */
    public static void initLandScreenView(GridView gridView, Context context,
                                           int itemWidth) {
        // Pad landscape keeps a fixed side padding, so only the gaps between columns take the
        // leftover width.
        int realPaddings = AndroidUtils.transform(55);
        int realSpacings = AndroidUtils.transform(-1);
        // 计算每列的间隔
        int realWidth = AndroidUtils.getScreenWidthAndHeight(context)[0];

        int realSpace;
        int num = 5;
        // 减少列数直到剩余宽度大于40
        while (((realSpace = realWidth - realPaddings * 2 - itemWidth * num)) <= 40) {
            num--;
        }
        gridView.setNumColumns(num);
        // 设置间隔
        if (num != 1) {
            // Spread over the num - 1 inner gaps; in the example above, 310 / 4 = 77.
            realSpacings = (realSpace) / (num - 1);
        } else {
            realSpacings = 0;
        }
        gridView.setPadding(realPaddings, 0, realPaddings, 0);
        gridView.setHorizontalSpacing(realSpacings);
        gridView.invalidate();
    }

    public static void initLandScreenViewCellphone(GridView gridView,
                                                    Context context, int itemWidth) {
        int realSpacings = AndroidUtils.transform(-1);
        // 计算每列的间隔，左右padding与间隔相同
        int realWidth = AndroidUtils.getScreenWidthAndHeight(context)[0];

        int realSpace;
        int num = 5;
        // Phone landscape has no fixed padding. The leftover width is split into num + 1 equal
        // parts, used both as side padding and as gaps between columns. For example, width 1920
        // and item 270: 1920 - 1350 = 570, and 570 / 6 = 95.
        while (((realSpace = realWidth - itemWidth * num)) <= 40) {
            num--;
        }
        gridView.setNumColumns(num);
        // 设置间隔
        if (num != 1) {
            realSpacings = (realSpace) / (num + 1);
        } else {
            // A single column gets zero spacing and, because padding uses the same value, zero
            // side padding.
            realSpacings = 0;
        }
        gridView.setPadding(realSpacings, 0, realSpacings, 0);
        gridView.setHorizontalSpacing(realSpacings);
        gridView.invalidate();
    }

    /**
     * 竖屏时绘制
     *
     * @param gridView
     * @param context
     * @param itemWidth
     */
    public static void initPortScreenView(GridView gridView, Context context,
                                           int itemWidth) {
        int realPaddings = AndroidUtils.transform(20);
        int realSpacings = AndroidUtils.transform(-1);
        // 计算每列的间隔，左右padding与间隔相同
        int subViewWidth = 0;
        // Inside MultiFilesActivity, a further scaled 150 is taken off the usable width before the
        // columns are fitted.
        if (context instanceof MultiFilesActivity) {
            subViewWidth = AndroidUtils.transform(150);
        }
        int realWidth = AndroidUtils.getScreenWidthAndHeight(context)[0]
                - subViewWidth;

        int realSpace;
        int num = 4;
        // Pad portrait starts at 4 columns with a threshold of 30. The leftover is split into num
        // + 1 parts for both padding and gaps. realPaddings is not applied here.
        while (((realSpace = realWidth - itemWidth * num)) <= 30) {
            num--;
        }
        gridView.setNumColumns(num);
        // 设置间隔
        if (num != 1) {
            realSpacings = (realSpace) / (num + 1);
        } else {
            realSpacings = 0;
        }
        gridView.setPadding(realSpacings, 0, realSpacings, 0);
        gridView.setHorizontalSpacing(realSpacings);
        gridView.invalidate();
    }

    public static void initPortScreenViewCellphone(GridView gridView,
                                                    Context context, int itemWidth) {
        int realSpacings = AndroidUtils.transform(-1);
        // 计算每列的间隔，左右padding与间隔相同
        int subViewWidth = 0;
        // Inside MultiFilesActivity, phone portrait takes a scaled 110 off the usable width.
        if (context instanceof MultiFilesActivity) {
            subViewWidth = AndroidUtils.transform(110);
        }
        int realWidth = AndroidUtils.getScreenWidthAndHeight(context)[0]
                - subViewWidth;

        int realSpace;
        int num = 3;
        // Starts at 3 columns and requires more than 40 left over. Spacing then follows the same
        // num + 1 split as the other phone layout.
        while (((realSpace = realWidth - itemWidth * num)) <= 40) {
            num--;
        }
        gridView.setNumColumns(num);
        // 设置间隔
        if (num != 1) {
            realSpacings = (realSpace) / (num + 1);
        } else {
            realSpacings = 0;
        }
        gridView.setPadding(realSpacings, 0, realSpacings, 0);
        gridView.setHorizontalSpacing(realSpacings);
        gridView.invalidate();
    }
}
