/*
 * Wires the login screen's views into LoginActivity with ButterKnife. The constructor looks up
 * each required view by id, stores eleven of them in the activity's fields, and attaches ten click
 * listeners that forward to the activity's handler methods. unbind() reverses this by clearing
 * those fields and detaching each listener. Construction must come first, and unbind() may run
 * only once, because a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.suke.widget.SwitchButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Also serves as the "still bound" marker: unbind() sets it to null, so any later unbind() call
   * is rejected.
   */
  private LoginActivity target;

  /**
   * These ten view references exist only so unbind() can detach click listeners. Some belong to
   * views that have no matching activity field.
   */
  private View ivBackView;

  private View tvLoginView;

  private View tvForgetpsdView;

  private View tvOneKeyLoginView;

  private View tvSmsLoginView;

  private View llCheckView;

  private View tvRegisterView;

  private View ivWeixinView;

  private View tvYonghuView;

  private View tvYinsiView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity's content
    // view is set; otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView or findRequiredViewAsType call throws IllegalStateException when the id
   * is missing from source, quoting its description string. A layout lacking any of these ids
   * therefore fails here instead of leaving a null field behind.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once, cast to the field's type, kept
    // for unbind(), and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced listener until the main
    // thread re-enables it, so a fast double tap reaches the handler once. target is final so the
    // anonymous classes can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.stv = Utils.findRequiredViewAsType(source, R.id.stv, "field 'stv'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // login is the only handler in this binding that receives the clicked view.
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetpsd, "field 'tvForgetpsd' and method 'goForgetpsd'");
    target.tvForgetpsd = Utils.castView(view, R.id.tv_forgetpsd, "field 'tvForgetpsd'", TextView.class);
    tvForgetpsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goForgetpsd();
      }
    });
    target.switchBtnSavePwd = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchBtnSavePwd'", SwitchButton.class);
    target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_one_key_login, "field 'tvOneKeyLogin' and method 'clickOnKeyLogin'");
    target.tvOneKeyLogin = Utils.castView(view, R.id.tv_one_key_login, "field 'tvOneKeyLogin'", TextView.class);
    tvOneKeyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnKeyLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'clickSmsLogin'");
    target.tvSmsLogin = Utils.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'", TextView.class);
    tvSmsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSmsLogin();
      }
    });
    // ll_check, tv_register, iv_weixin, tv_yonghu and tv_yinsi are click targets only: they get no
    // cast and no activity field, just a listener.
    view = Utils.findRequiredView(source, R.id.ll_check, "method 'clickCheckBox'");
    llCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'goRegister'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin, "method 'weixinLogin'");
    ivWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yonghu, "method 'yonghu'");
    tvYonghuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yonghu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yinsi, "method 'yinsi'");
    tvYinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yinsi();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled right after this check, so a second unbind() fails here rather than calling
    // methods on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity holds no view references, and any of its code that reads these
    // fields gets null.
    target.ivBack = null;
    target.stv = null;
    target.etPhone = null;
    target.etPsd = null;
    target.tvLogin = null;
    target.tvForgetpsd = null;
    target.switchBtnSavePwd = null;
    target.llWeixin = null;
    target.checkBox = null;
    target.tvOneKeyLogin = null;
    target.tvSmsLogin = null;

    // Removing each listener drops the anonymous instances that capture the activity, so these
    // views no longer reach it through them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvForgetpsdView.setOnClickListener(null);
    tvForgetpsdView = null;
    tvOneKeyLoginView.setOnClickListener(null);
    tvOneKeyLoginView = null;
    tvSmsLoginView.setOnClickListener(null);
    tvSmsLoginView = null;
    llCheckView.setOnClickListener(null);
    llCheckView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    ivWeixinView.setOnClickListener(null);
    ivWeixinView = null;
    tvYonghuView.setOnClickListener(null);
    tvYonghuView = null;
    tvYinsiView.setOnClickListener(null);
    tvYinsiView = null;
  }
}
