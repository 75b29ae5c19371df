/*
 * Binds live-class rows: cover, name, start time, study count and a status flag. Two fields are
 * checked in order. A replay URL that is not the empty string wins and marks the class as ended
 * with a replay. Otherwise isavailable picks on air (1), ended (2) or not started (any other
 * value). Each branch sets the background, text, colour and icon, so recycled rows carry nothing
 * over.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.LiveClassBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveClassBean, BaseViewHolder> {

    private Context mContext;
    private List<LiveClassBean> mData;

    public LiveAdapter(int layoutResId, List<LiveClassBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveClassBean item) {
        ImageView imageView = holder.getView(R.id.riv_pic);
        // skipMemoryCache(true) keeps covers out of Glide's memory cache, so each bind reloads
        // from the disk cache or the network. fitCenter scales the whole image into the view.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .fitCenter()
                .skipMemoryCache(true)
                .apply(new RequestOptions()
                        .error(R.drawable.default_icon_w)
                        .placeholder(R.drawable.default_icon_w))
                .into(imageView);
        holder
                .setText(R.id.tv_title, item.getLiveName())
                .setText(R.id.tv_last_location, "开始时间：" + item.getStartTime())
                .setText(R.id.tv_num, item.getStudyNumber());

        ImageView iv_flag = holder.getView(R.id.iv_flag);

        // Only the empty string fails this test, so a null URL also takes the replay branch.
        if (!"".equals(item.getCcReplayUrl())) {
            //有回放
            holder.setBackgroundResource(R.id.ll_flag_live_on, R.drawable.bg_flag_live_off);
            holder.setText(R.id.tv_flag, "直播已结束，可查看回放");
            holder.setTextColor(R.id.tv_flag, Color.parseColor("#FF00CC50"));
            Glide.with(mContext).load(R.drawable.icon_replay).into(iv_flag);
        } else {
            // The on-air state alone loads the animated gif. The ended and not-started states
            // clear the request so a recycled row stops its animation.
            if (item.getIsavailable() == 1) {
                holder.setBackgroundResource(R.id.ll_flag_live_on, R.drawable.bg_flag_live_on);
                holder.setText(R.id.tv_flag, "正在直播");
                holder.setTextColor(R.id.tv_flag, Color.parseColor("#FFD15050"));
                Glide.with(mContext).load(R.drawable.gif_live_flag2).into(iv_flag);
            } else if (item.getIsavailable() == 2) {
                holder.setBackgroundResource(R.id.ll_flag_live_on, R.drawable.bg_flag_live_off);
                holder.setText(R.id.tv_flag, "直播已结束");
                holder.setTextColor(R.id.tv_flag, Color.parseColor("#803C3C3C"));
                //重置
                Glide.with(mContext).clear(iv_flag);
            } else {
                holder.setBackgroundResource(R.id.ll_flag_live_on, R.drawable.bg_flag_live_off);
                holder.setText(R.id.tv_flag, "直播未开始");
                holder.setTextColor(R.id.tv_flag, Color.parseColor("#803C3C3C"));
                //重置
                Glide.with(mContext).clear(iv_flag);
            }
        }
    }
}
