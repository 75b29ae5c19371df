/*
 * Shows a full-screen dialog after a payment with the paid amount and payment method, and offers
 * two exits: back to the main screen or on to an order list. The constructor builds the dialog and
 * its views, setData fills in the text and the order type, and show displays it. setData should be
 * called before the order button is pressed, because the order type decides which order screen
 * opens. The context must be an Activity, since both buttons cast it to Activity and finish it.
 */
package com.galvovex.dps.main.cart;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.OrderActivity;
import com.galvovex.dps.main.my.PaperOrderActivity;
import com.galvovex.dps.utils.AndroidUtils;

import java.text.DecimalFormat;

/**
 * Description:支付完成后的对话框 <br/>
 */
public class PayDialog implements View.OnClickListener {

    private static final int WIDTH = AndroidUtils.transform(354);
    private static final int HEIGHT = AndroidUtils.transform(395);

    /**
     * Order type as given to setData: 1 opens the paper order list, 0 opens the order list, and
     * any other value (including the initial -1) opens nothing but still closes the dialog and the
     * Activity.
     */
    private int mOrderType = -1;

    private Context mContext;
    private Dialog mDialog;
    private int mWidth, mHeight;

    private TextView mTvMoney;
    private TextView mTvPayWay;
    private TextView mTvGoHome;
    private TextView mTvCheckOrder;

    public PayDialog(Context context) {
        mContext = context;

        mDialog = new Dialog(context, R.style.setdialog);

        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);//隐藏选项菜单
        // Neither a touch outside nor the back key closes the dialog, so its two buttons are the
        // only way out.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root size comes from the LayoutParams that
        // initWindowSize passes to setContentView.
        View view = inflater.inflate(R.layout.pay_dialog_layout_phone, null);

        mTvMoney = (TextView)view.findViewById(R.id.tv_money);
        mTvPayWay = (TextView)view.findViewById(R.id.tv_payway);
        mTvGoHome = (TextView)view.findViewById(R.id.tv_gohome);
        mTvCheckOrder = (TextView)view.findViewById(R.id.tv_check_order);

        mTvGoHome.setOnClickListener(this);
        mTvCheckOrder.setOnClickListener(this);

        initWindowSize(view);
    }

    /**
     * money must be a decimal string that Float.parseFloat accepts, or this throws; it is
     * reformatted to two decimals, e.g. "12.5" becomes "12.50" and "3" becomes "3.00".
     */
    public void setData(String money, String payWay, int orderType) {
        DecimalFormat df = new DecimalFormat("0.00");
        money = df.format(Float.parseFloat(money));
        mOrderType = orderType;
        mTvMoney.setText("支付金额: ¥" + money);
        mTvPayWay.setText("支付方式: " + payWay);
    }

    /**初始化窗口尺寸*/
    private void initWindowSize(View view) {
        // Index 0 holds the screen width and index 1 the height; both branches below give the
        // dialog content the full screen size.
        int[] widthAndHeight = AndroidUtils.getScreenWidthAndHeight(mContext);

        //适配平板
        if (!DPSApplication.isPad) {
            mWidth = widthAndHeight[0];
            mHeight = widthAndHeight[1];
        } else {
            mWidth = widthAndHeight[0];
            mHeight = widthAndHeight[1];
        }

        if(DPSApplication.isPad){
            mDialog.setContentView(view, new ActionBar.LayoutParams(mWidth, mHeight));
        }else{
            mDialog.setContentView(view, new ActionBar.LayoutParams(mWidth, mHeight));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_gohome) {
            gotoMain("home");

        } else if (i == R.id.tv_check_order) {//跳订单页
            if (mOrderType == 1) {
                gotoPaperOrderActivity();
            } else if (mOrderType == 0) {
                gotoOrderActivity();
            }
            // The dialog is dismissed before its Activity finishes, so no dialog window is still
            // attached when the Activity goes away.
            dismiss();
            ((Activity)mContext).finish();
        }
    }

    /**跳到首页 */
    private void gotoMain(String type) {
        Intent i = new Intent(mContext, MainActivity.class);
        // The "goto" extra tells MainActivity which page to show; this dialog passes "home".
        i.putExtra("goto", type);
        mContext.startActivity(i);
        ((Activity)mContext).finish();
    }

    private void gotoOrderActivity() {
        Intent intent = new Intent(mContext, OrderActivity.class);
        // OrderActivity receives type 0 as its "type" extra.
        intent.putExtra("type", 0);
        mContext.startActivity(intent);
    }

    private void gotoPaperOrderActivity() {
        Intent intent = new Intent(mContext, PaperOrderActivity.class);
        mContext.startActivity(intent);
    }

    public void show() {
        mDialog.show();
    }

    /**消失*/
    public void dismiss() {
        mDialog.dismiss();
    }

}
