/*
 * Binds the four views of FragmentPaperOptionList and wires clicks on the search button to its
 * search method. unbind undoes both and may run only once. The button has no field in the
 * fragment, so its view is held here for unbind to reach.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentPaperOptionList_ViewBinding implements Unbinder {
  private FragmentPaperOptionList target;

  private View btnSearchView;

  public FragmentPaperOptionList_ViewBinding(final FragmentPaperOptionList target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
    btnSearchView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // is done, so quick taps start one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPaperOptionList target = this.target;
    // target was set to null by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.multiStateView = null;
    target.trl = null;
    target.radioGroup = null;

    // Removing the listener drops its hold on the fragment before the view reference is cleared.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
