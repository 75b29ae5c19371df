/*
 * Lists the practice exercises of one course. initView reads the exercise list and the course and
 * exam numbers from the intent, then shows the list through PracticeListAdapter with refresh and
 * load-more turned off. It asks ExamListPresenter for data only when the intent brought no list,
 * and getDataSuccess then rebuilds the adapter from the response. The first window focus shows a
 * hint popup anchored on the right icon, which opens RuleSampleActivity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.PracticeListAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.presenter.ExamListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.ExamListView;
import cn.com.lorrania.edu.widget.MyPopupWindow;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PractiseListActivity extends BaseActivity<ExamListPresenter> implements ExamListView {
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    private PracticeListAdapter adapter;
    private List<StudyBean.ExercisesExams> exciseDatas = new ArrayList<>();
    private String courseNo;
    private String courseName;
    private String examNo;//练习编号
    private boolean isShowHint = true;//引导只显示一次
    private MyPopupWindow popupWindow;

    @Override
    protected ExamListPresenter createPresenter() {
        return new ExamListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excise_list;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("练习列表");
        // The data extra may be absent, leaving exciseDatas null in place of the empty list
        // created at the field; the check at the end of initView covers that case.
        exciseDatas = (List<StudyBean.ExercisesExams>) getIntent().getSerializableExtra("data");
        courseNo = getIntent().getStringExtra("courseNo");
        courseName = getIntent().getStringExtra("courseName");
        examNo = getIntent().getStringExtra("examNo");
        adapter = new PracticeListAdapter(R.layout.item_excise_list, exciseDatas, courseNo, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        // Both pull gestures are off, so the list changes only through the intent data or
        // getDataSuccess.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        // popupWindow must exist before onWindowFocusChanged runs, since it is dereferenced there
        // on every call.
        popupWindow = new MyPopupWindow(this);
        // Example: a missing extra (null) or an empty list triggers a request, while a non-empty
        // list is shown as passed and no request is made.
        if (exciseDatas == null || exciseDatas.size() == 0) {
            getData();
        }
    }

    /**
     * 获取练习列表
     */
    private void getData() {
        basePresenter.getData(courseNo, MyApplication.termNo);
    }

    @Override
    public void getSuccess(List<gradeBean> list) {

    }

    @Override
    public void getDataSuccess(PracticeBean bean) {
        // A null or empty response leaves the current list and adapter untouched.
        if (bean != null && bean.getExercisesExams() != null && bean.getExercisesExams().size() > 0) {
            exciseDatas = new ArrayList<>();
            exciseDatas.addAll(bean.getExercisesExams());
            adapter = new PracticeListAdapter(R.layout.item_excise_list, exciseDatas, courseNo, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void getDataFail(String msg) {
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_right)
    void add() {
        // courseNo and examNo stay null here if the starting intent did not include them.
        Intent intent = new Intent(this, RuleSampleActivity.class);
        intent.putExtra("courseNo", courseNo);
        intent.putExtra("examNo", examNo);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Example: on the first focus gain with the popup hidden, the hint is shown and isShowHint
        // is cleared. On later calls the icon becomes icon_add_red_hint while the popup is showing
        // and icon_add_red otherwise, including when focus is lost while isShowHint is still true.
        if (hasFocus && isShowHint && !popupWindow.isShowing()) {
            showPop();
            isShowHint = false;
        } else if (popupWindow.isShowing()) {
            iv_right.setBackgroundResource(R.drawable.icon_add_red_hint);
        } else {
            iv_right.setBackgroundResource(R.drawable.icon_add_red);
        }
    }

    @Override
    public void modifyRecordStatusSuccess(Object bean) {
    }

    private void showPop() {
        // init builds the pop_hint layout anchored on iv_right before toggleBright is applied.
        popupWindow.init(R.layout.pop_hint, iv_right);
        popupWindow.toggleBright();
    }
}
