/*
 * Connects the ten view fields of FeedbackInfoActivity to the views in its layout and sets no
 * click handlers. The one-argument constructor searches the activity window's decor view, so the
 * layout must already be in place. Every lookup is required and throws if an id is missing or its
 * view has another type. unbind clears all ten fields and throws if called a second time.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FeedbackInfoActivity_ViewBinding implements Unbinder {
  private FeedbackInfoActivity target;

  public FeedbackInfoActivity_ViewBinding(FeedbackInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackInfoActivity_ViewBinding(FeedbackInfoActivity target, View source) {
    this.target = target;

    target.tvTimeWen = Utils.findRequiredViewAsType(source, R.id.tv_time_wen, "field 'tvTimeWen'", TextView.class);
    target.tvContentWen = Utils.findRequiredViewAsType(source, R.id.tv_content_wen, "field 'tvContentWen'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.rvImageWen = Utils.findRequiredViewAsType(source, R.id.rv_image_wen, "field 'rvImageWen'", RecyclerView.class);
    target.llTeacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'llTeacher'", LinearLayout.class);
    target.tvTimeDa = Utils.findRequiredViewAsType(source, R.id.tv_time_da, "field 'tvTimeDa'", TextView.class);
    target.tvContentDa = Utils.findRequiredViewAsType(source, R.id.tv_content_da, "field 'tvContentDa'", TextView.class);
    target.tvPdf = Utils.findRequiredViewAsType(source, R.id.tv_pdf, "field 'tvPdf'", TextView.class);
    target.rvImageDa = Utils.findRequiredViewAsType(source, R.id.rv_image_da, "field 'rvImageDa'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackInfoActivity target = this.target;
    // target is set to null right after this check, so a repeated unbind raises an exception
    // instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeWen = null;
    target.tvContentWen = null;
    target.tvType = null;
    target.tvPhone = null;
    target.rvImageWen = null;
    target.llTeacher = null;
    target.tvTimeDa = null;
    target.tvContentDa = null;
    target.tvPdf = null;
    target.rvImageDa = null;
  }
}
