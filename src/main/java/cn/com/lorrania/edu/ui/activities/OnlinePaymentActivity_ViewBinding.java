/*
 * Connects the activity's @BindView fields and its Click handler to the inflated layout. The
 * constructor finds each view by id, checks its type and assigns it to the activity. For each of
 * the nine clickable ids, it installs a DebouncingOnClickListener that forwards to target.Click. A
 * view that is both a field and a click target is looked up only once. unbind reverses all of
 * this, nulling every field and detaching every listener, and can run only once per binding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class OnlinePaymentActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private OnlinePaymentActivity target;

  /**
   * Clickable views kept so unbind can detach their listeners. Five of them have no field on the
   * activity, so this is the only reference held to those views.
   */
  private View paymentTypeClick;
  private View paymentTypeCancelClick;
  private View payAliClick;
  private View payWeichatClick;
  private View backClick;
  private View paymentCodeClick;
  private View paymentBackClick;
  private View paymentBack1Click;
  private View paymentBack2Click;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public OnlinePaymentActivity_ViewBinding(OnlinePaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlinePaymentActivity_ViewBinding(final OnlinePaymentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.llPaymentRecord = Utils.findRequiredViewAsType(source, R.id.ll_payment_record, "field 'llPaymentRecord'", LinearLayout.class);
    target.llPaymentType = Utils.findRequiredViewAsType(source, R.id.ll_payment_type, "field 'llPaymentType'", LinearLayout.class);
    target.llPaymentCode = Utils.findRequiredViewAsType(source, R.id.ll_payment_code, "field 'llPaymentCode'", LinearLayout.class);
    target.llPaymentResulle = Utils.findRequiredViewAsType(source, R.id.ll_payment_result, "field 'llPaymentResulle'", LinearLayout.class);
    target.ivBuyAlipay = Utils.findRequiredViewAsType(source, R.id.iv_buy_alipay_select, "field 'ivBuyAlipay'", ImageView.class);
    target.ivBuyWeichat = Utils.findRequiredViewAsType(source, R.id.iv_buy_weichat_select, "field 'ivBuyWeichat'", ImageView.class);
    target.rvPwList = Utils.findRequiredViewAsType(source, R.id.rv_pwlist, "field 'rvPwList'", RecyclerView.class);
    target.tvPaymentNumber = Utils.findRequiredViewAsType(source, R.id.tv_payment_number, "field 'tvPaymentNumber'", TextView.class);
    target.tvPaymentNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_payment_number1, "field 'tvPaymentNumber1'", TextView.class);
    target.tvPaymentNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_payment_number2, "field 'tvPaymentNumber2'", TextView.class);
    target.tvPaymentTitle = Utils.findRequiredViewAsType(source, R.id.tv_payment_title, "field 'tvPaymentTitle'", TextView.class);
    target.ivTwoCode = Utils.findRequiredViewAsType(source, R.id.iv_two_code, "field 'ivTwoCode'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_payment_shop_name, "field 'tvShopName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_payment_money, "field 'tvMoney'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_payment_name, "field 'tvName'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_payment_course_name, "field 'tvCourseName'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_payment_order, "field 'tvOrder'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_payment_time, "field 'tvTime'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_payment_channel, "field 'tvChannel'", TextView.class);
    target.tvWorkunit1 = Utils.findRequiredViewAsType(source, R.id.tv_payment_workunit1, "field 'tvWorkunit1'", TextView.class);
    target.tvWorkunit2 = Utils.findRequiredViewAsType(source, R.id.tv_payment_workunit2, "field 'tvWorkunit2'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_payment_phone, "field 'tvPhone'", TextView.class);
    // For an id that is both a field and a click target, the view is fetched once with
    // findRequiredView. castView then checks its type before assigning it. The same view is kept
    // for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_payment_type, "field 'tvPaymentType' and method 'Click'");
    target.tvPaymentType = Utils.castView(view, R.id.tv_payment_type, "field 'tvPaymentType'", TextView.class);
    paymentTypeClick = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on pay
    // reaches Click once. The anonymous listener captures target, so the view holds a path back to
    // the activity until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_type_cannel, "field 'tvPaymentTypeCannel' and method 'Click'");
    target.tvPaymentTypeCannel = Utils.castView(view, R.id.tv_payment_type_cannel, "field 'tvPaymentTypeCannel'", TextView.class);
    paymentTypeCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_ali, "field 'llPayAli' and method 'Click'");
    target.llPayAli = Utils.castView(view, R.id.ll_pay_ali, "field 'llPayAli'", LinearLayout.class);
    payAliClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pay_weichat, "field 'llPayWeichat' and method 'Click'");
    target.llPayWeichat = Utils.castView(view, R.id.ll_pay_weichat, "field 'llPayWeichat'", LinearLayout.class);
    payWeichatClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // iv_back, the code button and the three back buttons are only click targets. For these, only
    // the view reference for unbind is stored.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'Click'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_code, "method 'Click'");
    paymentCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_back, "method 'Click'");
    paymentBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_back1, "method 'Click'");
    paymentBack1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_payment_back2, "method 'Click'");
    paymentBack2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnlinePaymentActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field on the activity, so activity code must not use these views after
    // unbind.
    target.llPaymentRecord = null;
    target.llPaymentType = null;
    target.llPaymentCode = null;
    target.llPaymentResulle = null;
    target.ivBuyAlipay = null;
    target.ivBuyWeichat = null;
    target.rvPwList = null;
    target.tvPaymentNumber = null;
    target.tvPaymentNumber1 = null;
    target.tvPaymentNumber2 = null;
    target.tvPaymentTitle = null;
    target.ivTwoCode = null;
    target.tvShopName = null;
    target.tvMoney = null;
    target.tvName = null;
    target.tvCourseName = null;
    target.tvOrder = null;
    target.tvTime = null;
    target.tvChannel = null;
    target.tvWorkunit1 = null;
    target.tvWorkunit2 = null;
    target.tvPhone = null;
    target.tvPaymentType = null;
    target.tvPaymentTypeCannel = null;
    target.llPayAli = null;
    target.llPayWeichat = null;

    // Removing each listener drops the anonymous class that captured target. The views then no
    // longer keep the activity reachable, and the stored references are cleared too.
    paymentTypeClick.setOnClickListener(null);
    paymentTypeClick = null;
    paymentTypeCancelClick.setOnClickListener(null);
    paymentTypeCancelClick = null;
    payAliClick.setOnClickListener(null);
    payAliClick = null;
    payWeichatClick.setOnClickListener(null);
    payWeichatClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    paymentCodeClick.setOnClickListener(null);
    paymentCodeClick = null;
    paymentBackClick.setOnClickListener(null);
    paymentBackClick = null;
    paymentBack1Click.setOnClickListener(null);
    paymentBack1Click = null;
    paymentBack2Click.setOnClickListener(null);
    paymentBack2Click = null;
  }
}
