/*
 * Shows a preview of a review form and lets the student fill in or edit a memo and a signature,
 * then submit. initView reads the intent extras. A non-empty reviewNo gives a view-only mode with
 * the bottom bar hidden, loaded by review number. Otherwise the draft for courseNo and denyType is
 * loaded, and isFirst and denyType decide which edit buttons are enabled. getDataSuccess stores
 * the memo and signature, sets the button labels and submit state, and loads the bean's PDF URL
 * into the web view. The editors start with request code 2, and a result of 2 reloads the draft.
 * Submitting, like going back, finishes with result code 2.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PaperDraftBean;
import cn.com.lorrania.edu.presenter.PaperDraftPreviewPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PaperDraftPreviewView;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

public class PaperDraftPreviewActivity extends BaseActivity<PaperDraftPreviewPresenter> implements PaperDraftPreviewView {

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_student_memo_update)
    TextView tvStudentMemoUpdate;
    @BindView(R.id.tv_student_written_update)
    TextView tvStudentWrittenUpdate;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.web_view)
    MyWebView webView;
    /**
     * Cached from the latest result; null until getDataSuccess runs and passed to both editors.
     */
    private String studentMemo;
    private String studentWritten;
    /**
     * Taken from the intent; sent to the presenter and used to choose which edit buttons are
     * enabled.
     */
    private String denyType;
    private String reviewNo;

    @Override
    protected PaperDraftPreviewPresenter createPresenter() {
        return new PaperDraftPreviewPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("评审表预览");
        denyType = getIntent().getStringExtra("denyType");
        reviewNo = getIntent().getStringExtra("reviewNo");
        // Any non-empty reviewNo hides the bottom bar and skips all button enabling.
        if (!TextUtils.isEmpty(reviewNo)) {
            llBottom.setVisibility(View.GONE);
        } else {
            // isFirst defaults to false when absent; when true both edit buttons are enabled
            // regardless of denyType.
            if (getIntent().getBooleanExtra("isFirst", false)) {
                tvStudentMemoUpdate.setEnabled(true);
                tvStudentWrittenUpdate.setEnabled(true);
            } else {
                // Traced: "1" enables memo only, "2" signature only, "0" both, and any other
                // value, null included, disables both.
                if ("0".equals(denyType)) {
                    tvStudentMemoUpdate.setEnabled(true);
                    tvStudentWrittenUpdate.setEnabled(true);
                } else if ("1".equals(denyType)) {
                    tvStudentMemoUpdate.setEnabled(true);
                    tvStudentWrittenUpdate.setEnabled(false);
                } else if ("2".equals(denyType)) {
                    tvStudentMemoUpdate.setEnabled(false);
                    tvStudentWrittenUpdate.setEnabled(true);
                } else {
                    tvStudentMemoUpdate.setEnabled(false);
                    tvStudentWrittenUpdate.setEnabled(false);
                }
            }
        }
        // Uses the same reviewNo test as above to choose which presenter call loads the page.
        if(!TextUtils.isEmpty(reviewNo)){
            getDetails();
        }else{
            getData();
        }
    }

    private void getDetails(){
        basePresenter.getReviewDetailsByReviewNo(reviewNo);
    }

    private void getData() {
        // courseNo is read from the intent on every call, including reloads after an editor
        // returns.
        basePresenter.getStudentThesisReviewDraft(getIntent().getStringExtra("courseNo"), denyType);
    }

    @OnClick(R.id.tv_student_written_update)
    void sign() {
        Intent intent = new Intent(this, PaperSignActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("isEdit", true);
        intent.putExtra("studentMemo", studentMemo);
        // Request code 2 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.tv_student_memo_update)
    void memo() {
        Intent intent = new Intent(this, PaperUpReviewActivity.class);
        intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
        intent.putExtra("isEdit", true);
        intent.putExtra("studentMemo", studentMemo);
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.tv_go)
    void go() {
        // tvGo is enabled by getDataSuccess only when both memo and signature are non-empty.
        basePresenter.studentSubmitReview(getIntent().getStringExtra("courseNo"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_draft_preview;
    }

    @OnClick(R.id.iv_back)
    void back() {
        goBack();
    }

    @Override
    public void getDataSuccess(PaperDraftBean bean) {
        // A null bean leaves the cached values, labels and web view as they were.
        if (bean == null) {
            return;
        }
        studentMemo = bean.getStudentMemo();
        studentWritten = bean.getStudentWritten();
        // The label depends only on whether the memo is empty, so an empty string and null get the
        // same text.
        if (TextUtils.isEmpty(studentMemo)) {
            tvStudentMemoUpdate.setText("填写内容");
        } else {
            tvStudentMemoUpdate.setText("内容修改");
        }
        if (TextUtils.isEmpty(studentWritten)) {
            tvStudentWrittenUpdate.setText("填写签名");
        } else {
            tvStudentWrittenUpdate.setText("签名修改");
        }
        // Example: memo "abc" with an empty signature leaves submit disabled; both non-empty
        // enables it.
        if (!TextUtils.isEmpty(studentMemo) && !TextUtils.isEmpty(studentWritten)) {
            tvGo.setEnabled(true);
        } else {
            tvGo.setEnabled(false);
        }
        webView.loadUrl(bean.getPdfUrl());
        webView.initWebViewSet(true);
    }

    @Override
    public void studentSubmitReviewSuccess() {
        // Submit success uses the same exit as back, so the result code alone does not tell them
        // apart.
        goBack();
    }

    /**
     * 页面返回
     */
    private void goBack() {
        // Result code 2 is set on every exit through goBack, back key and back icon included.
        setResult(2, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes with result 2 first, then still passes the key to the default handling.
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes are ignored and the shown content is not refreshed.
        if (requestCode == 2 && resultCode == 2) {
            getData();
        }
    }
}
