/*
 * Binds the views of a FragmentLearningEducation layout to the fragment's fields, routes clicks on
 * eight views to its handler methods, and undoes all of it on unbind. The constructor finds each
 * view under the given source view, casts it and stores it on the target. For clickable views it
 * also keeps its own reference and attaches a debouncing listener that calls back into the target.
 * unbind must follow the constructor and run only once: it nulls the target fields, detaches the
 * listeners it attached and drops the target.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.MyConvenientBanner;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentLearningEducation_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings were already
     * released, which is what unbind checks.
     */
    private FragmentLearningEducation target;

    /**
     * Keeps the tv_learning_more view so unbind can detach its listener; the other view-prefixed
     * fields that the constructor assigns do the same for the remaining clickable views.
     */
    private View view2131297464;

    private View view2131296647;

    private View view2131296646;

    private View view2131297066;

    private View view2131297031;

    private View view2131296469;

    private View view2131297030;

    private View view2131297032;

    private View view2131297122;

    /**
     * source is the root searched for every id; each lookup is required, so a missing view or one
     * of the wrong class makes the constructor throw, with the quoted field or method text in the
     * message.
     */
    public FragmentLearningEducation_ViewBinding(final FragmentLearningEducation target, View source) {
        this.target = target;

        // Reused for each view that gets a click listener, so one lookup serves both the cast into
        // a field and the stored reference used by unbind.
        View view;
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.llLearning = Utils.findRequiredViewAsType(source, R.id.ll_learning, "field 'llLearning'", LinearLayout.class);
        target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_learning, "field 'bannerViewPager'", MyConvenientBanner.class);
        view = Utils.findRequiredView(source, R.id.tv_learning_more, "field 'tvLearningMore' and method 'learningMore'");
        target.tvLearningMore = Utils.castView(view, R.id.tv_learning_more, "field 'tvLearningMore'", TextView.class);
        view2131297464 = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread runs the re-enable it posts, so a double tap does not call learningMore twice;
        // the anonymous listener captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, unlike clickTopIv and clickTerm, which take no
                // argument.
                target.learningMore(p0);
            }
        });
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.llStudyInfo = Utils.findRequiredViewAsType(source, R.id.ll_study_info, "field 'llStudyInfo'", LinearLayout.class);
        target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
        target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
        target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tvTab3'", TextView.class);
        // The tab indicator views are bound as plain View, with no cast.
        target.viewTab1 = Utils.findRequiredView(source, R.id.view_tab1, "field 'viewTab1'");
        target.viewTab2 = Utils.findRequiredView(source, R.id.view_tab2, "field 'viewTab2'");
        target.viewTab3 = Utils.findRequiredView(source, R.id.view_tab3, "field 'viewTab3'");
        view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'clickTopIv'");
        target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
        view2131297066 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTopIv();
            }
        });
        target.llNoCourse = Utils.findRequiredViewAsType(source, R.id.ll_no_course, "field 'llNoCourse'", LinearLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", DYLoadingView.class);
        target.ivTab2Live = Utils.findRequiredViewAsType(source, R.id.iv_tab2_live, "field 'ivTab2Live'", ImageView.class);
        target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
        target.rvLearning = Utils.findRequiredViewAsType(source, R.id.rv_learning, "field 'rvLearning'", RecyclerView.class);
        // rl_tab3 gets a field and a listener, while rl_tab1 and rl_tab2 below get only listeners;
        // all three call clickTab with the clicked view, so clickTab must tell the tabs apart by
        // that argument.
        view = Utils.findRequiredView(source, R.id.rl_tab3, "field 'rlTab3' and method 'clickTab'");
        target.rlTab3 = Utils.castView(view, R.id.rl_tab3, "field 'rlTab3'", RelativeLayout.class);
        view2131297031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTab(p0);
            }
        });
        target.rcvMenuBefore = Utils.findRequiredViewAsType(source, R.id.rcv_menu_before, "field 'rcvMenuBefore'", RecyclerView.class);
        target.rcvIcon = Utils.findRequiredViewAsType(source, R.id.rcv_icon, "field 'rcvIcon'", RecyclerView.class);
        // Listener only: no target field is assigned, just the reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.rl_tab1, "method 'clickTab'");
        view2131297030 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tab2, "method 'clickTab'");
        view2131297032 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_term, "method 'clickTerm'");
        view2131296647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTerm();
            }
        });
        // tv_info and iv_arrow both call goStudyInfo, so the text and its arrow act as one tap
        // target.
        view = Utils.findRequiredView(source, R.id.tv_info, "method 'goStudyInfo'");
        view2131297122 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goStudyInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'goStudyInfo'");
        view2131296646 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goStudyInfo();
            }
        });
    }

    /**
     * Releases the bindings so the fragment holds no views and the views no longer hold the
     * fragment through their listeners.
     */
    @Override
    public void unbind() {
        FragmentLearningEducation target = this.target;
        // A second call lands here, because the first call cleared the target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields leaves it with no reference to the views it was given.
        target.trl = null;
        target.tvToday = null;
        target.tvDays = null;
        target.tvTotal = null;
        target.llLearning = null;
        target.bannerViewPager = null;
        target.tvLearningMore = null;
        target.llNoData = null;
        target.llStudyInfo = null;
        target.tvTab1 = null;
        target.tvTab2 = null;
        target.tvTab3 = null;
        target.viewTab1 = null;
        target.viewTab2 = null;
        target.viewTab3 = null;
        target.ivTop = null;
        target.llNoCourse = null;
        target.llLoading = null;
        target.loadingView = null;
        target.ivTab2Live = null;
        target.tvTerm = null;
        target.rvLearning = null;
        target.rlTab3 = null;
        target.rcvMenuBefore = null;
        target.rcvIcon = null;

        // Each stored view has its listener removed before its reference is dropped; this relies
        // on the constructor having finished, since a stored view that is still null would throw
        // here.
        view2131297464.setOnClickListener(null);
        view2131297464 = null;
        view2131297066.setOnClickListener(null);
        view2131297066 = null;
        view2131297031.setOnClickListener(null);
        view2131297031 = null;
        view2131297030.setOnClickListener(null);
        view2131297030 = null;
        view2131297032.setOnClickListener(null);
        view2131297032 = null;
        view2131296647.setOnClickListener(null);
        view2131296647 = null;
        view2131297122.setOnClickListener(null);
        view2131297122 = null;
        view2131296646.setOnClickListener(null);
        view2131296646 = null;
    }
}
