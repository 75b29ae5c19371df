/*
 * Binds each ChapterBean to one row of the supplied layout by writing its chapter name into
 * tv_name. BaseQuickAdapter holds the list and calls convert for every row it binds.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ChapterBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentLessonTeacherGroupAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    private Context mContext;
    private List<ChapterBean> mData;

    public FragmentLessonTeacherGroupAdapter(int layoutResId, List<ChapterBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    /**
     * Runs on every bind, including recycled rows, so the name replaces whatever text the row
     * showed before.
     */
    @Override protected void convert(BaseViewHolder helper, ChapterBean item) {
        helper.setText(R.id.tv_name, item.getChapterName());
    }
}
