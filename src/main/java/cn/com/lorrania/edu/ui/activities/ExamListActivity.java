/*
 * Shows a fixed list of stage exams that the launching Intent supplies, and reacts to the two
 * kinds of tap the adapter reports. A plain item tap stores the tapped view in clickedView and
 * asks the presenter for grades. getSuccess then anchors a bubble dialog listing those grades to
 * that view. A continue tap stores the exam in continueExam and asks the presenter to update its
 * record status. modifyRecordStatusSuccess then opens ExamPaperListActivity with that exam's
 * fields and closes this screen. Each field is set before its presenter call so that the matching
 * callback can read it.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.DialogGradeAdapter;
import cn.com.lorrania.edu.adapter.ExamListAdapter;
import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.presenter.ExamListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.ExamListView;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表
 */
public class ExamListActivity extends BaseActivity<ExamListPresenter> implements ExamListView {

    /**
     * Both pull-to-refresh and load-more are switched off in initView, so this container never
     * triggers a reload.
     */
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;


    private ExamListAdapter adapter;
    private String courseNo;
    private String courseName;
    private String examNo;
    /**
     * Taken from the Intent's "data" extra and handed to the adapter as is; the screen does not
     * fetch or reload it.
     */
    private List<StudyBean.ExercisesExams> stageExamsDatas;
    /**
     * Intent extra "scorePublish", 0 when absent, passed through to the adapter.
     */
    private int scorePublish;
    /**
     * Set by onContinueItemClick and read by modifyRecordStatusSuccess, which does nothing while
     * this is still null.
     */
    private StudyBean.ExercisesExams continueExam;
    /**
     * Intent extra "stageExam", false when absent; it goes to the adapter and is forwarded
     * unchanged to ExamPaperListActivity.
     */
    private boolean stageExam;
    /**
     * Set by onItemClick; getSuccess anchors the grade bubble to it, so it must be set before the
     * grade request returns.
     */
    private View clickedView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_list;
    }

    @Override
    protected ExamListPresenter createPresenter() {
        return new ExamListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake as long as this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fills the @BindView fields from this activity's layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // Unchecked cast: the extra must hold a serialized List of ExercisesExams, and
        // getSerializableExtra yields null when the extra is absent.
        stageExamsDatas = (List<StudyBean.ExercisesExams>) getIntent().getSerializableExtra("data");
        courseNo = getIntent().getStringExtra("courseNo");
        courseName = getIntent().getStringExtra("courseName");
        scorePublish = getIntent().getIntExtra("scorePublish", 0);
        stageExam = getIntent().getBooleanExtra("stageExam", false);

        setPageTitle("考试列表");
        // Each callback stores its context in a field before calling the presenter, because the
        // presenter's reply arrives later in a separate view callback.
        adapter = new ExamListAdapter(R.layout.item_exam_list, stageExamsDatas, scorePublish,
                stageExam, ExamListActivity.this, new ExamListAdapter.OnItemDialogListener() {
            @Override
            public void onItemClick(String examNo ,View view) {
                clickedView = view;
                basePresenter.getData(examNo);
            }

            @Override
            public void onContinueItemClick(StudyBean.ExercisesExams datas) {
                continueExam = datas;
                // The record number selects which attempt the presenter updates; navigation waits
                // for modifyRecordStatusSuccess.
                basePresenter.modifyRecordStatus(datas.getRecordNo());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // An empty decoration, which adds no dividers or offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);

    }

    private void getData() {

    }

    @Override
    public void getDataSuccess(PracticeBean model) {
    }

    @Override
    public void getDataFail(String massage) {
    }

    /**
     * Shows the grades in a bubble under the last tapped item. It depends on clickedView having been set
     * by onItemClick.
     */
    @Override
    public void getSuccess(List<gradeBean> datas){
        // The bubble sits below the tapped view and is moved by -5 on the Y axis through
        // setOffsetY.
        BubbleDialog.Position pos = BubbleDialog.Position.BOTTOM;
        View view = LayoutInflater.from(ExamListActivity.this).inflate(R.layout.dialog_grade,null);
        ImageView imageView = (ImageView)findViewById(R.id.sp_grade);
        RecyclerView recyclerView = view.findViewById(R.id.rv12);
        // The dialog is shown before its RecyclerView gets an adapter; the rows are filled later
        // in this same call.
        new BubbleDialog(this)
                .setClickedView(clickedView)
                .addContentView(view)
                .setPosition(pos)
                .setTransParentBackground()
                .setOffsetY(-5)
                .show();
        // Copies the grades into a new list so the dialog's adapter holds its own list and not the
        // caller's.
        List<gradeBean> list = new ArrayList<gradeBean>();
        list.clear();
        list.addAll(datas);
        DialogGradeAdapter adapter = new DialogGradeAdapter(R.layout.item_grade,list,ExamListActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void modifyRecordStatusSuccess(Object model) {
        // Ignores a status success when no continue tap has been recorded.
        if (continueExam == null) return;

        // surplusNum is sent as a String, while the other extras keep the types their getters
        // return.
        Intent intent = new Intent(this, ExamPaperListActivity.class);
        intent.putExtra("examNo", continueExam.getExamNo());
        intent.putExtra("examName", continueExam.getName());
        intent.putExtra("surplusNum", String.valueOf(continueExam.getSurplusNum()));
        intent.putExtra("prompting", continueExam.getPrompting());
        intent.putExtra("isHaveSave", continueExam.isHaveSave());
        intent.putExtra("stageExam", stageExam);
        intent.putExtra("commitNum", continueExam.getCommitNum());
        intent.putExtra("lastSubmitTime", continueExam.getLastSubmitTime());
        startActivity(intent);
        // Finishes this list so that Back from the paper list does not return here.
        ExamListActivity.this.finish();
    }
}
