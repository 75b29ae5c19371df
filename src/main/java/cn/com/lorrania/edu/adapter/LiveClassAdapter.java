/*
 * Binds each live class entry to a list row, filling its name, creation time and start time and
 * choosing one of two status views. A replay URL takes priority over everything else; without one,
 * the availability code picks between an enter-live label and an ended or not-started notice.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.LiveClassBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LiveClassAdapter extends BaseQuickAdapter<LiveClassBean,BaseViewHolder> {

    private Context mContext;
    private List<LiveClassBean> mData;
    public LiveClassAdapter(int layoutResId, @Nullable List<LiveClassBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveClassBean item) {
        helper.setText(R.id.tv_content, item.getLiveName())
                .setText(R.id.tv_time,item.getCreateTime())
                .setText(R.id.tv_live_time,item.getStartTime());

        if(!"".equals(item.getCcReplayUrl())){
            // Both status views are set in every branch because recycled rows otherwise keep the
            // previous item's visibility.
            helper.getView(R.id.tv_live_over).setVisibility(View.GONE);
            helper.getView(R.id.tv_liveing).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_liveing,"回放");
        }else {
            // Code 1 means live now and 2 means ended; any other value, such as 0, falls through
            // to not started.
            if(item.getIsavailable() == 1){
                helper.getView(R.id.tv_live_over).setVisibility(View.GONE);
                helper.getView(R.id.tv_liveing).setVisibility(View.VISIBLE);

                helper.setText(R.id.tv_liveing,"进入直播");
            }else if(item.getIsavailable() == 2){
                helper.getView(R.id.tv_live_over).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_liveing).setVisibility(View.GONE);
                helper.setText(R.id.tv_live_over,"已结束");
            }else{
                helper.getView(R.id.tv_live_over).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_liveing).setVisibility(View.GONE);
                helper.setText(R.id.tv_live_over,"未开始");
            }
        }


    }
}
