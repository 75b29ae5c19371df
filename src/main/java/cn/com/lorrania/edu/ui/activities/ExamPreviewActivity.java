/*
 * Loads an exam paper through ExamPresenter.getData and lays out every answerable question body as
 * one FragmentExam page in a ViewPager, with previous and next buttons and an "n/total" counter.
 * createFragments walks sections, questions and bodies in order, numbering pages from 1. It also
 * fills an answer list kept in step with the pages. getAllCount and the answer list accessors
 * expose this state to other classes. Of the ExamView callbacks, only getDataSuccess does anything
 * here.
 */
package cn.com.lorrania.edu.ui.activities;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.presenter.ExamPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentExam;
import cn.com.lorrania.edu.view.ExamView;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷预览：按 ExamActivity 的方式取试卷（"examNo"、"examPaperNo"、"isShowView"），一题一页，只看不答、不计时、不交卷。
 * FragmentExam 在本页里不改选项，答案表只供它读写。
 */
public class ExamPreviewActivity extends BaseActivity<ExamPresenter> implements ExamView {

    /**
     * Final and shared with the adapter: createFragments refills this same list and then notifies
     * the adapter, so the list must not be replaced.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Entry i belongs to the page whose allIndex is i + 1; the list is rebuilt from scratch on
     * each load.
     */
    private List<AnswerBean.ExamAnswerVos> examAnswerVosList = new ArrayList<>();
    private MainFragmentAdapter fragmentAdapter;
    private ViewPager viewPager;
    private TextView tvNowCount;

    /**
     * The number of pages, which equals the number of answerable bodies.
     */
    public int getAllCount() {
        return fragments.size();
    }

    public List<AnswerBean.ExamAnswerVos> getExamAnswerVosList() {
        return examAnswerVosList;
    }

    /**
     * Replaces the list wholesale; the next createFragments call discards it again.
     */
    public void setExamAnswerVosList(List<AnswerBean.ExamAnswerVos> examAnswerVosList) {
        this.examAnswerVosList = examAnswerVosList;
    }

    @Override
    protected ExamPresenter createPresenter() {
        return new ExamPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_preview;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("试卷预览");
        tvNowCount = findViewById(R.id.tv_now_count);
        viewPager = findViewById(R.id.vp_preview);
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        // The adapter starts over an empty list; pages appear only once the paper has loaded.
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // At the first or last page these ask for position -1 or one past the end. ViewPager
        // clamps that to a valid page, so the buttons do nothing at the ends.
        findViewById(R.id.tv_previous).setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        findViewById(R.id.tv_next).setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
        // The extras are passed as read; a missing one arrives as null.
        basePresenter.getData(getIntent().getStringExtra("examNo"), getIntent().getStringExtra("examPaperNo"),
                getIntent().getStringExtra("isShowView"), this);
    }

    private void showCount() {
        // On the third of twelve pages this shows "3/12"; while there are no pages it shows
        // nothing.
        tvNowCount.setText(fragments.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + fragments.size());
    }

    @Override
    public void getDataSuccess(ExamBean data) {
        // A missing paper stops here with a toast, and the pager stays empty.
        if (data == null || data.getPaperVo() == null) {
            showToast("暂无考试数据");
            return;
        }
        setPageTitle(data.getExamTitle());
        createFragments(data.getPaperVo(), data.isExamCopy());
    }

    /**
     * One page per answerable body, numbered by allIndex as in ExamActivity, so that FragmentExam
     * finds its answer at allIndex - 1. For type 5 the first body is the stem: it gets no page, and
     * its text is copied into the later bodies.
     */
    private void createFragments(ExamBean.PaperVo paperVo, boolean isExamCopy) {
        fragments.clear();
        examAnswerVosList = new ArrayList<>();
        // Numbering runs across all sections and does not restart per section.
        int allIndex = 1;
        for (ExamBean.SectionVo section : paperVo.getSectionVoList()) {
            for (ExamBean.QuestionVo question : section.getQuestionVoList()) {
                int questionType = question.getQuestionType();
                List<ExamBean.QuestionBody> bodies = question.getQuestionBodyList();
                for (int k = 0; k < bodies.size(); k++) {
                    // Example: a type-5 question with bodies stem, A and B, after 4 earlier pages.
                    // The stem is skipped, A gets allIndex 5 and B gets 6, and both carry the
                    // stem's content as their body content.
                    if (questionType == 5 && k == 0) continue;
                    ExamBean.QuestionBody answer = bodies.get(k);
                    // Each body is stamped in place with fields from its question and section, so
                    // a page can be built from the body alone.
                    answer.setQuestionTitle(question.getQuestionTitle());
                    answer.setAllIndex(allIndex);
                    answer.setQuestionNo(question.getQuestionNo());
                    answer.setQuestionType(questionType);
                    answer.setExamCopy(isExamCopy);
                    answer.setSubjectiveWords(question.getSubjectiveWords());
                    answer.setSectionSeq(section.getSectionSeq());
                    if (questionType == 5) {
                        answer.setQuestionBodyContent(bodies.get(0).getQuestionContent());
                        // For type 5 the entry uses the body's own type and number and passes 1 as
                        // its fifth argument. Other types use the question's type and number and
                        // pass 0 there.
                        examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(answer.getQuestionBodyType(), answer.getQuestionBodyNo(),
                                answer.getUserAnswer(), 0, 1, section.getSectionNo(), String.valueOf(allIndex)));
                    } else {
                        examAnswerVosList.add(new AnswerBean().new ExamAnswerVos(questionType, question.getQuestionNo(),
                                answer.getUserAnswer(), 0, 0, section.getSectionNo(), String.valueOf(allIndex)));
                    }
                    fragments.add(FragmentExam.create(answer));
                    // allIndex grows only for pages actually added, so after the loop it is one
                    // more than the number of pages and entries.
                    allIndex++;
                }
            }
        }
        // Needed because the adapter holds this same list; without it the pager would not show the
        // new pages.
        fragmentAdapter.notifyDataSetChanged();
        // Sets the counter for the newly loaded pages.
        showCount();
    }

    /**
     * The remaining ExamView callbacks have nothing to do in a read-only preview, so they are
     * empty.
     */
    @Override
    public void modifyRecordStatusSuccess(Object str) {
    }

    @Override
    public void getExamPaperSizeSuccess(ExamBean bean) {
    }

    @Override
    public void commitAnswerSuccess(ExamBean.ExamTipBean bean) {
    }

    @Override
    public void commitAnswerFail(String msg) {
    }

    @Override
    public void saveAnswerSuccess(String msg) {
    }

    @Override
    public void saveAnswerFail(String msg) {
    }
}
