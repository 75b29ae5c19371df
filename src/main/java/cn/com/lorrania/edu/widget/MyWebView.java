package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Layouts that name widget.MyWebView get the app's one H5 container, mywebview.MyWebView.
 */
public class MyWebView extends cn.com.lorrania.edu.widget.mywebview.MyWebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
