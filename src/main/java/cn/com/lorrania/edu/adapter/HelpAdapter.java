/*
 * Builds an accordion of help categories. Each row shows a category name and holds a nested
 * vertical list of that category's child questions, filled by HelpItemAdapter. The open state is
 * stored on each HelpBean, so it survives row recycling. Opening a category first marks every
 * category closed, so only one stays expanded after the refresh. Taps on a child question are
 * passed up through the listener given to the constructor.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HelpBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<HelpBean, BaseViewHolder> {
    private Context mContext;
    private List<HelpBean> mData;
    /**
     * Holds only the adapter created by the latest bind. Each row's RecyclerView keeps its own
     * instance through setAdapter.
     */
    private HelpItemAdapter adapter;
    private OnItemDialogListener itemDialogListener;

    public interface OnItemDialogListener {
        void onContinueItemClick(HelpBean.Childes helpContinue);
    }


    public HelpAdapter(int layoutResId, List<HelpBean> data, Context mContext, OnItemDialogListener itemDialogListener) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.itemDialogListener = itemDialogListener;
    }

    @Override protected void convert(BaseViewHolder helper, HelpBean item) {
        helper.setText(R.id.tv_course_name, item.getCommonQaTypeName());
        RecyclerView recyclerView = (RecyclerView)helper.getView(R.id.rv_help_item);
        // A new child adapter is built on every bind, so the nested list always shows the current
        // item's children. Child clicks go straight to itemDialogListener, which must be non-null
        // by the time a child is tapped.
        adapter = new HelpItemAdapter(R.layout.item_help_item, item.getChildes(), mContext, new HelpItemAdapter.OnItemDialogListener() {
            @Override
            public void onContinueItemClick(HelpBean.Childes helpContinue) {
                itemDialogListener.onContinueItemClick(helpContinue);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(adapter);

        ImageView showView = (ImageView)helper.getView(R.id.iv_course_show);
        // The arrow and the list visibility are first set from the stored flag. This makes a
        // recycled row match its new item before anyone taps it.
        if (item.isOpen()){
            Glide.with(mContext).load(R.drawable.icon_arrow_up).into(showView);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            Glide.with(mContext).load(R.drawable.icon_arrow_down).into(showView);
            recyclerView.setVisibility(View.GONE);
        }


        // The arrow and the whole row (below) run the same toggle logic, so a tap on either one
        // opens or closes the category.
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isOpen()){
                    item.setOpen(false);
                    Glide.with(mContext).load(R.drawable.icon_arrow_down).into(showView);
                    recyclerView.setVisibility(View.GONE);
                }else{//展开
                    // Every category is marked closed and a rebind is requested, which collapses
                    // any other open category. The tapped item is then set open, so it is the only
                    // expanded one when rows rebind.
                    for (HelpBean bean : mData){
                        bean.setOpen(false);
                        notifyDataSetChanged();
                    }
                    item.setOpen(true);
                    Glide.with(mContext).load(R.drawable.icon_arrow_up).into(showView);
                    recyclerView.setVisibility(View.VISIBLE);

                }
            }
        });

        // Does the same toggle as the arrow, for taps anywhere on the row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isOpen()){
                    item.setOpen(false);
                    Glide.with(mContext).load(R.drawable.icon_arrow_down).into(showView);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    for (HelpBean bean : mData){
                        bean.setOpen(false);
                        notifyDataSetChanged();
                    }
                    item.setOpen(true);
                    Glide.with(mContext).load(R.drawable.icon_arrow_up).into(showView);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
