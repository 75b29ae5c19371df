/*
 * Pages through wrong-answer questions one body per page, letting the user reveal each analysis
 * and delete questions. The intent supplies examNo, courseNo, a QuestionRule and an optional
 * ExamBean; when the ExamBean is absent the presenter loads by the rule and answers through
 * getDataSuccess. createFraments flattens the paper into one FragmentErrorPractice per body plus
 * index-aligned flags in standardAnswers that record which pages have their analysis revealed.
 * Prev and next buttons, swipes and the counter text all follow the ViewPager's current item, and
 * a page change saves the answers of the neighbouring pages. A delete goes through the presenter,
 * and removeErrorDataSuccess rebuilds the pages without every body of the deleted question.
 * setState switches between empty, content and error views and shows the delete icon only while
 * questions are shown.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.presenter.ErrorPracticePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentErrorPractice;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.ErrorPracticeView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class ErrorPractiseActivity extends BaseActivity<ErrorPracticePresenter> implements ErrorPracticeView, ViewPager.OnPageChangeListener {

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.nvp)
    NoScrollViewPager viewpager;

    @BindView(R.id.tv_see_answer)
    TextView tvSeeAnswer;

    @BindView(R.id.tv_previous)
    TextView tvPrevious;

    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_now_count)
    TextView tvNowCount;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    private QuestionRule questionRule;

    private ExamBean data;

    public AnswerBean answerBean;

    private String examNo;
    private String courseNo;

    private final int EXAM_PREPARE = 0;
    private final int EXAM_EXAMING = 1;
    private final int EXAM_FINISH = 2;

    /**
     * Starts in PREPARE; moves to EXAMING when data arrives and to FINISH once the last page is
     * deleted; back() asks for confirmation only in EXAMING.
     */
    private int examState = EXAM_PREPARE;

    /**
     * The same list instance is held by fragmentAdapter, so it is mutated in place and followed by
     * notifyDataSetChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MainFragmentAdapter fragmentAdapter;

    /**
     * One flag per entry in fragments, at the same index; true means the analysis for that page
     * has been revealed and is shown again when the page is returned to.
     */
    private List<Boolean> standardAnswers;

    //对应大题小题位置序号
    private List<Integer> ins = new ArrayList<>();

    /**
     * Scratch list used only while rebuilding pages after a delete.
     */
    private List<Fragment> tmpFragments = null;

    @Override
    protected ErrorPracticePresenter createPresenter() {
        return new ErrorPracticePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excise_error;
    }

    @Override
    protected void initView() {

        super.initView();

        tvTitle.setText("错题详情");
        ivRight.setBackgroundResource(R.drawable.icon_del);

        // Until data arrives the empty view is shown and the delete icon hidden.
        setState(EXAM_PREPARE);

        examNo = getIntent().getStringExtra("examNo");
        courseNo = getIntent().getStringExtra("courseNo");
        questionRule = (QuestionRule) getIntent().getSerializableExtra("questionRule");
        data = (ExamBean) getIntent().getSerializableExtra("data");

        // Must run before getData, because a preloaded ExamBean goes straight into createFraments,
        // which notifies fragmentAdapter.
        initFragment();

        getData();

    }

    private void initFragment() {

        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewpager.setAdapter(fragmentAdapter);

        viewpager.setCurrentItem(0);

        viewpager.addOnPageChangeListener(this);

    }

    private void getData() {

        if (null == data) {
            basePresenter.getData(questionRule);
        } else {
            getDataSuccess(data);
        }

    }

    @Override
    public void getDataSuccess(ExamBean examBean) {

        // A null response leaves the screen in PREPARE with the empty view.
        if (examBean == null) {
            showToast("暂无数据");
            return;
        }

        setState(EXAM_EXAMING);
        createFraments(examBean.getPaperVo());

    }

    private void createFraments(ExamBean.PaperVo pVo) {

        // Rebuilt for each paper from examNo, the paper number and courseNo.
        answerBean = new AnswerBean(examNo, pVo.getPaperNo(), courseNo, 0);

        standardAnswers = new ArrayList<>();
        fragments.clear();

        List<ExamBean.SectionVo> sVos = pVo.getSectionVoList();
        int index = 1;

        for (int i = 0; i < sVos.size(); i++) {

            String sectionNo = sVos.get(i).getSectionNo();

            List<ExamBean.QuestionVo> qVos = sVos.get(i).getQuestionVoList();
            for (int j = 0; j < qVos.size(); j++) {

                String title = qVos.get(j).getQuestionTitle();
                String questionNo = qVos.get(j).getQuestionNo();
                int type = qVos.get(j).getQuestionType();
                double singleScore = 0;
                try {
                    // Parse failures, including a null score, are swallowed and leave the score at
                    // 0.
                    singleScore = Double.valueOf(qVos.get(j).getQuestionScore()).doubleValue();
                } catch (Exception e) {
                }

                String knowledge = qVos.get(j).getKnowledge();
                List<ExamBean.QuestionBody> qbVo = qVos.get(j).getQuestionBodyList();

                for (int k = 0; k < qbVo.size(); k++) {

                    ExamBean.QuestionBody questionBody = qbVo.get(k);

                    questionBody.setQuestionTitle(title);
                    questionBody.setAllIndex(index);
                    questionBody.setQuestionNo(questionNo);
                    questionBody.setQuestionType(type);
                    questionBody.setKnowledge(knowledge);

                    double qbScore = 0;

                    try {
                        qbScore= Double.valueOf(qbVo.get(k).getQuestionBodyScore()).doubleValue();
                    } catch (Exception e) {
                    }

                    if (type != 5) {

                        // Each flag starts false, and each page is matched by one flag.
                        fragments.add(FragmentErrorPractice.create(questionBody));
                        standardAnswers.add(false);
                        ins.add(index);
                        index++;

                    } else {

                        // For type 5 the first body yields no page; its question content is copied
                        // into every later body, so a type-5 question with three bodies gives two
                        // pages that both carry the first body's content.
                        if (k > 0) {
                            questionBody.setQuestionBodyContent(qbVo.get(0).getQuestionContent());

                            fragments.add(FragmentErrorPractice.create(questionBody));
                            standardAnswers.add(false);

                            ins.add(index);

                            index++;

                        }

                    }

                }

            }

        }

        // The total is zero-padded to two digits: seven pages show 01/07, twelve show 01/12.
        int count = fragments.size();
        if (count < 10) {
            tvNowCount.setText(String.valueOf("01".concat("/0").concat(String.valueOf(count))));
        } else {
            tvNowCount.setText(String.valueOf("01".concat("/").concat(String.valueOf(count))));
        }

        // With exactly one page the next button is hidden; otherwise visibility is left as set by
        // setCountText.
        if (fragments.size() == 1) {
            tvNext.setVisibility(View.INVISIBLE);
        }

        fragmentAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.tv_previous)
    void previous() {

        int next = viewpager.getCurrentItem() - 1;
        // The bounds check makes the button a no-op on the first page.
        if (next >= 0 && next <= fragments.size() - 1) {

            viewpager.setCurrentItem(next);

            // The target fragment's view is read right after setCurrentItem, so that view must
            // already exist for the analysis to be shown again.
            if (standardAnswers.get(viewpager.getCurrentItem())) {
                //显示解析
                LinearLayout ll = ((FragmentErrorPractice) fragments.get(viewpager.getCurrentItem())).getView().findViewById(R.id.ll_analysis);
                ll.setVisibility(View.VISIBLE);
            }

        }

    }

    @OnClick(R.id.tv_next)
    void next() {

        int next = viewpager.getCurrentItem() + 1;
        if (next >= 0 && next <= fragments.size() - 1) {

            viewpager.setCurrentItem(next);

            if (standardAnswers.get(viewpager.getCurrentItem())) {
                //显示解析
                LinearLayout ll = ((FragmentErrorPractice) fragments.get(viewpager.getCurrentItem())).getView().findViewById(R.id.ll_analysis);
                ll.setVisibility(View.VISIBLE);
            }

        }

    }

    @OnClick(R.id.tv_see_answer)
    void seeAnswer() {

        // Removing and re-adding at the same index replaces the flag, marking the current page as
        // revealed.
        standardAnswers.remove(viewpager.getCurrentItem());
        standardAnswers.add(viewpager.getCurrentItem(), true);

        //显示解析
        LinearLayout ll = ((FragmentErrorPractice) fragments.get(viewpager.getCurrentItem())).getView().findViewById(R.id.ll_analysis);
        ll.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.iv_back)
    void back() {

        // Both paths post UpdateStudyEvent(true) before finishing; only EXAMING asks the user to
        // confirm first.
        if (examState == EXAM_EXAMING) {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "确定离开错题集吗？", "确认离开", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    RxBus.getInstance().post(new UpdateStudyEvent(true));
                    finish();
                }
            });
        } else {
            RxBus.getInstance().post(new UpdateStudyEvent(true));
            finish();
        }

    }

    @OnClick(R.id.iv_right)
    void remove() {
        
        Fragment f = fragments.get(viewpager.getCurrentItem());
        Bundle arguments = f.getArguments();

        // The page's body is read from the fragment arguments under the key data.
        ExamBean.QuestionBody qb = (ExamBean.QuestionBody) arguments.getSerializable("data");

        // Type 5 is deleted by its body number and everything else by question number, each only
        // after the user confirms.
        if (5 == qb.getQuestionType()) {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "本题为阅读题，会自动删除与本题相关的所有阅读题！", "确认删除", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    basePresenter.delete(qb.getQuestionBodyNo());
                }
            });
        } else {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "是否删除？", "确认删除", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    basePresenter.delete(qb.getQuestionNo());
                }
            });
        }

    }

    @Override
    public void removeErrorDataSuccess(Object o) {

        // Rebuilds the pages after a delete: every page whose question number equals the current
        // page's is dropped, and the rest become new fragments built from the same body objects.
        tmpFragments = new ArrayList<>();

        int position = viewpager.getCurrentItem();
        ExamBean.QuestionBody bodyData = (ExamBean.QuestionBody) fragments.get(position).getArguments().getSerializable("data");

        List<Integer> tmpIns = new ArrayList<>();

        for (int i = 0; i < fragments.size(); i++) {

            Fragment f = fragments.get(i);
            Bundle arguments = f.getArguments();
            ExamBean.QuestionBody data = (ExamBean.QuestionBody) arguments.getSerializable("data");

            if (data.getQuestionNo().equals(bodyData.getQuestionNo())) {
                tmpIns.add(i);
            } else {
                tmpFragments.add(FragmentErrorPractice.create(data));
            }

        }

        for (int i = 0; i < tmpFragments.size(); i++) {
            ExamBean.QuestionBody data = (ExamBean.QuestionBody) tmpFragments.get(i).getArguments().getSerializable("data");
            // Renumbers the kept bodies 1 to n so their indexes have no gaps.
            data.setAllIndex(i + 1);
        }

        fragments.clear();

        // Flags are removed from the highest index down so earlier removals do not shift later
        // ones: flags a,b,c,d with pages 1 and 2 deleted remove index 2 then 1, leaving a,d.
        for (int i = tmpIns.size() - 1; i >= 0; i--) {
            standardAnswers.remove(tmpIns.get(i).intValue());
        }

        fragments.addAll(tmpFragments);
        fragmentAdapter.notifyDataSetChanged();

        // Deleting the last page switches to the error view and hides the delete icon.
        if (fragments.size() == 0) {
            setState(EXAM_FINISH);
        } else {

            if (position == 0 && fragments.size() > 0) {

                viewpager.setCurrentItem(0);
                setCountText(0);

            } else {

                // Stays on whatever page the pager reports after the data change and refreshes the
                // counter and buttons for it.
                viewpager.setCurrentItem(viewpager.getCurrentItem());
                setCountText(viewpager.getCurrentItem());

            }

        }

    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the back icon.
        back();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

        int previous = i - 1;
        int next = i + 1;

        // Both neighbours save their answers, since either may be the page just left.
        if (previous >= 0 && previous <= fragments.size() - 1) {
            ((FragmentErrorPractice) fragments.get(previous)).saveAnswer();
        }

        if (next >= 0 && next <= fragments.size() - 1) {
            ((FragmentErrorPractice) fragments.get(next)).saveAnswer();
        }

        setCountText(i);

    }

    /**
     * Hides next on the last page and previous on the first, then writes a zero-padded counter:
     * position 4 of 12 gives 05/12, position 0 of 3 gives 01/03.
     */
    private void setCountText(int position) {

        if (position == fragments.size() - 1) {
            tvNext.setVisibility(View.INVISIBLE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            tvPrevious.setVisibility(View.INVISIBLE);
        } else {
            tvPrevious.setVisibility(View.VISIBLE);
        }

        int nowCount = position + 1;
        int count = fragments.size();

        String text;

        if (nowCount < 10) {
            text = "0".concat(String.valueOf(nowCount));
        } else {
            text = String.valueOf(nowCount);
        }
        if (count < 10) {
            text = text.concat("/0").concat(String.valueOf(count));
        } else {
            text = text.concat("/").concat(String.valueOf(count));
        }
        tvNowCount.setText(text);

    }

    private void setState(int state) {

        if (state == EXAM_PREPARE) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            ivRight.setVisibility(View.GONE);
        } else if (state == EXAM_EXAMING) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            ivRight.setVisibility(View.VISIBLE);
        } else if (state == EXAM_FINISH) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            ivRight.setVisibility(View.GONE);
        }

        examState = state;

    }

    public AnswerBean getAnswerBean() {
        return answerBean;
    }

    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
    }

}
