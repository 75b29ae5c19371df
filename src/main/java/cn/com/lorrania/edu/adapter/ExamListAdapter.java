/*
 * Binds exam entries to list rows, choosing for each row the score text, the scoring-type label,
 * the attempt badges and whether a continue button shows. The constructor calls update(), which
 * walks the list once and sets each entry's canGo flag. canGo depends on the entry's position, its
 * remaining attempts, its time flag and the previous entry's status. convert() then reads canGo to
 * enable the row text and to gate the row click. Taps on the grade icon and the continue button go
 * to OnItemDialogListener. A row tap starts ExamPaperListActivity and finishes the host, so the
 * Context must be an Activity.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.ui.activities.ExamPaperListActivity;
import cn.com.lorrania.edu.utils.DialogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<StudyBean.ExercisesExams, BaseViewHolder> {
    private Context mContext;
    private List<StudyBean.ExercisesExams> mData;
    /**
     * Adapter-wide publish flag used only for the stage-exam grade icon; the score text itself
     * follows each entry's own getScorePublish().
     */
    private int scorePublish;
    /**
     * When true, convert() manages the grade icon, scoring-type label and attempt badges; the flag
     * is also forwarded to ExamPaperListActivity.
     */
    private boolean stageExam;
    private OnItemDialogListener itemDialogListener;

    public ExamListAdapter(int layoutResId, List<StudyBean.ExercisesExams> data, int scorePublish, boolean stageExam, Context mContext, OnItemDialogListener itemDialogListener) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.itemDialogListener = itemDialogListener;
        this.scorePublish =scorePublish;//0：不发布，1：发布
        this.stageExam = stageExam;
        // Runs before the first bind, so every entry already carries its canGo flag when convert()
        // reads it.
        update(mData);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyBean.ExercisesExams msg) {
        final ImageView spGrade = helper.getView(R.id.sp_grade);
        // Rebound on every bind, so a recycled row always reports the exam number of the entry it
        // currently shows.
        spGrade.setOnClickListener(view -> {
            if (itemDialogListener != null) {
                itemDialogListener.onItemClick( msg.getExamNo(),spGrade);
            }
        });
        // Everything is hidden first because rows are recycled and a previous entry may have left
        // these views visible.
        if (this.stageExam){
            helper.setVisible(R.id.sp_grade,false);
            helper.setVisible(R.id.maxscore,false);
            helper.setVisible(R.id.average,false);
            helper.setVisible(R.id.examone,false);
            helper.setVisible(R.id.exams,false);
            // The grade icon needs several allowed attempts, published scores, a score other than
            // "--" and at least one used attempt; e.g. limitNum 3 with surplusNum 1 shows it,
            // while surplusNum 3 hides it.
            if(msg.getLimitNum() != 1 && scorePublish ==1 && !"--".equals(msg.getScore())  && msg.getSurplusNum() != msg.getLimitNum() )
                helper.setVisible(R.id.sp_grade,true);

            // Types 1 and 3 share the maxscore view with different text, type 2 uses the average
            // view, and any other type shows neither label.
            if (msg.getScoreType()==1){

                helper.setText(R.id.maxscore,"最高");
                helper.setVisible(R.id.maxscore,true);
            }else if (msg.getScoreType()==2){

                helper.setText(R.id.average,"平均");
                helper.setVisible(R.id.average,true);
            }else if (msg.getScoreType()==3){

                helper.setText(R.id.maxscore,"最新");
                helper.setVisible(R.id.maxscore,true);
            }
            if ("网上学习行为".equals( msg.getName())){
                helper.setVisible(R.id.maxscore,false);
                helper.setVisible(R.id.sp_grade,false);
            }

//                测试次数：limitNum 为 1 显示仅一次，否则显示可多次
            if (msg.getLimitNum() == 1){
                helper.setText(R.id.examone,"仅一次");
                helper.setVisible(R.id.examone,true);
            } else if(msg.getLimitNum() != 1 && !"网上学习行为".equals( msg.getName())){
                helper.setText(R.id.exams,"可多次");
                helper.setVisible(R.id.exams,true);
            }
        }
        // The continue button appears only for a single-attempt exam with a recorded attempt,
        // isContinue 1, at least one commit and no saved answers.
        if (!TextUtils.isEmpty(msg.getRecordNo()) && msg.getIsContinue() == 1 && msg.getLimitNum() == 1
                && msg.getCommitNum() > 0 && !msg.isHaveSave()) {
            helper.setText(R.id.examcontinue,"继续作答");
            helper.setVisible(R.id.examcontinue,true);
        }else {
            helper.setVisible(R.id.examcontinue,false);
        }
        helper.setText(R.id.tv_name, msg.getName())
                .setText(R.id.tv_score, "" + msg.getScore());
        // The default look is restored first because the row may have been styled for the 网上学习行为
        // entry. A score of "--" reads 阅卷中, and "null" reads 未考试. A real score shows with its unit
        // only when the entry's scorePublish is 1; otherwise it also reads 阅卷中.
        if (!"网上学习行为".equals(msg.getName())) {
            MyExamListAdapter.restoreScoreLook(helper);
            if (msg.getScore() != null && !msg.getScore().isEmpty()) {
                if ("null".equals(msg.getScore()) || "--".equals(msg.getScore())) {
                    if ("--".equals(msg.getScore())) {
                        helper.setText(R.id.tv_score, "阅卷中");
                        helper.getView(R.id.tv_score).setVisibility(View.VISIBLE);
                    } else {
                        helper.setText(R.id.tv_score, "未考试");
                    }
                    helper.getView(R.id.tv_score_unit).setVisibility(View.INVISIBLE);
                } else {
                    if (msg.getScorePublish() == 1) {
                        helper.getView(R.id.tv_score).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_score_unit).setVisibility(View.VISIBLE);
                    } else {
                        helper.setText(R.id.tv_score, "阅卷中");
                        helper.getView(R.id.tv_score).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_score_unit).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Reached when the score is null or empty; both cases end up showing 未考试 with the
                // unit hidden.
                if ("--".equals(msg.getScore())) {
                    helper.setText(R.id.tv_score, "阅卷中");
                    helper.getView(R.id.tv_score).setVisibility(View.VISIBLE);
                } else {
                    helper.setText(R.id.tv_score, "未考试");
                }
                helper.getView(R.id.tv_score_unit).setVisibility(View.INVISIBLE);
            }
        } else {
            // The 网上学习行为 entry gets a red score area and white text, and both score and unit stay
            // visible whatever the score value.
            MyExamListAdapter.saveScoreLook(helper);
            helper.setBackgroundResource(R.id.ll_score, R.color.red_33);
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_score, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_score_unit, mContext.getResources().getColor(R.color.white));
            helper.getView(R.id.tv_score).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_score_unit).setVisibility(View.VISIBLE);
        }

        // canGo only changes the enabled state of the name and unit here; the click handler below
        // checks it again.
        if (!msg.isCanGo()) {
            helper.getView(R.id.tv_name).setEnabled(false);
            helper.getView(R.id.tv_score_unit).setEnabled(false);
        } else {
            helper.getView(R.id.tv_name).setEnabled(true);
            helper.getView(R.id.tv_score_unit).setEnabled(true);
        }
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the special entry only shows the behaviour tip, then an
                // entry without canGo or without attempts left ignores the tap.
                if ("网上学习行为".equals(msg.getName())) {
                    showDialog();
                    return;
                }
                if (!msg.isCanGo()) {
                    return;
                }
                if (msg.getSurplusNum() <= 0) {
                    return;
                }
                Intent intent = new Intent(mContext, ExamPaperListActivity.class);
                intent.putExtra("examNo", msg.getExamNo());
                intent.putExtra("examName", msg.getName());
                // surplusNum travels as a String while commitNum stays an int, so the receiving
                // screen must read each with the matching getter.
                intent.putExtra("surplusNum", String.valueOf(msg.getSurplusNum()));
                intent.putExtra("prompting", msg.getPrompting());
                intent.putExtra("isHaveSave",msg.isHaveSave());
                intent.putExtra("stageExam",stageExam);
                intent.putExtra("commitNum",msg.getCommitNum());
                intent.putExtra("lastSubmitTime",msg.getLastSubmitTime());
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });
        helper.getView(R.id.examcontinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDialogListener != null) {
                    itemDialogListener.onContinueItemClick(msg);
                }
            }
        });

    }

    /**
     * Index 0 named 网上学习行为 is never enterable, and the entry right after it is judged like a first
     * entry. A first entry is enterable when surplusNum > 0 and isTimeGo() is true. Any later
     * entry is unlocked only when the previous status is "1" and it passes the same test;
     * otherwise its canGo keeps its earlier value. For example, [A status "1", B surplusNum 2,
     * time ok] gives B canGo true. This method mutates the beans and does not trigger a redraw
     * itself.
     */
    public void update(List<StudyBean.ExercisesExams> data) {
        mData = data;
        for (int i = 0; i < data.size(); i++) {
            if (i == 0 && "网上学习行为".equals(data.get(i).getName())) {
                data.get(i).setCanGo(false);
            } else if (i == 1 && "网上学习行为".equals(data.get(0).getName())) {
                if (data.get(i).getSurplusNum() > 0 && data.get(i).isTimeGo()) {
                    data.get(i).setCanGo(true);
                } else {
                    data.get(i).setCanGo(false);
                }
            } else {
                if (i == 0 ) {
                    if (data.get(i).getSurplusNum() > 0 && data.get(i).isTimeGo()) {
                        data.get(i).setCanGo(true);
                    } else {
                        data.get(i).setCanGo(false);
                    }
                } else if ("1".equals(data.get(i - 1).getStatus())) {
                    data.get(i).setCanGo(true);
                    if (data.get(i).getSurplusNum() <= 0 || !data.get(i).isTimeGo()) {
                        data.get(i).setCanGo(false);
                    }
                }
            }
        }
    }


    private void showDialog(String prompting) {
        DialogUtil.getInstance().showExamConfirm((Activity) mContext, "警告", prompting, "我知道了", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {}
        });
    }

    /**
     * Shows the tip, message and confirm texts from string resources; the confirm callback does
     * nothing.
     */
    private void showDialog() {
        DialogUtil.getInstance().showExamConfirm((Activity) mContext, mContext.getResources().getString(R.string.alert_tip)
                , mContext.getResources().getString(R.string.alert_exam_behavior),
                mContext.getResources().getString(R.string.alert_confirm),
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
    }

    /**
     * Implemented by the host to handle the grade icon (exam number plus the tapped view, e.g. for
     * anchoring) and the continue-answering button (the whole entry).
     */
    public interface OnItemDialogListener {
        void onItemClick(String examNo, View view);
        void onContinueItemClick(StudyBean.ExercisesExams msg);
    }
}
