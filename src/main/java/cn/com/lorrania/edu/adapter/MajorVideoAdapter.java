/*
 * Shows a major's videos as buttons and highlights the one tapped last. A tap passes the video to
 * the registered callback, stores its URL and rebinds every row. convert then compares each row's
 * URL with that stored value, colouring the match red on pink and every other row gray.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MajorDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MajorVideoAdapter extends BaseQuickAdapter<MajorDetailBean.Video, BaseViewHolder> {
    private Context mContext;
    private List<MajorDetailBean.Video> mData;
    public  MajorVideoAdapter(int layoutResId, @Nullable List<MajorDetailBean.Video> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MajorDetailBean.Video data) {
     final   MajorDetailBean.Video tmp=data;
        helper.setText(R.id.tv_text, data.getTitle());
        Button textView = helper.getView(R.id.tv_text);
        // Until a tapped video has been stored, url is null, so no row matches and every row shows
        // gray.
        if(data.getVideoUrl().equals(url)){
            textView.setTextColor(mContext.getResources().getColor(R.color.red_ef));
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_txt_pink));
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.gray_66));
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_txt_gray));
        }
        helper.getView(R.id.tv_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered callback a tap does nothing, and the highlight does not
                // move.
                if(onItemClick !=null){
                    onItemClick.onItemClick(tmp);
                    url = tmp.getVideoUrl();
                 notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * URL of the last tapped video, shared by every row's comparison in convert.
     */
    private  String url;

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{
        void onItemClick(MajorDetailBean.Video video);
    }
}
