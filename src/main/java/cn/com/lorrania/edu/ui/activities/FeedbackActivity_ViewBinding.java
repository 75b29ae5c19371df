/*
 * Connects FeedbackActivity's fields to the views in its layout and sends clicks on tv_title_2 and
 * tv_ok to clickOk; unbind detaches both. The one-argument constructor searches the activity
 * window's decor view, so it must run after the layout has been set. Each required lookup throws
 * if the id is missing or the view has the wrong type.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove the click listener from tv_ok; view7f0909f7 does the same for
   * tv_title_2.
   */
  private View view7f090926;

  private View view7f0909f7;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.rvUpImage = Utils.findRequiredViewAsType(source, R.id.rv_up_image, "field 'rvUpImage'", RecyclerView.class);
    target.etProblemDescribe = Utils.findRequiredViewAsType(source, R.id.et_problemDescribe, "field 'etProblemDescribe'", EditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_title_2, "field 'tvTitleRight' and method 'clickOk'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_2, "field 'tvTitleRight'", TextView.class);
    view7f0909f7 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, on top of the
    // isFastDoubleClick check inside clickOk.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_title_2, "field 'ivRight'", ImageView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    view7f090926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUpImage = null;
    target.etProblemDescribe = null;
    target.etContact = null;
    target.tvTitleRight = null;
    target.ivRight = null;
    target.rvType = null;

    // Removing the listeners drops their references to the activity, which the click callbacks
    // hold.
    view7f0909f7.setOnClickListener(null);
    view7f0909f7 = null;
    view7f090926.setOnClickListener(null);
    view7f090926 = null;
  }
}
