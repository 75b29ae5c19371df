/*
 * Lists documents by name and opens the tapped one in FileDisplayActivity, passing the document's
 * URL and name together with the fixed arguments -1 and "".
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.ui.activities.FileDisplayActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BookNameAdapter extends BaseQuickAdapter<HomePageBean.document, BaseViewHolder> {
    private Context mContext;
    private List<HomePageBean.document> mData;

    public BookNameAdapter(int layoutResId, List<HomePageBean.document> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomePageBean.document item) {
        // The click listener is attached to the name TextView, not the whole row, and is replaced
        // on each bind so it captures the current item. It launches with the context given to the
        // constructor.
        helper.setText(R.id.itembookname, item.getName());
        ((TextView) helper.getView(R.id.itembookname)).setOnClickListener(view ->
                FileDisplayActivity.actionStart(mContext, item.getUrl(), item.getName(), -1, ""));
    }
}
