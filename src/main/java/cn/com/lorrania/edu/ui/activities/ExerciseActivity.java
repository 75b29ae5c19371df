/*
 * Runs a practice session over one exam paper. The exam comes either preloaded from the intent
 * extra "examData" or from PracticePresenter, which answers through getDataSuccess. createFraments
 * flattens the paper's sections, questions and question bodies into one FragmentExercise page per
 * answerable body inside a ViewPager. For each page it also builds answer records and several
 * Boolean flag lists, all indexed by pager position, which setBottomState reads to decide which
 * bottom buttons show. Confirming through go calls commitAnswer, the presenter submits, and
 * commitAnswerSuccess opens ExerciseResultActivity with the elapsed time and finishes this screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.com.lorrania.edu.presenter.PracticePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentExercise;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.PracticeView;
import cn.jzvd.Jzvd;

import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 随堂练习
 */

public class ExerciseActivity extends BaseActivity<PracticePresenter> implements PracticeView, ViewPager.OnPageChangeListener {

    /**
     * Views filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.tv_see_answer)
    TextView tvSeeAnswer;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_now_count)
    TextView tvNowCount;
    @BindView(R.id.tv_count_label)
    TextView tvCountLabel;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.nvp)
    ViewPager viewpager;

    /**
     * go only offers submission, and back only asks for confirmation, while examState equals
     * EXAM_EXAMING; no other value is assigned in this class.
     */
    private final int EXAM_EXAMING = 1; //答题中
    private final int EXAM_FINISH = 2; //已完成

    private int examState = EXAM_EXAMING;

    /**
     * One fragment per page; a page's index here is also its index into btnAnswers, btnStars,
     * selectAnswers, standardAnswers and the first fragments.size() answer records.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private MainFragmentAdapter fragmentAdapter;
    private String examNo;
    private String courseNo;
    private String paperNo;
    private String paperName;
    private QuestionRule questionRule;
    /**
     * btnAnswers turns true once a page's answer is revealed, btnStars once it is starred, and
     * selectAnswers holds what setSelectAnswers reports; createFraments rebuilds all three with
     * one false per page.
     */
    private List<Boolean> btnAnswers = new ArrayList<>();
    private List<Boolean> btnStars = new ArrayList<>();
    private List<Boolean> selectAnswers = new ArrayList<>();
    /**
     * True for pages whose analysis panel was opened by seeAnswer, so next can show it again when
     * returning to them.
     */
    private List<Boolean> standardAnswers;
    /**
     * startTime is set when pages are built and endTime on successful submission; their difference
     * in milliseconds is sent as "time".
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * examAnswerVosList is what commitAnswer submits; examAddErrorAnswerVosList holds records in
     * the same order that also carry the standard answer and parent question number, and
     * addErrorQuestion sends them.
     */
    public AnswerBean answerBean;
    public List<AnswerBean.ExamAnswerVos> examAnswerVosList;
    public List<AnswerBean.ExamAnswerVos> examAddErrorAnswerVosList;

    private ExamBean model;

    @Override
    protected PracticePresenter createPresenter() {
        return new PracticePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole practice.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setMediumPageTitle("练习须知");
        // A non-null "examData" extra skips loading and builds pages straight away; otherwise the
        // tips dialog is shown and the presenter loads the exam using questionRule.
        examNo = getIntent().getStringExtra("examNo");
        courseNo = getIntent().getStringExtra("courseNo");
        questionRule = (QuestionRule) getIntent().getSerializableExtra("data");
        paperNo = getIntent().getStringExtra("paperNo");
        paperName = getIntent().getStringExtra("paperName");
        model = (ExamBean) getIntent().getSerializableExtra("examData");
        if (model == null) {
            showTips();
            getData();
        } else {
            getDataSuccess(model);
        }

    }

    private void initFragment() {
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewpager.setAdapter(fragmentAdapter);
        // The limit equals the page count, so every page's fragment is kept rather than destroyed
        // when scrolled away; the getView lookups in next and seeAnswer rely on that.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(this);
    }


    //获取数据
    private void getData() {
        // The loaded exam comes back through getDataSuccess.
        basePresenter.getData(questionRule);
    }

    @Override
    public void getDataSuccess(ExamBean data) {
        // A null result shows the empty state and builds no pages; paperNo and paperName from the
        // intent win, and are filled from the paper only when empty.
        model = data;
        if (model == null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        if (TextUtils.isEmpty(paperNo)) {
            paperNo = model.getPaperVo().getPaperNo();
        }
        if (TextUtils.isEmpty(paperName)) {
            paperName = model.getPaperVo().getPaperName();
        }
        setPageTitle(paperName);

        createFraments(model.getPaperVo());
    }


    //提交答案
    private void commitAnswer() {
        // onPageSelected only saves the pages next to the new one, so the page on screen is saved
        // here before the list is attached and sent.
        FragmentExercise fragmentExercise = (FragmentExercise) fragments.get(viewpager.getCurrentItem());
        fragmentExercise.saveAnswer();
        answerBean.setExamAnswerVos(examAnswerVosList);

        basePresenter.commitAnswer(answerBean);
    }

    @Override
    public void commitAnswerSuccess(ExamBean data) {
        // Stops any playing video before leaving the screen.
        Jzvd.releaseAllVideos();

        model = data;
        endTime = System.currentTimeMillis();
        Intent intent = new Intent(this, ExerciseResultActivity.class);
        intent.putExtra("examData", model);
        intent.putExtra("time", endTime - startTime);
        intent.putExtra("courseNo", courseNo);
        intent.putExtra("examNo", examNo);
        intent.putExtra("paperNo", paperNo);
        intent.putExtra("paperName", paperName);
        intent.putExtra("data", questionRule);
        startActivity(intent);
        // Finishing means back from the result screen does not return to the submitted practice.
        finish();
    }

    @Override
    public void commitAnswerFail(String result) {
    }

    /**
     * Example: a section holding question A (type 1, one body) and question B (type 5, bodies
     * stem, b1, b2) gives pages A, b1, b2 with allIndex 1, 2, 3, and answer records A, b1, b2,
     * then B's parent record last, so page i matches record i for i below 3.
     */
    private void createFraments(ExamBean.PaperVo paperVo) {
        startTime = System.currentTimeMillis();
        answerBean = new AnswerBean(examNo, paperVo.getPaperNo(), courseNo, 0);
        List<AnswerBean.ExamAnswerVos> compoundAnswerVos = new ArrayList<>();
        List<AnswerBean.ExamAnswerVos> compoundErrorAnswerVos = new ArrayList<>();

        examAnswerVosList = new ArrayList<>();
        examAddErrorAnswerVosList = new ArrayList<>();
        standardAnswers = new ArrayList<>();

        btnAnswers = new ArrayList<>();
        btnStars = new ArrayList<>();
        selectAnswers = new ArrayList<>();
        // Old pages are dropped so a second call rebuilds from scratch.
        fragments.clear();
        viewpager.removeAllViews();
        List<ExamBean.SectionVo> sectionVos = paperVo.getSectionVoList();
        int allIndex = 1;
        String compoundNo = "";
        double compoundQusetionScore = 0.0;
        for (int i = 0; i < sectionVos.size(); i++) {
            String sectionNo = sectionVos.get(i).getSectionNo();
            List<ExamBean.QuestionVo> questionVos = sectionVos.get(i).getQuestionVoList();
            for (int j = 0; j < questionVos.size(); j++) {
                String questionTitle = questionVos.get(j).getQuestionTitle();
                String questionNo = questionVos.get(j).getQuestionNo();
                int questionType = questionVos.get(j).getQuestionType();
                double questionScore = 0;
                // A null or non-numeric score leaves 0, because any exception from the parse is
                // swallowed; the body score below is handled the same way.
                try {
                    questionScore = Double.valueOf(questionVos.get(j).getQuestionScore());
                } catch (Exception e) {
                }
                String knowledge = questionVos.get(j).getKnowledge();
                List<ExamBean.QuestionBody> questionBodyList = questionVos.get(j).getQuestionBodyList();
                boolean isCompound = false;
                for (int k = 0; k < questionBodyList.size(); k++) {
                    ExamBean.QuestionBody questionBody = questionBodyList.get(k);
                    questionBody.setQuestionTitle(questionTitle);
                    questionBody.setAllIndex(allIndex);
                    questionBody.setQuestionNo(questionNo);
                    questionBody.setQuestionType(questionType);
                    questionBody.setKnowledge(knowledge);
                    double questionBodyScore = 0;
                    try {
                        questionBodyScore = Double.valueOf(questionBodyList.get(k).getQuestionBodyScore());
                    } catch (Exception e) {
                    }
                    // Each body of a non-type-5 question gets its own page and a record using the
                    // question's number and question-level score with flag 0.
                    if (questionType != 5) {
                        examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionType, questionNo, "", questionScore, 0, sectionNo));
                        examAddErrorAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionType, questionNo, "", questionScore, 0, sectionNo, questionBody.getAnswer(), questionNo));
                        fragments.add(FragmentExercise.create(questionBody));
                        standardAnswers.add(false);
                        allIndex++;
                    } else {
                        isCompound = true;
                        // For type 5, body 0 gets no page; its question content is copied onto
                        // every later body as shared content, and each later body gets a record
                        // with its own type, number and score and flag 1.
                        if (k > 0) {
                            questionBody.setQuestionBodyContent(questionBodyList.get(0).getQuestionContent());
                            examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionBody.getQuestionBodyType(), questionBodyList.get(k).getQuestionBodyNo(), "", questionBodyScore, 1, sectionNo));
                            examAddErrorAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionBody.getQuestionBodyType(), questionBodyList.get(k).getQuestionBodyNo(), "", questionBodyScore, 1, sectionNo, questionBody.getAnswer(), questionNo));
                            fragments.add(FragmentExercise.create(questionBody));
                            standardAnswers.add(false);
                            allIndex++;
                        }
                        // Remembered only so the parent record below can be added once per type 5
                        // question after its bodies are handled.
                        compoundQusetionScore = questionScore;
                        compoundNo = questionNo;
                    }
                }
                if (isCompound) {
                    compoundAnswerVos.add(new AnswerBean().new ExamAnswerVos(5, compoundNo, "", compoundQusetionScore, 0, sectionNo));
                    // The error-list parent record carries an empty standard answer.
                    compoundErrorAnswerVos.add(new AnswerBean().new ExamAnswerVos(5, compoundNo, "", compoundQusetionScore, 0, sectionNo, "", questionNo));
                }
            }
        }
        //复合型题目的大题填到答案集合的后面
        if (compoundAnswerVos.size() > 0) {
            // Parent records go after every page record, so indexing either list by pager position
            // still lands on that page's record.
            examAnswerVosList.addAll(compoundAnswerVos);
            examAddErrorAnswerVosList.addAll(compoundErrorAnswerVos);
        }

        int fragmentSize = fragments.size();
        // Pads to two digits: 7 pages gives "07", 12 gives "12"; the counter starts at "01/".
        String nowCount = fragmentSize > 9 ? String.valueOf(fragmentSize) : "0".concat(String.valueOf(fragmentSize));
        tvNowCount.setText("01/");
        tvCountLabel.setText(nowCount + "题");

        for (int i = 0; i < fragments.size(); i++) {
            btnAnswers.add(false);
            btnStars.add(false);
            selectAnswers.add(false);
        }

        initFragment();
    }

    @OnClick(R.id.tv_tips)
    void showTips() {
        DialogUtil.showExciseTipsDialog(this);
    }

    @OnClick({R.id.iv_star, R.id.tv_star})
    void star() {
        // Marks the page starred, redraws the buttons, then sends the page's error record to the
        // presenter.
        btnStars.set(viewpager.getCurrentItem(), true);
        setBottomState();
        addErrorQuestion();
    }

    @OnClick(R.id.tv_next)
    void next() {
        // Only the upper bound can fail, so on the last page nothing happens; moving the pager
        // also fires onPageSelected.
        int next = viewpager.getCurrentItem() + 1;
        if (next >= 0 && next <= fragments.size() - 1) {
            viewpager.setCurrentItem(next);
            // Pages whose answer was already revealed reopen their analysis panel on arrival.
            if (standardAnswers.get(viewpager.getCurrentItem())) {
                FragmentExercise fragment = (FragmentExercise) fragments.get(viewpager.getCurrentItem());
                LinearLayout linearLayout = fragment.getView().findViewById(R.id.ll_analysis);
                linearLayout.setVisibility(View.VISIBLE);
            }
            setBottomState();
        }
    }

    @OnClick(R.id.tv_see_answer)
    void seeAnswer() {
        // Replaces the flag at the current index by removing and reinserting it, so the list keeps
        // its size.
        standardAnswers.remove(viewpager.getCurrentItem());
        standardAnswers.add(viewpager.getCurrentItem(), true);

        FragmentExercise fragment = (FragmentExercise) fragments.get(viewpager.getCurrentItem());
        LinearLayout linearLayout = fragment.getView().findViewById(R.id.ll_analysis);
        linearLayout.setVisibility(View.VISIBLE);
        btnAnswers.set(viewpager.getCurrentItem(), true);
        setBottomState();
    }

    /**
     * Records whether the current page has a selection; setBottomState uses it to enable the
     * see-answer button.
     */
    public void setSelectAnswers(boolean s) {
        selectAnswers.set(viewpager.getCurrentItem(), s);
    }

    @OnClick(R.id.tv_go)
    void go() {
        if (examState == EXAM_EXAMING) {
            // Submission happens only after this dialog is confirmed.
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "是否结束练习？", "确认结束", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    commitAnswer();
                }
            });
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_back})
    void back() {
        if (examState == EXAM_EXAMING) {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "确定离开练习吗？", "确认离开", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Both leaving paths post UpdateStudyEvent(true) before finishing.
                    RxBus.getInstance().post(new UpdateStudyEvent(true));
                    ExerciseActivity.this.finish();
                }
            });
        } else {
            RxBus.getInstance().post(new UpdateStudyEvent(true));
            ExerciseActivity.this.finish();
        }
    }

    //添加错题
    private void addErrorQuestion() {
        // Uses the current page index, which lines up with the error list because parent records
        // sit after all page records.
        AnswerBean.ExamAnswerVos examAnswerVos = examAddErrorAnswerVosList.get(viewpager.getCurrentItem());
        basePresenter.addErrorQuestion(examAnswerVos);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saves the pages either side of the new one: selecting page 3 of 5 saves pages 2 and 4,
        // page 0 saves only page 1, and the last page saves only the one before it.
        int before = position - 1;
        int after = position + 1;

        if (before >= 0 && before <= fragments.size() - 1) {
            FragmentExercise fragmentBefore = (FragmentExercise) fragments.get(before);
            fragmentBefore.saveAnswer();
        }
        if (after >= 0 && after <= fragments.size() - 1) {
            FragmentExercise fragmentAfter = (FragmentExercise) fragments.get(after);
            fragmentAfter.saveAnswer();
        }

        // Both counters are zero-padded to two digits, for example "03/" and "05题".
        String nowCount = (position + 1) > 9 ? String.valueOf((position + 1)) : "0".concat(String.valueOf((position + 1)));
        int fragmentSize = fragments.size();
        String allCount = fragmentSize > 9 ? String.valueOf(fragmentSize) : "0".concat(String.valueOf(fragmentSize));
        tvNowCount.setText(nowCount + "/");
        tvCountLabel.setText(allCount + "题");
        setBottomState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the back icons.
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the clipboard is replaced with empty plain text.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text/plain", "");
        cmb.setPrimaryClip(data);
    }

    /**
     * Picks one of four layouts: on the last page a revealed answer shows the finish and star
     * controls and hides the counters, otherwise only see-answer shows; on other pages a revealed
     * answer shows next and star, otherwise only see-answer. See-answer is enabled from
     * selectAnswers while the answer is hidden.
     */
    private void setBottomState() {
        // Returns early if views or pages are not set up.
        if (viewpager == null || fragments == null) {
            return;
        }
        int position = viewpager.getCurrentItem();
        if (position == fragments.size() - 1) {
            // The size check keeps this from reading btnAnswers before pages are built.
            if (btnAnswers.size() > 0 && btnAnswers.get(viewpager.getCurrentItem())) {
                tvSeeAnswer.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);
                tvGo.setVisibility(View.VISIBLE);
                tvSeeAnswer.setEnabled(false);
                tvNext.setEnabled(false);
                tvGo.setEnabled(true);
                ivStar.setSelected(btnStars.get(position));
                tvStar.setVisibility(View.VISIBLE);
                ivStar.setVisibility(View.VISIBLE);

                tvNowCount.setVisibility(View.GONE);
                tvLabel.setVisibility(View.GONE);
                tvCountLabel.setVisibility(View.GONE);
            } else {
                tvSeeAnswer.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.GONE);
                tvGo.setVisibility(View.GONE);
                tvNext.setEnabled(false);
                tvGo.setEnabled(false);
                ivStar.setSelected(btnStars.get(position));
                tvStar.setVisibility(View.GONE);
                ivStar.setVisibility(View.GONE);

                tvNowCount.setVisibility(View.VISIBLE);
                tvLabel.setVisibility(View.VISIBLE);
                tvCountLabel.setVisibility(View.VISIBLE);
                tvSeeAnswer.setEnabled(selectAnswers.get(viewpager.getCurrentItem()));
            }
        } else {
            if (btnAnswers.size() > 0 && btnAnswers.get(viewpager.getCurrentItem())) {
                tvSeeAnswer.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
                tvGo.setVisibility(View.GONE);
                tvSeeAnswer.setEnabled(false);
                tvNext.setEnabled(true);
                tvGo.setEnabled(false);
                ivStar.setSelected(btnStars.get(position));
                tvStar.setVisibility(View.VISIBLE);
                ivStar.setVisibility(View.VISIBLE);

                tvNowCount.setVisibility(View.GONE);
                tvLabel.setVisibility(View.GONE);
                tvCountLabel.setVisibility(View.GONE);
            } else {
                tvSeeAnswer.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.GONE);
                tvGo.setVisibility(View.GONE);
                tvNext.setEnabled(false);
                tvGo.setEnabled(false);
                ivStar.setSelected(btnStars.get(position));
                tvStar.setVisibility(View.GONE);
                ivStar.setVisibility(View.GONE);

                tvNowCount.setVisibility(View.VISIBLE);
                tvLabel.setVisibility(View.VISIBLE);
                tvCountLabel.setVisibility(View.VISIBLE);
                tvSeeAnswer.setEnabled(selectAnswers.get(viewpager.getCurrentItem()));
            }
        }
    }

    public void setSeeAnswerEnabled(boolean enabled) {
        // setBottomState then recomputes the button's enabled state from btnAnswers and
        // selectAnswers.
        tvSeeAnswer.setEnabled(enabled);
        setBottomState();
    }

    public AnswerBean getAnswerBean() {
        return answerBean;
    }

    /**
     * Replacing these references changes what commitAnswer attaches and sends.
     */
    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    public List<AnswerBean.ExamAnswerVos> getExamAnswerVosList() {
        return examAnswerVosList;
    }

    public void setExamAnswerVosList(List<AnswerBean.ExamAnswerVos> examAnswerVosList) {
        this.examAnswerVosList = examAnswerVosList;
    }
}
