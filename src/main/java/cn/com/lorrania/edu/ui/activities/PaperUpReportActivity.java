/*
 * Lets a student attach a Word thesis file and a second report file, write a note of up to 100
 * characters, and submit them for the course named in the launching intent. Each picker opens a
 * system chooser once storage permission is granted. onActivityResult turns the returned Uri into
 * a path and a display name, and enables tvGo only when both paths are set. Submitting runs a
 * fixed chain through the presenter: the thesis upload, then the report upload, then the submit
 * call that needs both returned URLs. Each failure callback re-enables tvGo.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.PaperUpPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.view.PaperUpView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperUpReportActivity extends BaseActivity<PaperUpPresenter> implements PaperUpView {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_report_up)
    TextView tvReportContent;
    @BindView(R.id.tv_go)
    TextView tvGo;

    /**
     * path and title come from the thesis pick, and reportPath and reportTitle from the report
     * pick. paperUrl and reportPaperUrl hold the URLs returned by the two uploads, and both are
     * read together in onUploadReportFileSuccess.
     */
    private String path, title, reportPath, reportTitle, paperUrl, reportPaperUrl;

    /**
     * The whole source is matched, not just the start..end slice, so one matching character
     * anywhere in an inserted chunk makes the filter return an empty string and drop the entire
     * chunk. Returning null keeps the input unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Returning true consumes hardware Enter key events, so the field does not handle them
     * further. Editor actions that arrive with a null event return false and get the default
     * handling.
     */
    TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isEnter = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            return isEnter;
        }
    };

    @Override
    protected PaperUpPresenter createPresenter() {
        return new PaperUpPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The caller supplies the course name for the page title; courseNo is read from the same
        // intent later, at submit time.
        setPageTitle(getIntent().getStringExtra("courseName"));
        etContent.setFilters(new InputFilter[]{emojiFilter});
        etContent.setOnEditorActionListener(actionListener);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = etContent.getText().toString().trim();
                if (!EmptyUtils.isEmpty(input)) {
                    // The length is measured on the trimmed text, so setText also strips leading
                    // and trailing spaces. For example, 105 typed characters are cut to the first
                    // 100 and shown as 100/100. setText re-enters this callback, but the second
                    // pass sees exactly 100 characters and stops.
                    if (input.length() > 100) {
                        input = input.substring(0, 100);
                        etContent.setText(input);
                        etContent.setSelection(input.length());
                    }
                    tvNum.setText(input.length() + "/100");
                } else {
                    tvNum.setText("0/100");
                }
            }
        });
    }

    /**
     * Four views open this thesis picker. The permission dialog is shown only when storage
     * permission is missing, and either permission callback hides it. The chooser starts only on
     * grant.
     */
    @OnClick({R.id.tv_content, R.id.ll_up, R.id.tv_up, R.id.iv_arrow})
    void pickFile() {
        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);
        }
        PermissionsUtil.requestPermission(PaperUpReportActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                hidePermissionDialog();
                //请求了权限，执行相关操作
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // setType accepts any type, and EXTRA_MIME_TYPES narrows the chooser to the two
                // Word formats. onActivityResult still checks the extension, because request code
                // 16 lands in its thesis branch.
                String[] mimetypes = new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                startActivityForResult(intent, 16);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                hidePermissionDialog();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Uses the same permission flow as pickFile, but the chooser has no MIME restriction. Its
     * request code 10 is the only one onActivityResult routes to the report branch.
     */
    @OnClick({R.id.tv_report_content, R.id.ll_report_up, R.id.tv_report_up})
    void pickReportFile() {
        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);
        }
        PermissionsUtil.requestPermission(PaperUpReportActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                hidePermissionDialog();
                //请求了权限，执行相关操作
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, 10);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                hidePermissionDialog();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * If a file is missing, the user is prompted for it, with the thesis checked first. Otherwise
     * tvGo is disabled so the chain is not restarted while it runs; the three fail callbacks and
     * the final success turn it back on.
     */
    @OnClick(R.id.tv_go)
    void upFile() {
        if (TextUtils.isEmpty(path)) {
            MyToastUtil.showShort("请选择文件");
        } else if (TextUtils.isEmpty(reportPath)) {
            MyToastUtil.showShort("请选择查重报告");
        } else {
            tvGo.setEnabled(false);
            // The second argument is "0" for the thesis upload and "1" for the report upload in
            // onUploadFileSuccess.
            basePresenter.uploadThesis(new File(path), "0");
        }
    }

    /**
     * The thesis URL must be stored before the report upload starts, because the final submit
     * reads it. An empty URL ends the chain here.
     */
    @Override
    public void onUploadFileSuccess(String paperUrl) {
        if (!TextUtils.isEmpty(paperUrl)) {
            this.paperUrl = paperUrl;
            basePresenter.uploadReportThesis(new File(reportPath), "1");
        }
    }

    @Override
    public void onUploadFileFail() {
        tvGo.setEnabled(true);
    }

    /**
     * Submits courseNo, the thesis title and URL, the untrimmed note text, a fixed 1, and the
     * report URL and file name.
     */
    @Override
    public void onUploadReportFileSuccess(String reportPaperUrl) {
        if (!TextUtils.isEmpty(reportPaperUrl)) {
            this.reportPaperUrl = reportPaperUrl;
            basePresenter.studentSubmitThesis(getIntent().getStringExtra("courseNo"), title, paperUrl, etContent.getText().toString(), 1, this.reportPaperUrl, reportTitle);
        }
    }

    @Override
    public void onUploadReportFileFail() {
        tvGo.setEnabled(true);
    }

    /**
     * Result code 2 with an empty intent tells the caller that the submission completed.
     */
    @Override
    public void onStudentSubmitThesisSuccess() {
        tvGo.setEnabled(true);
        setResult(2, new Intent());
        finish();
    }

    @Override
    public void onStudentSubmitThesisFail() {
        tvGo.setEnabled(true);
    }

    /**
     * A null data intent or a result other than RESULT_OK changes nothing. Request code 10 is the
     * report pick, and every other code is handled as the thesis pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (requestCode == 10) {
                // The report accepts any file type. Its label is the text after the last slash, so
                // /sdcard/Download/check.pdf shows check.pdf. An empty path hides the label and
                // shows a prompt.
                reportPath = FileUtil.getPathFromUri(uri);
                if (TextUtils.isEmpty(reportPath)) {
                    tvReportContent.setVisibility(View.GONE);
                } else {
                    try {
                        String FileTitle = reportPath;
                        reportTitle = FileTitle.substring(FileTitle.lastIndexOf("/") + 1);
                        tvReportContent.setText(reportTitle);
                        tvReportContent.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        tvReportContent.setVisibility(View.GONE);
                        reportPath = "";
                    }
                }
                if (TextUtils.isEmpty(reportPath)) {
                    MyToastUtil.showShort("请选择查重报告");
                }
            } else {
                path = FileUtil.getPathFromUri(uri);
                if (TextUtils.isEmpty(path)) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    try {
                        // The extension is the text after the last dot, compared
                        // case-insensitively with doc and docx: thesis.DOCX passes, and thesis.pdf
                        // clears path. A path without a dot gives lastIndexOf -1, so the whole
                        // path is compared and fails.
                        String fileName = path.substring(path.lastIndexOf(".") + 1);
                        if ("doc".equalsIgnoreCase(fileName) || "docx".equalsIgnoreCase(fileName)) {
                            title = path.substring(path.lastIndexOf("/") + 1);
                            tvContent.setText(title);
                            tvContent.setVisibility(View.VISIBLE);
                        } else {
                            tvContent.setVisibility(View.GONE);
                            path = "";
                        }
                    } catch (Exception e) {
                        tvContent.setVisibility(View.GONE);
                        path = "";
                    }
                }
                // Every failure in this branch leaves path empty, so this one toast covers
                // unreadable, non-Word and exception cases alike.
                if (TextUtils.isEmpty(path)) {
                    MyToastUtil.showShort("只能选择word文件");
                }
            }
            // This is recomputed after either pick, so a failed pick of one file disables tvGo
            // even when the other file is still set.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(reportPath)) {
                tvGo.setEnabled(true);
            } else {
                tvGo.setEnabled(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_report_up;
    }
}
