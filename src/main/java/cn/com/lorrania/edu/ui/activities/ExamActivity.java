/*
 * Runs a timed exam screen. The intro panel is filled from Intent extras. When the agreement box
 * is ticked and start is pressed, the presenter loads the paper through getDataSuccess.
 * createFraments then flattens the paper into one FragmentExam page per answerable body, plus
 * parallel answer and word-limit lists held in answerBean, examAnswerVosList and
 * examAnswerWordsList. The order of calls matters: getData builds the adapter before the request
 * returns, getDataSuccess creates examTimeCount before goToExam runs, and setStartExam needs both
 * the timer and answerBean. setState switches the visible panels and records examState, which
 * back() checks before leaving.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.MessageEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.presenter.ExamPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentExam;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.ExamTimeCount;
import cn.com.lorrania.edu.utils.HtmlTextUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.ExamView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.kennyc.view.MultiStateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's ExamView, receiving load, save, commit and record-status callbacks, and
 * as the page listener of its own view pager.
 */
public class ExamActivity extends BaseActivity<ExamPresenter> implements ExamView, ViewPager.OnPageChangeListener {

    @BindView(R.id.nvp)
    NoScrollViewPager viewpager;
    @BindView(R.id.tv_now_count)
    TextView tvNowCount;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_examname)
    TextView tvExamname;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    LinearLayout rlTitle;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.btn_previous)
    Button btnPrevious;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.ll_previous)
    LinearLayout llPrevious;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.tv_numText)
    TextView tvNumText;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_allDurationText)
    TextView tvAllDurationText;
    @BindView(R.id.tv_allDuration)
    TextView tvAllDuration;
    @BindView(R.id.tv_exam_info)
    TextView tvExamInfo;
    @BindView(R.id.ll_page)
    LinearLayout llPage;
    @BindView(R.id.exam_tip_1)
    TextView tvExamTipOne;
    @BindView(R.id.exam_tip_2)
    TextView tvExamTipTwo;
    @BindView(R.id.exam_tip_3)
    TextView tvExamTipThree;
    @BindView(R.id.tv_exam_nums)
    TextView tvExamNums;
    @BindView(R.id.rl_last_exam)
    RelativeLayout rlLastExam;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    /**
     * Exam number from the launching Intent, passed to the presenter, placed in every AnswerBean
     * and sent to the paper viewer.
     */
    private String selExamNo;//选择的考试编号
    /**
     * State codes understood by setState; examState keeps the last one applied, and back() asks
     * for confirmation only while it equals EXAM_EXAMING.
     */
    private final int EXAM_PREPARE = 0;
    private final int EXAM_EXAMING = 1;
    private final int EXAM_FINISH = 2;
    private final int EXAM_CONFIRM = 3;
    private final int EXAM_HAVESAVE = 4;
    private int examState = 0;//考试状态
    /**
     * Set from the "choice" extra or by confirmExam. When true, goToExam starts the countdown at
     * once instead of showing the confirm button, and back() returns result code 10.
     */
    private boolean isConfirm; //是否 确认考试
    private boolean isHaveSave; //是否有保存的试卷
    private boolean stageExam;
    private MainFragmentAdapter fragmentAdapter;
    private ExamBean model;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until getDataSuccess runs, and goToExam refuses to continue without it.
     */
    private ExamTimeCount examTimeCount;//考试计时
    private boolean autoCommit = false;//自动提交
    private long startTime;//考试开始时间
    /**
     * Remaining time in milliseconds, first set to the whole duration and then refreshed by the
     * timer's timeSurplus callback; saves and commits send it as whole minutes.
     */
    private long surplusTime = 0;//考试剩余时间
    private String sort = "1";
    /**
     * One-based number of the page last selected, written by onPageSelected.
     */
    private int index = 1;
    private long commitNum;
    private long lastSubmitTime;
    private String hideEnd;
    private int allCount = 1;
    private String continueExam = "";

    /**
     * Counts the built pages rather than reading the allCount field, so it returns 0 until
     * createFraments fills the list.
     */
    public int getAllCount() {
        return fragments.size();
    }

    /**
     * 最后提交的答题卡
     */
    public AnswerBean answerBean;
    /**
     * One entry per page, in page order, followed by one entry for each type-5 question stem;
     * saveAnswer and commitAnswer attach this list to answerBean before sending it.
     */
    public List<AnswerBean.ExamAnswerVos> examAnswerVosList;
    /**
     * 主观题字数要求，与examAnswerVosList一一对应
     */
    public List<Integer> examAnswerWordsList;

    public AnswerBean getAnswerBean() {
        return answerBean;
    }

    public void setAnswerBean(AnswerBean answerBean) {
        this.answerBean = answerBean;
    }

    /**
     * Public so code holding this activity can reach the same answer list that is later sent to
     * the presenter.
     */
    public List<AnswerBean.ExamAnswerVos> getExamAnswerVosList() {
        return examAnswerVosList;
    }

    public void setExamAnswerVosList(List<AnswerBean.ExamAnswerVos> examAnswerVosList) {
        this.examAnswerVosList = examAnswerVosList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    protected ExamPresenter createPresenter() {
        return new ExamPresenter(this);
    }

    /**
     * FLAG_KEEP_SCREEN_ON keeps the display awake for as long as this window is shown, so the
     * countdown screen does not dim while a question is being read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }


    /**
     * Fills the intro panel from Intent extras. Most are strings, but choice, isHaveSave and
     * stageExam are booleans and commitNum and lastSubmitTime are longs, so a sender must use
     * matching put types or the defaults apply.
     */
    @Override
    protected void initView() {
        super.initView();
        tvExamname.setText("考试详情");
        hideEnd = getIntent().getStringExtra("hideEnd");
        // A hideEnd value of exactly "1" hides the end time; any other value, null included, shows
        // it with the endTime extra.
        if ("1".equals(hideEnd)) {
            tvEndTime.setVisibility(View.GONE);
        } else {
            tvEndTime.setText("结束时间：" + getIntent().getStringExtra("endTime"));
        }
        tvStartTime.setText("开始时间：" + getIntent().getStringExtra("startTime"));
        tvNum.setText("剩余考试次数：");
        tvNumText.setText(getIntent().getStringExtra("surplusNum") + " 次");
        tvAllDuration.setText("考试时间：");
        tvAllDurationText.setText(getIntent().getStringExtra("duration") + " 分钟");
        tvExamInfo.setText(HtmlTextUtils.getHtmlText(this, getIntent().getStringExtra("prompting")));//考试须知
        selExamNo = getIntent().getStringExtra("examNo");
        isConfirm = getIntent().getBooleanExtra("choice", false);
        isHaveSave = getIntent().getBooleanExtra("isHaveSave", false);
        stageExam = getIntent().getBooleanExtra("stageExam", false);
        commitNum = getIntent().getLongExtra("commitNum", 0);
        tvExamNums.setText("已参考次数：" + commitNum + " 次");
        // The previous-attempt row appears only once the exam has been taken at least once;
        // lastSubmitTime is epoch milliseconds, formatted in the device's default time zone.
        if (commitNum > 0) {
            rlLastExam.setVisibility(View.VISIBLE);
            lastSubmitTime = getIntent().getLongExtra("lastSubmitTime", 0);
            if (EmptyUtils.isNotEmpty(lastSubmitTime)) {
                Date date = new Date(lastSubmitTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String datetime = sdf.format(date);
                tvLastTime.setText("上次考试时间：" + datetime);
            }
        } else {
            rlLastExam.setVisibility(View.GONE);
        }
        // A non-empty value makes startExam update the record status before the paper is
        // requested.
        continueExam = getIntent().getStringExtra("continueExam");
    }

    /**
     * initFragment must run before the request, because createFraments later refills the same
     * fragments list the adapter wraps and calls notifyDataSetChanged on that adapter.
     */
    private void getData() {
        initFragment();
        basePresenter.getData(selExamNo, getIntent().getStringExtra("examPaperNo"), getIntent().getStringExtra("isShowView"), this);
    }

    /**
     * The adapter is handed the activity's own fragments list, so clearing and refilling that list
     * in createFraments changes the pages the pager shows.
     */
    private void initFragment() {
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewpager.setAdapter(fragmentAdapter);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(this);
    }


    /**
     * The start button is enabled only while the agreement box is ticked.
     */
    @OnCheckedChanged(R.id.check_box)
    void OnCheckedChanged(CheckBox v, boolean isChecked) {
        if (isChecked) {
            tvStart.setEnabled(true);
        } else {
            tvStart.setEnabled(false);
        }
    }

    /**
     * Called when the countdown runs out. With a connection it posts a "close" MessageEvent and
     * submits automatically; without one it keeps showing the network dialog until the device is
     * connected.
     */
    private void timeOutOperator() {
        if (NetworkUtils.isConnected()) {
            EventBus.getDefault().post(new MessageEvent("close"));
            autoCommitAnswers();
        } else {
            showNetWorkWorning();
        }
    }

    /**
     * The flag must be set before commitAnswer runs: it skips the confirm dialog, marks the
     * submission as automatic, and makes commitAnswerSuccess show the time-up notice.
     */
    private void autoCommitAnswers() {
        autoCommit = true;
        commitAnswer();
    }

    /**
     * Flushes the current page's input through its fragment, then sends the whole answer list with
     * the remaining minutes. Any exception is logged rather than thrown, so a save with no pages
     * yet, where fragments.get throws, does not stop the caller.
     */
    private void saveAnswer(final boolean toast) {
        try {
            int current = viewpager.getCurrentItem();
            FragmentExam wordsFragment = (FragmentExam) fragments.get(current);
            wordsFragment.saveAnswer();
            answerBean.setExamAnswerVos(examAnswerVosList);
            // Converts milliseconds to whole minutes, rounding down: 125000 ms gives
            // 125000/60/1000 = 2.08, which becomes 2. The local int hides the field of the same
            // name.
            double dt = Math.floor(Double.valueOf(surplusTime) / 60 / 1000);
            int surplusTime = (int) dt;
            answerBean.setSurplusTime(surplusTime);
            basePresenter.saveAnswer(answerBean, toast);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void saveAnswerSuccess(String success) {
        Toast.makeText(getApplicationContext(), success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveAnswerFail(String fail) {
        Toast.makeText(getApplicationContext(), fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Flushes the current page and sets the remaining minutes. An automatic submission is sent
     * straight away; a manual one is first checked against the subjective word requirements and
     * then needs the user to confirm.
     */
    private void commitAnswer() {
        FragmentExam wordsFragment = (FragmentExam) fragments.get(viewpager.getCurrentItem());
        wordsFragment.saveAnswer();
        answerBean.setExamAnswerVos(examAnswerVosList);
        double dt = Math.floor(Double.valueOf(surplusTime) / 60 / 1000);
        int surplusTime = (int) dt;
        answerBean.setSurplusTime(surplusTime);
        if (autoCommit) {//自动提交 正常提交
            answerBean.setAutoSubmit("true");
            basePresenter.commitAnswer(answerBean);
        } else {
            // getSubjectCheckInfo compares the answers with examAnswerWordsList. A null or empty
            // result means every subjective answer meets its requirement; any other text is shown
            // with a continue-answering button and nothing is submitted.
            String text = answerBean.getSubjectCheckInfo(examAnswerWordsList);
            if (text == null || "".equals(text)) {//主观题回答满足要求
                String conFirmStr;
                // A limitNum of "1" gives a single-attempt warning. Otherwise the remaining
                // attempts after this submission are the surplusNum extra minus one, so "3" shows
                // 2. That extra must parse as an integer here.
                if ("1".equals(model.getLimitNum())) {
                    conFirmStr = "本次考试只允许参加一次，请仔细检查并完成所有试题!";
                } else {
                    int surplusCommitNums = Integer.parseInt(getIntent().getStringExtra("surplusNum")) - 1;
                    conFirmStr = "剩余" + surplusCommitNums + "次考试机会";
                }
                DialogUtil.getInstance().showExamConfirm(this, "温馨提示", conFirmStr, "确认交卷", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {//是否提交
                        answerBean.setAutoSubmit("false");
                        basePresenter.commitAnswer(answerBean);
                    }
                });
            } else {
                DialogUtil.getInstance().showExamConfirm(this, "温馨提示", text, "继续答题", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
            }
        }
    }

    /**
     * Opens the paper viewer in an outside app through ACTION_VIEW, passing the exam number, paper
     * number, sort extra and session token as query parameters. It reads answerBean, so it needs a
     * loaded paper.
     */
    @OnClick(R.id.tv_look)
    void showExamTrue() {
        String url = "https://exam.example/#/viewExamPaper?examNo=" + selExamNo + "&examPaperNo=" + answerBean.getExamPaperNo() + "&index=" + getIntent().getStringExtra("sort") + "&token=" + MyApplication.token + "&footer=none&header=none&service=none";
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Switches to the finished state, which also cancels the countdown, then hides all three tip
     * lines and shows only those the returned bean asks for.
     */
    @Override
    public void commitAnswerSuccess(ExamBean.ExamTipBean bean) {//提交成功
        setState(EXAM_FINISH);
        tvExamTipOne.setVisibility(View.GONE);
        tvExamTipTwo.setVisibility(View.GONE);
        tvExamTipThree.setVisibility(View.GONE);
        if (bean != null && bean.getIsShowScore() == 1) {
            tvExamTipOne.setText("本次考试客观题成绩为" + bean.getScore() + "分。");
            tvExamTipOne.setVisibility(View.VISIBLE);
        }
        // Only the first error section is read. A wrong question with no wrong bodies contributes
        // its own order number; otherwise each wrong body contributes its number. With orders 2
        // and 7 the text is built as "本次考试中，第2题，第7题，", and the trailing comma is then replaced by
        // "回答错误。".
        if (bean != null && bean.getErrorSectionVos() != null &&
                bean.getErrorSectionVos().size() > 0 &&
                bean.getErrorSectionVos().get(0).getErrorQuestioniVos() != null &&
                bean.getErrorSectionVos().get(0).getErrorQuestioniVos().size() > 0 &&
                bean.getExamTips() == 1) {
            String finalStr = "本次考试中，";
            /* 客观题遍历错题返回信息 */
            for (int i = 0; i < bean.getErrorSectionVos().get(0).getErrorQuestioniVos().size(); i++) {
                if (EmptyUtils.isEmpty(bean.getErrorSectionVos().get(0).getErrorQuestioniVos().get(i).getErrorQbVos())) {
                    finalStr += "第" + bean.getErrorSectionVos().get(0).getErrorQuestioniVos().get(i).getqOrder() + "题，";
                } else {
                    for (int j = 0; j < bean.getErrorSectionVos().get(0).getErrorQuestioniVos().get(i).getErrorQbVos().size(); j++) {
                        finalStr += "第" + bean.getErrorSectionVos().get(0).getErrorQuestioniVos().get(i).getErrorQbVos().get(j).getqOrder() + "题，";
                    }
                }
            }
            finalStr = finalStr.substring(0, finalStr.length() - 1) + "回答错误。";
            tvExamTipTwo.setText(finalStr);
            tvExamTipTwo.setVisibility(View.VISIBLE);
        }
        // The third tip is enlarged, underlined and drawn bold whenever examTips equals 1.
        if (bean != null && bean.getExamTips() == 1) {
            tvExamTipThree.setTextSize(20);
            tvExamTipThree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvExamTipThree.getPaint().setFakeBoldText(true);
            tvExamTipThree.setVisibility(View.VISIBLE);
        }
        // Stops every video player so no media on a question page keeps playing after submission.
        Jzvd.releaseAllVideos();
        if (autoCommit) {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "考试时间到，系统已提交考卷！", "我知道了", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
        }
    }

    @Override
    public void commitAnswerFail(String fail) {

    }

    /**
     * A null result shows a toast and leaves the intro panel in place, and a paper without paperVo
     * stops here as well. Otherwise this sets the title, the guide, the submit handler and the
     * timer, then builds the pages.
     */
    @Override
    public void getDataSuccess(ExamBean data) {//获取数据成功
        model = data;
        if (model == null) {
            showToast("暂无考试数据");
            return;
        } else {
            Log.e("this is", "TIME" + data.getEndTime());
            tvTitle.setText(model.getExamTitle());
        }
        if (model.getPaperVo() == null) {
            return;
        }
        String paperGuide = model.getPaperVo().getPaperGuide();
        // The guide is filled only when it is non-empty and is not the literal text "null".
        if (paperGuide == null || "null".equals(paperGuide) || "".equals(paperGuide)) {
        } else {
            tvGuide.setText(model.getPaperVo().getPaperGuide());
        }
        tvSubmit.setOnClickListener((v -> {
            Integer.parseInt(getIntent().getStringExtra("surplusNum"));
            data.getLimitNum();
            commitAnswer();
        }));
        String duration = model.getPaperVo().getDuration();
        tvAllDuration.setText("考试时间：" + duration + " 分钟");
        tvAllDurationText.setText("");
        // Duration arrives in minutes, so "90" becomes 90*60*1000 = 5,400,000 ms. If parsing
        // fails, the timer is built with Long.MAX_VALUE and surplusTime keeps its earlier value.
        long finalDurTime = Long.MAX_VALUE;
        try {
            finalDurTime = ((Long.parseLong(duration)) * 60 * 1000);
            surplusTime = finalDurTime;
        } catch (Exception exception) {
        }
        // Cancelling any earlier timer before replacing it keeps a second load from leaving two
        // countdowns running.
        if (examTimeCount != null) {
            examTimeCount.cancel();
        }
        examTimeCount = new ExamTimeCount(ExamActivity.this, finalDurTime, tvCount);
        createFraments(model.getPaperVo(), model.isExamCopy());
    }

    /**
     * Walks sections, then questions, then question bodies. Each body of an ordinary question
     * becomes one page and one answer entry. For type 5, body 0 is the stem, which gets no page,
     * and each later body gets its own page. Every add to examAnswerVosList is paired with an add
     * to examAnswerWordsList so the two lists stay aligned by index.
     */
    private void createFraments(ExamBean.PaperVo paperVo, boolean isExamCopy) {
        answerBean = new AnswerBean(selExamNo, paperVo.getPaperNo(), "", 0);
        List<AnswerBean.ExamAnswerVos> examAnswerVosListTemp = new ArrayList<>();
        List<Integer> examAnswerWordsListTemp = new ArrayList<>();
        examAnswerVosList = new ArrayList<>();
        examAnswerWordsList = new ArrayList<>();
        fragments.clear();
        List<ExamBean.SectionVo> SectionVoList = paperVo.getSectionVoList();
        String sectionNo0;
        List<ExamBean.QuestionVo> questionVoList;
        String questionTitle;
        String questionNo = "";
        String userAnswer;
        String subjectiveTopicNo = "";
        double subjectiveTopicScore = 0.00;
        int subjectiveWords;
        int questionType;
        String seq;
        // Running page number across all sections, starting at 1, stored on each body and sent as
        // the entry's order value.
        int allIndex = 1;
        double questionScore = 0.00;
        for (int i = 0; i < SectionVoList.size(); i++) {//遍历各部分
            sectionNo0 = SectionVoList.get(i).getSectionNo();
            questionVoList = SectionVoList.get(i).getQuestionVoList();
            for (int j = 0; j < questionVoList.size(); j++) {//遍历各题
                questionTitle = questionVoList.get(j).getQuestionTitle();
                questionNo = questionVoList.get(j).getQuestionNo();
                subjectiveWords = questionVoList.get(j).getSubjectiveWords();
                questionType = questionVoList.get(j).getQuestionType();
                seq = String.valueOf(questionVoList.get(j).getQuestionSeq());
                try {
                    // Scores that are missing or not numeric count as 0.
                    questionScore = Double.valueOf(questionVoList.get(j).getQuestionScore());
                } catch (Exception e) {
                    questionScore = 0.00;
                }
                List<ExamBean.QuestionBody> qbVoList = questionVoList.get(j).getQuestionBodyList();
                boolean hasTopic = false;
                // Copies question-level fields onto each body, because each page fragment is
                // created from a single body.
                for (int k = 0; k < qbVoList.size(); k++) {//遍历题体
                    ExamBean.QuestionBody answer = qbVoList.get(k);
                    answer.setQuestionTitle(questionTitle);
                    answer.setAllIndex(allIndex);
                    answer.setQuestionNo(questionNo);
                    answer.setQuestionType(questionType);
                    answer.setExamCopy(isExamCopy);
                    answer.setSubjectiveWords(subjectiveWords);
                    answer.setSectionSeq(SectionVoList.get(i).getSectionSeq());
                    if (answer.getUserAnswer() == null || "null".equals(answer.getUserAnswer())) {
                        userAnswer = "";
                    } else {
                        userAnswer = answer.getUserAnswer();
                    }
                    double qbScore = 0.00;
                    try {
                        qbScore = Double.valueOf(qbVoList.get(k).getQuestionBodyScore()).doubleValue();
                    } catch (Exception e) {
                        qbScore = 0.00;
                    }
                    // For type 6 the saved answer is split one character per item, and the last
                    // item takes the rest of the string. "ABCD" with 3 items gives "A", "B", "CD";
                    // with 5 items, the first 4 get one letter each and the fifth is left
                    // unchanged.
                    if (questionType == 6) {//按字符拆分已作答答案到各选项
                        if (answer.getUserAnswer() != null && !"null".equals(answer.getUserAnswer()) && !"".equals(answer.getUserAnswer())) {
                            for (int l = 0; l < answer.getUserAnswer().length(); l++) {
                                if (l > answer.getQuestionItemVoList().size() - 1) {
                                    break;
                                }
                                if (l == answer.getQuestionItemVoList().size() - 1) {
                                    answer.getQuestionItemVoList().get(l).setAnswer(answer.getUserAnswer().substring(l));
                                } else {
                                    answer.getQuestionItemVoList().get(l).setAnswer(answer.getUserAnswer().substring(l, l + 1));
                                }
                            }
                        }
                    }
                    // Pages built after the stem carry the stem content and use their own body
                    // number, body score and flag 1. The question number and score are kept so the
                    // stem's own entry can be added once the bodies are done.
                    if (questionType == 5) {
                        //首个题体为题干，其后每个小题单独成页
                        if (k > 0) {
                            answer.setQuestionBodyContent(qbVoList.get(0).getQuestionContent());
                            examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(answer.getQuestionBodyType(), qbVoList.get(k).getQuestionBodyNo(), answer.getUserAnswer(), qbScore, 1, sectionNo0, String.valueOf(allIndex)));
                            examAnswerWordsList.add(Integer.valueOf(subjectiveWords));
                            fragments.add(FragmentExam.create(answer));
                            allIndex += 1;
                        }
                        subjectiveTopicNo = questionNo;
                        subjectiveTopicScore = questionScore;
                        hasTopic = true;
                    } else {
                        // Ordinary bodies use the question number, the question score and flag 0.
                        examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionType, questionNo, answer.getUserAnswer(), questionScore, 0, sectionNo0, String.valueOf(allIndex)));
                        examAnswerWordsList.add(Integer.valueOf(subjectiveWords));
                        fragments.add(FragmentExam.create(answer));
                        allIndex += 1;
                    }
                }
                // The stem entry goes into a separate list using the question sequence as its
                // order, so all stem entries end up after every page entry. For example, Q1 of
                // type 1 and Q2 of type 5 with a stem and two bodies give pages Q1, Q2-b1, Q2-b2
                // and entries [Q1, b1, b2, Q2 stem].
                if (hasTopic) {//题干本身的答题项放在最后
                    examAnswerVosListTemp.add(new AnswerBean().new ExamAnswerVos(5, subjectiveTopicNo, "", subjectiveTopicScore, 0, sectionNo0, seq));
                    examAnswerWordsListTemp.add(Integer.valueOf(subjectiveWords));
                }
            }
        }
        if (examAnswerVosListTemp.size() > 0) {
            examAnswerVosList.addAll(examAnswerVosListTemp);
            examAnswerWordsList.addAll(examAnswerWordsListTemp);
        }
        // The page counter is padded to two digits: 7 pages show "01/07" and 12 show "01/12". With
        // a single page the navigation row is hidden.
        int allCount = fragments.size();
        String count = String.valueOf(allCount);
        if (allCount < 10) {
            count = "0".concat(count);
        }
        tvNowCount.setText("01/" + count);
        if (allCount == 1) {
            llPage.setVisibility(View.GONE);
        }
        // The adapter must be told about the list that was changed in place before goToExam shows
        // the content.
        fragmentAdapter.notifyDataSetChanged();
        goToExam();
    }


    /**
     * Confirming re-checks the connection: if it is up, the answers are submitted automatically;
     * if not, the same dialog opens again.
     */
    private void showNetWorkWorning() {
        DialogUtil.getInstance().showHintDialog(this, "警告", "请打开手机网络", "我已打开", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (NetworkUtils.isConnected()) {
                    autoCommitAnswers();
                } else {
                    showNetWorkWorning();
                }
            }
        });
    }

    /**
     * Steps back one page only if that index exists, so it does nothing on the first page or when
     * there are no pages.
     */
    @OnClick({R.id.tv_previous, R.id.ll_previous, R.id.btn_previous})
    void previous() {
        int current = viewpager.getCurrentItem();
        int previous = current - 1;
        if (previous >= 0 && previous <= fragments.size() - 1) {
            viewpager.setCurrentItem(previous);
        }
    }

    /**
     * Steps forward one page only if that index exists, so it does nothing on the last page or
     * when there are no pages.
     */
    @OnClick({R.id.tv_next, R.id.ll_next, R.id.btn_next})
    void next() {
        int current = viewpager.getCurrentItem();
        int next = current + 1;
        if (next >= 0 && next <= fragments.size() - 1) {
            viewpager.setCurrentItem(next);
        }

    }

    /**
     * During an exam, leaving needs confirmation and saves silently first. In every case it posts
     * UpdateStudyEvent so the study list refreshes, and it returns result code 10 when the exam
     * was confirmed.
     */
    @OnClick({R.id.iv_back, R.id.tv_exam_back})
    void back() {
        if (examState == EXAM_EXAMING) {
            DialogUtil.getInstance().showExamConfirm(this, "温馨提示", "本次作答信息将保存", "确认离开", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    saveAnswer(false);
                    RxBus.getInstance().post(new UpdateStudyEvent(true));
                    if (isConfirm) {
                        setResult(10);
                    }
                    finish();
                }
            });
        } else {
            //RxBus 刷新学习页面
            RxBus.getInstance().post(new UpdateStudyEvent(true));
            if (isConfirm) {
                setResult(10);
            }
            finish();
        }
    }


    /**
     * Sends the hardware back key through the same confirm-and-save path.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Replaces the clipboard with empty text each time the screen comes back to the foreground, so
     * text copied elsewhere cannot be pasted into answers on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //清空剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text/plain", "");
        clipboard.setPrimaryClip(clipData);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stops the countdown started in setStartExam once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (examTimeCount != null) {
            examTimeCount.cancel();
        }
    }

    /**
     * Saves the pages on both sides, since the page just left may be either neighbour. It then
     * enables or disables the arrows: on page 0 of 1, both previous and next are disabled.
     */
    @Override
    public void onPageSelected(int position) {
        int left = position - 1;
        int right = position + 1;
        if (left >= 0 && left <= fragments.size() - 1) {
            FragmentExam temp = (FragmentExam) fragments.get(left);
            temp.saveAnswer();
        }
        if (right >= 0 && right <= fragments.size() - 1) {
            FragmentExam temp = (FragmentExam) fragments.get(right);
            temp.saveAnswer();
        }
        if (position == fragments.size() - 1) {
            btnNext.setEnabled(false);
            tvNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
            tvNext.setEnabled(true);
        }
        if (position == 0) {
            btnPrevious.setEnabled(false);
            tvPrevious.setEnabled(false);
        } else {
            btnPrevious.setEnabled(true);
            tvPrevious.setEnabled(true);
        }
        index = right;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Manual save: the same path as the timed save, but the presenter is asked to show a toast.
     */
    @OnClick(R.id.tv_save)
    void saveExam() {//保存考试
        saveAnswer(true);
    }

    /**
     * Marks the exam confirmed, shows the submit row and saves once, with the full duration as
     * remaining time. It then enters the exam state and starts the countdown, which needs the
     * timer and answerBean made by getDataSuccess.
     */
    @OnClick(R.id.tv_confirm)
    void confirmExam() {//确认考试
        isConfirm = true;
        llSubmit.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.GONE);
        saveAnswer(false);
        setState(EXAM_EXAMING);
        setStartExam();
    }

    /**
     * A pending continueExam record is updated first, and modifyRecordStatusSuccess then calls
     * getData; otherwise the paper is requested at once.
     */
    @OnClick(R.id.tv_start)
    void startExam() {//开始考试
        if (!EmptyUtils.isEmpty(continueExam)) { //修改考试记录
            basePresenter.modifyRecordStatus(continueExam);
        } else {
            getData();
        }
    }

    /**
     * Reached only from createFraments. An already-confirmed exam starts timing immediately;
     * otherwise the paper is shown with a confirm button and no countdown.
     */
    private void goToExam() {//考试状态 改变
        if (examTimeCount == null) {//计时器没出来
            showToast("数据正在初始化请稍后！");
            return;
        }
        if (isConfirm) {//确认考试 开始
            setStartExam();
            setState(EXAM_EXAMING);
        } else {//确认考试
            setState(EXAM_CONFIRM);
        }
    }

    /**
     * 开启考试
     */
    @Override
    public void modifyRecordStatusSuccess(Object baseBean) {
        getData();
    }

    @Override
    public void getExamPaperSizeSuccess(ExamBean bean) {
    }

    /**
     * Wires the timer callbacks: timeout goes to the network check and auto-submit, timeSave saves
     * silently, and timeSurplus keeps surplusTime current for later saves. The start moment is
     * stored on answerBean in epoch milliseconds.
     */
    private void setStartExam() {//开始计时
        examTimeCount.startCount(new ExamTimeCount.TimeOutListener() {
            @Override
            public void timeOut() {//计时完成
                timeOutOperator();
            }

            @Override
            public void timeSave() {//定时保存
                saveAnswer(false);
            }

            @Override
            public void timeSurplus(long surplus) {
                surplusTime = surplus;
            }

        });
        startTime = new Date().getTime();
        answerBean.setStartTime(startTime);
    }

    /**
     * Shows or hides the panels for the given state and records it last in examState. The exam and
     * confirm states read model.getPaperVo(), and the finish state cancels examTimeCount, so each
     * of these needs a loaded paper.
     */
    private void setState(int state) {
        if (state == EXAM_PREPARE) {//考试未开始
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            llSubmit.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
            tvStart.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.GONE);
            tvNum.setVisibility(View.VISIBLE);
            tvNumText.setVisibility(View.VISIBLE);
            tvStartTime.setVisibility(View.VISIBLE);
            tvEndTime.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
            rlLastExam.setVisibility(View.VISIBLE);
        } else if (state == EXAM_EXAMING) {//考试中
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            llSubmit.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
            tvCount.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.GONE);
            tvNumText.setVisibility(View.GONE);
            tvStart.setVisibility(View.GONE);
            tvStartTime.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            // Same guide check as in getDataSuccess, so an empty or "null" guide keeps its view
            // hidden.
            String paperGuide = model.getPaperVo().getPaperGuide();
            if (paperGuide == null || "null".equals(paperGuide) || "".equals(paperGuide)) {
                tvGuide.setVisibility(View.GONE);
            } else {
                tvGuide.setVisibility(View.VISIBLE);
            }
            // Reduces the content area's top margin to dp_6 once the intro panel is gone.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLayout.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_6);
            rlLayout.setLayoutParams(params);
            rlLastExam.setVisibility(View.GONE);
        } else if (state == EXAM_FINISH) {//考试完成
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            llSubmit.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
            tvStart.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            tvNum.setVisibility(View.GONE);
            tvNumText.setVisibility(View.GONE);
            tvStartTime.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            tvAllDuration.setVisibility(View.GONE);
            tvAllDurationText.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
            rlTitle.setBackgroundColor(getResources().getColor(R.color.white));
            rlTime.setBackgroundColor(getResources().getColor(R.color.white));
            examTimeCount.cancel();
            rlLastExam.setVisibility(View.GONE);
        } else if (state == EXAM_CONFIRM) {//确认考试
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            llSubmit.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.GONE);
            tvNumText.setVisibility(View.GONE);
            tvStart.setVisibility(View.GONE);
            tvStartTime.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            String paperGuide = model.getPaperVo().getPaperGuide();
            if (paperGuide == null || "null".equals(paperGuide) || "".equals(paperGuide)) {
                tvGuide.setVisibility(View.GONE);
            } else {
                tvGuide.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlLayout.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_6);
            rlLayout.setLayoutParams(params);
            rlLastExam.setVisibility(View.GONE);
        } else if (state == EXAM_HAVESAVE) {//有保存
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            llSubmit.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
            tvCount.setVisibility(View.VISIBLE);
            tvNum.setVisibility(View.GONE);
            tvNumText.setVisibility(View.GONE);
            tvStart.setVisibility(View.GONE);
            tvStartTime.setVisibility(View.GONE);
            tvEndTime.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvGuide.setVisibility(View.GONE);
            rlLastExam.setVisibility(View.GONE);
        }
        examState = state;
    }
}
