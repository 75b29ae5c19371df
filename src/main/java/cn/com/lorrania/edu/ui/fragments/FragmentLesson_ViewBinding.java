/*
 * Connects FragmentLesson's annotated fields to views in its inflated layout and routes clicks on
 * the three category labels to its handler methods. The constructor looks up each view by id,
 * casts it to the field's type and assigns it into the fragment. It also keeps the three clickable
 * views so their listeners can be removed later. unbind reverses all of this and may run only once
 * per binding.
 */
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

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentLesson_ViewBinding implements Unbinder {
  private FragmentLesson target;

  /**
   * Held only so unbind can detach the click listeners.
   */
  private View coursetype1View;
  private View coursetype2View;
  private View coursetype3View;

  public FragmentLesson_ViewBinding(final FragmentLesson target, View source) {
    this.target = target;

    View view;
    // Looks the view up and casts it in one step; the quoted description appears in the exception
    // thrown when the view is missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lesson, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_coursetype_1, "field 'coursetype_1' and method 'coursetype_1'");
    target.coursetype_1 = Utils.castView(view, R.id.tv_coursetype_1, "field 'coursetype_1'", TextView.class);
    coursetype1View = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coursetype_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coursetype_2, "field 'coursetype_2' and method 'coursetype_2'");
    target.coursetype_2 = Utils.castView(view, R.id.tv_coursetype_2, "field 'coursetype_2'", TextView.class);
    coursetype2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coursetype_2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coursetype_3, "field 'coursetype_3' and method 'coursetype_3'");
    target.coursetype_3 = Utils.castView(view, R.id.tv_coursetype_3, "field 'coursetype_3'", TextView.class);
    coursetype3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coursetype_3();
      }
    });
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.llTab1 = Utils.findRequiredViewAsType(source, R.id.ll_tab_1, "field 'llTab1'", LinearLayout.class);
    target.llTab2 = Utils.findRequiredViewAsType(source, R.id.ll_tab_2, "field 'llTab2'", LinearLayout.class);
    target.llTab3 = Utils.findRequiredViewAsType(source, R.id.ll_tab_3, "field 'llTab3'", LinearLayout.class);
    target.ivTab1 = Utils.findRequiredViewAsType(source, R.id.iv_tab_1, "field 'ivTab1'", ImageView.class);
    target.ivTab2 = Utils.findRequiredViewAsType(source, R.id.iv_tab_2, "field 'ivTab2'", ImageView.class);
    target.ivTab3 = Utils.findRequiredViewAsType(source, R.id.iv_tab_3, "field 'ivTab3'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragmentLesson target = this.target;
    // A second call throws, so the fragment must unbind exactly once per binding; clearing target
    // first marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what makes the fragment's null checks on trl and llTab1 detect a
    // destroyed view.
    target.recyclerView = null;
    target.coursetype_1 = null;
    target.coursetype_2 = null;
    target.coursetype_3 = null;
    target.mMultiStateView = null;
    target.trl = null;
    target.llTab1 = null;
    target.llTab2 = null;
    target.llTab3 = null;
    target.ivTab1 = null;
    target.ivTab2 = null;
    target.ivTab3 = null;

    // Removing the listeners stops clicks from reaching the fragment after its view is gone.
    coursetype1View.setOnClickListener(null);
    coursetype1View = null;
    coursetype2View.setOnClickListener(null);
    coursetype2View = null;
    coursetype3View.setOnClickListener(null);
    coursetype3View = null;
  }
}
