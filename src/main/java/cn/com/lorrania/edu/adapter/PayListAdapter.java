/*
 * Binds payment items to list rows, showing the name and the amount converted from cents to yuan.
 * It shows the pay button for unpaid items, and the button opens the payment screen for that trade
 * number.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PayListBean;
import cn.com.lorrania.edu.ui.activities.PaymentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 类描述：缴费列表
 */

public class PayListAdapter extends BaseQuickAdapter<PayListBean, BaseViewHolder> {

    private Context mContext;
    private List<PayListBean> mData;

    public PayListAdapter(int layoutResId, List<PayListBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, PayListBean bean) {
        holder.setText(R.id.tv_paylist, bean.getItemName());
        // Divides by 100.0 to get a double, so 1999 becomes "19.99元" and 2000 becomes "20.0元".
        double price = bean.getTotalFee() / 100.0;
        holder.setText(R.id.tv_sum, price + "元");
        // Status 0 shows the pay area and status 1 hides it; other values leave its visibility
        // unchanged.
        if (bean.getTradeStatus() == 0) {
            holder.setVisible(R.id.ly_pay, true);
        } else if (bean.getTradeStatus() == 1) {
            holder.setVisible(R.id.ly_pay, false);
        }
        RelativeLayout pay = holder.getView(R.id.ly_pay);
        pay.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PaymentActivity.class);
            // The payment screen receives the trade number under "outTradeNo".
            intent.putExtra("outTradeNo", bean.getOutTradeNo());
            mContext.startActivity(intent);
        });
    }
}
