/*
 * Wires a MessageCenterDataActivity to its layout: the constructor finds four views by id and
 * stores them in the activity's fields, and unbind nulls those same fields so the activity stops
 * holding the views. Build it once after the layout is set, and call unbind only once.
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

public class MessageCenterDataActivity_ViewBinding implements Unbinder {
  private MessageCenterDataActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public MessageCenterDataActivity_ViewBinding(MessageCenterDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterDataActivity_ViewBinding(MessageCenterDataActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerview'", RecyclerView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    MessageCenterDataActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerview = null;
    target.trl = null;
    target.mMultiStateView = null;
  }
}
