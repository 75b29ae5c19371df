/*
 * Shows one group per row, with its type name, a head count followed by "人", and three nested
 * horizontal lists of people for gold, silve and bronze. Each bind builds a fresh
 * RankZhaPersonAdapter for every nested list through initItem, so the inner lists always match the
 * current group. initItem adds the spacing decoration only once per nested RecyclerView, because
 * those views are recycled with the outer row.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RankZhaBean;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RankZhaGroupAdapter extends BaseQuickAdapter<RankZhaBean, BaseViewHolder> {
    private List<RankZhaBean> mData;
    private Context mContext;

    public RankZhaGroupAdapter(int layoutResId, List<RankZhaBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankZhaBean item) {

        helper.setText(R.id.tv_name, item.getTypeName());
        helper.setText(R.id.tv_count, item.getCount() + "人");
        RecyclerView rv_gold = helper.getView(R.id.rv_gold);
        initItem(rv_gold, item.getGold());
        RecyclerView rv_silve = helper.getView(R.id.rv_silve);
        initItem(rv_silve, item.getSilve());
        // All three nested lists go through the same setup, differing only in the data list.
        RecyclerView rv_bronze = helper.getView(R.id.rv_bronze);

        initItem(rv_bronze, item.getBronze());
    }

    /**
     * Replaces the inner adapter and layout manager on every call, so a recycled row shows no
     * people from its previous group.
     */
    private void initItem(RecyclerView recyclerView, List<RankZhaBean.RankPerson> data) {
        RankZhaPersonAdapter rankZhaPersonAdapter = new RankZhaPersonAdapter(R.layout.item_rankperson, data, mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // A recycled RecyclerView keeps its decorations. Without this check each rebind would add
        // another 19dp gap, stacking to 38dp after two binds, and so on.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every child gets a 19dp gap on its right and none on the other sides.
                    outRect.set(0, 0, SizeUtils.dp2px(19), 0);
                }
            });
        }
        recyclerView.setAdapter(rankZhaPersonAdapter);
        rankZhaPersonAdapter.notifyDataSetChanged();
    }
}
