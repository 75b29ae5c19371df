/*
 * Connects CourseListActivity's annotated fields and click handler to views in its layout, and
 * releases them again. The constructors look up each view by ID, assign it to the activity's
 * field, and wire the term row to clickTerm through a debouncing listener. unbind nulls those
 * fields and removes the listener; it may run once, and a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseListActivity_ViewBinding implements Unbinder {

    private CourseListActivity target;

    private View termView;

    public CourseListActivity_ViewBinding(CourseListActivity target) {
        // Uses the window's whole view tree as the search root, so the content layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
        this.target = target;
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_paper, "field 'viewPager'", NoScrollViewPager.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", DYLoadingView.class);
        target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
        target.vMagic = Utils.findRequiredView(source, R.id.v_magic, "field 'vMagic'");
        // The row is kept in a field so unbind can detach its listener.
        termView = Utils.findRequiredView(source, R.id.ll_term, "method 'clickTerm'");
        termView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickTerm();
            }
        });
    }

    @Override
    public void unbind() {
        CourseListActivity target = this.target;
        // Clearing target first makes a repeat call fail at once instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
        target.llLoading = null;
        target.loadingView = null;
        target.tvTerm = null;
        target.vMagic = null;

        termView.setOnClickListener(null);
        termView = null;
    }
}
