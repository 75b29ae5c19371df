/*
 * Pull-to-refresh header from the tkrefreshlayout library, set up with this app's arrow drawable
 * and gray text colour.
 */
package com.tencent.qcloud.tim.uikit.app.widget;

import android.content.Context;

import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.tencent.qcloud.tim.R;

public class MyRefreshView extends SinaRefreshView {

    public MyRefreshView(Context context) {
        super(context);
        setArrowResource(R.drawable.arrow_refresh);
        setTextColor(getResources().getColor(R.color.text_gray1));
    }

}
