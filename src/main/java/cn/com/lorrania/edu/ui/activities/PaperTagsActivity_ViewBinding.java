/*
 * Connects PaperTagsActivity to its layout: finds the five views it uses, stores them in its
 * fields, and routes taps on the search button and back icon to search() and back(). The
 * click-source views are held only so that unbind, which may run once, can detach their listeners.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.donkingliang.labels.LabelsView;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PaperTagsActivity_ViewBinding implements Unbinder {
  private PaperTagsActivity target;

  private View view7f0900f8;

  private View view7f09035d;

  /**
   * With no explicit root, the activity window's decor view is searched, so the content layout
   * must already be set before this runs.
   */
  public PaperTagsActivity_ViewBinding(PaperTagsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaperTagsActivity_ViewBinding(final PaperTagsActivity target, View source) {
    this.target = target;

    View view;
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
    view7f0900f8 = view;
    // The listener is debounced, so quick repeated taps don't queue several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view7f09035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PaperTagsActivity target = this.target;
    // A second unbind fails rather than passing silently; clearing target first marks the binding
    // as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.trl = null;
    target.radioGroup = null;
    target.labelsView = null;
    target.etSearch = null;

    // Removing the listeners leaves the click views with no path back to the activity.
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
    view7f09035d.setOnClickListener(null);
    view7f09035d = null;
  }
}
