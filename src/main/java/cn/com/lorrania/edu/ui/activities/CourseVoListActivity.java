/*
 * Shows the current term's courses as a pull-to-refresh list whose title, request flag and row
 * destination all depend on the integer "type" extra. initView reads the type, wires the adapter
 * and refresh header, then calls getData, which asks CourseVoPresenter for the list using
 * MyApplication.termNo and hasThesis. The presenter answers through getDataSuccess, which either
 * swaps the rows in or switches to the empty state. Tapping a row opens a different activity per
 * type, or the login screen when no member is stored under the "member" key.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.CourseVoListAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.CourseVoBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.CourseVoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.CourseVoView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseVoListActivity extends BaseActivity<CourseVoPresenter> implements CourseVoView {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private CourseVoListAdapter adapter;
    private List<CourseVoBean.Course> courseList = new ArrayList<>();
    /**
     * Defaults to TYPE_COURSE_SELF so a launch without a "type" extra behaves as the bookshelf
     * list; initView overwrites it from the intent.
     */
    private int type = Constants.TYPE_COURSE_SELF;
    /**
     * Sent with every request; stays empty for every type except TYPE_COURSE_DISCUSS, which sets
     * it to "1" in initView.
     */
    private String hasThesis = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_white;
    }

    @Override
    protected CourseVoPresenter createPresenter() {
        return new CourseVoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated CourseVoListActivity_ViewBinding, which fills the @BindView fields
        // and hooks the tv_title_right click to error().
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        super.initView();
        // A type matching none of the branches below leaves the title unset, and row taps by a
        // signed-in member then do nothing, though the list still loads.
        type = getIntent().getIntExtra("type", Constants.TYPE_COURSE_SELF);
        if (Constants.TYPE_COURSE_SELF == type) {
            setPageTitle("我的书架");
        } else if (Constants.TYPE_COURSE_GUIDE == type) {
            setPageTitle("课程辅导");
        } else if (Constants.TYPE_COURSE_QUESTION == type) {
            setPageTitle("课后问答");
        } else if (Constants.TYPE_COURSE_EXERCISE == type) {
            setPageTitle("我的习题");
            // Only the exercise list sets this extra title text.
            setMediumPageTitle("错题集");
        } else if (Constants.TYPE_COURSE_DISCUSS == type) {
            hasThesis = "1";
            setPageTitle("讨论区");
        }

        adapter = new CourseVoListAdapter(R.layout.item_course_vo_list, courseList, this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Each tap re-reads the stored member, so with no member saved the tap goes to
            // LoginActivity instead of any course screen.
            if (SPUtil.getObject("member", MemberBean.class) != null) {
                // Every branch passes courseNo and courseName from the tapped row; only the
                // discussion branch also passes the row's class number as cltNo.
                if (Constants.TYPE_COURSE_SELF == type) {
                    Intent intent = new Intent(CourseVoListActivity.this, YunResourceHomeList2Activity.class);
                    intent.putExtra("courseNo", courseList.get(position).getCourseNo());
                    intent.putExtra("courseName", courseList.get(position).getCourseName());
                    startActivity(intent);
                } else if (Constants.TYPE_COURSE_GUIDE == type) {
                    Intent intent = new Intent(CourseVoListActivity.this, CourseGuideTreeActivity.class);
                    intent.putExtra("courseNo", courseList.get(position).getCourseNo());
                    intent.putExtra("courseName", courseList.get(position).getCourseName());
                    startActivity(intent);
                } else if (Constants.TYPE_COURSE_QUESTION == type) {
                    Intent intent = new Intent(CourseVoListActivity.this, CourseQAActivity.class);
                    intent.putExtra("courseNo", courseList.get(position).getCourseNo());
                    intent.putExtra("courseName", courseList.get(position).getCourseName());
                    startActivity(intent);
                } else if (Constants.TYPE_COURSE_EXERCISE == type) {
                    Intent intent = new Intent(CourseVoListActivity.this, ExerciseListActivity.class);
                    intent.putExtra("courseNo", courseList.get(position).getCourseNo());
                    intent.putExtra("courseName", courseList.get(position).getCourseName());
                    startActivity(intent);
                } else if (Constants.TYPE_COURSE_DISCUSS == type) {
                    Intent intent = new Intent(CourseVoListActivity.this, DiscussActivity.class);
                    intent.putExtra("courseNo", courseList.get(position).getCourseNo());
                    intent.putExtra("courseName", courseList.get(position).getCourseName());
                    intent.putExtra("cltNo", courseList.get(position).getClassNo());
                    startActivity(intent);
                }
            } else {
                startActivity(new Intent(CourseVoListActivity.this, LoginActivity.class));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);

        // 刷新
        trl.setHeaderView(new MyRefreshView(this));
        // getData carries no page number, so load-more is turned off and each pull-down refresh
        // reloads the full list.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                getData();
            }
        });

        // Initial load; later reloads come only from the pull-down refresh.
        getData();
    }

    @Override
    public void getDataSuccess(CourseVoBean bean) {
        // trl is null-checked because the binding's unbind clears it, and a response can arrive
        // after that.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        // Rows are replaced only when the response holds at least one course; a null bean, a null
        // list or an empty list switch to the empty view and leave courseList as it was.
        if (bean != null && bean.getCourseBookshelfVo() != null && bean.getCourseBookshelfVo().size() > 0) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            courseList.clear();
            courseList.addAll(bean.getCourseBookshelfVo());
            adapter.notifyDataSetChanged();
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    private void getData() {
        // The term is read from MyApplication.termNo at call time, so each refresh requests
        // whatever term is current then.
        basePresenter.getData(MyApplication.termNo, hasThesis);
    }

    @OnClick(R.id.tv_title_right)
    void error() {
        startActivity(new Intent(this, CourseErrorExerciseListActivity.class));
    }

}
