/*
 * Connects FragmentCreditMy's view fields and click handlers to its inflated layout. The
 * constructor looks up and casts each required view. For the search box, search icon and clear
 * icon it also installs a listener that calls et, search or clear, and it keeps those three views.
 * unbind nulls its target reference, then the fragment's fields, then removes the three listeners.
 * A second call throws because the target is already gone.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentCreditMy_ViewBinding implements Unbinder {
  private FragmentCreditMy target;

  /**
   * Kept only so unbind can detach the click listeners from these exact views.
   */
  private View etSearchView;
  private View ivSearchView;
  private View ivClearView;

  public FragmentCreditMy_ViewBinding(final FragmentCreditMy target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'recyclerView'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    View view;
    // Finding and casting are separate steps so the same view serves both the field and the
    // listener. The description names both so a failure points at the field and the method.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'et'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, so a double tap on the
    // search box runs et once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.et();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'search'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // Routes taps on the search icon to search, which resets page to 1 and clears the list before
    // fetching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // Routes taps on the clear icon to clear, which empties the box and so triggers the delayed
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.tvMyPoint = Utils.findRequiredViewAsType(source, R.id.tv_my_point, "field 'tvMyPoint'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentCreditMy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above rejects any repeated call.
    this.target = null;

    target.recyclerView = null;
    target.multiStateView = null;
    target.trl = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.ivClear = null;
    target.tvMyPoint = null;
    target.tvGrade = null;

    // Removing the listeners releases the anonymous classes' references to the fragment that the
    // views would otherwise keep.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
