/*
 * Shows each TermBean.Term as a single text row holding its term name, using the layout passed in
 * by the caller; it has no selection or click handling.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.TermBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TermAdapter extends BaseQuickAdapter<TermBean.Term, BaseViewHolder> {
    private List<TermBean.Term> mData;
    private Context mContext;

    public TermAdapter(int layoutResId, List<TermBean.Term> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TermBean.Term item) {
        // The term name is the only field this row displays.
        helper.setText(R.id.tv_termsName, item.getTermName());
    }
}
