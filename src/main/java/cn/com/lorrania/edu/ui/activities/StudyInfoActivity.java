/*
 * Shows the details of one course, taken from the "courseNo" and "courseName" intent extras. The
 * presenter loads a StudyInfoBean, and getDataSuccess fills the header, the teacher block and five
 * collapsible text sections, then starts a shared Timer. That timer runs two tasks over the field
 * time: one adds one per second, and the other sends the total through basePresenter.update every
 * minute and resets it to zero. onPause sends whatever is left and stops the timer. onResume, and
 * the return from StudyTreeActivity, start it again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyInfoBean;
import cn.com.lorrania.edu.presenter.StudyInfoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.StudyInfoView;
import cn.com.lorrania.edu.widget.ExpandRichTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.Timer;
import java.util.TimerTask;

public class StudyInfoActivity extends BaseActivity<StudyInfoPresenter> implements StudyInfoView {

    @BindView(R.id.riv_icon)
    ImageView rivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_credit)
    TextView tvCredit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.etv_teacher)
    ExpandRichTextView etvTeacher;
    @BindView(R.id.etv_guide)
    ExpandRichTextView etvGuide;
    @BindView(R.id.etv_exam)
    ExpandRichTextView etvExam;
    @BindView(R.id.etv_synopsis)
    ExpandRichTextView etvSynopsis;
    @BindView(R.id.etv_memo)
    ExpandRichTextView etvMemo;
    @BindView(R.id.etv_teacherGroup)
    ExpandRichTextView etvTeacherGroup;
    @BindView(R.id.ll_synopsis)
    LinearLayout llSynopsis;
    @BindView(R.id.ll_guide)
    LinearLayout llGuide;
    @BindView(R.id.ll_memo)
    LinearLayout llMemo;
    @BindView(R.id.ll_exam)
    LinearLayout llExam;
    @BindView(R.id.ll_teacherGroup)
    LinearLayout llTeacherGroup;
    @BindView(R.id.tv_synopsis)
    TextView tvSynopsis;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.tv_exam)
    TextView tvExam;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_teacherGroup)
    TextView tvTeacherGroup;
    @BindView(R.id.tv_go)
    TextView tvGo;
    /**
     * Seconds counted since the last report. The per-second task adds to it, and both the minute
     * task and onPause send its value as a string and then set it back to 0.
     */
    private int time = 0;
    /**
     * One Timer carries both tasks, so cancelling it in stopTimer ends the counting and the
     * reporting together. A null value means nothing is running, and startTimer uses that as its
     * guard.
     */
    private Timer timer;
    private TimerSave timerTask;
    private TimerSave1 timerTask1;
    /**
     * Set only after a non-null bean has been shown, so onResume does not start counting for a
     * page whose data never arrived.
     */
    private boolean dataLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_info;
    }

    @Override
    protected StudyInfoPresenter createPresenter() {
        return new StudyInfoPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The course name from the intent becomes the page title, and the course number is the key
        // for the data request and for every later update call.
        setPageTitle(getIntent().getStringExtra("courseName"));
        basePresenter.getData(getIntent().getStringExtra("courseNo"));
        // When the caller passes "justBack" as true, the tv_go button is hidden, so the page shows
        // details only and offers no way into StudyTreeActivity.
        if(getIntent().getBooleanExtra("justBack",false)){
            tvGo.setVisibility(View.GONE);
        }
    }

    /**
     * Opens StudyTreeActivity for the same course with request code 1. Leaving this page triggers
     * onPause, which stops the timer, and onActivityResult restarts it on return.
     */
    @OnClick(R.id.tv_go)
    void go() {
        Intent intent = new Intent(this, StudyTreeActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("courseName",getIntent().getStringExtra("courseName"));
        startActivityForResult(intent,1);
    }

    @Override
    public void getDataSuccess(StudyInfoBean bean) {
        // A null bean leaves the views untouched and starts no counting.
        if (bean != null) {
            Glide.with(this).load(bean.getImgUrl()).error(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(rivIcon);
            tvName.setText(bean.getCourseName());
            tvCredit.setText(bean.getCredit() + "学分");
            tvNum.setText(bean.getStudyNumber() + "人已学习");
            // Each section starts collapsed to 3 lines, and the teacher synopsis further down to
            // 4, with the expand link in red_ff6.
            etvGuide.setText(bean.getGuide(), 3);
            etvGuide.setMoreTextColor(R.color.red_ff6);
            etvExam.setText(bean.getExamExplain(), 3);
            etvExam.setMoreTextColor(R.color.red_ff6);
            etvSynopsis.setText(bean.getSynopsis(), 3);
            etvSynopsis.setMoreTextColor(R.color.red_ff6);
            etvMemo.setText(bean.getMemo(), 3);
            etvMemo.setMoreTextColor(R.color.red_ff6);
            etvTeacherGroup.setText(bean.getTeacherGroup(), 3);
            etvTeacherGroup.setMoreTextColor(R.color.red_ff6);
            // A section shows only when its flag is exactly "1". Any other value, including null,
            // hides it, because "1".equals(null) is false.
            llGuide.setVisibility("1".equals(bean.getIsShowGuide()) ? View.VISIBLE : View.GONE);
            llExam.setVisibility("1".equals(bean.getIsShowExamexplain()) ? View.VISIBLE : View.GONE);
            llSynopsis.setVisibility("1".equals(bean.getIsShowSynopsis()) ? View.VISIBLE : View.GONE);
            llMemo.setVisibility("1".equals(bean.getIsShowMemo()) ? View.VISIBLE : View.GONE);
            llTeacherGroup.setVisibility("1".equals(bean.getIsShowTeacherGroup()) ? View.VISIBLE : View.GONE);
            tvSynopsis.setText(bean.getNameOfSynopsis());
            tvGuide.setText(bean.getNameOfGuide());
            tvMemo.setText(bean.getNameOfMemo());
            tvExam.setText(bean.getNameOfExamexplain());
            tvTeacherGroup.setText(bean.getNameOfTeacherGroup());
            tvTeacher.setText(bean.getNameOfTeacher());
            StudyInfoBean.Teacher teacher = bean.getTeacher();
            // Without a teacher, the photo, name and synopsis views keep their layout defaults.
            if (teacher != null) {
                // The photo is cropped to a circle, and head_default is shown if loading fails.
                Glide.with(this).load(teacher.getMemberphotourl()).apply(new RequestOptions().error(R.drawable.head_default).circleCrop()).into(ivIcon);
                tvTeacherName.setText(teacher.getTeacherName());
                etvTeacher.setText(teacher.getSynopsis(), 4);
                etvTeacher.setMoreTextColor(R.color.red_ff6);
            }
            dataLoaded = true;
            startTimer();
        }
    }

    private void startTimer() {
        // The null check makes repeated calls harmless while counting runs. The first count
        // happens at once (delay 0), and the first report comes after 60 seconds.
        if (timer == null) {
            // counts study seconds
            timer = new Timer();
            timerTask = new TimerSave();
            timer.schedule(timerTask, 0, 1000);
            // reports the counted seconds once a minute
            timerTask1 = new TimerSave1();
            timer.schedule(timerTask1, 1000 * 60, 1000 * 60);
        }
    }

    /**
     * Each task is cancelled and nulled before the Timer itself. A cancelled Timer cannot schedule
     * again, which is why the next startTimer builds a fresh one.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timerTask1 != null) {
            timerTask1.cancel();
            timerTask1 = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the Timer's thread and hands the update call to a new thread. The count is read when
     * the call is made and cleared right after it.
     */
    class TimerSave1 extends TimerTask {

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    basePresenter.update(getIntent().getStringExtra("courseNo"),String.valueOf(time));
                    time = 0;
                }
            }).start();
        }
    }

    /**
     * Each one-second tick starts a new thread that adds one to time.
     */
    class TimerSave extends TimerTask {

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    time++;
                }
            }).start();
        }
    }

    /**
     * Sends the seconds counted since the last minute report. For example, pausing 75 seconds
     * after the start sends about 15, because the 60-second report already sent and reset the
     * rest.
     */
    @Override
    protected void onPause() {
        super.onPause();
        basePresenter.update(getIntent().getStringExtra("courseNo"),String.valueOf(time));
        time = 0;
        // Counting stays off while paused. onResume restarts it when the user comes back.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first successful load there is nothing to time, so counting waits for
        // getDataSuccess.
        if (dataLoaded) {
            startTimer();
        }
    }

    /**
     * The request and result codes are ignored. If onResume also calls startTimer, the null check
     * keeps a second timer from being created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        startTimer();
    }
}
