/*
 * Adapter over RankPerson entries. RankZhaGroupAdapter creates one for each medal row, and the row
 * layout comes from its constructor. convert looks up the round icon view iv_icon for each person
 * and sets nothing on any view.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RankZhaBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RankZhaPersonAdapter extends BaseQuickAdapter<RankZhaBean.RankPerson, BaseViewHolder> {
    private List<RankZhaBean.RankPerson> mData;
    private Context mContext;

    public RankZhaPersonAdapter(int layoutResId, List<RankZhaBean.RankPerson> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankZhaBean.RankPerson item) {
        RoundImageView iv_icon = helper.getView(R.id.iv_icon);

    }
}
