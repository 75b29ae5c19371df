/*
 * Lists courseware by name and forwards row taps to an optional listener registered through
 * setOnDownClickListener; progress stores a value on one bean and refreshes the list.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.LessonInformationBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @ClassName PaperListAdapter
 * @Description 全部课件
 */
public class PaperListAdapter extends BaseQuickAdapter<LessonInformationBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Stays null until setOnDownClickListener is called.
     */
    private OnDownClickListener listener;
    private List<LessonInformationBean> mData;

    public PaperListAdapter(int layoutResId, List<LessonInformationBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LessonInformationBean msg) {
        helper.setText(R.id.tv_name, msg.getName());

        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if (listener != null) listener.onClick(msg);
            }
        });

    }

    /**
     * position indexes the list passed to the constructor, so an index outside it throws
     * IndexOutOfBoundsException; notifyDataSetChanged then rebinds every visible row, not only the
     * changed one.
     */
    public void progress(int position, int progress) {
        mData.get(position).setProgress(progress);
        notifyDataSetChanged();
    }


    public void setOnDownClickListener(OnDownClickListener listener) {
        this.listener = listener;
    }

    public interface OnDownClickListener{
        void onClick(LessonInformationBean bean);
    }
}
