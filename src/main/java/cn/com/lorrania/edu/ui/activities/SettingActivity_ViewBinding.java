/*
 * Wires SettingActivity to its layout: it finds tv_logout for the tvLogout field and attaches
 * click listeners to seven views that forward to the matching click methods. Each clickable view
 * is kept in its own field so unbind can remove its listener; unbind also nulls tvLogout and the
 * target. Every id is looked up as required, so a layout missing any of them fails when the
 * binding is created rather than on the first tap.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View view7f090239;
    private View view7f090434;
    private View view7f090255;
    private View view7f0900d1;
    private View view7f090251;
    private View view7f0900cf;
    private View view7f09008f;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the activity's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // tv_logout is both the tvLogout field and the clickLogout trigger, so one lookup serves
        // both.
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'clickLogout'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        view7f090434 = view;
        // Each DebouncingOnClickListener forwards doClick to one SettingActivity method; the rest
        // of the constructor repeats this for the six row views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogout();
            }
        });
        // The row views get only a listener and no field in the activity.
        view = Utils.findRequiredView(source, R.id.rl_set_num, "method 'clickSetNum'");
        view7f090255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetNum();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_set_message, "method 'clickSetMessage'");
        view7f090251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wx, "method 'clickWxMsg'");
        view7f0900cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWxMsg();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_update, "method 'clickUpdate'");
        view7f0900d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpdate();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'clickClear'");
        view7f09008f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'clickAbout'");
        view7f090239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAbout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLogout = null;

        // Listeners are removed in the order they were attached, and each field is nulled so the
        // binding keeps no reference to a view.
        view7f090434.setOnClickListener(null);
        view7f090434 = null;
        view7f090255.setOnClickListener(null);
        view7f090255 = null;
        view7f090251.setOnClickListener(null);
        view7f090251 = null;
        view7f0900cf.setOnClickListener(null);
        view7f0900cf = null;
        view7f0900d1.setOnClickListener(null);
        view7f0900d1 = null;
        view7f09008f.setOnClickListener(null);
        view7f09008f = null;
        view7f090239.setOnClickListener(null);
        view7f090239 = null;
    }
}
