/*
 * Fills the activity's four bound view fields by looking up their ids in a given view tree, and
 * sets them back to null in unbind. The one-argument constructor uses the window's decor view as
 * that tree. Each lookup is required and cast to the field's type, with the quoted field name used
 * in the error message.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ExamPaperListActivity_ViewBinding implements Unbinder {
  private ExamPaperListActivity target;

  public ExamPaperListActivity_ViewBinding(ExamPaperListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExamPaperListActivity_ViewBinding(ExamPaperListActivity target, View source) {
    this.target = target;

    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tvPaperSize = Utils.findRequiredViewAsType(source, R.id.tv_paper_size, "field 'tvPaperSize'", TextView.class);
  }

  @Override
  public void unbind() {
    ExamPaperListActivity target = this.target;
    // A second unbind call finds target already null and throws, so bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, which is why getDataSuccess checks trl
    // before using it.
    target.multiStateView = null;
    target.trl = null;
    target.recyclerView = null;
    target.tvPaperSize = null;
  }
}
