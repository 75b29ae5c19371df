// Stand-in for TwinklingRefreshLayout's SinaRefreshView header (com.lcodecore.tkrefreshlayout.header): arrow and text.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ImageView arrow;
    private final TextView text;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        arrow = new ImageView(context);
        text = new TextView(context);
        addView(arrow);
        addView(text);
        reset();
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Here the arrow is simply hidden, whereas the library's header also shows a spinning loading
     * icon while refreshing.
     */
    @Override
    public void startAnim() {
        arrow.setVisibility(GONE);
        text.setText("正在刷新...");
    }

    @Override
    public void reset() {
        arrow.setVisibility(VISIBLE);
        text.setText("下拉刷新");
    }
}
