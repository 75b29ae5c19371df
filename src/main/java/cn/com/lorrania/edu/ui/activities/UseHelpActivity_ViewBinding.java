/*
 * Connects the usage guide screen's title TextView and MyWebView to fields of UseHelpActivity,
 * finding both under the given root, and clears them again in unbind. There are no click
 * listeners, so unbind only sets the two fields to null.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyWebView;

public class UseHelpActivity_ViewBinding implements Unbinder {
    private UseHelpActivity target;

    public UseHelpActivity_ViewBinding(UseHelpActivity target) {
        // The window's decor view is the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public UseHelpActivity_ViewBinding(UseHelpActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.local1 = Utils.findRequiredViewAsType(source, R.id.local, "field 'local1'", MyWebView.class);
    }

    @Override
    public void unbind() {
        UseHelpActivity target = this.target;
        // A second call throws, because target is already null at that point.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.local1 = null;
    }
}
