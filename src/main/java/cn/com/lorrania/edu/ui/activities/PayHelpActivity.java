/*
 * Shows a payment guide page. initView sets the title text and loads a remote image through Glide
 * into the DynamicHeightImageView, and tapping tv_go closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.DynamicHeightImageView;

import com.bumptech.glide.Glide;

public class PayHelpActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.div)
    DynamicHeightImageView div;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Only finishes; it sets no result.
     */
    @OnClick(R.id.tv_go)
    void clickOk() {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("支付指南");
        // Glide.with(this) ties the request to this activity's lifecycle, so the load stops when
        // the activity is destroyed.
        Glide.with(this)
                .load("https://static.example/file-server/resources/fee-tips.jpg")
                .into(div);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payhelp;
    }
}
