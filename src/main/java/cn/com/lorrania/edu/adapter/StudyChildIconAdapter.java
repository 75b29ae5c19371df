/*
 * Shows a row of course-feature icons and opens the screen for whichever one is tapped. Each
 * adapter item is an Integer index into three parallel lists: `icons`, `titles` and `titleKeys`.
 * `convert` binds the icon and title at that index and tags the row with the key. The shared click
 * handler matches that tag against the `StudyBean` feature constants and starts an activity, with
 * extras read from the single course held in `mData`. For most features, a course whose limit type
 * is 2 gets a red, centred toast instead of navigation.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.ui.activities.AudioActivity;
import cn.com.lorrania.edu.ui.activities.CourseGuideActivity;
import cn.com.lorrania.edu.ui.activities.CourseGuideInfoActivity;
import cn.com.lorrania.edu.ui.activities.DiscussActivity;
import cn.com.lorrania.edu.ui.activities.ErrorPractiseListActivity;
import cn.com.lorrania.edu.ui.activities.ExamListActivity;
import cn.com.lorrania.edu.ui.activities.GuideVideoTreeActivity;
import cn.com.lorrania.edu.ui.activities.LiveClassActivity;
import cn.com.lorrania.edu.ui.activities.LiveQAActivity;
import cn.com.lorrania.edu.ui.activities.PaperStudyActivity;
import cn.com.lorrania.edu.ui.activities.PractiseListActivity;
import cn.com.lorrania.edu.ui.activities.VideoStudy2Activity;
import cn.com.lorrania.edu.ui.activities.WebViewActivity;
import cn.com.lorrania.edu.ui.activities.YunResourceHomeListActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.MyToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Items are Integer indices rather than beans, so one layout can show any subset of features in
 * any order by choosing which indices appear in the data list.
 */
public class StudyChildIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Used both to build every Intent and to start every activity, so it must be able to launch
     * activities while rows are clickable.
     */
    private Context mContext;

    /**
     * Lookup tables indexed by item value; each index used in the data list must be valid in all
     * three of `icons`, `titles` and `titleKeys`.
     */
    private List<Integer> icons = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> titleKeys = new ArrayList<>();
    /**
     * Holds the same list reference that is passed to the base adapter as its data, so both always
     * describe the same items.
     */
    private List<Integer> positions = new ArrayList<>();

    /**
     * The one course whose fields fill every Intent's extras; all rows share it.
     */
    private StudyBean.Courses mData;

    /**
     * The initial empty lists in the field declarations are replaced here, so callers must pass
     * non-null lists of matching length for the indices in `data`.
     */
    public StudyChildIconAdapter(int layoutResId, StudyBean.Courses courses, List<Integer> data, List<Integer> icons, List<String> titles, List<String> keys, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.icons = icons;
        this.titles = titles;
        this.titleKeys = keys;
        this.positions = data;
        this.mData = courses;
    }

    /**
     * Replaces icons, titles and data, then refreshes via `setNewData`, but keeps the original
     * `titleKeys`. The new indices must therefore still map to the right keys in that old list, or
     * rows will navigate to features other than their label.
     */
    public void updateAdaper(List<Integer> data, List<Integer> icons, List<String> titles) {
        this.icons = icons;
        this.titles = titles;
        this.positions = data;
        setNewData(positions);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Integer item) {
        // The item is not shown directly; for example, item 3 displays `icons.get(3)` and
        // `titles.get(3)`, and its row tag becomes `titleKeys.get(3)`.
        helper.setBackgroundResource(R.id.iv_icon, icons.get(item));
        helper.setText(R.id.tv_text, titles.get(item));
        RelativeLayout layout = helper.getView(R.id.rl_layout);
        // The key is stored as the view tag so the single listener below can tell which feature
        // was tapped without capturing the position.
        layout.setTag(titleKeys.get(item));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Keys are compared in order with equals; a tag matching no constant falls through
                // every branch and the tap does nothing.
                if(view.getTag().equals(StudyBean.STYDY_GUIDE_INFO)){
                    Intent intent = new Intent(mContext, CourseGuideInfoActivity.class);
                    intent.putExtra("data", mData.getGuide());
                    mContext.startActivity(intent);
                }else if(view.getTag().equals(StudyBean.STYDY_GUIDE)){
                    // Limit type 2 blocks this feature; the other limited branches below repeat
                    // the same check and toast.
                    if(mData.getLimitType()==2){
                        // These two calls change the `ToastUtils` default maker's text colour and
                        // gravity, and nothing here resets them afterwards.
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {
                        Intent intent = new Intent(mContext, CourseGuideActivity.class);
                        intent.putExtra("videoUrl", mData.getVideoUrl());
                        mContext.startActivity(intent);
                    }
                }else if(view.getTag().equals(StudyBean.STYDY_PAPER)){
                    if(mData.getLimitType()==2){
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {

                        Intent intent = new Intent(mContext, PaperStudyActivity.class);
                        intent.putExtra("courseNo", mData.getCourseNo());
                        intent.putExtra("courseName", mData.getCourseName());
                        mContext.startActivity(intent);
                    }
                }else if(view.getTag().equals(StudyBean.STYDY_VIDEO)){//课程视频
                    if(mData.getLimitType()==2){
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {
                        Intent intent = new Intent(mContext, VideoStudy2Activity.class);
                        intent.putExtra("courseNo", mData.getCourseNo());
                        intent.putExtra("courseName", mData.getCourseName());
                        intent.putExtra("arrangeNo", mData.getArrangeCourseNo());
                        intent.putExtra("lastchapterNo", mData.getLastChapterNo());
                        mContext.startActivity(intent);
                    }
                }else if(view.getTag().equals(StudyBean.STYDY_AUDIO)){//听音频
                    if(mData.getLimitType()==2){
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {
                        Intent intent = new Intent(mContext, AudioActivity.class);
                        // The audio list is cast to Serializable so it can travel as an Intent
                        // extra; the receiving activity reads it back under the key "data".
                        intent.putExtra("data", (Serializable) mData.getListenAudioList());
                        intent.putExtra("courseName", mData.getCourseName());
                        intent.putExtra("courseNo", mData.getCourseNo());
                        mContext.startActivity(intent);
                    }
                }else if(view.getTag().equals(StudyBean.STYDY_PRACTISE)){//专项练习
                    if(mData.getLimitType()==2){
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {
                        Intent intent = new Intent(mContext, PractiseListActivity.class);
                        // Passes both the exercise list and its exam number, plus course
                        // identifiers, so the practice list can show and start exercises.
                        intent.putExtra("data", (Serializable) mData.getExercisesExams());
                        intent.putExtra("examNo", mData.getExercisesExamNo());
                        intent.putExtra("courseNo", mData.getCourseNo());
                        intent.putExtra("courseName", mData.getCourseName());
                        mContext.startActivity(intent);
                    }
                }else if(view.getTag().equals(StudyBean.STYDY_STAGE)){//阶段考试
                    if(mData.getLimitType()==2){
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {
                        // Navigation only happens when the stage exam status is the string "1";
                        // any other value, including null, leaves the tap silent.
                        if ("1".equals(mData.getStageExamStatus())) {
                            goToExamList(mData);
                        }
                    }

                }else if(view.getTag().equals(StudyBean.STYDY_FINAL)){//结课考试
                    if(mData.getLimitType()==2){
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {
                        // Same "1" rule as the stage exam branch, here applied to the final exam
                        // status.
                        if ("1".equals(mData.getFinalExamStatus())) {

                            List<StudyBean.ExercisesExams> scantronList = mData.getFinalExams();


                            // A null or empty final exam list stops here, so the exam list screen
                            // never opens with nothing to show.
                            if (scantronList == null || scantronList.isEmpty()) {
                                return;
                            }
                            Intent intent = new Intent(mContext, ExamListActivity.class);
                            intent.putExtra("data", (Serializable) scantronList);
                            intent.putExtra("courseNo", mData.getCourseNo());
                            intent.putExtra("courseName", mData.getCourseName());
                            intent.putExtra("scorePublish", mData.getScorePublish());
                            // False marks this launch as the final exam list; `goToExamList` sends
                            // true for the stage path.
                            intent.putExtra("stageExam", false);
                            mContext.startActivity(intent);
                        }
                    }

                }else if(view.getTag().equals(StudyBean.STYDY_WRONG)){//错题集
                    if(mData.getLimitType()==2){
                        ToastUtils.getDefaultMaker().setTextColor(Color.RED);
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        MyToastUtil.showShort("该课程涉密，请到武警内网学习、考试");
                    }else {
                        Intent intent = new Intent(mContext, ErrorPractiseListActivity.class);
                        mData.getExercisesExams();
                        intent.putExtra("courseNo", mData.getCourseNo());
                        intent.putExtra("courseName", mData.getCourseName());
                        mContext.startActivity(intent);
                    }
                }else if(view.getTag().equals(StudyBean.STYDY_DISCUSS)){//交流平台
                    // Discussion, cloud resources, live Q&A, live class and guide line branches
                    // skip the limit type check and always navigate.
                    Intent intent = new Intent(mContext, DiscussActivity.class);
                    intent.putExtra("courseNo", mData.getCourseNo());
                    intent.putExtra("courseName", mData.getCourseName());
                    // `cltNo` is passed alongside the course number for the communication-style
                    // screens (discuss, live Q&A, live class, guide tree).
                    intent.putExtra("cltNo", mData.getCltNo());
                    mContext.startActivity(intent);
                }else if(view.getTag().equals(StudyBean.STYDY_YUN)){//云资源
                    Intent intent = new Intent(mContext, YunResourceHomeListActivity.class);
                    intent.putExtra("courseNo", mData.getCourseNo());
                    mContext.startActivity(intent);
                }else if(view.getTag().equals(StudyBean.STYDY_LIVE)){//直播互动
                    Intent intent = new Intent(mContext, LiveQAActivity.class);
                    intent.putExtra("courseNo", mData.getCourseNo());
                    intent.putExtra("courseName", mData.getCourseName());
                    intent.putExtra("cltNo", mData.getCltNo());
                    mContext.startActivity(intent);
                }else if(view.getTag().equals(StudyBean.STYDY_YUNLIVE)){//云课堂
                    Intent intent = new Intent(mContext, LiveClassActivity.class);
                    intent.putExtra("courseNo", mData.getCourseNo());
                    intent.putExtra("courseName", mData.getCourseName());
                    intent.putExtra("cltNo", mData.getCltNo());
                    mContext.startActivity(intent);
                }else if(view.getTag().equals(StudyBean.STYDY_GUIDE_LINE)){//课程导向集
                    Intent intent = new Intent(mContext, GuideVideoTreeActivity.class);
                    intent.putExtra("courseNo", mData.getCourseNo());
                    intent.putExtra("courseName", mData.getCourseName());
                    intent.putExtra("cltNo", mData.getCltNo());
                    mContext.startActivity(intent);
                }

            }
        });

    }

    /**
     * Builds the stage exam list for `ExamListActivity`. When `isBehavior()` is true, a synthetic
     * entry with a fixed name is placed first, and its score is the behaviour score turned into a
     * string (85 becomes "85"). The course's stage exams follow it.
     */
    private void goToExamList(StudyBean.Courses item) {
        List<StudyBean.ExercisesExams> scantronList = new ArrayList<>();
        if (item.isBehavior()) {
            StudyBean.ExercisesExams exercisesExams = new StudyBean.ExercisesExams();
            exercisesExams.setName("网上学习行为");
            exercisesExams.setScore(item.getBehaviorScore() + "");
            scantronList.add(exercisesExams);
        }
        // Stage exams are appended after the optional behaviour entry, so that entry always stays
        // at index 0 when present.
        scantronList.addAll(item.getStageExams());
        // Returns without launching only when there is neither a behaviour entry nor any stage
        // exam.
        if (scantronList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(mContext, ExamListActivity.class);
        intent.putExtra("data", (Serializable) scantronList);
        intent.putExtra("courseNo", item.getCourseNo());
        intent.putExtra("courseName", item.getCourseName());
        intent.putExtra("scorePublish", item.getScorePublish());
        // True tells the exam list screen this is the stage exam set rather than the final exams.
        intent.putExtra("stageExam", true);
        mContext.startActivity(intent);
    }

    /**
     * Shows a confirm dialog with title, message and button text from string resources. Only
     * confirming opens `WebViewActivity` on a fixed download page.
     */
    private void showDialog() {
        DialogUtil.getInstance().showExamConfirm(mContext,
                mContext.getResources().getString(R.string.alert_tip),
                mContext.getResources().getString(R.string.alert_founderreader),
                mContext.getResources().getString(R.string.alert_confirm), new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent2 = new Intent(mContext, WebViewActivity.class);
                        intent2.putExtra("title", "下载");
                        // The "type" extra tells `WebViewActivity` which mode to use, together
                        // with the title and URL extras.
                        intent2.putExtra("type", "thirdDownload");
                        intent2.putExtra("url", "https://android.myapp.com/myapp/detail.htm?apkName=com.galvovex.dps.founderreader");
                        mContext.startActivity(intent2);
                    }
                });
    }
}
