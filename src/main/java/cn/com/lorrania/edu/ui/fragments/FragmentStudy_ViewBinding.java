package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.kennyc.view.MultiStateView;

/**
 * Binds FragmentStudy to its layout: it fills each annotated view field by id and sends clicks on
 * five views to item0, item1, item2, spinnerTime and goneterms. Each clickable view is kept in its
 * own field so that unbind can remove its listener. The lookups are required, so a missing id or
 * wrong type fails here with the field or method name in the message. After unbind the target's
 * fields are null, which FragmentStudy's callbacks check for, and a second unbind throws.
 */
public class FragmentStudy_ViewBinding implements Unbinder {
  private FragmentStudy target;

  private View viewLlItem0;

  private View viewLlItem1;

  private View viewLlItem2;

  private View viewRlySpinnerTime;

  private View viewFragmentStudy;

  /**
   * Runs when FragmentStudy.onCreateView binds the inflated layout; the three tabs, the dropdown
   * header and the root all get click listeners here, with no extra set-up needed in the fragment.
   */
  public FragmentStudy_ViewBinding(final FragmentStudy target, View source) {
    this.target = target;

    // Reused for each clickable view, since the same view must be both stored in a field and given
    // a listener.
    View view;
    target.tv_termsName = Utils.findRequiredViewAsType(source, R.id.tv_termsName, "field 'tv_termsName'", TextView.class);
    target.rcy_terms = Utils.findRequiredViewAsType(source, R.id.rcy_terms, "field 'rcy_terms'", RecyclerView.class);
    target.img_terms = Utils.findRequiredViewAsType(source, R.id.img_terms, "field 'img_terms'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvLearnNo = Utils.findRequiredViewAsType(source, R.id.tv_learn_no, "field 'tvLearnNo'", TextView.class);
    target.tvLearnScore = Utils.findRequiredViewAsType(source, R.id.tv_learn_score, "field 'tvLearnScore'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.nvp, "field 'viewpager'", NoScrollViewPager.class);
    target.tvItem0 = Utils.findRequiredViewAsType(source, R.id.iv_tab_1, "field 'tvItem0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_item0, "field 'llItem0' and method 'item0'");
    target.llItem0 = Utils.castView(view, R.id.ll_item0, "field 'llItem0'", LinearLayout.class);
    viewLlItem0 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on a tab
    // switches pages once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item0();
      }
    });
    target.tvItem1 = Utils.findRequiredViewAsType(source, R.id.iv_tab_2, "field 'tvItem1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_item1, "field 'llItem1' and method 'item1'");
    target.llItem1 = Utils.castView(view, R.id.ll_item1, "field 'llItem1'", LinearLayout.class);
    viewLlItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item1();
      }
    });
    target.tvItem2 = Utils.findRequiredViewAsType(source, R.id.iv_tab_3, "field 'tvItem2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_item2, "field 'llItem2' and method 'item2'");
    target.llItem2 = Utils.castView(view, R.id.ll_item2, "field 'llItem2'", LinearLayout.class);
    viewLlItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item2();
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_spinner_time, "field 'rly' and method 'spinnerTime'");
    target.rly = Utils.castView(view, R.id.rly_spinner_time, "field 'rly'", LinearLayout.class);
    viewRlySpinnerTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.spinnerTime();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadingview1, "field 'loading'", LinearLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    // The root layout is bound only for its click handler; FragmentStudy keeps no field for it.
    view = Utils.findRequiredView(source, R.id.fragmentstudy, "method 'goneterms'");
    viewFragmentStudy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goneterms();
      }
    });
  }

  /**
   * Clears every view field on FragmentStudy and detaches the five click listeners, so the views
   * no longer point back at the fragment.
   */
  @Override
  public void unbind() {
    FragmentStudy target = this.target;
    // The target is nulled before anything else, which makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_termsName = null;
    target.rcy_terms = null;
    target.img_terms = null;
    target.ivHead = null;
    target.tvLearnNo = null;
    target.tvLearnScore = null;
    target.tvRank = null;
    target.viewpager = null;
    target.tvItem0 = null;
    target.llItem0 = null;
    target.tvItem1 = null;
    target.llItem1 = null;
    target.tvItem2 = null;
    target.llItem2 = null;
    target.rly = null;
    target.loading = null;
    target.mMultiStateView = null;

    viewLlItem0.setOnClickListener(null);
    viewLlItem0 = null;
    viewLlItem1.setOnClickListener(null);
    viewLlItem1 = null;
    viewLlItem2.setOnClickListener(null);
    viewLlItem2 = null;
    viewRlySpinnerTime.setOnClickListener(null);
    viewRlySpinnerTime = null;
    viewFragmentStudy.setOnClickListener(null);
    viewFragmentStudy = null;
  }
}
