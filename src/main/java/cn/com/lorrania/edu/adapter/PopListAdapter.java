/*
 * Binds each string of the list to the tv text view of the given row layout and does nothing else
 * per row.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PopListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> mData;
    private Context mContext;

    public PopListAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);


    }

}
