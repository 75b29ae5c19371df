/*
 * Shows audio items with a title and cover, and highlights the row whose listen-audio number
 * matches the current track of the shared AudioPlayer. The matching row gets a red title and a
 * running visualizer while the track is playing or preparing, or a paused visualizer while it is
 * pausing.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.widget.MusicVisualizer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AudioListAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    private Context mContext;
    private List<AudioBean> mData;


    private int position ;

    public AudioListAdapter(int layoutResId, List<AudioBean> data, Context context) {
        super(layoutResId,data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {

        helper.setText(R.id.tv_play_title,item.getListenAudioTitle());

        ImageView iv = helper.getView(R.id.iv_play_cover);
        // If the cover fails to load, default_cover is shown.
        Glide.with(mContext).load(item.getCoverPath()).apply(new RequestOptions().error(R.drawable.default_cover)).into(iv);

        MusicVisualizer visualizer = helper.getView(R.id.visualizer);

        // Each row is first reset to a black title and a hidden visualizer, so a recycled row does
        // not keep an old highlight.
        helper.setTextColor(R.id.tv_play_title,mContext.getResources().getColor(R.color.black_02));
        visualizer.setVisibility(View.GONE);
        // This assumes the player holds a current track with a non-null number. Otherwise this
        // call throws.
        if(AudioPlayer.get().getPlayMusic().getListenAudioNo().equals(item.getListenAudioNo())){
            if(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()){
                helper.setTextColor(R.id.tv_play_title,mContext.getResources().getColor(R.color.red_be));
                visualizer.setVisibility(View.VISIBLE);
                visualizer.setColor(mContext.getResources().getColor(R.color.colorAccent));
                visualizer.setStart();
            }else{
                // A matching track that is neither playing, preparing nor pausing leaves the row
                // in its reset state.
                if(AudioPlayer.get().isPausing()){
                    helper.setTextColor(R.id.tv_play_title,mContext.getResources().getColor(R.color.red_be));
                    visualizer.setVisibility(View.VISIBLE);
                    visualizer.setColor(mContext.getResources().getColor(R.color.colorAccent));
                    visualizer.setPause();
                }
            }
        }

    }
}
