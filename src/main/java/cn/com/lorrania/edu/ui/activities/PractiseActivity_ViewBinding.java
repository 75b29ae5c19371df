/*
 * Attaches a PractiseActivity to its layout. Ten views go into activity fields, and five of them
 * (the back icon and the start, previous, next and see-answer controls) also get debouncing click
 * listeners that call the matching activity method. The binding keeps its own references to those
 * five views so unbind can detach their listeners after nulling the activity fields. A second
 * unbind throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.kennyc.view.MultiStateView;

public class PractiseActivity_ViewBinding implements Unbinder {
  private PractiseActivity target;

  private View ivBackView;

  private View tvStartView;

  private View tvPreviousView;

  private View tvNextView;

  private View tvSeeAnswerView;

  @UiThread
  public PractiseActivity_ViewBinding(PractiseActivity target) {
    // The decor view is the search root, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PractiseActivity_ViewBinding(final PractiseActivity target, View source) {
    this.target = target;

    View view;
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    // For a view that is both a field and a click target, the view is found once and castView then
    // checks its type, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The anonymous listener captures target, which is why unbind removes the listener instead of
    // only nulling the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'startExam'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    tvStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startExam();
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // The field named viewpager is bound from the nvp id as a NoScrollViewPager.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.nvp, "field 'viewpager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'previous'");
    target.tvPrevious = Utils.castView(view, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    tvPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous();
      }
    });
    target.tvNowCount = Utils.findRequiredViewAsType(source, R.id.tv_now_count, "field 'tvNowCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.tvExamname = Utils.findRequiredViewAsType(source, R.id.tv_examname, "field 'tvExamname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_see_answer, "field 'tvSeeAnswer' and method 'seeAnswer'");
    target.tvSeeAnswer = Utils.castView(view, R.id.tv_see_answer, "field 'tvSeeAnswer'", TextView.class);
    tvSeeAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeAnswer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PractiseActivity target = this.target;
    // Guards against a repeated unbind; target is nulled on the next line, so a second call
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.ivBack = null;
    target.tvStart = null;
    target.tvCount = null;
    target.viewpager = null;
    target.tvPrevious = null;
    target.tvNowCount = null;
    target.tvNext = null;
    target.tvExamname = null;
    target.tvSeeAnswer = null;

    // Listener removal uses the binding's own view references, because the matching activity
    // fields were nulled just above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvStartView.setOnClickListener(null);
    tvStartView = null;
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSeeAnswerView.setOnClickListener(null);
    tvSeeAnswerView = null;
  }
}
