/*
 * Runs a practice session over a paper of previously missed questions, with one ViewPager page per
 * question body. The paper arrives serialized in the intent under "data"; if it is absent,
 * ErrorPracticePresenter loads it and calls back getDataSuccess. createFraments then flattens
 * sections, questions and bodies into the fragments list, plus parallel per-page lists of flags
 * and answer entries that share its indices. Clicks on next, see answer, star and delete, and page
 * changes, read and update those lists at the pager's current index, and setBottomState redraws
 * the bottom buttons from them. Deletion takes two steps: remove asks the presenter, and
 * removeErrorDataSuccess prunes every list afterwards.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import cn.com.lorrania.edu.ui.fragments.FragmentErrorExercise;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.ErrorPracticeView;

import com.blankj.utilcode.util.LogUtils;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view for load and delete results, and as the page-change listener of
 * its own pager.
 */
public class ErrorExerciseActivity extends BaseActivity<ErrorPracticePresenter> implements ErrorPracticeView, ViewPager.OnPageChangeListener {
    @BindView(R.id.nvp)
    ViewPager viewpager;
    @BindView(R.id.tv_now_count)
    TextView tvNowCount;//当前题目序号
    @BindView(R.id.tv_count_label)
    TextView tvCountLabel;//总题数
    @BindView(R.id.tv_next)
    TextView tvNext;//下一题
    @BindView(R.id.tv_see_answer)
    TextView tvSeeAnswer;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    private final int EXAM_EXAMING = 1;//答题中
    private final int EXAM_FINISH = 2;//提交

    /**
     * Starts as EXAM_EXAMING, the state in which back() asks for confirmation before leaving.
     */
    private int examState = EXAM_EXAMING;

    /**
     * Holds one FragmentErrorExercise per page, in page order. The adapter built in initFragment
     * is given this same list, so the list is refilled in place rather than replaced.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<Fragment> tmpFragments = null;
    private MainFragmentAdapter fragmentAdapter;
    /**
     * Holds one entry per page at that page's index, followed after the last page by one summary
     * entry per reading question.
     */
    public List<AnswerBean.ExamAnswerVos> examAnswerVosList;
    /**
     * Has the same layout as examAnswerVosList, but each entry also carries the standard answer
     * and the question number; star() sends the current page's entry to the presenter.
     */
    public List<AnswerBean.ExamAnswerVos> examAddErrorAnswerVosList;
    /**
     * Per page, true once the answer was revealed; next() uses it to show the analysis again on
     * reaching that page.
     */
    private List<Boolean> standardAnswers;
    /**
     * Per page, true once see-answer was pressed; setBottomState reads it to choose which buttons
     * show.
     */
    private List<Boolean> btnAnswers = new ArrayList<>();
    private ExamBean model;
    /**
     * The page to open first, taken from the intent extra "position", or 0 if absent.
     */
    private int positionI;//页码
    /**
     * Per-page star flag, seeded from the question or body data and set by star(); it drives the
     * star icon's selected state.
     */
    private List<Boolean> btnStars = new ArrayList<>();

    @Override
    protected ErrorPracticePresenter createPresenter() {
        return new ErrorPracticePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_exercise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        model = (ExamBean) getIntent().getSerializableExtra("data");
        positionI = getIntent().getIntExtra("position", 0);
        // The loading state stays until getDataSuccess switches to content or empty.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // Without a paper in the intent, the paper is requested by course number; either way
        // getDataSuccess builds the pages.
        if (model == null) {
            getData();
        } else {
            getDataSuccess(model);
        }
    }

    private void initFragment() {
        //预加载全部fragment页面
        viewpager.setOffscreenPageLimit(fragments.size());
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewpager.setAdapter(fragmentAdapter);
        // This must follow setAdapter. The listener is added only afterwards, so this first jump
        // never reaches onPageSelected, which is why createFraments sets the counter text itself.
        viewpager.setCurrentItem(positionI);
        viewpager.addOnPageChangeListener(this);
    }

    private void getData() {
        QuestionRule rule = new QuestionRule();
        // The rule carries the course number from the intent; the presenter answers through
        // getDataSuccess.
        rule.setHighVer(1);
        rule.setCourseNo(getIntent().getStringExtra("courseNo"));
        basePresenter.getData(rule);
    }

    @Override
    public void getDataSuccess(ExamBean model) {
        this.model = model;
        // A null paper shows the empty state and builds no pages.
        if (model == null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            setPageTitle(model.getPaperVo().getPaperName());
            createFraments(model.getPaperVo());
        }
    }

    /**
     * Flattens the paper into pages and rebuilds the per-page lists, numbering pages 1..n across
     * sections through allIndex. For type 5 (reading), body 0 gets no page; its content is copied
     * into each later body, and each later body becomes a page with its own number and score.
     * Every other type gives one page per body, keyed by the question's number and score. Example:
     * question A (type 1, one body) followed by reading question B with bodies 0 to 2 gives pages
     * A, B1, B2 numbered 1, 2, 3, and examAnswerVosList becomes [A, B1, B2, B summary].
     */
    private void createFraments(ExamBean.PaperVo paperVo) {
        //阅读题答案集合
        List<AnswerBean.ExamAnswerVos> sumAnswers = new ArrayList<>();
        //错误阅读题集合
        List<AnswerBean.ExamAnswerVos> sumErrorAnswers = new ArrayList<>();
        //普通答案
        examAnswerVosList = new ArrayList<>();
        //错题答案
        examAddErrorAnswerVosList = new ArrayList<>();

        standardAnswers = new ArrayList<>();

        fragments.clear();
        List<ExamBean.SectionVo> sectionVoList = paperVo.getSectionVoList();
        String sectionNo;
        ExamBean.QuestionBody questionBody;
        //全局题号
        int allIndex = 1;
        // These carry the last reading question's number and score into the summary entry written
        // after its bodies.
        String readingQuestionNo = "";
        double readingQuestionScore = 0;
        for (int a = 0; a < sectionVoList.size(); a++) {
            sectionNo = sectionVoList.get(a).getSectionNo();
            List<ExamBean.QuestionVo> questionVoList = sectionVoList.get(a).getQuestionVoList();
            for (int b = 0; b < questionVoList.size(); b++) {
                String questionTitle = questionVoList.get(b).getQuestionTitle();
                String questionNo = questionVoList.get(b).getQuestionNo();
                int questionType = questionVoList.get(b).getQuestionType();
                double questionScore = 0;
                // A missing or non-numeric score leaves 0 instead of aborting the build.
                try {
                    questionScore = Double.valueOf(questionVoList.get(b).getQuestionScore());
                } catch (Exception e) {

                }
                String knowledge = questionVoList.get(b).getKnowledge();
                List<ExamBean.QuestionBody> questionBodyList = questionVoList.get(b).getQuestionBodyList();
                boolean isReading = false;
                for (int c = 0; c < questionBodyList.size(); c++) {
                    questionBody = questionBodyList.get(c);
                    questionBody.setQuestionTitle(questionTitle);
                    questionBody.setAllIndex(allIndex);
                    questionBody.setQuestionNo(questionNo);
                    questionBody.setQuestionType(questionType);
                    questionBody.setKnowledge(knowledge);
                    double score = 0;
                    try {
                        score = Double.valueOf(questionBodyList.get(c).getQuestionBodyScore());
                    } catch (Exception e) {

                    }
                    // Non-reading bodies all share the question's number, so a question with
                    // several bodies yields several pages that removeErrorDataSuccess later
                    // deletes together.
                    if (questionType != 5) {
                        examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionType, questionNo, "", questionScore, 0, sectionNo));
                        examAddErrorAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionType, questionNo, "", questionScore, 0, sectionNo, questionBody.getAnswer(), questionNo));
                        fragments.add(FragmentErrorExercise.create(questionBody));

                        standardAnswers.add(false);
                        btnStars.add(questionVoList.get(b).isStar());
                        allIndex++;
                    } else {
                        // Body 0 of a reading question gets no page; its question content becomes
                        // the content of each later body.
                        if (c > 0) {
                            questionBody.setQuestionBodyContent(questionBodyList.get(0).getQuestionContent());
                            //普通答案
                            examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionBody.getQuestionBodyType(), questionBodyList.get(c).getQuestionBodyNo(), "", score, 1, sectionNo));
                            //错题答案
                            examAddErrorAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionBody.getQuestionBodyType(), questionBodyList.get(c).getQuestionBodyNo(), "", score, 1, sectionNo, questionBody.getAnswer(), questionNo));
                            fragments.add(FragmentErrorExercise.create(questionBody));
                            standardAnswers.add(false);
                            btnStars.add(questionBody.isStar());
                            allIndex++;
                        }
                        readingQuestionNo = questionNo;
                        readingQuestionScore = questionScore;
                        isReading = true;
                    }
                }
                // Writes one summary entry per reading question, held back in sumAnswers until all
                // pages are listed.
                if (isReading) {
                    sumAnswers.add(new AnswerBean().new ExamAnswerVos(5, readingQuestionNo, "", readingQuestionScore, 0, sectionNo));
                    sumErrorAnswers.add(new AnswerBean().new ExamAnswerVos(5, readingQuestionNo, "", readingQuestionScore, 0, sectionNo, "", questionNo));
                }
            }


        }
        // Appending the summaries last keeps indices 0..n-1 of both answer lists aligned with
        // fragments.
        if (sumAnswers.size() > 0) {
            examAnswerVosList.addAll(sumAnswers);
            examAddErrorAnswerVosList.addAll(sumErrorAnswers);
        }

        int a = fragments.size();
        // Counts are padded to two digits: 7 pages opened at position 0 show "01/" and "07题".
        String count = a < 10 ? "0" + String.valueOf(a) : String.valueOf(a);
        if ((positionI + 1) < 10) {
            tvNowCount.setText("0" + (positionI + 1) + "/");
        } else {
            tvNowCount.setText((positionI + 1) + "/");
        }

        tvCountLabel.setText(count + "题");

        // Adds one unrevealed flag per page. setBottomState indexes this list, so it must be
        // filled before the call below.
        for (int i = 0; i < fragments.size(); i++) {
            btnAnswers.add(false);
        }
        initFragment();
        setBottomState();
    }

    /**
     * Marks the current page starred, refreshes the star icon, and passes that page's entry, found
     * by the same pager index, to the presenter's addErrorQuestion.
     */
    @OnClick(R.id.iv_star)
    void star() {
        btnStars.set(viewpager.getCurrentItem(), true);
        setBottomState();
        AnswerBean.ExamAnswerVos ans = examAddErrorAnswerVosList.get(viewpager.getCurrentItem());
        basePresenter.addErrorQuestion(ans);
    }

    @OnClick(R.id.tv_next)
    void next() {
        // Does nothing on the last page, where the index would run past the end of the list.
        int index = viewpager.getCurrentItem() + 1;
        if (index >= 0 && index <= fragments.size() - 1) {
            viewpager.setCurrentItem(index);
            // After the move, getCurrentItem() is the new page; a page whose answer was revealed
            // earlier shows its analysis section again.
            if (standardAnswers.get(viewpager.getCurrentItem()))
                ((FragmentErrorExercise) fragments.get(viewpager.getCurrentItem())).getView().findViewById(R.id.ll_analysis).setVisibility(View.VISIBLE);
            setBottomState();
        }
    }

    @OnClick(R.id.tv_see_answer)
    void seeAnswer() {
        // Removing and re-inserting at the same index replaces that page's flag with true while
        // keeping the list size.
        standardAnswers.remove(viewpager.getCurrentItem());
        standardAnswers.add(viewpager.getCurrentItem(), true);
        ((FragmentErrorExercise) fragments.get(viewpager.getCurrentItem())).getView().findViewById(R.id.ll_analysis).setVisibility(View.VISIBLE);
        // Recording the reveal here lets setBottomState hide or disable see-answer for this page.
        btnAnswers.set(viewpager.getCurrentItem(), true);
        setBottomState();
    }

    @OnClick({R.id.iv_back, R.id.tv_title})
    void back() {
        // While answering, leaving needs confirmation; both paths post UpdateStudyEvent(true) on
        // RxBus before finish().
        if (examState == EXAM_EXAMING) {
            DialogUtil.getInstance().showExamConfirm(ErrorExerciseActivity.this, "温馨提示", "确定离开练习吗？", "确认离开", new DialogUtil.OnConfirmListener() {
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

    /**
     * 删除题目
     */
    @OnClick(R.id.iv_del)
    void remove() {
        // Reads the current page's QuestionBody from the fragment arguments under "data". A
        // reading body is deleted by its body number, and the dialog warns that related reading
        // pages go too; any other body is deleted by its question number. Pages change only when
        // the presenter reports success in removeErrorDataSuccess.
        Fragment f = fragments.get(viewpager.getCurrentItem());
        Bundle arg = f.getArguments();
        ExamBean.QuestionBody bodyData = (ExamBean.QuestionBody) arg.getSerializable("data");
        if (5 == bodyData.getQuestionType()) {
            DialogUtil.getInstance().showExamConfirm(ErrorExerciseActivity.this, "温馨提示", "本题为阅读题，会自动删除与本题相关的所有阅读题！", "确认删除", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    basePresenter.delete(bodyData.getQuestionBodyNo());
                }
            });
        } else {
            DialogUtil.getInstance().showExamConfirm(ErrorExerciseActivity.this, "温馨提示", "是否删除？", "确认删除", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    basePresenter.delete(bodyData.getQuestionNo());
                }
            });
        }
    }

    /**
     * Drops every page whose question number equals the current page's, so all pages of one
     * question go together, and rebuilds the survivors as new fragments from their arguments'
     * QuestionBody. Example: pages [A, B1, B2, C] with B1 current give removes [1, 2] and leave
     * pages [A, C].
     */
    @Override
    public void removeErrorDataSuccess(Object obj) {
        tmpFragments = new ArrayList<>();
        int position = viewpager.getCurrentItem();
        Fragment f = fragments.get(position);
        Bundle arg = f.getArguments();
        ExamBean.QuestionBody bodyData = (ExamBean.QuestionBody) arg.getSerializable("data");
        LogUtils.e(fragments.size() + "|" + standardAnswers.size());
        List<Integer> removes = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f2 = fragments.get(i);
            Bundle arg2 = f2.getArguments();
            ExamBean.QuestionBody bodyData2 = (ExamBean.QuestionBody) arg2.getSerializable("data");
            if (bodyData2.getQuestionNo().equals(bodyData.getQuestionNo())) {
                removes.add(i);
            } else {
                tmpFragments.add(FragmentErrorExercise.create(bodyData2));
            }
        }
        //从后往前按下标移除对应的状态，避免下标错位
        for (int i = removes.size() - 1; i >= 0; i--) {
            int index = removes.get(i);
            standardAnswers.remove(index);
            btnStars.remove(index);
            btnAnswers.remove(index);
            examAnswerVosList.remove(index);
            examAddErrorAnswerVosList.remove(index);
        }
        //重新设置allIndex
        for (int i = 0; i < tmpFragments.size(); i++) {
            Fragment f2 = tmpFragments.get(i);
            Bundle arg2 = f2.getArguments();
            ExamBean.QuestionBody bodyData2 = (ExamBean.QuestionBody) arg2.getSerializable("data");
            // Renumbers the survivors 1..n in their new page order.
            bodyData2.setAllIndex(i + 1);
        }

        // Refills the list the adapter holds in place, then notifies it.
        fragments.clear();
        fragments.addAll(tmpFragments);
        fragmentAdapter.notifyDataSetChanged();
        // Deleting the last remaining question closes the screen.
        if (fragments.size() == 0) {
            finish();
        } else {
            // onPageSelected is called directly so the counter, neighbour answers and buttons
            // refresh for whichever page now sits at this index.
            if (position == 0 && fragments.size() > 0) {
                viewpager.setCurrentItem(0);
                onPageSelected(0);
            } else {
                viewpager.setCurrentItem(viewpager.getCurrentItem());
                onPageSelected(viewpager.getCurrentItem());
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, the clipboard is overwritten with an empty plain-text clip.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text/plain", "");
        cm.setPrimaryClip(mClipData);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Neighbouring pages save their answers: position 3 saves pages 2 and 4, and the bounds
        // checks skip a missing neighbour at either end.
        int lastPage = position - 1;
        int nextPage = position + 1;
        if (lastPage >= 0 && lastPage <= fragments.size() - 1) {
            FragmentErrorExercise f = (FragmentErrorExercise) fragments.get(lastPage);
            f.saveAnswer();
        }
        if (nextPage >= 0 && nextPage <= fragments.size() - 1) {
            FragmentErrorExercise f = (FragmentErrorExercise) fragments.get(nextPage);
            f.saveAnswer();
        }
        // nextPage doubles as the 1-based number shown: position 8 shows "09/" and position 9
        // shows "10/".
        String currentCount = nextPage < 10 ? "0" + String.valueOf(nextPage) : String.valueOf(nextPage);
        int a = fragments.size();
        String count = a < 10 ? "0" + String.valueOf(a) : String.valueOf(a);
        tvNowCount.setText(currentCount + "/");
        tvCountLabel.setText(count + "题");
        setBottomState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置界面中的下一题，查看答案按钮
     */
    private void setBottomState() {
        // On the last page, next is hidden and see-answer hides once the answer is revealed. On
        // other pages, only see-answer shows before the reveal; after it, next appears and
        // see-answer stays visible but disabled. In every branch the star icon mirrors btnStars.
        // The null check covers calls made after unbind has cleared the view fields.
        if (viewpager != null && fragments != null) {
            int currentIndex = viewpager.getCurrentItem();
            if (currentIndex == fragments.size() - 1) {//最后一页
                if (btnAnswers.get(viewpager.getCurrentItem())) {
                    tvSeeAnswer.setVisibility(View.GONE);
                    tvNext.setVisibility(View.GONE);

                    tvSeeAnswer.setEnabled(false);
                    tvNext.setEnabled(false);

                    ivStar.setSelected(btnStars.get(currentIndex));
                } else {
                    tvSeeAnswer.setVisibility(View.VISIBLE);
                    tvSeeAnswer.setEnabled(true);
                    tvNext.setVisibility(View.GONE);
                    tvNext.setEnabled(false);
                    ivStar.setSelected(btnStars.get(currentIndex));
                }
            } else {
                if (btnAnswers.get(viewpager.getCurrentItem())) {
                    tvSeeAnswer.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.VISIBLE);

                    tvSeeAnswer.setEnabled(false);
                    tvNext.setEnabled(true);
                    ivStar.setSelected(btnStars.get(currentIndex));
                } else {
                    tvSeeAnswer.setVisibility(View.VISIBLE);
                    tvSeeAnswer.setEnabled(true);
                    tvNext.setVisibility(View.GONE);
                    tvNext.setEnabled(false);
                    ivStar.setSelected(btnStars.get(currentIndex));
                }
            }
        }
    }

    public void setSeeAnswerEnabled(boolean enable) {
        tvSeeAnswer.setEnabled(enable);
        setBottomState();
    }

    /**
     * Returns the live list, summary entries included.
     */
    public List<AnswerBean.ExamAnswerVos> getExamAnswerVosList() {
        return examAnswerVosList;
    }

    public void setExamAnswerVosList(List<AnswerBean.ExamAnswerVos> examAnswerVosList) {
        this.examAnswerVosList = examAnswerVosList;
    }
}
