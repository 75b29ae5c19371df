/*
 * Connects a ControlPanel's title, artist, cover, play, next and progress-bar fields to views
 * found by id in a source view, and later clears them. Binding happens once in the constructor.
 * unbind nulls the same six fields and may be called only once.
 */
package cn.com.lorrania.edu.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class ControlPanel_ViewBinding implements Unbinder {
  private ControlPanel target;

  public ControlPanel_ViewBinding(ControlPanel target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all six.
    target.tvPlayBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_bar_title, "field 'tvPlayBarTitle'", TextView.class);
    target.tvPlayBarArtist = Utils.findRequiredViewAsType(source, R.id.tv_play_bar_artist, "field 'tvPlayBarArtist'", TextView.class);
    target.ivPlayBarCover = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_cover, "field 'ivPlayBarCover'", ImageView.class);
    target.ivPlayBarPlay = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_play, "field 'ivPlayBarPlay'", ImageView.class);
    target.ivPlayBarNext = Utils.findRequiredViewAsType(source, R.id.iv_play_bar_next, "field 'ivPlayBarNext'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_play_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ControlPanel target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlayBarTitle = null;
    target.tvPlayBarArtist = null;
    target.ivPlayBarCover = null;
    target.ivPlayBarPlay = null;
    target.ivPlayBarNext = null;
    target.mProgressBar = null;
  }
}
