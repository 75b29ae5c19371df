/*
 * Connects FragmentCreditRanking's view fields to the views in its layout and releases them
 * afterwards. The constructor looks up each required id in the source view, assigns it to the
 * matching field and makes the term tab call term() through a debouncing click listener. unbind()
 * nulls those fields and detaches the listener; it can run only once, and a second call throws
 * IllegalStateException.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentCreditRanking_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FragmentCreditRanking target;

  /**
   * Kept so unbind can remove the click listener from the term tab.
   */
  private View llTab4View;

  public FragmentCreditRanking_ViewBinding(final FragmentCreditRanking target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.tvterm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'tvterm'", TextView.class);
    // The term tab is looked up once and serves both as a field and as the click target.
    view = Utils.findRequiredView(source, R.id.ll_tab_4, "field 'll_tab_4' and method 'term'");
    target.ll_tab_4 = Utils.castView(view, R.id.ll_tab_4, "field 'll_tab_4'", LinearLayout.class);
    llTab4View = view;
    // The debouncing listener filters rapid repeated taps before calling term().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.term();
      }
    });
    target.rankingno = Utils.findRequiredViewAsType(source, R.id.tv_rankingno, "field 'rankingno'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.rank_checkbox, "field 'checkBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    FragmentCreditRanking target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.multiStateView = null;
    target.trl = null;
    target.tvterm = null;
    target.ll_tab_4 = null;
    target.rankingno = null;
    target.checkBox = null;

    llTab4View.setOnClickListener(null);
    llTab4View = null;
  }
}
