/*
 * Shows one row per invoice: a label built from its pay year and pay term followed by the word for
 * invoice, and its creation time. Rows here have no click handling.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.InvoiceBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class InvoiceListAdapter extends BaseQuickAdapter<InvoiceBean, BaseViewHolder> {

    private Context mContext;
    private List<InvoiceBean> mData;

    public InvoiceListAdapter(int layoutResId, List<InvoiceBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, InvoiceBean item) {

        // Evaluation runs left to right, so the year and term are joined as text only if at least
        // one of them is a String.
        holder.setText(R.id.tv_invoice, item.getPayYear() + item.getPayTerm() + "发票");
        // Appending "" turns the time into a String whatever its type; a null value becomes
        // "null".
        holder.setText(R.id.tv_time, item.getCreateTime() + "");
    }
}
