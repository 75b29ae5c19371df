/*
 * Binds a list of image URLs to upload slots, where an empty string marks a slot with no picture
 * yet. The status string decides whether slots can be edited: only "-99" shows the per-image
 * delete button and keeps the upload button, and any other value hides both. Delete and upload
 * taps go to the listener as "delete" or "up" with the row position. Tapping a picture opens it
 * full size through DialogUtil.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.utils.DialogUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class UpImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> mData;
    private RequestsAdapter.OnItemListener onItemListener;
    private String status;

    public UpImageAdapter(int layoutResId, List<String> data, Context context, String status, RequestsAdapter.OnItemListener onitemlistener) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.status = status;
        this.onItemListener = onitemlistener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_up = helper.getView(R.id.iv_up);
        ImageView iv_up_img = helper.getView(R.id.iv_up_img);
        ImageView iv_up_img_close = helper.getView(R.id.iv_up_img_close);

        //判断条目图片是否添加
        if (TextUtils.isEmpty(item)) {
            iv_up_img.setVisibility(View.GONE);
            iv_up_img_close.setVisibility(View.GONE);
        }else {
            Glide.with(mContext)
                    .load(item)
                    .into(iv_up_img);
            iv_up_img.setVisibility(View.VISIBLE);

            if (!status.equals("-99")){
                iv_up_img_close.setVisibility(View.GONE);
            }else{
                iv_up_img_close.setVisibility(View.VISIBLE);
            }
        }

        // With status "-99", this line leaves the upload button as the layout defines it.
        if (!status.equals("-99")){
            iv_up.setVisibility(View.GONE);
        }


        //点击关闭
        iv_up_img_close.setOnClickListener(v -> {
            // The position is read when the tap happens, not at bind time, so it reflects later
            // inserts and removals. It can be RecyclerView.NO_POSITION if the row is already gone.
            if (onItemListener != null) {
                onItemListener.onItemClick("delete",helper.getAdapterPosition());
            }
        });

        //点击up
        iv_up.setOnClickListener(v -> {
            if (onItemListener != null) {
                onItemListener.onItemClick("up",helper.getAdapterPosition());
            }
        });

        //点击image
        iv_up_img.setOnClickListener(v -> {
            DialogUtil dialogUtil = new DialogUtil();
            // The cast requires the adapter's context to be an Activity; any other context throws
            // ClassCastException on tap.
            dialogUtil.showBigImg((Activity) mContext,item);
        });

    }
}
