package cn.com.lorrania.edu.widget;

import android.content.Context;

/**
 * Pull-to-refresh header of the app's lists: the IM module's header (same arrow and text colour).
 */
public class MyRefreshView extends com.tencent.qcloud.tim.uikit.app.widget.MyRefreshView {
    public MyRefreshView(Context context) {
        super(context);
    }
}
