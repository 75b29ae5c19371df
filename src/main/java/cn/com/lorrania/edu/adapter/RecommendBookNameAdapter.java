/*
 * Lists document names. Tapping a name opens that document through
 * FileDisplayActivity.actionStart, passing its URL and name.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.ui.activities.FileDisplayActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RecommendBookNameAdapter extends BaseQuickAdapter<RecommendBean.document, BaseViewHolder> {
    private List<RecommendBean.document> mData;
    private Context mContext;

    public RecommendBookNameAdapter(int layoutResId, @Nullable List<RecommendBean.document> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean.document item) {
        helper.setText(R.id.itembookname,item.getName());
        ((TextView)helper.getView(R.id.itembookname)).setOnClickListener(v -> {
            // The listener is replaced on each bind and captures this item, so a recycled row
            // always opens the document it currently shows.
            FileDisplayActivity.actionStart(mContext,item.getUrl(),item.getName(),-1,"");
        });
    }
}
