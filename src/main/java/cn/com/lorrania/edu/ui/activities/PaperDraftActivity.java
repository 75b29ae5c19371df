/*
 * Shows a preview of a student's thesis review form and lets the student edit the memo or
 * signature and then submit. initView chooses which edit buttons show from the reviewNo, isFirst
 * and denyType extras. It then loads either a finished review by reviewNo or the draft by courseNo
 * and denyType. getDataSuccess fills the form, labels the edit buttons and enables submit only
 * when both memo and signature exist. The edit screens are started with request code 2, a result
 * code of 2 triggers a reload, and leaving through goBack sets result code 2 for the caller.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PaperDraftBean;
import cn.com.lorrania.edu.presenter.PaperDraftPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PaperDraftView;

import com.bumptech.glide.Glide;

public class PaperDraftActivity extends BaseActivity<PaperDraftPresenter> implements PaperDraftView {
    @BindView(R.id.tv_topic_title)
    TextView tvTopicTitle;
    @BindView(R.id.tv_student_memo)
    TextView tvStudentMemo;
    @BindView(R.id.iv_student_written)
    ImageView ivStudentWritten;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_sub_branch)
    TextView tvSubBranch;
    @BindView(R.id.tv_major_name)
    TextView tvMajorName;
    @BindView(R.id.tv_sub_school)
    TextView tvSubSchool;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_total_work_unit)
    TextView tvTotalWorkUnit;
    @BindView(R.id.tv_school_no)
    TextView tvSchoolNo;
    @BindView(R.id.tv_student_memo_update)
    TextView tvStudentMemoUpdate;
    @BindView(R.id.tv_student_written_update)
    TextView tvStudentWrittenUpdate;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.iv_review_title)
    TextView ivReviewTitle;
    /**
     * Latest memo text and signature image source from the loaded data; their emptiness drives the
     * button labels and the submit state.
     */
    private String studentMemo;
    private String studentWritten;
    /**
     * Selects which edit buttons appear; it is also sent to the presenter when loading the draft.
     */
    private String denyType;
    /**
     * A non-empty value puts the screen in read-only mode and loads the review by this number
     * instead of the draft.
     */
    private String reviewNo;

    @Override
    protected PaperDraftPresenter createPresenter() {
        return new PaperDraftPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("评审表预览");
        denyType = getIntent().getStringExtra("denyType");
        reviewNo = getIntent().getStringExtra("reviewNo");
        // With a reviewNo, both edit buttons and submit are hidden; the branches below only change
        // the edit buttons and leave tvGo as laid out.
        if (!TextUtils.isEmpty(reviewNo)) {
            tvStudentMemoUpdate.setVisibility(View.GONE);
            tvStudentWrittenUpdate.setVisibility(View.GONE);
            tvGo.setVisibility(View.GONE);
        } else if (getIntent().getBooleanExtra("isFirst", false)) {
            tvStudentMemoUpdate.setVisibility(View.VISIBLE);
            tvStudentWrittenUpdate.setVisibility(View.VISIBLE);
        } else if ("0".equals(denyType)) { //1论文内容，2手写签名，0两者都要
            tvStudentMemoUpdate.setVisibility(View.VISIBLE);
            tvStudentWrittenUpdate.setVisibility(View.VISIBLE);
        } else if ("1".equals(denyType)) {
            tvStudentMemoUpdate.setVisibility(View.VISIBLE);
            tvStudentWrittenUpdate.setVisibility(View.GONE);
        } else if ("2".equals(denyType)) {
            tvStudentMemoUpdate.setVisibility(View.GONE);
            tvStudentWrittenUpdate.setVisibility(View.VISIBLE);
        } else {
            tvStudentMemoUpdate.setVisibility(View.GONE);
            tvStudentWrittenUpdate.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(reviewNo)) {
            getDetails();
        } else {
            getData();
        }
    }

    private void getDetails() {
        basePresenter.getReviewDetailsByReviewNo(reviewNo);
    }

    private void getData() {
        // courseNo comes straight from the launching intent and may be null.
        basePresenter.getStudentThesisReviewDraft(getIntent().getStringExtra("courseNo"), denyType);
    }

    /**
     * Opens PaperSignActivity in edit mode with the memo text currently shown; its result returns
     * through onActivityResult with request code 2.
     */
    @OnClick(R.id.tv_student_written_update)
    void sign() {
        Intent intent = new Intent(this, PaperSignActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("isEdit", true);
        // Puts the TextView's CharSequence, not a String, into the extra.
        intent.putExtra("studentMemo", tvStudentMemo.getText());
        startActivityForResult(intent, 2);
    }

    /**
     * Same request code as the signature screen, so either edit screen returning result 2 reloads
     * the draft.
     */
    @OnClick(R.id.tv_student_memo_update)
    void memo() {
        Intent intent = new Intent(this, PaperUpReviewActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("isEdit", true);
        intent.putExtra("studentMemo", tvStudentMemo.getText());
        startActivityForResult(intent, 2);
    }

    /**
     * Submits by courseNo only; the button is enabled only after data with both memo and signature
     * has loaded.
     */
    @OnClick(R.id.tv_go)
    void go() {
        basePresenter.studentSubmitReview(getIntent().getStringExtra("courseNo"));
    }

    @OnClick(R.id.iv_back)
    void back() {
        goBack();
    }

    @Override
    public void getDataSuccess(PaperDraftBean data) {
        // Null data leaves whatever the form already shows.
        if (data == null) {
            return;
        }
        studentMemo = data.getStudentMemo();
        studentWritten = data.getStudentWritten();

        ivReviewTitle.setText(data.getReviewTitle());

        tvStudentMemo.setText(studentMemo);
        Glide.with(this).load(studentWritten).into(ivStudentWritten);
        // Without student info, the memo and signature are still shown, but the info fields,
        // button labels and submit state keep their previous values.
        PaperDraftBean.Draft detail = data.getReviewStudentInfo();
        if (detail == null) {
            return;
        }
        tvTopicTitle.setText(detail.getTopicTitle());
        tvRealName.setText(detail.getRealName());
        tvLevel.setText(detail.getSpecialtyLevelGroup());
        tvSubBranch.setText(detail.getSubBranch());
        tvMajorName.setText(detail.getMajorName());
        tvSubSchool.setText(detail.getSubSchool());
        tvTeacherName.setText(detail.getTeacherName());
        tvTotalWorkUnit.setText(detail.getTotalWorkUnit());
        tvSchoolNo.setText(detail.getSchoolNo());
        // An empty value gets "go fill in" and existing content gets "edit content"; the signature
        // button below follows the same rule.
        if (TextUtils.isEmpty(studentMemo)) {
            tvStudentMemoUpdate.setText("去填写");
        } else {
            tvStudentMemoUpdate.setText("内容修改");
        }
        if (TextUtils.isEmpty(studentWritten)) {
            tvStudentWrittenUpdate.setText("去填写");
        } else {
            tvStudentWrittenUpdate.setText("内容修改");
        }
        // Submit needs both parts: empty memo or empty signature disables it.
        if (TextUtils.isEmpty(studentMemo) || TextUtils.isEmpty(studentWritten) ) {
            tvGo.setEnabled(false);
        } else {
            tvGo.setEnabled(true);
        }
        // Returns to the top after refilling, since the previous scroll position may point into
        // the old content.
        sv.smoothScrollTo(0, 0);
    }

    @Override
    public void studentSubmitReviewSuccess() {
        goBack();
    }

    private void goBack() {
        // Result code 2 with an empty intent tells the caller to refresh, matching the code this
        // screen itself checks for its children.
        setResult(2, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through goBack so the caller receives result 2; the key is still
        // passed to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from one of the two edit screens with result 2 reloads the draft; other
        // results are ignored.
        if (requestCode == 2 && resultCode == 2) {
            getData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_draft;
    }
}
