/*
 * Shows the signed-in member's exam summary for the current term and sends taps on to exam,
 * history, score-list and tip screens. Loading takes two presenter round trips. initView asks for
 * the term list, getDataSuccess picks the current term and asks for that member's exam info, and
 * getInfoSuccess fills the two groups of counters. The chosen term number is kept in termNo so the
 * record rows can pass it on. The exam buttons post an ExamEvent on RxBus and close this page
 * rather than starting another activity.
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
import cn.com.lorrania.edu.event.ExamEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MyExamInfoBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.MemberExamPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.MemberExamView;

import com.zyyoona7.popup.EasyPopup;

import java.util.List;

public class MemberExamActivity extends BaseActivity<MemberExamPresenter> implements MemberExamView {

    @BindView(R.id.ll_examing)
    LinearLayout llExaming;
    @BindView(R.id.tv_noJoinXzExam)
    TextView tvNoJoinXzExam;
    @BindView(R.id.tv_readXzExam)
    TextView tvReadXzExam;
    @BindView(R.id.tv_noPassXzExam)
    TextView tvNoPassXzExam;
    @BindView(R.id.tv_passXzExam)
    TextView tvPassXzExam;
    @BindView(R.id.tv_submittedXz)
    TextView tvSubmittedXz;
    @BindView(R.id.tv_noJoinZzExam)
    TextView tvNoJoinZzExam;
    @BindView(R.id.tv_readZzExam)
    TextView tvReadZzExam;
    @BindView(R.id.tv_noPassZzExam)
    TextView tvNoPassZzExam;
    @BindView(R.id.tv_passZzExam)
    TextView tvPassZzExam;
    @BindView(R.id.tv_submittedZz)
    TextView tvSubmittedZz;
    @BindView(R.id.iv_hint1)
    ImageView ivHint1;
    @BindView(R.id.iv_hint2)
    ImageView ivHint2;

    /**
     * Set by getDataSuccess. It stays null until a term flagged as current is found, and until
     * then clickRecord passes a null termNo extra.
     */
    private String termNo;

    /**
     * Replaced on every hint tap, so only the most recently built popup is referenced.
     */
    private EasyPopup tipsPop;

    @Override
    protected MemberExamPresenter createPresenter() {
        return new MemberExamPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("我的考试");
        // Starts the load chain; the term list arrives in getDataSuccess.
        basePresenter.getTerm();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_title_right)
    void clickTitleRight() {
        startActivity(new Intent(this, HistoryResultActivity.class));
    }

    @OnClick({R.id.tv_go_exam1, R.id.ll_examing})
    void clickExaming() {
        // Posts an event carrying true and 1, then finishes this page. What happens next depends
        // on RxBus subscribers outside this class.
        RxBus.getInstance().post(new ExamEvent(true, 1));
        finish();
    }

    @OnClick(R.id.tv_go_exam2)
    void clickExaming2() {
        // Same as clickExaming except the second value is 2, so subscribers can tell the two
        // buttons apart.
        RxBus.getInstance().post(new ExamEvent(true, 2));
        finish();
    }

    /**
     * Both record rows open the same score list with type 0 and the current termNo.
     */
    @OnClick({R.id.ll_record1,R.id.ll_record2})
    void clickRecord() {
        Intent intent = new Intent(this, ScoreListActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("termNo", termNo);
        startActivity(intent);
    }

    @OnClick(R.id.ll_hint1)
    void clickHint1() {
        // Builds a fresh popup from dialog_exam_tips on each tap, with focus and outside touches
        // enabled.
        tipsPop = EasyPopup.create()
                .setContentView(this, R.layout.dialog_exam_tips)
                .setFocusAndOutsideEnable(true)
                .apply();
        // Anchors the popup to the hint icon ivHint1, not to the tapped row.
        tipsPop.showAtAnchorView(ivHint1, 1, 0, 0, 0);
    }

    @OnClick(R.id.ll_hint2)
    void clickHint2() {
        tipsPop = EasyPopup.create()
                .setContentView(this, R.layout.dialog_exam_tips)
                .setFocusAndOutsideEnable(true)
                .apply();
        // Same popup as clickHint1, anchored to ivHint2.
        tipsPop.showAtAnchorView(ivHint2, 1, 0, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_exam;
    }

    @Override
    public void getDataSuccess(List<TermBean.Term> list) {
        // Reads the cached member. If no member is stored, no exam info is requested and the
        // counters keep the values the layout gives them.
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null)
            for (TermBean.Term term : list)
                if ("1".equals(term.getIsNowTerm())) {
                    basePresenter.getMyEaxmInfo(memberBean.getMemberNo(), term.getTermNo());
                    termNo = term.getTermNo();
                    break;
                }
    }

    @Override
    public void getInfoSuccess(MyExamInfoBean infoBean) {
        if (infoBean != null) {
            // getIsExam must be non-null here because intValue() is called on it. The row is only
            // ever made visible here and never hidden, so when isExam is not 1 it keeps its layout
            // visibility.
            if (1 == infoBean.getIsExam().intValue()) {
                llExaming.setVisibility(View.VISIBLE);
            }
            // Each count passes through EmptyUtils.toString before display. Xz fields fill the
            // first group and Zz fields the second, in matching order.
            tvNoJoinXzExam.setText(EmptyUtils.toString(infoBean.getNoJoinXzExam()));
            tvReadXzExam.setText(EmptyUtils.toString(infoBean.getReadXzExam()));
            tvPassXzExam.setText(EmptyUtils.toString(infoBean.getPassXzExam()));
            tvNoPassXzExam.setText(EmptyUtils.toString(infoBean.getNoPassXzExam()));
            tvSubmittedXz.setText(EmptyUtils.toString(infoBean.getSubmittedXz()));
            tvNoJoinZzExam.setText(EmptyUtils.toString(infoBean.getNoJoinZzExam()));
            tvReadZzExam.setText(EmptyUtils.toString(infoBean.getReadZzExam()));
            tvPassZzExam.setText(EmptyUtils.toString(infoBean.getPassZzExam()));
            tvNoPassZzExam.setText(EmptyUtils.toString(infoBean.getNoPassZzExam()));
            tvSubmittedZz.setText(EmptyUtils.toString(infoBean.getSubmittedZz()));
        }
    }

}
