/*
 * Binds each course item to a list card showing its name, teacher, progress, pass badge, QQ and
 * counselling-time rows, limit-type label and a help bubble, plus a nested five-column grid of
 * module entries. For each bind, convert derives three lists from the course's modules: icons,
 * module keys and titles. It also builds a position list 0..n-1 and passes all of them to a new
 * StudyChildIconAdapter. Tapping the name row opens the lesson detail screen when a "member"
 * object is stored through SPUtil, and the login screen otherwise.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.ui.activities.LessonDetailActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.utils.SPUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xujiaji.happybubble.BubbleDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StudyChildListAdapter extends BaseQuickAdapter<StudyBean.Courses, BaseViewHolder> {
    /**
     * Used to inflate the bubble layout, build the nested grid and start activities, so it must be
     * able to launch activities.
     */
    private Context mContext;
    private List<StudyBean.Courses> mData;


    /**
     * layoutId is the row layout handed to BaseQuickAdapter; data is the course list the adapter
     * displays.
     */
    public StudyChildListAdapter(int layoutId, List<StudyBean.Courses> data, Context context) {
        super(layoutId,data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyBean.Courses item) {

        helper.setText(R.id.tv_name, item.getCourseName());
        helper.setText(R.id.tv_teacher, item.getTeacherName());
        final ImageView helpView = helper.getView(R.id.helpelse);

        final BubbleDialog.Position position = BubbleDialog.Position.RIGHT;
        // A fresh CheckBox is made per bind and never toggled or attached here, so isChecked() is
        // false when the bubble opens and setThroughEvent receives false as its first argument.
        final CheckBox mCheckBox = new CheckBox(mContext);

        // Setting the listener on each bind replaces the one left on a recycled view, so the
        // bubble always anchors to the current row's icon.
        helpView.setOnClickListener(v -> {
            new BubbleDialog(mContext)
                    .addContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_prompt, null))
                    .setClickedView(helpView)
                    .setPosition(position)
                    .setTransParentBackground()
                    .setOffsetX(-10).
                    setThroughEvent(mCheckBox.isChecked(), true)
                    .show();
        });

        ProgressBar progressBar = helper.getView(R.id.pb);
        String progress = item.getProgress();
        // A null or empty progress counts as 0; a non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        if(TextUtils.isEmpty(progress)){
            progress = "0";
        }
        double progress1 = Double.valueOf(progress);

        // The text is rounded half-up to two places, but the bar gets the truncated int: "66.666"
        // shows "66.67%" and sets the bar to 66. "50" shows "50.0%", because doubleValue drops
        // trailing zeros.
        helper.setText(R.id.tv_progress, new BigDecimal(progress1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%");
        progressBar.setProgress((int) Double.parseDouble(progress));

        if (item.isPass()) {
            helper.setVisible(R.id.iv_pass, true);
        } else {
            helper.setVisible(R.id.iv_pass, false);
        }

        String qq = item.getQq();
        // The literal text "null" is treated as absent, like null or empty, so the QQ row is
        // hidden.
        if (qq == null || qq.isEmpty() || "null".equals(qq)) {
            helper.setVisible(R.id.ll_qq, false);
        } else {
            helper.setVisible(R.id.ll_qq, true);
            helper.setText(R.id.tv_qq, qq);
        }

        // Limit type 2 also selects the "2" icon variants in getIcons.
        if (item.getLimitType()==2){
            helper.setVisible(R.id.lesson_label1,true);
        }else{
            helper.setVisible(R.id.lesson_label1,false);
        }

        String time = item.getCounsellingTime();
        // Same absent-value rule as the QQ check, applied to the counselling time row.
        if (time == null || time.isEmpty() || "null".equals(time)) {
            helper.setVisible(R.id.ll_qq_info, false);
        } else {
            helper.setVisible(R.id.ll_qq_info, true);
            helper.setText(R.id.tv_qq_info, time);
        }

        // These three lists are null when the course has no modules; getPositions then yields an
        // empty list.
        List<Integer> icons = getIcons(item);
        List<String> titleKeys = getTitleKeys(item);
        List<String> titles = getTitles(item);
        getFirstLineLists(icons);
        getFirstLineTitleLists(titles);

        RecyclerView recyclerView = helper.getView(R.id.rv);
        // A new grid adapter is built on every bind with the current course, so a recycled row
        // never keeps the previous course's modules.
        StudyChildIconAdapter adapter = new StudyChildIconAdapter(R.layout.item_study,
                item,getPositions(icons),icons,titles, titleKeys,mContext);
        // Five columns, matching the five-entry first line that getFirstLineLists and
        // getFirstLineTitleLists cut out.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        helper.getView(R.id.ll_name).setOnClickListener(new View.OnClickListener() {
            private Intent intent;

            @Override
            public void onClick(View v) {
                // The stored member object serves as the login check: if it is present, the course
                // number goes to the detail screen.
                MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                if(memberBean!=null){
                    intent = new Intent(mContext, LessonDetailActivity.class);
                    intent.putExtra("courseNo", item.getCourseNo());
                    mContext.startActivity(intent);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    //获取学习标题集合
    private List<String> getTitleKeys(StudyBean.Courses item) {
        // Collects the keys of modules with isShow true. A guide module counts only with a video
        // URL that is non-null, not "null" and non-empty, and an audio module only when isAudio is
        // true.
        List<String> title = new ArrayList<>();

        List<StudyBean.CourseModels> courseModels = item.getCourseModels();

        // An empty or missing module list returns null instead of an empty list, and getPositions
        // relies on handling that null.
        if (courseModels == null || courseModels.size() == 0) {
            return null;
        }

        for (int i = 0; i < courseModels.size(); i++) {
            if (courseModels.get(i).isShow()) {

                if (StudyBean.STYDY_GUIDE.equals(courseModels.get(i).getCmKey())) {
                    if(item.getVideoUrl()!=null && !"null".equals(item.getVideoUrl()) && !"".equals(item.getVideoUrl())){
                        title.add(courseModels.get(i).getCmKey());
                    }
                } else if (StudyBean.STYDY_AUDIO.equals(courseModels.get(i).getCmKey())) {
                    if(item.isAudio()){
                        title.add(courseModels.get(i).getCmKey());
                    }
                } else {
                    title.add(courseModels.get(i).getCmKey());
                }
            }
        }
        return title;
    }

    //获取学习标题集合
    private List<String> getTitles(StudyBean.Courses item) {
        // Applies exactly the same filter and order as getTitleKeys, so index i of both lists
        // refers to the same module, here giving its display title.
        List<String> title = new ArrayList<>();

        List<StudyBean.CourseModels> courseModels = item.getCourseModels();

        if (courseModels == null || courseModels.size() == 0) {
            return null;
        }

        for (int i = 0; i < courseModels.size(); i++) {
            if (courseModels.get(i).isShow()) {
                if (StudyBean.STYDY_GUIDE.equals(courseModels.get(i).getCmKey())) {
                    if(item.getVideoUrl()!=null && !"null".equals(item.getVideoUrl()) && !"".equals(item.getVideoUrl())){
                            title.add(courseModels.get(i).getCmTitle());
                    }
                } else if (StudyBean.STYDY_AUDIO.equals(courseModels.get(i).getCmKey())) {
                    if(item.isAudio()){
                        title.add(courseModels.get(i).getCmTitle());
                    }
                } else {
                    title.add(courseModels.get(i).getCmTitle());
                }
            }
        }
        return title;
    }

    //获取学习图标集合
    private List<Integer> getIcons(StudyBean.Courses item) {
        // Maps each shown module key to a drawable, choosing the "2" variant when limit type is 2.
        // Example: guide with an empty URL, paper and a hidden audio module under limit type 2
        // give [study_paper2]. Keys matched by no branch add nothing, so this list can be shorter
        // than the title lists.
        List<Integer> icons = new ArrayList<>();

        List<StudyBean.CourseModels> courseModels = item.getCourseModels();

        if (courseModels == null || courseModels.size() == 0) {
            return null;
        }

        for (int i = 0; i < courseModels.size(); i++) {
            if (courseModels.get(i).isShow()) {

                if (StudyBean.STYDY_GUIDE_INFO.equals(courseModels.get(i).getCmKey())) {   //学习提醒
                    icons.add(R.drawable.study_guide_info);
                } else if (StudyBean.STYDY_GUIDE.equals(courseModels.get(i).getCmKey())) {    //学习指导
                    // As in the title lists, a guide icon needs a usable video URL; the limit type
                    // only picks the drawable.
                    if(item.getVideoUrl()!=null && !"null".equals(item.getVideoUrl()) && !"".equals(item.getVideoUrl()) && item.getLimitType()!=2){
                        icons.add(R.drawable.study_guide);
                    }else if(item.getVideoUrl()!=null && !"null".equals(item.getVideoUrl()) && !"".equals(item.getVideoUrl()) && item.getLimitType()==2){
                        icons.add(R.drawable.study_guide2);
                    }

                } else if (StudyBean.STYDY_PAPER.equals(courseModels.get(i).getCmKey())) {   //题库
                    if(item.getLimitType()==2){
                          icons.add(R.drawable.study_paper2);
                    }else{
                        icons.add(R.drawable.study_paper);
                    }

                } else if (StudyBean.STYDY_YUN.equals(courseModels.get(i).getCmKey())) {   //云图书馆
                    icons.add(R.drawable.study_yun);
                } else if (StudyBean.STYDY_VIDEO.equals(courseModels.get(i).getCmKey())) {   //视频
                    if(item.getLimitType()==2){
                        icons.add(R.drawable.study_video2);
                    }else{
                        icons.add(R.drawable.study_video);
                    }
                } else if (StudyBean.STYDY_AUDIO.equals(courseModels.get(i).getCmKey())) {   //语音
                    if(item.isAudio() && item.getLimitType()==2){
                        icons.add(R.drawable.study_audio2);
                    }else if(item.isAudio() && item.getLimitType()!=2){
                        icons.add(R.drawable.study_audio);
                    }
                } else if (StudyBean.STYDY_PRACTISE.equals(courseModels.get(i).getCmKey())) {   //练习
                    if(item.getLimitType()==2){
                        icons.add(R.drawable.study_practise2);
                    }else{
                        icons.add(R.drawable.study_practise);
                    }

                } else if (StudyBean.STYDY_STAGE.equals(courseModels.get(i).getCmKey())) {    //阶段测试
                    // Status "1" picks the normal or limit-2 stage icon; any other status uses
                    // study_medium1 whatever the limit type.
                    if ("1".equals(item.getStageExamStatus()) && item.getLimitType()!=2) {
                        icons.add(R.drawable.study_medium);
                    } else if ("1".equals(item.getStageExamStatus()) && item.getLimitType()==2){
                        icons.add(R.drawable.study_medium2);
                    }else {
                        icons.add(R.drawable.study_medium1);
                    }
                } else if (StudyBean.STYDY_FINAL.equals(courseModels.get(i).getCmKey())) {    //期末测试
                    // Limit type 2 always yields study_final2; otherwise status "1" gives
                    // study_final and any other status study_final1.
                    if ("1".equals(item.getFinalExamStatus()) && item.getLimitType()!=2) {
                        icons.add(R.drawable.study_final);
                    }else if ("1".equals(item.getFinalExamStatus()) && item.getLimitType()==2){
                        icons.add(R.drawable.study_final2);
                    }else if (!"1".equals(item.getFinalExamStatus()) && item.getLimitType()==2){
                        icons.add(R.drawable.study_final2);
                    } else {
                        icons.add(R.drawable.study_final1);
                    }
                } else if (StudyBean.STYDY_WRONG.equals(courseModels.get(i).getCmKey())) {    //查错
                    if(item.getLimitType()==2){
                        icons.add(R.drawable.study_wrong2);
                    }else{
                        icons.add(R.drawable.study_wrong);
                    }

                } else if (StudyBean.STYDY_DISCUSS.equals(courseModels.get(i).getCmKey())) {    //交流研讨（论坛）
                    icons.add(R.drawable.study_discuss);
                } else if (StudyBean.STYDY_LIVE.equals(courseModels.get(i).getCmKey())) {    //答疑直播
                    icons.add(R.drawable.study_live);
                } else if (StudyBean.STYDY_YUNLIVE.equals(courseModels.get(i).getCmKey())) {    //云课堂
                    icons.add(R.drawable.study_yunlive);
                } else if (StudyBean.STYDY_GUIDE_LINE.equals(courseModels.get(i).getCmKey())) {    //学习辅导
                    icons.add(R.drawable.study_guide_live);
                }

            }
        }

        return icons;
    }

    //获取第一行的图标
    private List<Integer> getFirstLineLists(List<Integer> icons) {
        // Copies at most the first five icons into a new list. Seven icons give indices 0–4, and
        // null gives an empty list.
        List<Integer> viewHolders = new ArrayList<>();
        if (icons != null) {
            if (icons.size() > 5) {
                viewHolders.addAll(icons.subList(0, 5));
            } else {
                viewHolders.addAll(icons);
            }
        }
        return viewHolders;
    }

    //获取第一行的标题
    private List<String> getFirstLineTitleLists(List<String> icons) {
        // Same five-entry cut as getFirstLineLists, applied to titles despite the parameter name.
        List<String> viewHolders = new ArrayList<>();
        if (icons != null) {
            if (icons.size() > 5) {
                viewHolders.addAll(icons.subList(0, 5));
            } else {
                viewHolders.addAll(icons);
            }
        }
        return viewHolders;
    }


    //获取坐标集合
    private List<Integer> getPositions(List<Integer> modelList){
        // Builds the index list 0..n-1 for the icons. Three icons give [0, 1, 2], and a null list
        // gives an empty one.
        List<Integer> lists = new ArrayList<>();

        if (modelList == null) {
            return lists;
        }

        for (int i = 0; i <modelList.size() ; i++) {
            lists.add(i);
        }

        return lists;
    }
}
