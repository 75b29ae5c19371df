/*
 * Shows a list of plain strings, one per row, by writing each string unchanged into the row's
 * tv_name text view.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ApplyDelayItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> mData;

    public ApplyDelayItemAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
         helper.setText(R.id.tv_name,item);
    }
}
