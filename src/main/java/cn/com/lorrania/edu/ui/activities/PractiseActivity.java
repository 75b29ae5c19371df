/*
 * Runs one practice session: it reads a question rule from the launching intent, asks the
 * presenter for a paper, and shows each answerable item as its own page in a view pager. The
 * paper's sections, questions and question bodies are flattened into three parallel structures.
 * These are the page fragments, one reveal flag per page, and one blank answer record per page,
 * with composite-question summaries appended after the last page's record. examState drives the
 * start button text and the MultiStateView, and the start button does nothing until the paper has
 * loaded. Ending the practice saves the visible page, submits the answer bean, and shows a score
 * dialog that can rebuild the same paper for another run.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import cn.com.lorrania.edu.ui.fragments.FragmentPractice;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.ExamTimeCount;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.PracticeView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;
import cn.jzvd.Jzvd;

import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class PractiseActivity extends BaseActivity<PracticePresenter> implements PracticeView, ViewPager.OnPageChangeListener {
    @BindView(R.id.tv_examname)
    TextView tvExamname;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_now_count)
    TextView tvNowCount;
    @BindView(R.id.nvp)
    NoScrollViewPager viewpager;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_see_answer)
    TextView tvSeeAnswer;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * One flag per fragment, at the same index; true once the user has revealed that page's
     * analysis, so paging back to it shows the panel again.
     */
    private List<Boolean> standardAnswers;
    private ExamTimeCount examTimeCount;
    /**
     * Session states stored in examState and applied by setState: prepare, in progress, finished.
     */
    private final int EXAM_PREPARE = 0;
    private final int EXAM_EXAMING = 1;
    private final int EXAM_FINISH = 2;
    /**
     * Starts at EXAM_PREPARE, so the first tap on the start button begins counting rather than
     * asking to submit.
     */
    private int examState = 0;
    /**
     * The list given to the pager adapter; createFraments clears and refills it, then calls
     * notifyDataSetChanged, so the pager follows the latest paper.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MainFragmentAdapter fragmentAdapter;
    private ExamBean model;
    private QuestionRule questionRule;
    /**
     * paperNo is kept from the first successful load and written back into the paper before a
     * rebuild, because the model returned after submission may carry a different value.
     */
    private String examNo, paperNo, courseNo;

    //提交答案bean
    public AnswerBean answerBean;
    /**
     * Its first fragments.size() entries line up one-to-one with the pages; composite summary
     * records follow them.
     */
    public List<AnswerBean.ExamAnswerVos> examAnswerVosList;

    @Override
    protected PracticePresenter createPresenter() {
        return new PracticePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dopractise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole practice.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvExamname.setText("练习详情");
        examNo = getIntent().getStringExtra("examNo");
        courseNo = getIntent().getStringExtra("courseNo");
        questionRule = (QuestionRule) getIntent().getSerializableExtra("data");
        // The adapter must be attached before getData so that createFraments can refill the same
        // fragment list and notify it.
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
        basePresenter.getData(questionRule);
    }

    /**
     * 数据成功
     */

    @Override
    public void getDataSuccess(ExamBean model) {
        // A null model stops here, so examTimeCount stays null and startExam keeps showing its
        // still-initialising toast.
        this.model = model;
        if (model == null) {
            showToast("暂无考试数据");
            return;
        }
        paperNo = model.getPaperVo().getPaperNo();
        // A fresh counter is created on every load, starting from zero and writing into tvCount;
        // it starts counting only from startExam.
        examTimeCount = new ExamTimeCount(this, 0L, tvCount);
        createFraments(model.getPaperVo());
    }

    /**
     * 完成交卷
     */
    private void commitAnswer() {
        // Paging saves only the neighbours of the new page, so the page still on screen must save
        // its own answer before the list is attached and sent.
        FragmentPractice fragmentPractice = (FragmentPractice) fragments.get(viewpager.getCurrentItem());
        fragmentPractice.saveAnswer();
        answerBean.setExamAnswerVos(examAnswerVosList);
        basePresenter.commitAnswer(answerBean);
    }

    @Override
    public void commitAnswerSuccess(final ExamBean model) {
        // Switches to the finished view and cancels the timer before the result dialog is shown.
        setState(EXAM_FINISH);
        Jzvd.releaseAllVideos();
        // The dialog shows the model's totals: all, right, wrong, subjective and objective.
        DialogUtil.getInstance().showExciseDialog(this, String.valueOf(model.getAllSum()),
                String.valueOf(model.getRightSum()),
                String.valueOf(model.getErrorSum()),
                String.valueOf(model.getSubjectSum()),
                String.valueOf(model.getObjectiveSum()), new DialogUtil.OnListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                        //保存了答案之后获取到的答案也变了，此时需要用到最初的值
                        if (model.getPaperVo() == null) {
                            showToast("暂无考试数据");
                            return;
                        }
                        // Restores the paper number captured on first load, so the rebuilt answer
                        // bean refers to the original paper.
                        model.getPaperVo().setPaperNo(paperNo);
                        setState(EXAM_EXAMING);
                        // Rebuilds all pages and answer records from the returned model, with
                        // every reveal flag reset to false.
                        getDataSuccess(model);
                    }
                });
    }

    /**
     * 创建fragment
     */
    private void createFraments(ExamBean.PaperVo paperVo) {
        //创建需要提交的答案bean
        answerBean = new AnswerBean(examNo, paperVo.getPaperNo(), courseNo, 0);
        // All three lists are rebuilt from scratch, so a reload never mixes old and new pages.
        examAnswerVosList = new ArrayList<>();
        standardAnswers = new ArrayList<>();
        fragments.clear();
        List<ExamBean.SectionVo> sectionVos = paperVo.getSectionVoList();
        // 1-based running page number written into each body as its allIndex; it advances only
        // when a page is added.
        int count = 1;
        //最后添加所有的复合答案
        List<AnswerBean.ExamAnswerVos> listAll = new ArrayList<>();
        // These hold the most recent composite question's score, number and section until its
        // summary record is added after its bodies.
        double otherScore = 0;
        String otherSectionNo = "";
        String otherNo = "";
        boolean rightToAdd = false;
        for (int j = 0; j < sectionVos.size(); j++) {//遍历sections
            String sectionNo = sectionVos.get(j).getSectionNo();
            List<ExamBean.QuestionVo> questionVos = sectionVos.get(j).getQuestionVoList();
            for (int k = 0; k < questionVos.size(); k++) {//遍历所有的questionVo
                String title = questionVos.get(k).getQuestionTitle();
                String questionNo = questionVos.get(k).getQuestionNo();
                int questionType = questionVos.get(k).getQuestionType();
                double score = 0;
                // A missing or non-numeric score makes Double.valueOf throw; the empty catch
                // leaves the score at 0.
                try {
                    score = Double.valueOf(questionVos.get(k).getQuestionScore());
                } catch (Exception ex) {
                }
                String knowledge = questionVos.get(k).getKnowledge();
                List<ExamBean.QuestionBody> questionBodyList = questionVos.get(k).getQuestionBodyList();
                for (int i = 0; i < questionBodyList.size(); i++) {
                    ExamBean.QuestionBody questionBody = questionBodyList.get(i);
                    questionBody.setQuestionTitle(title);
                    questionBody.setAllIndex(count);
                    questionBody.setQuestionNo(questionNo);
                    questionBody.setQuestionType(questionType);
                    questionBody.setKnowledge(knowledge);

                    double bodyScore = 0;
                    try {
                        bodyScore = Double.valueOf(questionBodyList.get(i).getQuestionBodyScore());
                    } catch (Exception ex) {
                    }

                    // A non-composite question gives one page per body, and each page gets a
                    // record holding the whole question's score, flag 0 and an empty answer.
                    if (questionType != 5) {//说明不是复合题,复合题需要进内部判断是不是需要加进listAll
                        examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionType, questionNo, "", score, 0, sectionNo));
                        fragments.add(FragmentPractice.create(questionBody));
                        standardAnswers.add(false);
                        count++;
                    } else {
                        // Composite (type 5) questions give no page for body 0; it supplies the
                        // shared content copied into every later body, which gets its own page and
                        // a record with the body's score and flag 1. For example, a composite with
                        // 3 bodies adds 2 pages, 2 flag-1 records and, after the bodies, 1 summary
                        // record.
                        if (i > 0) {
                            questionBody.setQuestionBodyContent((questionBodyList.get(0).getQuestionContent()));
                            rightToAdd = true;
                            examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionBody.getQuestionBodyType(), questionBodyList.get(i).getQuestionBodyNo(), "", bodyScore, 1, sectionNo));
                            fragments.add(FragmentPractice.create(questionBody));
                            standardAnswers.add(false);
                            count++;
                        }
                        // Runs for body 0 too, so a composite with a single body still adds a
                        // summary record but no page.
                        otherScore = score;
                        otherNo = questionNo;
                        otherSectionNo = sectionNo;
                        rightToAdd = true;
                    }
                }
                // Appends one type-5 record per composite question to listAll, holding the
                // question's score, so it ends up after every per-page record.
                if (rightToAdd == true) {
                    //补齐了这一块的复合题
                    listAll.add(new AnswerBean().new ExamAnswerVos(5, otherNo, "", otherScore, 0, otherSectionNo));
                    rightToAdd = false;
                }
            }
        }
        if (listAll.size() > 0) {//这个listAll包含了所有的复合题
            examAnswerVosList.addAll(listAll);
        }
        int totalCount = fragments.size();
        // Pads counts below 10 with a leading zero: 7 pages show "01/07", 12 show "01/12".
        String totalCountStr = totalCount < 10 ? "0" + totalCount : String.valueOf(totalCount);
        tvNowCount.setText("01/" + totalCountStr);
        // With one page there is nothing to move to, so the next button is hidden at once;
        // onPageSelected handles later changes.
        if (totalCount == 1) {
            tvNext.setVisibility(View.INVISIBLE);
        }
        fragmentAdapter.notifyDataSetChanged();
        viewpager.setCurrentItem(0);
    }

    /**
     * 上一题
     */
    @OnClick(R.id.tv_previous)
    void previous() {
        int position = viewpager.getCurrentItem() - 1;
        // Moving before the first page does nothing, so the index used below is always valid.
        if (position < 0 || position > fragments.size() - 1) {

        } else {
            viewpager.setCurrentItem(position);
            // setCurrentItem has already fired onPageSelected; this only re-opens the analysis
            // panel if it was revealed earlier.
            if (standardAnswers.get(viewpager.getCurrentItem())) {
                FragmentPractice fragmentPractice = (FragmentPractice) fragments.get(viewpager.getCurrentItem());
                ((LinearLayout)fragmentPractice.getView().findViewById(R.id.ll_analysis)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 下一题
     */
    @OnClick(R.id.tv_next)
    void next() {
        int position = viewpager.getCurrentItem() + 1;
        if (position < 0 || position > fragments.size() - 1) {

        } else {
            viewpager.setCurrentItem(position);
            if (standardAnswers.get(viewpager.getCurrentItem())) {
                FragmentPractice fragmentPractice = (FragmentPractice) fragments.get(viewpager.getCurrentItem());
                ((LinearLayout)fragmentPractice.getView().findViewById(R.id.ll_analysis)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查看答案
     */
    @OnClick(R.id.tv_see_answer)
    void seeAnswer() {
        // Replaces the flag at the current index by removing it and inserting true, so the list
        // keeps its size and stays aligned with the fragments.
        standardAnswers.remove(viewpager.getCurrentItem());
        standardAnswers.add(viewpager.getCurrentItem(), true);
        FragmentPractice fragmentPractice = (FragmentPractice) fragments.get(viewpager.getCurrentItem());
        ((LinearLayout)fragmentPractice.getView().findViewById(R.id.ll_analysis)).setVisibility(View.VISIBLE);
    }

    /**
     * 开始考试
     */
    @OnClick(R.id.tv_start)
    void startExam() {
        if (examTimeCount == null) {
            showToast("数据正在初始化请稍后！");
            return;
        }
        // In prepare the first tap starts the counter; in progress it asks for confirmation and
        // submits; once finished it does nothing.
        if (examState == EXAM_PREPARE) {
            examTimeCount.startAddCount();
            setState(EXAM_EXAMING);
        } else if (examState == EXAM_EXAMING) {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "是否结束练习？", "确认结束", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    commitAnswer();
                }
            });
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    void back() {
        // Only an in-progress session asks before leaving; in both paths an UpdateStudyEvent(true)
        // is posted before finishing.
        if (examState == EXAM_EXAMING) {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "确定离开练习吗？", "确认离开", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    RxBus.getInstance().post(new UpdateStudyEvent(true));
                    PractiseActivity.this.finish();
                }
            });
        } else {
            RxBus.getInstance().post(new UpdateStudyEvent(true));
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same confirmation as the on-screen back icon.
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the primary clip is replaced with an empty plain-text
        // clip.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text/plain", "");
        clipboard.setPrimaryClip(clip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The counter exists only after a successful load, hence the null check.
        if (examTimeCount != null)
            examTimeCount.cancel();
    }

    @Override
    public void onPageSelected(int position) {
        // Saves the answers of the pages on either side of the new one; a one-step move always
        // includes the page just left. Bounds checks skip neighbours past either end.
        if (position - 1 >= 0 && position - 1 <= fragments.size() - 1) {
            FragmentPractice fragmentPractice = (FragmentPractice) fragments.get(position - 1);
            fragmentPractice.saveAnswer();
        }
        if (position + 1 >= 0 && position + 1 <= fragments.size() - 1) {
            FragmentPractice fragmentPractice = (FragmentPractice) fragments.get(position + 1);
            fragmentPractice.saveAnswer();
        }
        // Hides next on the last page and previous on the first; a single page hides both.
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
        // Same zero padding as createFraments, so the third of 12 pages shows "03/12".
        String nowCountStr = nowCount < 10 ? "0" + nowCount : String.valueOf(nowCount);
        int totalCount = fragments.size();
        String totalCountStr = totalCount < 10 ? "0" + totalCount : String.valueOf(totalCount);

        tvNowCount.setText(nowCountStr + "/" + totalCountStr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private Spanned getExamInfo(String text) {
        //如果没有内容显示，此处会崩溃
        if (null == text || text.isEmpty()) return null;

        // Returns null for null or empty text; from API 24 the flag overload is used, and older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            // FROM_HTML_MODE_COMPACT：html块元素之间使用一个换行符分隔
            // FROM_HTML_MODE_LEGACY：html块元素之间使用两个换行符分隔
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    private void setState(int state) {
        // Maps states to MultiStateView layers: prepare shows the empty view, in progress the
        // content, finished the error view.
        if (state == EXAM_PREPARE) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            tvStart.setText("开始练习");
        } else if (state == EXAM_EXAMING) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            tvStart.setText("结束练习");
        } else if (state == EXAM_FINISH) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            tvStart.setText("结束练习");
            // Requires examTimeCount to exist; the finished state is reached only through
            // commitAnswerSuccess, after startExam has checked it.
            examTimeCount.cancel();
        }
        examState = state;
    }

    /**
     * Public accessors expose the answer bean and answer list that commitAnswer submits.
     */
    public AnswerBean getAnswerBean() {
        return answerBean;
    }

    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    public List<AnswerBean.ExamAnswerVos> getExamAnswerVosList() {
        return examAnswerVosList;
    }

    public void setExamAnswerVosList(List<AnswerBean.ExamAnswerVos> examAnswerVosList) {
        this.examAnswerVosList = examAnswerVosList;
    }

    @Override
    public void commitAnswerFail(String msg) {

    }


}
