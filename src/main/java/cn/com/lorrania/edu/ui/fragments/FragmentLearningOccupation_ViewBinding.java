/*
 * Binds the web view and the layout of a FragmentLearningOccupation to its fields, and clears them
 * on unbind, which throws if called a second time.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

public class FragmentLearningOccupation_ViewBinding implements Unbinder {
    private FragmentLearningOccupation target;

    public FragmentLearningOccupation_ViewBinding(FragmentLearningOccupation target, View source) {
        this.target = target;

        // Both lookups are required: a missing view, or one of another class, makes the
        // constructor throw with the field named in the message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", MyWebView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FragmentLearningOccupation target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.layout = null;
    }
}
