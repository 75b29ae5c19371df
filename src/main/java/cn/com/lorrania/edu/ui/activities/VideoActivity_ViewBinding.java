/*
 * Connects the video screen's player and three label TextViews to fields of VideoActivity and
 * points both the back icon and the back row at its back method. Views are found under the given
 * root and checked for type. The two clickable views are kept so that unbind can remove their
 * listeners after clearing the target's fields, and unbind may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.jzvd.JzvdStd;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;
    /**
     * Both clickable views are kept only so that unbind can detach their listeners.
     */
    private View view7f09035d;
    private View view7f09045b;

    public VideoActivity_ViewBinding(VideoActivity target) {
        // The decor view of the window is the root, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;
        target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jzvdStd'", JzvdStd.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        // iv_back has no field on the activity; it is bound only so that a click calls back().
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view7f09035d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
        // ll_back gives a second tap target that calls the same back(), also debounced.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
        view7f09045b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // A second unbind throws here, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.jzvdStd = null;
        target.tvName = null;
        target.tvTeacher = null;
        target.tvNum = null;

        // Removing both listeners stops the views from holding this binding and, through it, the
        // activity.
        view7f09035d.setOnClickListener(null);
        view7f09035d = null;
        view7f09045b.setOnClickListener(null);
        view7f09045b = null;
    }
}
