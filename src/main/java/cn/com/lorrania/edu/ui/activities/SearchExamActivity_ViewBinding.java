/*
 * Wires SearchExamActivity's views by id. It fills etSearch and attaches listeners to the back,
 * clear and search views, which call the activity's back, clear and search methods. Each clickable
 * view is kept in a field so unbind can detach its listener. Unbind also nulls the activity's
 * field and may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class SearchExamActivity_ViewBinding implements Unbinder {
  private SearchExamActivity target;

  private View view2131297117;

  private View view2131297128;

  private View view2131298714;

  public SearchExamActivity_ViewBinding(SearchExamActivity target) {
    // Looks the views up under the window's decor view, so the activity's content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchExamActivity_ViewBinding(final SearchExamActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131297117 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one. A quick double tap therefore calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'clear'");
    view2131297128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'search'");
    view2131298714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    SearchExamActivity target = this.target;
    // Clearing target before touching the views means a second unbind stops at this check and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;

    view2131297117.setOnClickListener(null);
    view2131297117 = null;
    view2131297128.setOnClickListener(null);
    view2131297128 = null;
    view2131298714.setOnClickListener(null);
    view2131298714 = null;
  }
}
