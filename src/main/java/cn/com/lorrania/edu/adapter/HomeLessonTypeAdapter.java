/*
 * Renders each major level as a titled section that holds a nested two-column grid of its majors,
 * built with HomeLessonListAdapter on every bind. Taps on a grid cell open that major's detail
 * screen, and the read-more link opens the full major list for the level.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.ui.activities.MajorDetailActivity;
import cn.com.lorrania.edu.ui.activities.MajorListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeLessonTypeAdapter extends BaseQuickAdapter<HomePageBean.MajorLevels, BaseViewHolder> {
    private Context mContext;
    private List<HomePageBean.MajorLevels> mData;

    public HomeLessonTypeAdapter(int layoutResId, List<HomePageBean.MajorLevels> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageBean.MajorLevels recommendNews) {
        helper.setText(R.id.tv_lessontitle, recommendNews.getLevelName());

        RecyclerView recyclerView = helper.getView(R.id.rcv_lessonlist);


        // A fresh nested adapter and layout manager are created on every bind, so the inner grid
        // always reflects the level currently bound to this row.
        HomeLessonListAdapter recommendMajorListAdapter = new HomeLessonListAdapter(R.layout.item_homelessonlist, recommendNews.getMajors(), mContext);

        GridLayoutManager recommendMajorLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(recommendMajorLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});

        recommendMajorListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is looked up in the level's own major list, which is the same list
                // given to the nested adapter, so the indexes line up.
                HomePageBean.Majors majors = recommendNews.getMajors().get(position);
                Intent intent = new Intent(mContext, MajorDetailActivity.class);
                intent.putExtra("id", majors.getMajorNo());
                intent.putExtra("name", majors.getMajorName());
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(recommendMajorListAdapter);
        recommendMajorListAdapter.notifyDataSetChanged();

        helper.getView(R.id.tv_read_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, MajorListActivity.class);
                intent.putExtra("title",recommendNews.getLevelName());
                // The row's adapter position is sent as the type, so the list screen's meaning of
                // type depends on the order of levels here; the first level sends 0.
                intent.putExtra("type",helper.getPosition());
                mContext.startActivity(intent);
            }
        });

    }

}
