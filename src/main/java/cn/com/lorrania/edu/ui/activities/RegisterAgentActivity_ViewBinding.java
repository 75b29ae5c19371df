/*
 * Connects RegisterAgentActivity's fields and click handlers to the views in its layout, and
 * undoes that on unbind. The constructor looks up each id under the source view and fails with the
 * quoted field or method name if a required view is missing or has the wrong type. Clicks on the
 * back, send-code and submit views are routed to goBack, sendCode and submit.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class RegisterAgentActivity_ViewBinding implements Unbinder {
    private RegisterAgentActivity target;

    /**
     * Hold the three clickable views so unbind can detach their listeners after the target's own
     * fields have been cleared.
     */
    private View view7f09035d;
    private View view7f0909a0;
    private View view7f0909ca;

    public RegisterAgentActivity_ViewBinding(RegisterAgentActivity target) {
        // Uses the activity window's decor view as the lookup root, so the activity's layout must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterAgentActivity_ViewBinding(final RegisterAgentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f09035d = view;
        // DebouncingOnClickListener suppresses rapid repeated taps before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sendcode, "field 'tvSendcode' and method 'sendCode'");
        target.tvSendcode = Utils.castView(view, R.id.tv_sendcode, "field 'tvSendcode'", TextView.class);
        view7f0909a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendCode();
            }
        });
        target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
        target.etRepsd = Utils.findRequiredViewAsType(source, R.id.et_repsd, "field 'etRepsd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view7f0909ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterAgentActivity target = this.target;
        // A second unbind throws instead of running against cleared state. Target is nulled right
        // away so that any later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvSendcode = null;
        target.etPsd = null;
        target.etRepsd = null;
        target.tvSubmit = null;
        target.tvRule = null;

        // Removing the listeners drops the anonymous classes that capture target.
        view7f09035d.setOnClickListener(null);
        view7f09035d = null;
        view7f0909a0.setOnClickListener(null);
        view7f0909a0 = null;
        view7f0909ca.setOnClickListener(null);
        view7f0909ca = null;
    }
}
