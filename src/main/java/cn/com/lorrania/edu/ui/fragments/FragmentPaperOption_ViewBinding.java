/*
 * Binds the four views of FragmentPaperOption and sends clicks on the ll_layout container to
 * optionOnClick. unbind reverses both and may run only once.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FragmentPaperOption_ViewBinding implements Unbinder {
  private FragmentPaperOption target;

  private View llLayoutView;

  public FragmentPaperOption_ViewBinding(final FragmentPaperOption target, View source) {
    this.target = target;

    View view;
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // The clickable container has no field in the fragment, so its view is kept in llLayoutView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ll_layout, "method 'optionOnClick'");
    llLayoutView = view;
    // Taps are debounced before reaching optionOnClick, which itself does nothing on a locked
    // slot.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPaperOption target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOption = null;
    target.tvContent = null;
    target.tvLabel = null;
    target.ivArrow = null;

    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
  }
}
