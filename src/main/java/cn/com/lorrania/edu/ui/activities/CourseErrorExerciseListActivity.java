/*
 * Lists the course error questions for MyApplication.termNo, with pull-to-refresh and an empty
 * state. Data is requested from the presenter in every onResume and on each pull, so coming back
 * to the screen reloads it. Replies come back through getDataSuccess or getDataFail. The adapter
 * shares the exerciseDatas list, which is replaced in place only when a non-empty reply arrives.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.CourseErrorListAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.CourseErrorQuestionBean;
import cn.com.lorrania.edu.presenter.CourseErrorListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.CourseErrorListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 课程错题集
 */
public class CourseErrorExerciseListActivity extends BaseActivity<CourseErrorListPresenter> implements CourseErrorListView {
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    /**
     * Shared with the adapter and cleared and refilled in place, so the adapter never needs a new
     * list.
     */
    private List<CourseErrorQuestionBean.ErrorQuestion> exerciseDatas = new ArrayList<>();
    private CourseErrorListAdapter adapter;

    @Override
    protected CourseErrorListPresenter createPresenter() {
        return new CourseErrorListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("错题集");
        adapter = new CourseErrorListAdapter(R.layout.item_course_error_list, exerciseDatas, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        //刷新的头部
        trl.setHeaderView(new MyRefreshView(this));
        // Only pull-down refresh is offered, since getData takes no page number.
        trl.setEnableLoadmore(false);
        //刷新的相关操作
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });
    }

    private void getData() {
        basePresenter.getData(MyApplication.termNo);
    }

    @Override
    public void getDataSuccess(CourseErrorQuestionBean data) {
        // Both animations are ended, and trl is checked in case the views were unbound before the
        // reply arrived.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // A null reply, a null list and an empty list all show the empty state. In that case
        // exerciseDatas and the adapter are left as they were.
        if (data == null || data.getCourseErrorQuestionList() == null || data.getCourseErrorQuestionList().size() <= 0) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            exerciseDatas.clear();
            exerciseDatas.addAll(data.getCourseErrorQuestionList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getDataFail(String msg) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here means the list is fetched when the screen is first shown and again every
        // time it returns to the foreground.
        getData();
    }
}
