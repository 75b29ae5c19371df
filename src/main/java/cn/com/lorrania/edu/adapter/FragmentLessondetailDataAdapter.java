/*
 * Lists lesson material items, each with a name and a fixed "查看" action label. Taps on the
 * ly_download area go to a listener registered by the caller. The adapter also keeps its own
 * reference to the data list, so progress can update an item by position and then redraw the list.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.LessonInformationBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentLessondetailDataAdapter extends BaseQuickAdapter<LessonInformationBean, BaseViewHolder> {

    private OnDownClickListener listener;

    public interface OnDownClickListener {
        void onClick(LessonInformationBean data);
    }

    /**
     * The click handler reads this field at tap time, so it can be set before or after binding. A
     * null listener makes the tap do nothing.
     */
    public void setOnDownClickListener(OnDownClickListener listener) {
        this.listener = listener;
    }

    private Context mContext;
    private List<LessonInformationBean> mData;

    public FragmentLessondetailDataAdapter(int layoutResId, List<LessonInformationBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override protected void convert(BaseViewHolder helper, LessonInformationBean item) {
        helper.setText(R.id.tv_name, item.getName());
        //得手动设置成查看
        helper.setText(R.id.tv_download, "查看");

        TextView tvName = (TextView)helper.getView(R.id.tv_name);

        // A new listener is attached on every bind. This way a recycled row reports the item it
        // shows now, not the item it was first bound to.
        helper.getView(R.id.ly_download).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
    }

    /**
     * pos indexes the list passed to the constructor, and a pos outside 0..size-1 throws
     * IndexOutOfBoundsException. Every row is rebound, not only the changed one.
     */
    public void progress(int pos, int progress) {
        mData.get(pos).setProgress(progress);
        notifyDataSetChanged();
    }
}
