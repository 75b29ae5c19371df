/*
 * Connects a PaperOptionActivity to its views by id: the indicator, the pager and the OK text
 * view, whose click calls OnOkClick. The constructor fails if any of these views is absent from
 * the source view, and unbind clears every link it made.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PaperOptionActivity_ViewBinding implements Unbinder {
  private PaperOptionActivity target;

  private View tvOkView;

  /**
   * Uses the window's decor view as the search root, so every view in the activity's layout can be
   * found.
   */
  public PaperOptionActivity_ViewBinding(PaperOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaperOptionActivity_ViewBinding(final PaperOptionActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_paper, "field 'viewPager'", MyViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'OnOkClick'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    // Kept so that unbind can remove the click listener after target.tvOk has been set to null.
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaperOptionActivity target = this.target;
    // Clearing the target first makes a second unbind call throw instead of clearing the links
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.tvOk = null;

    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
