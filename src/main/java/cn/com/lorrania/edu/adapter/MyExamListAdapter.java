/*
 * Draws one row for each exam in a list and picks the row's labels, score badge, deadline colour
 * and tap action from the exam's fields. The constructor calls update, which walks the list once
 * in order and sets each exam's canGo flag. That flag comes from the exam's surplusNum and
 * isTimeGo, from the row before it (same courseNo, status "1") and from special rules for exams
 * named 网上学习行为. convert later reads canGo to enable the name and to choose between starting the
 * exam and calling onNextExamClick. A tap ends in the host's OnItemDialogListener, in a notice
 * dialog, or in ExamPaperListActivity, which opens only after the DialogUtil exam dialog reports
 * 1. saveScoreLook and restoreScoreLook keep the score area's first look in a view tag, so a
 * recycled row can drop the 网上学习行为 styling.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.ui.activities.ExamPaperListActivity;
import cn.com.lorrania.edu.utils.DataUtils;
import cn.com.lorrania.edu.utils.DialogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyExamListAdapter extends BaseQuickAdapter<StudyBean.ExercisesExams, BaseViewHolder> {
    /**
     * Read only when the exam is started, where it is sent on as the "stageExam" extra.
     */
    private boolean stageExam;
    private boolean course;
    /**
     * Used only to find the last row. update replaces it.
     */
    private List<StudyBean.ExercisesExams> mData;
    private OnItemDialogListener itemDialogListener;
    private Context mContext;

    public MyExamListAdapter(int layoutResId, List<StudyBean.ExercisesExams> data, boolean stageExam, boolean course, Context mContext, OnItemDialogListener itemDialogListener) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.itemDialogListener = itemDialogListener;
        this.stageExam = stageExam;
        this.course = course;
        // update runs before any bind, so every exam's canGo is set before convert reads it. data
        // must not be null, because update calls size() on it.
        update(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StudyBean.ExercisesExams msg) {
        TextView tvRecord = holder.getView(R.id.tv_record);
        TextView tv = holder.getView(R.id.tv_exam_info);

        // examType 2 hides the record link and moves the exam-info text to the left edge. Other
        // types show the link with a dp_10 left margin. Both branches set the margin because views
        // are recycled.
        if (2 == msg.getExamType()) {
            tvRecord.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            tv.setLayoutParams(layoutParams);
        } else {
            tvRecord.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
            tv.setLayoutParams(layoutParams);
        }
        // Passes the exam number and the link view itself, so the host can place something next to
        // the tapped link.
        tvRecord.setOnClickListener(v -> {
            if (itemDialogListener != null) {
                itemDialogListener.onItemClick(msg.getExamNo(), tvRecord);
            }
        });

        // Only examType 1 updates the score-rule and attempt labels below.
        if (1 == msg.getExamType()) {
            TextView tvExamone = holder.getView(R.id.examone);
            TextView tvExams = holder.getView(R.id.exams);
            TextView tvMaxscore = holder.getView(R.id.maxscore);
            TextView tvAverage = holder.getView(R.id.average);
            TextView tvCommitnum = holder.getView(R.id.commitnum);
            // scoreType 1 and 3 both use the maxscore label with different text, and 2 uses the
            // average label. Any other value leaves both labels as they were.
            if (msg.getScoreType() == 1) {
                holder.setText(R.id.maxscore, "取最高分数");
                tvMaxscore.setVisibility(View.VISIBLE);
                tvAverage.setVisibility(View.GONE);
            } else if (msg.getScoreType() == 2) {
                holder.setText(R.id.average, "取平均分数");
                tvAverage.setVisibility(View.VISIBLE);
                tvMaxscore.setVisibility(View.GONE);
            } else if (msg.getScoreType() == 3) {
                holder.setText(R.id.maxscore, "取最新分数");
                tvMaxscore.setVisibility(View.VISIBLE);
                tvAverage.setVisibility(View.GONE);
            }

            // For 网上学习行为 exams the maxscore label is hidden whatever the scoreType.
            if ("网上学习行为".equals(msg.getName())) {
                holder.setVisible(R.id.maxscore, false);
            }

            // All three attempt labels start hidden; then at most the single-attempt label, or the
            // multi-attempt label plus the count, is shown.
            tvExamone.setVisibility(View.GONE);
            tvExams.setVisibility(View.GONE);
            tvCommitnum.setVisibility(View.GONE);
            // limitNum 1 shows the single-attempt label and hides both score-rule labels. Any
            // other value shows the multi-attempt label, with a dp_8 top margin, for exams not
            // named 网上学习行为.
            if (msg.getLimitNum() == 1) {
                holder.setText(R.id.examone, "仅限一次考试");
                tvExamone.setVisibility(View.VISIBLE);
                tvMaxscore.setVisibility(View.GONE);
                tvAverage.setVisibility(View.GONE);
            } else if (msg.getLimitNum() != 1) {
                if (!"网上学习行为".equals(msg.getName())) {
                    holder.setText(R.id.exams, "允许考多次");
                    tvExams.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvExams.getLayoutParams();
                    layoutParams.setMargins(0, (int)mContext.getResources().getDimension(R.dimen.dp_8), 0, 0);
                    tvExams.setLayoutParams(layoutParams);

                    // The attempt count appears only when above zero; for example, commitNum 2
                    // gives "已参加2次考试".
                    if (msg.getCommitNum() > 0) {
                        holder.setText(R.id.commitnum, "已参加" + msg.getCommitNum() + "次考试");
                        holder.setVisible(R.id.commitnum,true);
                    }else{
                        holder.setVisible(R.id.commitnum,false);
                    }
                }
            }
        }
        if (msg.isMultiPaper()) {
            holder.setVisible(R.id.manypaper, true);
        } else {
            holder.setVisible(R.id.manypaper, false);
        }
        // A row becomes a continue row only when all five hold: recordNo is non-empty, isContinue
        // is 1, limitNum is 1, commitNum is above 0 and isHaveSave is false. The whole row then
        // only calls onContinueItemClick.
        if (!TextUtils.isEmpty(msg.getRecordNo()) && msg.getIsContinue() == 1 && msg.getLimitNum() == 1 && msg.getCommitNum() > 0 && !msg.isHaveSave()) {
            holder.setText(R.id.tv_examcontinue, "继续作答");
            holder.setVisible(R.id.tv_examcontinue, true);

            holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemDialogListener != null) {
                        itemDialogListener.onContinueItemClick(msg);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.tv_examcontinue, false);

            holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in this order. A 网上学习行为 exam shows the notice dialog. No
                    // attempts left, or isTimeGo false, does nothing. canGo false hands off to
                    // onNextExamClick. Only then does the exam dialog appear.
                    if ("网上学习行为".equals(msg.getName())) {
                        showDialog();
                        return;
                    }

                    if (msg.getSurplusNum() <= 0) {
                        return;
                    }
                    if (!msg.isTimeGo()) {
                        return;
                    }
                    if (!msg.isCanGo()) {
                        if (itemDialogListener != null) {
                            itemDialogListener.onNextExamClick(msg);
                        }
                        return;
                    }

                    // mContext is cast to Activity, so this adapter must be built with an
                    // Activity. Only a confirm value of 1 opens the paper list.
                    DialogUtil.showExamMoneyDialog((Activity) mContext, 4, confirm -> {
                        if (1 == confirm) {
                            Intent intent = new Intent(mContext, ExamPaperListActivity.class);
                            intent.putExtra("examNo", msg.getExamNo());
                            intent.putExtra("examName", msg.getName());
                            // surplusNum is sent as a String but commitNum as an int, so the
                            // receiver must read each key with the matching getter.
                            intent.putExtra("surplusNum", String.valueOf(msg.getSurplusNum()));
                            intent.putExtra("prompting", msg.getPrompting());
                            intent.putExtra("isHaveSave", msg.isHaveSave());
                            intent.putExtra("stageExam", stageExam);
                            intent.putExtra("commitNum", msg.getCommitNum());
                            intent.putExtra("lastSubmitTime", msg.getLastSubmitTime());//考试上次提交时间
                            mContext.startActivity(intent);
                        }
                    });
                }
            });
        }

        holder.setText(R.id.tv_name, msg.getName());
        TextView exscore = holder.getView(R.id.tv_exam_score);
        // The score text is shown only when it is non-null, non-empty, not "null", not "--", and
        // scorePublish is 1; tv_score is then hidden in its place.
        if (msg.getScore() != null && !msg.getScore().isEmpty() && !"null".equals(msg.getScore()) && !"--".equals(msg.getScore()) && msg.getScorePublish() == 1) {
            exscore.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.tv_score,false);
        } else {
            exscore.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_score,true);
        }
        // The text is set even when the view is hidden; for example, a null score gives "null分".
        exscore.setText(msg.getScore() + "分");

        TextView tvScore = holder.getView(R.id.tv_score);
        // The background is cleared first, so each branch below starts with no background.
        tvScore.setBackground(null);
        if (!"网上学习行为".equals(msg.getName())) {
            // Brings back the saved original look, if any, undoing the red background and white
            // text left by a 网上学习行为 row that used this view before.
            restoreScoreLook(holder);
            if (msg.getScore() != null && !msg.getScore().isEmpty() && !"null".equals(msg.getScore()) && !"--".equals(msg.getScore())) {
                if (msg.getScorePublish() == 1) {
                    holder.setBackgroundResource(R.id.tv_score, R.drawable.shape_red_4);
                    holder.getView(R.id.tv_score_unit).setVisibility(View.INVISIBLE);
                } else {
                    // A score that exists but is not published reads 已阅卷 when isReview is 1 and
                    // 阅卷中 otherwise, on a gray badge.
                    if(msg.getIsReview()==1){
                        holder.setText(R.id.tv_score, "已阅卷");
                    }else{
                        holder.setText(R.id.tv_score, "阅卷中");
                    }
                    holder.setBackgroundResource(R.id.tv_score, R.drawable.shape_gray_4);
                    holder.getView(R.id.tv_score).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_score_unit).setVisibility(View.INVISIBLE);
                }
            } else {
                // "--" also reads 阅卷中 in gray. A null, empty or "null" score reads 去考试 in red, and
                // turns to 已超期 when timeCompare(end time, now) returns 3.
                if ("--".equals(msg.getScore())) {
                    holder.setText(R.id.tv_score, "阅卷中");
                    holder.setBackgroundResource(R.id.tv_score, R.drawable.shape_gray_4);
                    holder.getView(R.id.tv_score).setVisibility(View.VISIBLE);
                } else {
                    holder.setText(R.id.tv_score, "去考试");
                    holder.setBackgroundResource(R.id.tv_score, R.drawable.shape_red_4);
                    holder.setTextColor(R.id.tv_end_time, Color.RED);
                    if (DataUtils.timeCompare(msg.getEndTimeStr(), DataUtils.getCurrDate("yyyy-MM-dd HH:mm:ss")) == 3) {
                        holder.setText(R.id.tv_score, "已超期");
                    }
                }
                holder.getView(R.id.tv_score_unit).setVisibility(View.INVISIBLE);
            }
        } else {
            // The look is saved before restyling, so the first, unstyled state is the one that
            // gets restored later.
            saveScoreLook(holder);
            holder.setBackgroundResource(R.id.ll_score, R.color.red_33);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_score, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_score_unit, mContext.getResources().getColor(R.color.white));
            holder.getView(R.id.tv_score).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_score_unit).setVisibility(View.VISIBLE);
        }
        String time = DataUtils.getCurrDate("yyyy-MM-dd HH:mm:ss");
        // The arguments here are (now, end time), the reverse of the earlier check. A result of 3
        // picks one deadline colour; any other result picks the other colour and turns tv_score's
        // background gray over any red set above.
        if (DataUtils.timeCompare(time, msg.getEndTimeStr()) == 3) {
            holder.setText(R.id.tv_end_time, "截止日期：" + msg.getEndTimeStr()).setTextColor(R.id.tv_end_time, Color.parseColor("#d9666666"));
        } else {
            holder.setText(R.id.tv_end_time, "截止日期：" + msg.getEndTimeStr()).setTextColor(R.id.tv_end_time, Color.parseColor("#fff77f7f"));
            holder.setBackgroundResource(R.id.tv_score, R.drawable.shape_gray_4);
        }

        // The enabled state follows the canGo flag set in update.
        if (!msg.isCanGo()) {
            holder.getView(R.id.tv_name).setEnabled(false);
            holder.getView(R.id.tv_score_unit).setEnabled(false);
        } else {
            holder.getView(R.id.tv_name).setEnabled(true);
            holder.getView(R.id.tv_score_unit).setEnabled(true);
        }

        holder.getView(R.id.tv_exam_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDialogListener != null) {
                    itemDialogListener.onExamInfoItemClick(msg.getPrompting());
                }
            }
        });

        // The divider is hidden on the last row; with 4 exams, the row at position 3 hides
        // view_line_2.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            holder.setVisible(R.id.view_line_2, false);
        } else {
            holder.setVisible(R.id.view_line_2, true);
        }
    }

    /**
     * Replaces mData without notifying the adapter and sets canGo on each exam in the given list.
     * The list must not be null, and every exam it reaches past index 0 must have a non-null
     * courseNo.
     */
    public void update(List<StudyBean.ExercisesExams> exercisesExams) {
        mData = exercisesExams;
        for (int i = 0; i < exercisesExams.size(); i++) {
            // An exam named 网上学习行为 at index 0 is never startable.
            if (i == 0 && "网上学习行为".equals(exercisesExams.get(i).getName())) {
                exercisesExams.get(i).setCanGo(false);
            } else if (i == 1 && "网上学习行为".equals(exercisesExams.get(0).getName())) {
                if (exercisesExams.get(i).getSurplusNum() <= 0 || !exercisesExams.get(i).isTimeGo()) {
                    exercisesExams.get(i).setCanGo(false);
                } else {
                    exercisesExams.get(i).setCanGo(true);
                }
            } else if (exercisesExams.get(i).getExamType() == 2) {
                exercisesExams.get(i).setCanGo(true);
            } else {
                if (i == 0) {
                    if (exercisesExams.get(i).getSurplusNum() <= 0 || !exercisesExams.get(i).isTimeGo()) {
                        exercisesExams.get(i).setCanGo(false);
                    } else {
                        exercisesExams.get(i).setCanGo(true);
                    }
                } else {
                    // A later exam in the same course as the row before it depends on that earlier
                    // row.
                    if (exercisesExams.get(i).getCourseNo().equals(exercisesExams.get(i - 1).getCourseNo())) {
                        if ("网上学习行为".equals(exercisesExams.get(i).getName())) {
                            if (exercisesExams.get(i).getSurplusNum() <= 0 || !exercisesExams.get(i).isTimeGo()) {
                                exercisesExams.get(i).setCanGo(false);
                            } else {
                                exercisesExams.get(i).setCanGo(true);
                            }
                        } else {
                            // The exam opens only when the row before it has status "1", and even
                            // then not without attempts left or with isTimeGo false. With any
                            // other status, canGo stays as it was. For example, if A has status
                            // "1" and B in the same course has 2 attempts and isTimeGo true, B
                            // gets true.
                            if ("1".equals(exercisesExams.get(i - 1).getStatus())) {
                                exercisesExams.get(i).setCanGo(true);
                                if (exercisesExams.get(i).getSurplusNum() <= 0 || !exercisesExams.get(i).isTimeGo()) {
                                    exercisesExams.get(i).setCanGo(false);
                                }
                            }
                        }
                    } else {
                        // The first 网上学习行为 exam of a new course is not startable; any other exam
                        // that starts a course follows surplusNum and isTimeGo.
                        if ("网上学习行为".equals(exercisesExams.get(i).getName())) {
                            exercisesExams.get(i).setCanGo(false);
                        } else {
                            if (exercisesExams.get(i).getSurplusNum() <= 0 || !exercisesExams.get(i).isTimeGo()) {
                                exercisesExams.get(i).setCanGo(false);
                            } else {
                                exercisesExams.get(i).setCanGo(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the layout's own look of the score area the first time it is changed, so that a
     * recycled row can get it back.
     */
    static void saveScoreLook(BaseViewHolder holder) {
        View llScore = holder.getView(R.id.ll_score);
        // The tag is keyed by the ll_score id and written only once, so later calls cannot
        // overwrite the original look with the red and white style.
        if (llScore.getTag(R.id.ll_score) == null) {
            TextView name = holder.getView(R.id.tv_name);
            TextView score = holder.getView(R.id.tv_score);
            TextView unit = holder.getView(R.id.tv_score_unit);
            llScore.setTag(R.id.ll_score, new Object[]{llScore.getBackground(), name.getTextColors(), score.getTextColors(), unit.getTextColors()});
        }
    }

    /**
     * Does nothing on a view that has never shown a 网上学习行为 row. Array slots 0 to 3 hold the
     * background, name, score and unit colours, in the order saveScoreLook stored them.
     */
    static void restoreScoreLook(BaseViewHolder holder) {
        View llScore = holder.getView(R.id.ll_score);
        Object[] look = (Object[]) llScore.getTag(R.id.ll_score);
        if (look == null) {
            return;
        }
        llScore.setBackground((Drawable) look[0]);
        ((TextView) holder.getView(R.id.tv_name)).setTextColor((ColorStateList) look[1]);
        ((TextView) holder.getView(R.id.tv_score)).setTextColor((ColorStateList) look[2]);
        ((TextView) holder.getView(R.id.tv_score_unit)).setTextColor((ColorStateList) look[3]);
    }

    /**
     * onItemClick comes from the record link, onExamInfoItemClick from the info text with the
     * exam's prompting, onContinueItemClick from continue rows, and onNextExamClick when canGo is
     * false.
     */
    public interface OnItemDialogListener {
        void onItemClick(String s, View view);

        void onExamInfoItemClick(String description);

        void onContinueItemClick(StudyBean.ExercisesExams exercisesExams);

        void onNextExamClick(StudyBean.ExercisesExams exercisesExams);
    }

    private void showDialog(String content) {
        DialogUtil.getInstance().showExamConfirm((Activity) mContext, "警告", content, "我知道了", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Shown for 网上学习行为 exams. The confirm callback does nothing further, so the dialog only
     * informs.
     */
    private void showDialog() {

        DialogUtil.getInstance().showExamConfirm((Activity) mContext, mContext.getResources().getString(R.string.alert_tip), mContext.getResources().getString(R.string.alert_exam_behavior), mContext.getResources().getString(R.string.alert_confirm), new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
    }
}
