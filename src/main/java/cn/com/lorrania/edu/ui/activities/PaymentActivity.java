/*
 * Lets the user choose WeChat or Alipay in a bottom dialog and then pays for the order named by
 * the launching intent's outTradeNo extra. Confirming asks the presenter for an order, and the
 * presenter answers through getPrePayOrderSuccess or getAliPayOrderSuccess. A result code of "2"
 * in either reply shows an already-paid dialog instead of paying. The WeChat reply goes to
 * WxPayTask. The Alipay reply is paid on a worker thread, and the result map is posted to
 * mAliHandler. On status 9000 the handler asks the presenter to confirm the trade held in
 * alipayOutTradeNo, and getConfirmedAliPayResult then opens PaymentSuccessActivity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.AliPayOrderBean;
import cn.com.lorrania.edu.module.AliPayResultBean;
import cn.com.lorrania.edu.module.PayOrderBean;
import cn.com.lorrania.edu.payment.alipay.AliPayResult;
import cn.com.lorrania.edu.payment.wxpay.WxPayTask;
import cn.com.lorrania.edu.presenter.PaymentPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PaymentView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PaymentActivity extends BaseActivity<PaymentPresenter> implements PaymentView {

    private static final String TAG = "PaymentActivity";

    private IWXAPI wxapi;

    /**
     * Current choice, shared between the dialog listener and confirm; it starts as WeChat and is
     * reset to WeChat when the dialog is cancelled.
     */
    private String paymentType = PAY_TYPE_WECHAT;

    private static final String PAY_TYPE_WECHAT = "wxpay";
    private static final String PAY_TYPE_ALIBABA = "alipay";


    private WxPayTask wxPayTask;

    // 获取了阿里支付的订单号参数
    private static String alipayOutTradeNo;

    /**
     * Value of Message.what used by the Alipay worker; the handler ignores any other value.
     */
    private static final int ALI_PAY_FLAG = 1;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * and handleMessage runs there rather than on the payment thread.
     */
    private Handler mAliHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_FLAG: {
                    // msg.obj is always the map returned by payV2, put there by the worker below.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        basePresenter.getAliPayResult(alipayOutTradeNo);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Selection icons from the most recently inflated dialog; pay() replaces both fields every
     * time it runs.
     */
    private ImageView mIvWeichatSelect,mIvAliSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button only opens the type chooser; no order is requested until the dialog's confirm
        // is tapped.
        findViewById(R.id.paymentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    @Override
    protected PaymentPresenter createPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getPrePayOrderSuccess(PayOrderBean payOrderBean) {
        // A "2" result stops here: the user sees that the fee is already paid and no WeChat
        // request is sent.
        if("2".equals(payOrderBean.getResultCode())){
            AlertDialog.Builder dg = new AlertDialog.Builder(PaymentActivity.this);
            dg.setTitle("提示");
            dg.setMessage("此费用已支付，请返回！");
            dg.show();
        }else {
            // A new IWXAPI is created and registered for every order, but wxPayTask is built only
            // once and keeps the instance from the first order.
            wxapi = WXAPIFactory.createWXAPI(PaymentActivity.this, "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");

            if (wxPayTask == null) {
                wxPayTask = new WxPayTask(wxapi);
            }
            // Shows "true" or "false" from comparing the installed WeChat API level against a
            // fixed threshold; the request below is sent either way.
            Toast.makeText(this, String.valueOf(wxapi.getWXAppSupportAPI() >= 570425345), Toast.LENGTH_SHORT).show();

            // The trade number is stored statically on WxPayTask before sendReq.
            WxPayTask.setLastUutTradeNo(payOrderBean.getOutTradeNo());

            wxPayTask.sendReq(PaymentActivity.this, payOrderBean);
        }
    }

    @Override
    public void getAliPayOrderSuccess(AliPayOrderBean aliPayOrderBean) {
        if("2".equals(aliPayOrderBean.getResultCode())){
            AlertDialog.Builder dg = new AlertDialog.Builder(PaymentActivity.this);
            dg.setTitle("提示");
            dg.setMessage("此费用已支付，请返回！");
            dg.show();
        }else {
            final String orderInfo = aliPayOrderBean.getOrderInfo();
            //保存到本地该交易的订单号
            alipayOutTradeNo = aliPayOrderBean.getOutTradeNo();

            // payV2 waits for the user to finish in the Alipay SDK, so it runs off the calling
            // thread, and its result comes back through mAliHandler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    //构造PayTask 对象
                    PayTask alipay = new PayTask(PaymentActivity.this);
                    //调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    // Tagging the message with ALI_PAY_FLAG is what makes the handler's switch
                    // process the result map.
                    Message msg = new Message();
                    msg.what = ALI_PAY_FLAG;
                    msg.obj = result;
                    mAliHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; whatever the code, the activity finishes below.
        if (resultCode == -1) {
            // 获取支付返回的信息
            data.getExtras().getString("str1");
        }

        finish();
    }

    private void pay() {
        // The dialog layout is inflated fresh on each call. If Alipay was the last choice, both
        // icons are switched so the selection matches paymentType.
        View view = getLayoutInflater().inflate(R.layout.dialog_pay_type, null);
        mIvWeichatSelect = view.findViewById(R.id.iv_buy_weichat_select);
        mIvAliSelect = view.findViewById(R.id.iv_buy_alipay_select);
        if (PAY_TYPE_ALIBABA.equals(paymentType)) {
            mIvWeichatSelect.setImageDrawable(getResources().getDrawable(R.mipmap.paytype_unselect));
            mIvAliSelect.setImageDrawable(getResources().getDrawable(R.mipmap.paytype_select));
        }
        // The four ids passed here are the ones the switch in the listener handles.
        final PayBottomDialog dialog = new PayBottomDialog(this, view, new int[]{R.id.ll_pay_weichat, R.id.ll_pay_ali, R.id.tv_confirm, R.id.tv_cancel});
        dialog.bottmShow();
        dialog.setOnBottomItemClickListener(new PayBottomDialog.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClick(PayBottomDialog dialog, View view) {
                // Tapping the row that is already selected changes nothing; only a change of type
                // swaps the icons and updates paymentType.
                switch (view.getId()) {
                    case R.id.ll_pay_weichat:
                        if (!PAY_TYPE_WECHAT.equals(paymentType)) {
                            mIvWeichatSelect.setImageDrawable(getResources().getDrawable(R.mipmap.paytype_select));
                            mIvAliSelect.setImageDrawable(getResources().getDrawable(R.mipmap.paytype_unselect));
                            paymentType = PAY_TYPE_WECHAT;
                        }
                        break;
                    case R.id.ll_pay_ali:
                        if (!PAY_TYPE_ALIBABA.equals(paymentType)) {
                            mIvWeichatSelect.setImageDrawable(getResources().getDrawable(R.mipmap.paytype_unselect));
                            mIvAliSelect.setImageDrawable(getResources().getDrawable(R.mipmap.paytype_select));
                            paymentType = PAY_TYPE_ALIBABA;
                        }
                        break;
                    case R.id.tv_cancel:
                        // Cancelling forgets the choice, so the next opening starts with WeChat.
                        paymentType = PAY_TYPE_WECHAT;
                        dialog.cancel();
                        break;
                    case R.id.tv_confirm:
                        // Confirm requests an order for the chosen type and closes the dialog
                        // straight away, without waiting for the presenter's reply.
                        if (paymentType == PAY_TYPE_WECHAT) {
                            getWxPayOrder();
                        } else if (paymentType == PAY_TYPE_ALIBABA) {
                            getAliPayOrder();
                        }
                        dialog.cancel();

                        break;
                }
            }
        });
    }

    private void getWxPayOrder() {
        // The order key comes from the intent's outTradeNo extra. Only the WeChat request also
        // passes paymentType.
        String accountId = getIntent().getStringExtra("outTradeNo");
        basePresenter.getPrePayOrder(accountId, paymentType);
    }

    private void getAliPayOrder() {
        String accountId = getIntent().getStringExtra("outTradeNo");
        basePresenter.getAliPayOrder(accountId);
    }

    @Override
    public void getConfirmedAliPayResult(AliPayResultBean aliPayResultBean) {
        Log.d("PaymentActivity", "enter getConfirmedAliPayResult ");
        // Called by the presenter after the trade is confirmed; this activity stays on the back
        // stack beneath the success screen.
        startActivity(new Intent(this, PaymentSuccessActivity.class));
    }
}
