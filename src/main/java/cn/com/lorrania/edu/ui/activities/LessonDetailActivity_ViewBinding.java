/*
 * Connects LessonDetailActivity's annotated view fields to views found under a source view, and
 * wires the back icon's click to the activity's back method. unbind later clears those fields and
 * removes that click listener. Binding must happen after the layout is in place, because every
 * lookup is required and ButterKnife's Utils throws when a view is missing or has the wrong type.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.kennyc.view.MultiStateView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LessonDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which marks the bindings as cleared.
     */
    private LessonDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View viewBack;

    public LessonDetailActivity_ViewBinding(LessonDetailActivity target) {
        // Uses the window's decor view as the root for all view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
        this.target = target;

        View view;
        target.img = Utils.findRequiredViewAsType(source, R.id.iv_lessondetail_img, "field 'img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
        target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
        viewBack = view;
        // The debouncing listener ignores clicks that arrive right after another one, so a rapid
        // double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_lessondetail_title, "field 'tv_title'", TextView.class);
        target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_lessondetail_sum, "field 'tv_sum'", TextView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_lessondetail, "field 'viewPager'", ViewPager.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", XLHRatingBar.class);
        target.tv_lessondetail_teacher = Utils.findRequiredViewAsType(source, R.id.tv_lessondetail_teacher, "field 'tv_lessondetail_teacher'", TextView.class);
        target.ratingBar_teacher = Utils.findRequiredViewAsType(source, R.id.ratingBar_teacher, "field 'ratingBar_teacher'", XLHRatingBar.class);
        target.rl_teacher = Utils.findRequiredViewAsType(source, R.id.rl_teacher, "field 'rl_teacher'", RelativeLayout.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    }

    @Override
    public void unbind() {
        LessonDetailActivity target = this.target;
        // A second unbind throws instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.back = null;
        target.tv_title = null;
        target.tv_sum = null;
        target.magicIndicator = null;
        target.viewPager = null;
        target.ratingBar = null;
        target.tv_lessondetail_teacher = null;
        target.ratingBar_teacher = null;
        target.rl_teacher = null;
        target.mMultiStateView = null;

        // Detaching the listener drops the click handler's reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
