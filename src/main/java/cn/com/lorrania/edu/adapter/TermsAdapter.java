/*
 * Shows each TermsModel as a single text row with its term name, using the layout passed in by the
 * caller; it has no selection or click handling.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.TermsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TermsAdapter extends BaseQuickAdapter<TermsModel, BaseViewHolder> {
    private List<TermsModel> mData;
    private Context mContext;

    public TermsAdapter(int layoutResId, List<TermsModel> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TermsModel item) {
        // The term name is the only field this row displays.
        helper.setText(R.id.tv_termsName, item.getTermName());
    }
}
