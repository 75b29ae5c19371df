/*
 * Shows one payment order passed in through Intent extras, lets the user pick one of the two pay
 * channels, and runs the pay flow through the presenter. Pressing the pay button asks the
 * presenter for a pay request. paySuccess turns the returned code URL into a watermarked QR
 * bitmap, shows it, and starts MyThread, which posts to handler every 3 seconds so the presenter
 * queries the order by outTradeNo. The volatile doQuery flag is shared by the UI thread and that
 * worker and gates those posts: onResume sets it, while onPause and onQuerySuccess clear it.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.PwListAdapter;
import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.module.PayRequestBean;
import cn.com.lorrania.edu.module.PwListBean;
import cn.com.lorrania.edu.presenter.OnlinePaymentPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.ImageUtils;
import cn.com.lorrania.edu.view.OnlinePaymentView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OnlinePaymentActivity extends BaseActivity<OnlinePaymentPresenter> implements OnlinePaymentView {
    @BindView(R.id.iv_buy_alipay_select)
    ImageView ivBuyAlipay;
    @BindView(R.id.iv_buy_weichat_select)
    ImageView ivBuyWeichat;
    @BindView(R.id.rv_pwlist)
    RecyclerView rvPwList;
    @BindView(R.id.ll_payment_record)
    LinearLayout llPaymentRecord;
    @BindView(R.id.ll_payment_type)
    LinearLayout llPaymentType;
    @BindView(R.id.ll_payment_code)
    LinearLayout llPaymentCode;
    @BindView(R.id.ll_payment_result)
    LinearLayout llPaymentResulle;

    @BindView(R.id.tv_payment_number)
    TextView tvPaymentNumber;

    @BindView(R.id.tv_payment_number1)
    TextView tvPaymentNumber1;
    @BindView(R.id.tv_payment_number2)
    TextView tvPaymentNumber2;
    @BindView(R.id.tv_payment_title)
    TextView tvPaymentTitle;
    @BindView(R.id.iv_two_code)
    ImageView ivTwoCode;
    @BindView(R.id.tv_payment_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_payment_money)
    TextView tvMoney;
    @BindView(R.id.tv_payment_name)
    TextView tvName;
    @BindView(R.id.tv_payment_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_payment_order)
    TextView tvOrder;
    @BindView(R.id.tv_payment_time)
    TextView tvTime;


    @BindView(R.id.tv_payment_channel)
    TextView tvChannel;
    @BindView(R.id.tv_payment_workunit1)
    TextView tvWorkunit1;
    @BindView(R.id.tv_payment_workunit2)
    TextView tvWorkunit2;
    @BindView(R.id.tv_payment_phone)
    TextView tvPhone;

    @BindView(R.id.tv_payment_type)
    TextView tvPaymentType;
    @BindView(R.id.tv_payment_type_cannel)
    TextView tvPaymentTypeCannel;

    @BindView(R.id.ll_pay_ali)
    LinearLayout llPayAli;
    @BindView(R.id.ll_pay_weichat)
    LinearLayout llPayWeichat;

    private PwListAdapter adapter;
    private OnlinePaymentBean onlinePaymentBean;
    private List<PwListBean> dataList = new ArrayList<>();
    /**
     * Starts as the WeChat channel, so a user who taps pay without choosing sends CITIC_WXPAY.
     * Only clickPayType changes it afterwards, which keeps it in step with the two check icons.
     */
    private String payType = CITIC_WXPAY;
    private static final String CITIC_ALIPAY = "citic_alipay";
    private static final String CITIC_WXPAY = "citic_wxpay";
    /**
     * Set from the pay-request result in paySuccess and read by handler for every status query.
     * The handler only receives messages from the thread that paySuccess starts, so each query
     * sees a value.
     */
    private String outTradeNo;
    /**
     * volatile because MyThread reads it on its worker thread while the lifecycle callbacks and
     * onQuerySuccess write it on the UI thread.
     */
    private volatile boolean doQuery = true;
    /**
     * Holds the watermarked QR image from paySuccess. It stays null until a pay request has
     * succeeded, and the code-button click passes it to ImageUtils.saveBitmap.
     */
    private Bitmap bitmap;
    /**
     * Picks between the edu and plain variants of the presenter's pay-request and query calls.
     */
    private boolean eduBln = false;
    private String itemName;
    private int lastPayType = -1;  // 上次支付方式，-1为未支付 0支付宝 1微信

    @Override
    protected OnlinePaymentPresenter createPresenter() {
        return new OnlinePaymentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires Click through OnlinePaymentActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_payment;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("报名缴费");
        // Callers must pass the "bean" extra, because the code below reads it without a null
        // check.
        onlinePaymentBean = (OnlinePaymentBean) getIntent().getSerializableExtra("bean");
        lastPayType = getIntent().getIntExtra("lastPayType", -1);
        itemName = getIntent().getStringExtra("itemName");
        eduBln = getIntent().getBooleanExtra("edu", false);

        // For a resumed order, the earlier channel is locked in by hiding the other card, and the
        // cancel link appears. -1 keeps both cards and the default payType. Any other code shows a
        // retry notice and calls finish().
        if (lastPayType == 0) {
            tvPaymentType.setText("继续缴费");
            tvPaymentTypeCannel.setVisibility(View.VISIBLE);
            clickPayType(CITIC_ALIPAY);     //  上一次支付方式为支付宝，则card为支付宝
            llPayWeichat.setVisibility(View.GONE);
        } else if (lastPayType == 1) {  //  上一次支付方式为微信，则card为微信
            tvPaymentType.setText("继续缴费");
            tvPaymentTypeCannel.setVisibility(View.VISIBLE);
            clickPayType(CITIC_WXPAY);
            llPayAli.setVisibility(View.GONE);
        } else if (lastPayType == -1) {
            tvPaymentType.setText("我要缴费");
            tvPaymentTypeCannel.setVisibility(View.GONE);
        } else {
            showToast("当前订单状态异常，请于20分钟后重试");
            finish();
        }

        // Status "2" fills the receipt panel from the first pwList entry only, so that list must
        // not be empty in this case.
        if ("2".equals(onlinePaymentBean.getStatus())) {
            tvShopName.setText("" + onlinePaymentBean.getPwList().get(0).getPayItemName());
            tvMoney.setText(onlinePaymentBean.getPwList().get(0).getPayMoney() + "元");
            tvName.setText("" + onlinePaymentBean.getPwList().get(0).getStudentName());
            tvCourseName.setText(onlinePaymentBean.getPwList().get(0).getAbName() + " " + onlinePaymentBean.getPwList().get(0).getSpecialty());
            tvOrder.setText("" + onlinePaymentBean.getPwList().get(0).getOrderNo());
            tvTime.setText("" + onlinePaymentBean.getPwList().get(0).getResultTime());

            // Maps the stored pay-type code to a channel label: for example, "1" gives 微信. Codes
            // other than 0, 1 and 3, including null, fall through to 其他 because equals is called
            // on the literal.
            if ("0".equals(onlinePaymentBean.getPwList().get(0).getPayType())) {
                tvChannel.setText("支付宝");
            } else if ("1".equals(onlinePaymentBean.getPwList().get(0).getPayType())) {
                tvChannel.setText("微信");
            } else if ("3".equals(onlinePaymentBean.getPwList().get(0).getPayType())) {
                tvChannel.setText("示例微信");
            } else {
                tvChannel.setText("其他");
            }

            tvWorkunit1.setText("" + onlinePaymentBean.getPwList().get(0).getWorkUnit1());
            tvWorkunit2.setText("" + onlinePaymentBean.getPwList().get(0).getWorkUnit2());
            tvPhone.setText("" + onlinePaymentBean.getPwList().get(0).getMobilePhone());

            llPaymentRecord.setVisibility(View.VISIBLE);
        }

        // The adapter gets every pwList entry as a row. All three amount views show the order's
        // total fee with the 元 suffix.
        dataList.addAll(onlinePaymentBean.getPwList());
        tvPaymentNumber.setText(onlinePaymentBean.getTotalFee() + "元");
        tvPaymentNumber1.setText(onlinePaymentBean.getTotalFee() + "元");
        tvPaymentNumber2.setText(onlinePaymentBean.getTotalFee() + "元");
        tvPaymentTitle.setText(onlinePaymentBean.getTitle());

        adapter = new PwListAdapter(R.layout.item_pwlist, dataList, this, itemName);
        rvPwList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // This anonymous ItemDecoration overrides nothing, so it adds no offsets and draws
        // nothing.
        rvPwList.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rvPwList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_payment_code, R.id.tv_payment_back, R.id.tv_payment_back1, R.id.tv_payment_back2, R.id.tv_payment_type
            , R.id.ll_pay_ali, R.id.ll_pay_weichat, R.id.tv_payment_type_cannel})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_payment_code:

                // Saves the current QR bitmap before leaving for the scanner app, and the scanner
                // opened is chosen by the channel now in payType.
                ImageUtils.saveBitmap(this,bitmap);

                if (CITIC_WXPAY.equals(payType)) {
                    toWeChatScanDirect(this);
                } else {
                    toAliPayScan(this);
                }
                break;

            case R.id.tv_payment_back:
            case R.id.tv_payment_back1:
            case R.id.tv_payment_back2:
                finish();
                break;

            case R.id.tv_payment_type:
                if (eduBln) {
                    // Both variants send the chosen channel and the order number, and the
                    // pay-request result comes back through paySuccess.
                    basePresenter.appPayRequestEdu(payType, onlinePaymentBean.getOrderNo());
                } else {
                    basePresenter.appPayRequest(payType, onlinePaymentBean.getOrderNo());
                }
                break;

            case R.id.tv_payment_type_cannel:
                // Cancels the pending order, and onRemoveSuccess then closes the screen.
                basePresenter.removeOrderNo(onlinePaymentBean.getOrderNo());
                break;

            case R.id.ll_pay_ali:
                clickPayType(CITIC_ALIPAY);
                break;

            case R.id.ll_pay_weichat:
                clickPayType(CITIC_WXPAY);
                break;

        }
    }


    /**
     * Opens the scanner through a view intent on a URI scheme. If no app handles it, startActivity
     * throws and the catch shows a not-installed toast instead.
     */
    public static void toAliPayScan(Context context) {

        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(context, "打开失败，请检查是否安装了支付宝", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts the launcher activity directly by component name, with the scanner-shortcut extra.
     * NEW_TASK lets this work from any Context, and a missing app again ends up in the catch.
     */
    public static void toWeChatScanDirect(Context context) {

        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "打开失败，请检查是否安装了微信", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Swaps the two check icons and records the channel. Any value other than CITIC_ALIPAY is
     * treated as the WeChat channel.
     */
    private void clickPayType(String payType) {
        if (CITIC_ALIPAY.equals(payType)) {

            ivBuyAlipay.setImageResource(R.mipmap.paytype_select);
            ivBuyWeichat.setImageResource(R.mipmap.paytype_unselect);
            this.payType = payType;
        } else {

            ivBuyWeichat.setImageResource(R.mipmap.paytype_select);
            ivBuyAlipay.setImageResource(R.mipmap.paytype_unselect);
            this.payType = payType;
        }
    }

    @Override
    public void paySuccess(PayRequestBean bean) {
        // Hides the channel chooser and shows a 400 by 400 QR of the returned code URL with a text
        // watermark.
        llPaymentType.setVisibility(View.GONE);

        bitmap = ImageUtils.createQRCodeBitmap(bean.getCodeUrl(), 400, 400);
        bitmap = ImageUtils.addTextWatermark(bitmap, "示例学院付款码", false);

        Glide.with(this).load(bitmap).into(ivTwoCode);
        // outTradeNo is set before the thread starts, so the first queued message already queries
        // with it. Each successful pay request starts a new MyThread.
        this.outTradeNo = bean.getOutTradeNo();
        new Thread(new MyThread()).start();
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onQuerySuccess() {
        // Clearing doQuery stops MyThread's posts until onResume sets the flag again. The saved QR
        // file is then deleted and the code panel hidden.
        hideLoading();
        doQuery = false;
        FileUtil.deleteFile("/sdcard/twocode/twocode.jpg");
        llPaymentCode.setVisibility(View.GONE);
    }

    @Override
    public void onRemoveSuccess() {
        finish();
    }

    /**
     * Created during construction on the UI thread with the no-argument Handler constructor, so it
     * is bound to the main looper and the presenter queries run there. It ignores msg.what and
     * issues one status query per message.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (eduBln) {
                basePresenter.paymentQueryEdu(payType, outTradeNo);
            } else {
                basePresenter.paymentQuery(payType, outTradeNo);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * While doQuery is true, posts one message every 3000 ms, which gives one status query per 3
     * seconds; ends when the screen finishes.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (!isFinishing()) {
                try {
                    if (doQuery) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    // Sleeps even while doQuery is false, so the loop only rechecks isFinishing
                    // and the flag every 3 seconds instead of spinning. An interrupt is printed
                    // and the loop goes on.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the polling posts back on whenever the screen returns to the foreground.
        doQuery = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops queries while the screen is in the background. MyThread keeps looping but sends
        // nothing.
        doQuery = false;
    }
}
