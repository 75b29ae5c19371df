/*
 * Connects ErrorPractiseActivity's view fields to the views in its layout and routes taps on five
 * of them to the activity's remove, back, previous, next and seeAnswer methods. The constructor
 * looks up each view by id under a root view and stores it on the activity. For each tappable view
 * it also keeps its own reference, so that unbind can later remove the listener. unbind may run
 * once: it nulls the activity's fields and detaches every listener, and a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.kennyc.view.MultiStateView;

public class ErrorPractiseActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private ErrorPractiseActivity target;

    /**
     * Each of these holds one tappable view. The listener on that view captures target, so unbind
     * needs these references to detach it and stop the view from keeping the activity reachable.
     */
    private View view1283;
    private View view1257;
    private View view1068;
    private View view1105;
    private View view1133;

    public ErrorPractiseActivity_ViewBinding(ErrorPractiseActivity target) {
        // The search root is the window's decor view, so each required id must exist somewhere in
        // the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    public ErrorPractiseActivity_ViewBinding(final ErrorPractiseActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // findRequiredView throws IllegalStateException quoting this description if iv_right is
        // missing, and castView throws if it is not an ImageView. Such a throw stops the
        // constructor, and the fields assigned before it stay set on the activity.
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'remove'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        view1283 = view;
        // The debouncing listener ignores a tap that arrives before the previous debounced tap has
        // been re-enabled, so a fast double tap calls remove only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.remove();
            }
        });
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view1257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.nvp, "field 'viewpager'", NoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'previous'");
        target.tvPrevious = Utils.castView(view, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
        view1068 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.previous();
            }
        });
        target.tvNowCount = Utils.findRequiredViewAsType(source, R.id.tv_now_count, "field 'tvNowCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view1105 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_see_answer, "field 'tvSeeAnswer' and method 'seeAnswer'");
        target.tvSeeAnswer = Utils.castView(view, R.id.tv_see_answer, "field 'tvSeeAnswer'", TextView.class);
        view1133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seeAnswer();
            }
        });
    }

    @Override
    public void unbind() {
        ErrorPractiseActivity target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on view references that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.multiStateView = null;
        target.ivBack = null;
        target.viewpager = null;
        target.tvPrevious = null;
        target.tvNowCount = null;
        target.tvNext = null;
        target.tvSeeAnswer = null;

        // Removing the listener before dropping the reference breaks the chain from view to
        // listener to activity, even if the view outlives this object.
        view1283.setOnClickListener(null);
        view1283 = null;
        view1257.setOnClickListener(null);
        view1257 = null;
        view1068.setOnClickListener(null);
        view1068 = null;
        view1105.setOnClickListener(null);
        view1105 = null;
        view1133.setOnClickListener(null);
        view1133 = null;
    }
}
