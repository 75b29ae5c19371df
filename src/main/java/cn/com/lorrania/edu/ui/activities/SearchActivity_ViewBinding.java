/*
 * Connects SearchActivity's seven view fields to views found by id under a root view and sends
 * taps on iv_search and iv_clear to search and clear; unbind undoes it. The one-argument
 * constructor uses the window's decor view as the root, so the layout must already be in place.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view7f0903e7;

  private View view7f090368;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // The icon is found once as a plain View and stored in view7f0903e7 for unbind, then cast for
    // ivSearch. Its debouncing listener ignores taps that follow too quickly.
    view7f0903e7 = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'search'");
    target.ivSearch = Utils.castView(view7f0903e7, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view7f0903e7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // Fields without click handlers are found and cast in a single step, which fails if the id is
    // absent or the type differs.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // iv_clear follows the same pattern, with its view kept in view7f090368.
    view7f090368 = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view7f090368, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view7f090368.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.etSearch = null;
    target.ivClear = null;
    target.tvCount = null;
    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;

    // Only the two click views carry listeners, so only they are detached before their references
    // are dropped.
    view7f0903e7.setOnClickListener(null);
    view7f0903e7 = null;
    view7f090368.setOnClickListener(null);
    view7f090368 = null;
  }
}
