/*
 * Shows the screen that follows a confirmed payment. Its button returns to the payment list using
 * FLAG_ACTIVITY_CLEAR_TOP. The presenter callback shows a toast and closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PayOrderBean;
import cn.com.lorrania.edu.presenter.PaymentSuccessPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PaymentSuccessView;

public class PaymentSuccessActivity extends BaseActivity<PaymentSuccessPresenter> implements PaymentSuccessView {

    private static final int PAY_TYPE_WECHAT = 0;
    private static final int PAY_TYPE_ALIBABA = 1;

    private int payType = PAY_TYPE_WECHAT;

    private ImageView mIvWeichatSelect,mIvAliSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.paymentSuccessBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With FLAG_ACTIVITY_CLEAR_TOP, if a PaymentListActivity is already in the task,
                // the activities above it, including this one and PaymentActivity, are closed
                // instead of a second list being stacked on top.
                Intent intent = new Intent(PaymentSuccessActivity.this, PaymentListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    protected PaymentSuccessPresenter createPresenter() {
        return new PaymentSuccessPresenter(this);
    }

    @Override
    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getPrePayOrderSuccess(PayOrderBean payOrderBean) {
        // The presenter's success reply only produces a fixed toast and then closes this screen.
        showToast("Success is true");
        finish();

    }


}
