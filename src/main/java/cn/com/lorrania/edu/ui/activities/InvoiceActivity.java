/*
 * Shows one invoice. It reads an electronic invoice number from the launching intent and asks the
 * presenter for that invoice. On success it hands the invoice URL to FileDisplayInvoiceActivity
 * and closes itself.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.InvoiceBean;
import cn.com.lorrania.edu.presenter.InvoicePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.InvoiceView;

public class InvoiceActivity extends BaseActivity<InvoicePresenter> implements InvoiceView {
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.invoice)
    ImageView inv;
    /**
     * The number read from the intent extra "electronicInvoiceNumber", which is the key
     * InvoiceListActivity writes. It is null if the extra is absent.
     */
    private String InvoiceNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected InvoicePresenter createPresenter() {
        return new InvoicePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("发票详情");
        InvoiceNo = getIntent().getStringExtra("electronicInvoiceNumber");
        basePresenter.getData(InvoiceNo);
    }

    @Override
    public void getDataSuccess(InvoiceBean bean) {
        FileDisplayInvoiceActivity.actionStart(InvoiceActivity.this, bean.getInvoiceUrl(), "发票详情");
        // Finishing after the handoff keeps this page out of the back stack. Pressing back in the
        // file viewer then returns to the screen that opened this one.
        finish();
    }

    @Override
    public void getDataFail(String message) {

    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

}
