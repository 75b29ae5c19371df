/*
 * Wires ApplyWebActivity's single mLayout field to the view with id layout, cast to LinearLayout,
 * using the window's decor view as root when no root is given; unbind nulls the field and throws
 * if called twice.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class ApplyWebActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is what marks the bindings as cleared.
     */
    private ApplyWebActivity target;

    @UiThread
    public ApplyWebActivity_ViewBinding(ApplyWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyWebActivity_ViewBinding(ApplyWebActivity target, View source) {
        this.target = target;

        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayout = null;
    }
}
