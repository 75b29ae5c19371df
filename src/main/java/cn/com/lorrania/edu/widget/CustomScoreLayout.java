/*
 * Inflates a container and fills its inner LinearLayout with one inflated row per map entry,
 * showing only the entry's value. Rows appear in the map's iteration order, and the map keys are
 * ignored.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;

import java.util.Map;

public class CustomScoreLayout extends LinearLayout {
    private LinearLayout mContentLayout;

    private LayoutInflater mInflater;

    public CustomScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.controller_coustomview, this);
    }

    public void initView(Map<String, String> map) {
        mContentLayout = findViewById(R.id.contentText);
        // A null map leaves the existing rows in place; a non-null map replaces them all.
        if (map != null) {
            mContentLayout.removeAllViews();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Inflating with attachToRoot false gives the row the parent's layout params
                // without adding it twice, since addView follows.
                LinearLayout itemLayout = (LinearLayout) mInflater.inflate(R.layout.linearlayout_core, mContentLayout, false);
                TextView textView = itemLayout.findViewById(R.id.tv_code);
                textView.setText(entry.getValue());
                mContentLayout.addView(itemLayout);
            }
        }
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }
}
