/*
 * Connects ExamNoticeListActivity's seven view fields to views found under a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the source, so every id must exist in the inflated layout. Each lookup is required and checks
 * the type, so a missing view or a wrong class fails with a message that names the field. unbind
 * sets every field back to null so the activity no longer holds those views. The binding can be
 * cleared only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ExamNoticeListActivity_ViewBinding implements Unbinder {
  private ExamNoticeListActivity target;

  @UiThread
  public ExamNoticeListActivity_ViewBinding(ExamNoticeListActivity target) {
    // Searches the whole window, so views anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamNoticeListActivity_ViewBinding(ExamNoticeListActivity target, View source) {
    this.target = target;

    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.ivTongZhiDan = Utils.findRequiredViewAsType(source, R.id.iv_tongzhidan, "field 'ivTongZhiDan'", ImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamNoticeListActivity target = this.target;
    // Because target is set to null just after this check, a repeated unbind throws
    // IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.multiStateView = null;
    target.trl = null;
    target.recyclerView = null;
    target.ivTongZhiDan = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.tvTip = null;
  }
}
