/*
 * Connects WxPhoneActivity to its layout. The constructor finds each required view by id, casts it
 * into the activity's fields and attaches click listeners that call goBack, sendCode and submit.
 * The three clickable views are also kept here so that unbind can remove their listeners and null
 * every field; unbind may run only once.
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

public class WxPhoneActivity_ViewBinding implements Unbinder {
  private WxPhoneActivity target;

  private View ivBackView;
  private View tvSendcodeView;
  private View tvSubmitView;

  public WxPhoneActivity_ViewBinding(WxPhoneActivity target) {
    // With no explicit root, views are looked up in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WxPhoneActivity_ViewBinding(final WxPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error that names this field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive together, so a double tap runs
    // goBack once.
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
    tvSendcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    WxPhoneActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvSendcode = null;
    target.tvSubmit = null;

    // Listeners are removed from the kept views so that they no longer reference the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendcodeView.setOnClickListener(null);
    tvSendcodeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
