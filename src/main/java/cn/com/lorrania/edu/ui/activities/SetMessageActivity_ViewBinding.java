/*
 * Binds SetMessageActivity's six view fields to views found in the activity's window and clears
 * them again in unbind. No click listeners are set here, because the switches get their listener
 * in SetMessageActivity.initView, so unbind only nulls fields.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.suke.widget.SwitchButton;

public class SetMessageActivity_ViewBinding implements Unbinder {
    private SetMessageActivity target;

    @UiThread
    public SetMessageActivity_ViewBinding(SetMessageActivity target) {
        // The decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetMessageActivity_ViewBinding(SetMessageActivity target, View source) {
        this.target = target;

        // Each lookup needs the id to exist and its view to match the given class, or binding
        // fails with the description string naming the field.
        target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.switch_button_voice = Utils.findRequiredViewAsType(source, R.id.switch_button_voice, "field 'switch_button_voice'", SwitchButton.class);
        target.switch_button_vibrate = Utils.findRequiredViewAsType(source, R.id.switch_button_vibrate, "field 'switch_button_vibrate'", SwitchButton.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SetMessageActivity target = this.target;
        // unbind can run once; a second call throws because target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFlag = null;
        target.tvInfo = null;
        target.rl = null;
        target.ivArrow = null;
        target.switch_button_voice = null;
        target.switch_button_vibrate = null;

    }
}
