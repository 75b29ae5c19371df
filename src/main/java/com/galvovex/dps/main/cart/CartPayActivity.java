/*
 * Shows the payment screen for an order whose id, total, time text, account balance and type
 * arrive as intent extras, and lets the user pick one of four payment ways through toggles that
 * clear each other. Pressing pay starts the Alipay or WeChat flow on the main thread and, once any
 * way is chosen, runs PayTask, whose background step submits the virtual-balance payment through
 * CloudPlatformsUtils and opens PayDialog on success. GetMoneyAsyncTask fetches the balance and
 * its display name at start-up, and a total of 0.00 selects the virtual balance and opens the
 * dialog at once.
 */
package com.galvovex.dps.main.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.base.pay.alipay.PayJsInterface;
import com.galvovex.dps.base.pay.weixin.WeiXinPay;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.AlipayInfo;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.my.PaperOrderActivity;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.SdcardUtils;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CartPayActivity extends Activity{

    private ImageView mIvMoneySwitch;
    private ImageView mIvPayWay1, mIvPayWay2, mIvPayWay3;
    private ImageView mIvReturn;
    private TextView mTvMoneyName, mTvMoney;
    private RelativeLayout mRlVirtualMoney;

    /**
     * Selection flags for the four ways; the click handler keeps at most one of them true, and
     * mPayWay holds the number of the one that is set, or 0 when none is.
     */
    private boolean mIsPayWay4Select = false;
    private boolean mIsPayWay1Select = false;
    private boolean mIsPayWay2Select = false;
    private boolean mIsPayWay3Select = false;
    private int mPayWay = 0;// 支付方式

    /**
     * Error text from the last virtual-balance submission, filled on the background thread by
     * virtualPay and toasted by PayTask when launchPay returns false; stays null when no message
     * was parsed.
     */
    private String payMsg = null;

    private TextView mTvGotoPay;
    private Context mContext;
    /**
     * Display name of the chosen way that PayDialog shows; launchPay overwrites it in the
     * background before the dialog opens.
     */
    private String mCurrentPayWay = null;

    /**
     * Filled only by getAliPayData(), from the parsed CloudData payload.
     */
    private AlipayInfo mAlipayInfo = null;

    private TextView mTvCheckOrder;

    private TextView mTvOrder, mTvPayMoney, mTvOrderTime;
    private String mOrderId, overtime;
    /**
     * mTotalMoney is reformatted to two decimals in initView; mAliOrderType is set to ORDER_TYPE
     * only for order type 1 and otherwise stays null.
     */
    private String mTotalMoney, mAccountMoney, mAliOrderType;
    private PayDialog mPayDialog;

    /**
     * Order type from the intent; -1 means absent and blocks the Alipay and WeChat launches, 1
     * hides the balance row and shows the order link, and only 0 and 1 are accepted by
     * launchAliPay.
     */
    private int mOrderType = -1;
    private static final int PAYWAY_1 = 1;
    private static final int PAYWAY_2 = 2;
    private static final int PAYWAY_3 = 3;
    private static final int PAYWAY_4 = 4;
    private static final String ORDER_TYPE = "3";
    /**
     * Marker PayTask returns when launchPay succeeds; onPostExecute compares the result against
     * it.
     */
    private static final String MSG_RESULT_1 = "OK";
    /**
     * Name of the virtual balance; replaced by the server's display name once GetMoneyAsyncTask
     * finishes.
     */
    private String mVPayWayName = "云豆豆";

    /**
     * 点击监听器
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // One listener serves the back icon, the four way toggles, the pay button and the
            // check-order link, dispatching on view id.
            switch (v.getId()) {
                case R.id.iv_topmenu_left_image: // 返回
                    exit();
                    break;

                case R.id.iv_money_switch: // 云豆豆开关
                    // Each toggle flips its own flag; switching one on clears the other three
                    // flags and their icons, switching it off only resets mPayWay to 0.
                    mIsPayWay4Select = !mIsPayWay4Select;
                    if (mIsPayWay4Select) {
                        mIvMoneySwitch.setImageResource(R.drawable.set_hide_on);
                        mPayWay = PAYWAY_4;

                        mIsPayWay1Select = false;
                        mIsPayWay2Select = false;
                        mIsPayWay3Select = false;
                        mIvPayWay1.setImageResource(R.drawable.pay_unselect);
                        mIvPayWay2.setImageResource(R.drawable.pay_unselect);
                        mIvPayWay3.setImageResource(R.drawable.pay_unselect);
                    } else {
                        mPayWay = 0;
                        mIvMoneySwitch.setImageResource(R.drawable.set_hide_off);
                    }
                    break;

                case R.id.iv_payway_1_select: // 支付宝
                    mIsPayWay1Select = !mIsPayWay1Select;
                    if (mIsPayWay1Select) {
                        mIvPayWay1.setImageResource(R.drawable.pay_select);
                        mPayWay = PAYWAY_1;

                        mIsPayWay2Select = false;
                        mIsPayWay3Select = false;
                        mIsPayWay4Select = false;

                        mIvPayWay2.setImageResource(R.drawable.pay_unselect);
                        mIvPayWay3.setImageResource(R.drawable.pay_unselect);
                        mIvMoneySwitch.setImageResource(R.drawable.set_hide_off);
                    } else {
                        mPayWay = 0;
                        mIvPayWay1.setImageResource(R.drawable.pay_unselect);
                    }
                    break;

                case R.id.iv_payway_2_select: // 微信
                    mIsPayWay2Select = !mIsPayWay2Select;
                    if (mIsPayWay2Select) {
                        mIvPayWay2.setImageResource(R.drawable.pay_select);
                        mPayWay = PAYWAY_2;

                        mIsPayWay1Select = false;
                        mIsPayWay3Select = false;
                        mIsPayWay4Select = false;

                        mIvPayWay1.setImageResource(R.drawable.pay_unselect);
                        mIvPayWay3.setImageResource(R.drawable.pay_unselect);
                        mIvMoneySwitch.setImageResource(R.drawable.set_hide_off);
                    } else {
                        mPayWay = 0;
                        mIvPayWay2.setImageResource(R.drawable.pay_unselect);
                    }
                    break;
                case R.id.iv_payway_3_select: // 银联

                    mIsPayWay3Select = !mIsPayWay3Select;
                    if (mIsPayWay3Select) {
                        mIvPayWay3.setImageResource(R.drawable.pay_select);
                        mPayWay = PAYWAY_3;

                        mIsPayWay1Select = false;
                        mIsPayWay2Select = false;
                        mIsPayWay4Select = false;

                        mIvPayWay1.setImageResource(R.drawable.pay_unselect);
                        mIvPayWay2.setImageResource(R.drawable.pay_unselect);
                        mIvMoneySwitch.setImageResource(R.drawable.set_hide_off);
                    } else {
                        mPayWay = 0;
                        mIvPayWay3.setImageResource(R.drawable.pay_unselect);
                    }
                    break;

                case R.id.tv_goto_pay:  // 去支付
                    // Alipay and WeChat are launched here on the main thread before PayTask runs;
                    // for these ways launchPay returns false, so PayTask ends by toasting whatever
                    // payMsg holds.
                    if (mIsPayWay1Select) {
                        mCurrentPayWay = "支付宝";
                        launchAliPay();
                    } else if (mIsPayWay2Select) {
                        mCurrentPayWay = "微信";
                        launchWeiXinPay();
                    }
                    // Any chosen way, including 1 to 3, starts PayTask; with none chosen mPayWay
                    // is 0 and only a prompt is shown.
                    if (mPayWay != 0) {
                        new PayTask().execute();
                    } else {
                        MyAlertMessage.showToast("请选择支付方式", mContext);
                    }

                    break;
                case R.id.tv_topmenu_checkorder: // 查看订单
                    gotoCheckOrderActivity();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cartpay_layout);
        StatusBarUtil.setAllTransparent(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Extras are read before initView, which formats and shows them and sets visibility from
        // mOrderType.
        Intent infoIntent = getIntent();
        if (infoIntent != null) {
            mOrderId = infoIntent.getStringExtra("orderId");
            mTotalMoney = infoIntent.getStringExtra("totalMoney");
            overtime = infoIntent.getStringExtra("overtime");
            mAccountMoney = infoIntent.getStringExtra("accountMoney");
            mOrderType = infoIntent.getIntExtra("orderType", -1);
        }
        mContext = this;
        // initView must run before loadData: it reformats mTotalMoney, e.g. "0" to "0.00", which
        // is the exact string loadData compares against.
        initView();
        loadData();

    }

    /**
     * Starts the balance fetch, then for a zero total selects the virtual balance by simulating a
     * tap on its switch and opens PayDialog directly without submitting any payment.
     */
    public void loadData() {
        Log.i("", "loadData");
        new GetMoneyAsyncTask(this).execute();
        if(!StringUtil.isEmpty(mTotalMoney) && mTotalMoney.equals("0.00")){
            Log.i("", "cart mTotalMoney: 1111");
            // performClick toggles the flag, so this selects the balance because the flag starts
            // false on a fresh screen.
            mIvMoneySwitch.performClick();
            // The balance task delivers its result on the main thread only after this method
            // returns, so mVPayWayName still holds its initial value here.
            mCurrentPayWay = mVPayWayName;
            gotoPayDialog();
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {

        // 返回
        mIvReturn = (ImageView) findViewById(R.id.iv_topmenu_left_image);
        mRlVirtualMoney = (RelativeLayout)findViewById(R.id.money_layout);
        mTvCheckOrder = (TextView) findViewById(R.id.tv_topmenu_checkorder);
        mTvOrder = (TextView) findViewById(R.id.tv_order);

        // 文本
        mTvMoneyName = (TextView) findViewById(R.id.tv_money_info);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvPayMoney = (TextView) findViewById(R.id.tv_paymoney);
        mTvGotoPay = (TextView) findViewById(R.id.tv_goto_pay);

        // 选择
        mIvMoneySwitch = (ImageView) findViewById(R.id.iv_money_switch);


        // 支付宝
        mIvPayWay1 = (ImageView) findViewById(R.id.iv_payway_1_select);
        // 微信
        mIvPayWay2 = (ImageView) findViewById(R.id.iv_payway_2_select);
        // 银联
        mIvPayWay3 = (ImageView) findViewById(R.id.iv_payway_3_select);

        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);

        // Type 1 orders hide the virtual-balance switch, amount and row, show the check-order
        // link, and later send ORDER_TYPE as the Alipay order type.
        if (mOrderType == 1) {
            mIvMoneySwitch.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.GONE);
            mRlVirtualMoney.setVisibility(View.GONE);
            mTvCheckOrder.setVisibility(View.VISIBLE);
            mTvCheckOrder.setOnClickListener(mClickListener);
            mAliOrderType = ORDER_TYPE;
        }

        if (!TextUtils.isEmpty(mOrderId)) {
            mTvOrder.setText("订单号: " + mOrderId);
        }
        if (!TextUtils.isEmpty(overtime)) {
            mTvOrderTime.setText(overtime);
        }
        // The balance is shown with two decimals, e.g. "12.5" as ¥12.50; text that does not parse
        // is shown as received.
        if (!TextUtils.isEmpty(mAccountMoney)) {
            try {
                DecimalFormat fnum = new DecimalFormat("0.00");
                String moneyStr = fnum.format(Float.parseFloat(mAccountMoney));
                mTvMoney.setText("¥" + moneyStr);
            } catch (Exception e) {
                mTvMoney.setText("¥" + mAccountMoney);
            }
        }
        if (!TextUtils.isEmpty(mTotalMoney)) {
            try {
                // Locale.US keeps a dot as the decimal separator, so the stored total matches the
                // "0.00" check in loadData and reaches the payment calls in that form whatever the
                // device locale; text that does not parse is kept unchanged.
                DecimalFormat fnum = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                mTotalMoney = fnum.format(Float.parseFloat(mTotalMoney));
                mTvPayMoney.setText("¥" + mTotalMoney);
            } catch (Exception e) {
                mTvPayMoney.setText("¥" + mTotalMoney);
            }

        }

        // The check-order link gets the listener only for type 1 orders, above; these six views
        // get it on every screen.
        mIvReturn.setOnClickListener(mClickListener);
        mIvMoneySwitch.setOnClickListener(mClickListener);
        mIvPayWay1.setOnClickListener(mClickListener);
        mIvPayWay2.setOnClickListener(mClickListener);
        mIvPayWay3.setOnClickListener(mClickListener);
        mTvGotoPay.setOnClickListener(mClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("", "cart mTotalMoney: " + mTotalMoney);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 关闭界面
     */
    private void exit() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on PayTask's background thread: records the way's display name, and only way 4 does
     * real work by submitting the virtual payment; ways 1 to 3 and unknown values return false.
     */
    private boolean launchPay(int way) {
        switch (way) {
            case PAYWAY_1:
                mCurrentPayWay = "支付宝";
                break;
            case PAYWAY_2:
                mCurrentPayWay = "微信";
                break;
            case PAYWAY_3:
                mCurrentPayWay = "银联";
                break;
            case PAYWAY_4:
                mCurrentPayWay = mVPayWayName;
                return virtualPay();
            default:
                mCurrentPayWay = "";
                break;
        }
        return false;
    }

    /**
     * 支付宝支付
     */
    private void launchAliPay() {
        // Checks connectivity, the total, the order id and a set order type, then hands the order
        // to PayJsInterface; whichever check fails first sets the toast text.
        String msg = null;
        if (HttpUtils.checkWiFiActive(mContext)) {
            if (!StringUtil.isEmpty(mTotalMoney) && !StringUtil.isEmpty(mOrderId) && mOrderType != -1) {
                PayJsInterface pay = new PayJsInterface(this);
                // Type 1 goes through the paper-goods order call and type 0 through the plain
                // order call; any other type only produces an error toast.
                if (mOrderType == 1) {
                    pay.setPaperGoodsOrder(mOrderId, null, null, mTotalMoney);
                } else if (mOrderType == 0) {
                    pay.setOrder(mOrderId, null, null, mTotalMoney);
                } else {
                    msg = "支付类型错误!";
                }

            } else {
                msg = "支付参数错误!";
            }
        } else {
            msg = "网络未连接";
        }

        if (msg != null) {
            MyAlertMessage.showToast(msg, mContext);
        }
        return;
    }

    /**
     * Opens PayDialog when status is 1; any other value does nothing.
     */
    public void setAlipayStatus(int status){
        if(status == 1){
            gotoPayDialog();
        }
    }

    /**
     * 微信支付
     */
    private void launchWeiXinPay() {
        // The installed-package check for WeChat comes before the network and parameter checks and
        // returns early with its own toast.
        boolean isInstall = SdcardUtils.isInstall(mContext, "com.tencent.mm");
        if (!isInstall) {
            Toast.makeText(mContext, "未安装微信客户端！", Toast.LENGTH_SHORT).show();
            return;
        }
        String msg = null;
        if (HttpUtils.checkWiFiActive(mContext)) {
            if (!StringUtil.isEmpty(mTotalMoney) && !StringUtil.isEmpty(mOrderId) && mOrderType != -1) {
                // WeiXinPay receives the order type, id and formatted total; here the type is only
                // required to be set, not limited to 0 or 1.
                new WeiXinPay(mContext).launchWXPay(mOrderType, mOrderId, mTotalMoney);
            } else {
                msg = "支付参数错误!";
            }
        } else {
            msg = "网络未连接";
        }
        if (msg != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        return;
    }

    private void gotoPayDialog() {
        // The dialog is created once and reused; setData refreshes total, way name and order type
        // before each show.
        if (mPayDialog == null) {
            mPayDialog = new PayDialog(mContext);
        }
        mPayDialog.setData(mTotalMoney, mCurrentPayWay, mOrderType);
        mPayDialog.show();
    }

    private void gotoCheckOrderActivity() {
        Intent intent = new Intent(this, PaperOrderActivity.class);
        startActivity(intent);
    }

    /**
     * 提交云豆豆支付
     */
    private Object submitVirtualPay(String userId, String loginName, String userType, String orderId) {

        // Creates a fresh CloudPlatformsUtils per call and returns its raw result, which
        // virtualPay inspects by type.
        CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
        return utils.submitVirtualPay(userId, loginName, userType, orderId);
    }


    private Object getAliPayData(String userId, String loginName, String userType, String orderId, String orderType) {

        CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
        return utils.getAliPayData(userId, loginName, userType, orderId, orderType);
    }

    /**
     * Reads the saved activation info, requires user id, login name, user type and order id to be
     * non-empty, then submits the balance payment. Returns true only for a JSON reply whose status
     * is present and not "0"; e.g. {"status":"0","msg":"x"} returns false with payMsg "x".
     * Non-JSON replies, missing info or a JSON error return false.
     */
    private boolean virtualPay() {
        boolean result = false;
        // Cleared first so a message from an earlier attempt is not shown for this one.
        payMsg = null;
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        Log.i("", "virtualPay");
        if (info != null) {

            String userId = info.getUserid();
            String loginName = info.getLoginName();
            String orderType = info.getUserType();
            if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(orderType) && !TextUtils.isEmpty(mOrderId)) {

                Object object = submitVirtualPay(userId, loginName, orderType, mOrderId);
                if (object instanceof JSONObject) {
                    Log.i("", "submitVirtualPay");
                    JSONObject json = (JSONObject) object;
                    try {
                        if (json.has("status")) {
                            if (json.getString("status").equals("0")) {
                                // errorcode takes priority over msg as the failure text; with
                                // neither, payMsg stays null.
                                if (json.has("errorcode")) {
                                    payMsg = json.getString("errorcode");
                                } else if (json.has("msg")) {
                                    payMsg = json.getString("msg");
                                }
                            } else {
                                result = true;
                            }
                        } else if (json.has("errorcode")) {
                            payMsg = json.getString("errorcode");
                        } else if (json.has("msg")) {
                            payMsg = json.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return result;
    }

    /**
     * Shows a progress indicator, runs launchPay off the main thread, then dismisses it and either
     * opens PayDialog or toasts the result.
     */
    class PayTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            MyAlertMessage.showCustomProgressBar("支付中...",mContext);
        }

        protected String doInBackground(String... params) {
            String msg = null;
            // Without connectivity launchPay is not called and the fixed network message is
            // returned instead.
            if (HttpUtils.checkWiFiActive(mContext)) {
                if (launchPay(mPayWay)) {
                    msg = CartPayActivity.MSG_RESULT_1;
                } else {
                    msg = payMsg;
                }
            } else {
                msg = "网络未连接";
            }
            return msg;

        }

        protected void onPostExecute(String result) {

            MyAlertMessage.dismissProgress();
            // PayDialog opens only for a successful way-4 payment; every other outcome, including
            // the false return for ways 1 to 3, is toasted with the returned text.
            if (result != null && result.equals(CartPayActivity.MSG_RESULT_1) && mPayWay == PAYWAY_4) {
                gotoPayDialog();
            } else {
                MyAlertMessage.showToast(result, mContext);
            }
        }
    }

    /**
     * Runs getAliPayData() in the background when connected; it returns an empty string then and
     * the network message otherwise, and onPostExecute does nothing with the result.
     */
    class GetDataTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
        }

        protected String doInBackground(String... params) {
            String msg = "";
            if (HttpUtils.checkWiFiActive(mContext)) {
                getAliPayData();
            } else {
                msg = "网络未连接";
            }
            return msg;

        }

        protected void onPostExecute(String result) {
        }
    }


    /**
     * Fetches Alipay order data for mOrderId after the same activation-info checks as virtualPay;
     * a JSONObject reply counts as failure and is only logged, anything else is read as CloudData
     * and parsed into mAlipayInfo.
     */
    private void getAliPayData() {
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
        Log.i("", "getAliPayData");
        if (info != null) {
            String userId = info.getUserid();
            String loginName = info.getLoginName();
            String orderType = info.getUserType();
            if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(orderType) && !TextUtils.isEmpty(mOrderId)) {

                // mAliOrderType is null unless the order type is 1.
                Object object = getAliPayData(userId, loginName, orderType, mOrderId, mAliOrderType);
                Log.i("", "getAliPayData");
                if (object instanceof JSONObject) {
                    Log.i("", "获取数据失败");
                    JSONObject json = (JSONObject) object;
                } else {
                    Log.i("", "获取数据成功");
                    // Any reply that is not a JSONObject is cast to CloudData here.
                    CloudData data = (CloudData) object;
                    mAlipayInfo = CloudPlatformsUtils.getJsonItem(AlipayInfo.class, data.getData());
                    if (mAlipayInfo != null) {
                        LogTag.i("", "orderInfo -getOrderNo: " + mAlipayInfo.getOrderNo());
                        LogTag.i("", "orderInfo  -getIsfree: " + mAlipayInfo.getSubject());
                        LogTag.i("", "orderInfo  -getTotalMoney: " + mAlipayInfo.getBody());
                        LogTag.i("", "orderInfo  -getAccountMoney: " + mAlipayInfo.getTotalMoney());
                    }
                }
            }
        }
    }


    /**
     * 获取金额相关数据Task
     */
    public class GetMoneyAsyncTask extends AsyncTask<String, Void, HashMap<String, JSONObject>> {

        /**
         * Created in the constructor and cleared by destroy.
         */
        private CloudPlatformsUtils cloudPlatformsUtils = null; // 获取金额信息接口

        public GetMoneyAsyncTask(Context context) {
            // The field starts null, so this check passes for every new task and each instance
            // builds its own CloudPlatformsUtils from the given context.
            if (cloudPlatformsUtils == null) {
                cloudPlatformsUtils = new CloudPlatformsUtils(context);
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected HashMap<String, JSONObject> doInBackground(String... params) {
            // The result may be null; it is still put in the map, and onPostExecute tests it
            // before use.
            JSONObject money = cloudPlatformsUtils.getMoneyAmount();
            if (money != null) {
                LogTag.i("", "money: " + money.toString());
            }

            HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
            map.put("money", money);
            return map;
        }

        /**
         * Both keys must exist, because getString throws JSONException when either is missing,
         * which skips the whole update. An amount of "8" shows as ¥8.00.
         */
        protected void onPostExecute(HashMap<String, JSONObject> result) {
            if (result != null) {
                JSONObject money;
                try {
                    money = result.get("money");
                    if (money != null) {
                        String showName = money.getString("androidAmountShowName");
                        String mony = money.getString("androidAmount");

                        if (showName != null && mony != null) {

                            if (!TextUtils.isEmpty(mony)) {
                                try {
                                    DecimalFormat fnum = new DecimalFormat("0.00");
                                    String payMoneyStr = fnum.format(Float.parseFloat(mony));
                                    mTvMoney.setText("¥" + payMoneyStr);
                                } catch (Exception e) {
                                    mTvMoney.setText("¥" + mony);
                                }
                            }

                            // A non-empty name replaces the balance label and mVPayWayName, which
                            // launchPay then hands to PayDialog for way 4.
                            if (!TextUtils.isEmpty(showName)) {
                                mTvMoneyName.setText(showName);

                                mVPayWayName = showName;
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 释放接口并取消任务
        private void destroy() {
            // Drops the interface reference and cancels the task, allowing a running background
            // call to be interrupted.
            if (cloudPlatformsUtils != null) {
                cloudPlatformsUtils = null;
            }
            cancel(true);
        }
    }


}
