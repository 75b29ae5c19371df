/*
 * Binds MessageSettingActivity's label and two switches from its layout and routes clicks on the
 * rl_open row to the activity's open method. The row view is kept in rlOpen so that unbind can
 * remove its click listener as well as clearing the fields.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.suke.widget.SwitchButton;

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  private View rlOpen;

  public MessageSettingActivity_ViewBinding(MessageSettingActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Each field lookup throws if its id is missing or the view has another type.
   */
  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
    target.switch_button_voice = Utils.findRequiredViewAsType(source, R.id.switch_button_voice, "field 'switch_button_voice'", SwitchButton.class);
    target.switch_button_vibrate = Utils.findRequiredViewAsType(source, R.id.switch_button_vibrate, "field 'switch_button_vibrate'", SwitchButton.class);
    // The row is looked up as a plain View because only its click is needed; a missing id throws
    // with the method name in the message.
    view = Utils.findRequiredView(source, R.id.rl_open, "method 'open'");
    rlOpen = view;
    // The debouncing listener ignores further clicks until the next frame, so a fast double tap
    // opens the settings page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.open();
      }
    });
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_open = null;
    target.switch_button_voice = null;
    target.switch_button_vibrate = null;

    // The listener is removed before the reference is dropped so the row no longer calls into the
    // unbound activity.
    rlOpen.setOnClickListener(null);
    rlOpen = null;
  }
}
