/*
 * Shows a course's wrong-answer questions as a pull-to-refresh list and opens the practice screen
 * from it. getData builds a QuestionRule from the chosen sort index and the intent's course number
 * and hands it to the presenter, which calls back getDataSuccess with an ExamBean. getDataSuccess
 * flattens the paper, section, question and body levels into dataList, copying question-level
 * fields onto each body. Data is refetched on each onResume, on pull-down and on each sort choice
 * from the popup. Tapping a row opens ErrorExerciseActivity with the whole ExamBean and the row
 * position; the go button opens it with only the course number.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ErrorExerciseListAdapter;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.presenter.ErrorPracticePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.ErrorPracticeView;
import cn.com.lorrania.edu.widget.MyPopupWindow;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ErrorExerciseListActivity extends BaseActivity<ErrorPracticePresenter> implements ErrorPracticeView {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    private ErrorExerciseListAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * then announced with notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<ExamBean.QuestionBody> dataList = new ArrayList<>();

    private MyPopupWindow popupWindow;

    /**
     * Index of the chosen popup entry, in the order the titles are added in right() (0 for the
     * first), sent as the QuestionRule sort and used to mark the current entry when the popup
     * opens.
     */
    private int sort = 0;
    /**
     * Last response from the presenter, passed whole to the detail screen on a row tap; it is null
     * until the first response and is overwritten even by a null response.
     */
    private ExamBean model;

    @Override
    protected ErrorPracticePresenter createPresenter() {
        return new ErrorPracticePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Binds the @BindView fields and @OnClick handlers through
        // ErrorExerciseListActivity_ViewBinding, which looks the views up under the window's decor
        // view.
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_exercise_list_white;
    }

    @Override
    protected void initView() {

        super.initView();

        setPageTitle(getIntent().getStringExtra("courseName"));
        setRightImg(getResources().getDrawable(R.drawable.ic_sort));
        setMediumPageTitle("");

        adapter = new ErrorExerciseListAdapter(R.layout.item_error_list, dataList, this);

        // The position is an index into dataList, which holds bodies, not questions: if question A
        // has two listed bodies and question B one, B's body is at position 2.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                intent = new Intent(ErrorExerciseListActivity.this, ErrorExerciseActivity.class);
                intent.putExtra("data", model);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);

        trl.setHeaderView(new MyRefreshView(this));
        // Load-more is off, so only a pull-down refresh reaches getData from this layout.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });

        // Created once and reused; right() reloads its items on every tap.
        popupWindow = new MyPopupWindow(this);

    }

    /**
     * The course number is read from the intent on every call; the result comes back
     * asynchronously through getDataSuccess.
     */
    private void getData() {

        QuestionRule rule = new QuestionRule();
        rule.setSort(sort);
        rule.setCourseNo(getIntent().getStringExtra("courseNo"));
        basePresenter.getData(rule);

    }

    @OnClick(R.id.iv_right)
    void right() {

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.pop_error_exercise_default));
        titles.add(getResources().getString(R.string.pop_error_exercise_star));
        titles.add(getResources().getString(R.string.pop_error_exercise_type));

        // Passing sort lets the popup mark the entry currently in use.
        popupWindow.initItems(R.layout.pop, ivRight, titles, sort);
        popupWindow.toggleBright();

        // The listener is set again on every open; a choice stores its index as sort and refetches
        // at once.
        popupWindow.setOnMenuItemListener(new MyPopupWindow.OnMenuItemListener() {
            @Override
            public void OnMenuItemClick(int index) {

                sort = index;
                getData();

            }
        });

    }

    @OnClick(R.id.tv_go)
    void go() {

        // No ExamBean is passed here, so the opened screen gets only the course number to work
        // from.
        Intent intent = new Intent(this, ErrorExerciseActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        startActivity(intent);

    }

    @Override
    public void removeErrorDataSuccess(Object o) {

    }

    @Override
    public void getDataSuccess(ExamBean examBean) {

        // The bound views become null after unbind, so a response arriving after that skips
        // stopping the refresh animations.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }

        this.model = examBean;

        if (examBean != null) {


            ExamBean.PaperVo pVo = examBean.getPaperVo();

            if (pVo != null) {

                // The list is cleared only when a paper is present; with a null paper the previous
                // rows stay and the content state is still shown.
                dataList.clear();

                List<ExamBean.SectionVo> sVos = pVo.getSectionVoList();
                int index = 1;

                for (int i = 0; i < sVos.size(); i++) {

                    List<ExamBean.QuestionVo> qVos = sVos.get(i).getQuestionVoList();
                    for (int j = 0; j < qVos.size(); j++) {

                        String title = qVos.get(j).getQuestionTitle();
                        String questionNo = qVos.get(j).getQuestionNo();
                        int type = qVos.get(j).getQuestionType();
                        int manual = qVos.get(j).getManual();
                        String createTime = qVos.get(j).getCreateTime();
                        String knowledge = qVos.get(j).getKnowledge();

                        List<ExamBean.QuestionBody> qbVo = qVos.get(j).getQuestionBodyList();

                        for (int k = 0; k < qbVo.size(); k++) {


                            ExamBean.QuestionBody questionBody = qbVo.get(k);

                            questionBody.setQuestionTitle(title);
                            questionBody.setAllIndex(index);
                            questionBody.setQuestionNo(questionNo);
                            questionBody.setQuestionType(type);
                            questionBody.setKnowledge(knowledge);

                            // Non-type-5 bodies take the question's manual value; type-5 bodies
                            // keep the value they already carry.
                            if (type != 5) {
                                questionBody.setManual(manual);
                            } else {
                                questionBody.setManual(questionBody.getManual());
                            }

                            questionBody.setCreateTime(createTime);

                            // Non-type-5 bodies are all listed with the current index, which they
                            // do not advance; for type 5 the body at k == 0 is left out and each
                            // later body advances index, so a type-5 question with three bodies
                            // adds two rows numbered n and n+1.
                            if (type != 5) {
                                dataList.add(questionBody);
                            } else {

                                if (k > 0) {
                                    dataList.add(questionBody);
                                    index++;
                                }

                            }


                        }

                    }

                }

            }

            // The content state is shown even when the flattened list turns out empty; only a null
            // response shows the empty state.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

            adapter.notifyDataSetChanged();

        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first appearance after initView, so the initial load happens here
        // rather than in onCreate.
        getData();
    }
}
