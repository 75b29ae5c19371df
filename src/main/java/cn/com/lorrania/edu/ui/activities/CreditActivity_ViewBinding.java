/*
 * Binds CreditActivity's views and click handlers with ButterKnife, then tears them down again.
 * The constructor looks up fourteen views in the given root and writes them into the activity's
 * fields. It then attaches debounced click listeners to four more views, which call back,
 * clickTitleRight, clickTerm and clickCreditMy on the activity. Each clickable view is kept in a
 * field here so unbind can detach its listener later. unbind must follow construction, may run
 * only once, and clears everything the constructor set.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CreditActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private CreditActivity target;

  /**
   * Back button, held so unbind can remove its listener.
   */
  private View view2131296349;

  /**
   * Title-bar right view, held so unbind can remove its listener.
   */
  private View view2131296875;

  /**
   * Term row, held so unbind can remove its listener.
   */
  private View view2131296884;

  /**
   * My-credit view, held so unbind can remove its listener.
   */
  private View view2131296878;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window.
   */
  public CreditActivity_ViewBinding(CreditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreditActivity_ViewBinding(final CreditActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from source or the view has another
    // type, with the field name in the message, so a layout change fails at bind time rather than
    // as a later null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.tab_option, "field 'llOption'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.rankingno = Utils.findRequiredViewAsType(source, R.id.tv_rankingno, "field 'rankingno'", TextView.class);
    target.tvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvTerm'", TextView.class);
    target.tvMyPoint = Utils.findRequiredViewAsType(source, R.id.tv_my_point, "field 'tvMyPoint'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvTodayCredit = Utils.findRequiredViewAsType(source, R.id.tv_today_credit, "field 'tvTodayCredit'", TextView.class);
    target.ivTodayCredit = Utils.findRequiredViewAsType(source, R.id.iv_today_credit, "field 'ivTodayCredit'", ImageView.class);
    target.tvYesterdayCredit = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_credit, "field 'tvYesterdayCredit'", TextView.class);
    target.ivYesterdayCredit = Utils.findRequiredViewAsType(source, R.id.iv_yesterday_credit, "field 'ivYesterdayCredit'", ImageView.class);
    // Click-only views are looked up without a cast because only setOnClickListener is needed; the
    // description names the method that could not be bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296349 = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a double tap cannot run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'clickTitleRight'");
    view2131296875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitleRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_term, "method 'clickTerm'");
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTerm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_credit_my, "method 'clickCreditMy'");
    view2131296878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreditMy();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before nulling the field so the views can still be cleared
    // through it.
    CreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even if the activity object lives
    // on.
    target.tvTitle = null;
    target.recyclerView = null;
    target.trl = null;
    target.llOption = null;
    target.checkBox = null;
    target.tvOption = null;
    target.rankingno = null;
    target.tvTerm = null;
    target.tvMyPoint = null;
    target.tvGrade = null;
    target.tvTodayCredit = null;
    target.ivTodayCredit = null;
    target.tvYesterdayCredit = null;
    target.ivYesterdayCredit = null;

    // The listeners are anonymous classes that capture the activity, so they are detached before
    // the view references are dropped.
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296875.setOnClickListener(null);
    view2131296875 = null;
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
  }
}
