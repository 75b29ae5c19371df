/*
 * Assigns each ButterKnife-annotated view field of CustomControlPanel from the given root view,
 * and clears them again on unbind. Every lookup is required and typed, so a missing id or a wrong
 * view class fails at bind time rather than later.
 */
package cn.com.lorrania.edu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class CustomControlPanel_ViewBinding implements Unbinder {
  private CustomControlPanel target;

  public CustomControlPanel_ViewBinding(CustomControlPanel target, View source) {
    this.target = target;

    // Each call passes a field description that ButterKnife uses in its error message when the
    // view is absent or has the wrong type.
    target.tvPlayBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_bar_title, "field 'tvPlayBarTitle'", TextView.class);
    target.tvPlayBarDuration = Utils.findRequiredViewAsType(source, R.id.tv_play_bar_duration, "field 'tvPlayBarDuration'", TextView.class);
    target.tvPlayBarLabel = Utils.findRequiredViewAsType(source, R.id.tv_play_bar_label, "field 'tvPlayBarLabel'", TextView.class);
    target.ivPlayBarCover = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_cover, "field 'ivPlayBarCover'", ImageView.class);
    target.ivPlayBarPlay = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_play, "field 'ivPlayBarPlay'", ImageView.class);
    target.ivPlayBarNext = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_next, "field 'ivPlayBarNext'", ImageView.class);
    target.ivPlayBarClose = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_close, "field 'ivPlayBarClose'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_play_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomControlPanel target = this.target;
    // A second unbind throws instead of silently clearing an already-detached target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so the binding no longer holds
    // the panel.
    this.target = null;

    target.tvPlayBarTitle = null;
    target.tvPlayBarDuration = null;
    target.tvPlayBarLabel = null;
    target.ivPlayBarCover = null;
    target.ivPlayBarPlay = null;
    target.ivPlayBarNext = null;
    target.ivPlayBarClose = null;
    target.progressBar = null;
  }
}
