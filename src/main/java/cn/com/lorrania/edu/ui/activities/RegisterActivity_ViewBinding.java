/*
 * Connects RegisterActivity to its layout views. The constructor looks up each bound view by id
 * and stores it in the activity's field. For the four clickable views it also keeps its own
 * reference and sets a debounced click listener that calls the matching activity method. unbind()
 * undoes this once by nulling the activity's fields and removing those listeners; a second call
 * throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), so a null value here means the bindings were already released.
   */
  private RegisterActivity target;

  /**
   * Kept so unbind() can still remove the click listeners after it has nulled the activity's
   * fields.
   */
  private View ivBackView;
  private View tvSendcodeView;
  private View tvSubmitView;
  private View tvRuleView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, and castView throws if
    // the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on back,
    // send-code or submit calls the activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // Views without a click handler are looked up and cast in a single call.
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
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.etRepsd = Utils.findRequiredViewAsType(source, R.id.et_repsd, "field 'etRepsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'registerRule'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerRule();
      }
    });
    target.cbPsd = Utils.findRequiredViewAsType(source, R.id.cb_psd, "field 'cbPsd'", CheckBox.class);
    target.cbRepsd = Utils.findRequiredViewAsType(source, R.id.cb_repsd, "field 'cbRepsd'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind, because target is cleared on the next line.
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
    target.cbPsd = null;
    target.cbRepsd = null;

    // The saved views are used here because the activity's fields were already set to null above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendcodeView.setOnClickListener(null);
    tvSendcodeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
  }
}
