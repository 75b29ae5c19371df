/*
 * Lets a student pick a Word document, add a remark of up to 100 characters and submit it as a
 * thesis for the course given in the intent. Picking goes through a storage permission request and
 * the system content chooser, and onActivityResult keeps the path only for doc or docx files.
 * Submitting is a two-step chain through the presenter: the file is uploaded first, then the value
 * that upload returns is passed with title, course and remark to studentSubmitThesis. The go
 * button is disabled while requests run and re-enabled by each failure callback. Success ends the
 * screen with result code 2.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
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
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.view.PaperUpView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperUpActivity extends BaseActivity<PaperUpPresenter> implements PaperUpView {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * path is the local file chosen in onActivityResult, empty when nothing is chosen or the file
     * is not a Word file; title is its file name.
     */
    private String path, title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_up;
    }

    @Override
    protected PaperUpPresenter createPresenter() {
        return new PaperUpPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle(getIntent().getStringExtra("courseName"));
        // The filter drops emoji before the watcher counts length, and the action listener
        // swallows Enter.
        etContent.setFilters(new InputFilter[]{emojiFilter});
        etContent.setOnEditorActionListener(actionListener);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the trimmed text. Over 100 characters it cuts the text to 100 and writes
                // it back. setText re-enters this watcher, but the second pass sees 100 and stops.
                // For example, pasting up to 105 characters leaves 100 and shows "100/100".
                String str = etContent.getText().toString().trim();
                if (!EmptyUtils.isEmpty(str)) {
                    if (str.length() > 100) {
                        str = str.substring(0, 100);
                        etContent.setText(str);
                        // Keeps the cursor at the end after the text is replaced.
                        etContent.setSelection(str.length());
                    }
                    tvNum.setText(str.length() + "/100");
                } else {
                    tvNum.setText("0/100");
                }
            }
        });
    }

    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" discards the whole inserted chunk when any character in it matches, and
            // returning null accepts the input unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The event can be null for soft keyboard actions, hence the check; only Enter key
            // events are marked as handled.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }
    };

    @OnClick({R.id.ll_up, R.id.tv_up, R.id.iv_arrow, R.id.tv_content})
    void pickFile() {
        if (!PermissionsUtil.hasPermission(getApplication(),
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);
        }
        // Both outcomes hide the permission dialog, and only a grant opens the chooser.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                hidePermissionDialog();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // EXTRA_MIME_TYPES narrows the wildcard type to the two Word formats.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",//.docx
                        "application/msword"});//.doc
                startActivityForResult(intent, 0x10);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                hidePermissionDialog();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @OnClick(R.id.tv_go)
    void upFile() {
        if (!TextUtils.isEmpty(path)) {
            // Disabled here to block a second submit; every failure callback below turns it back
            // on.
            tvGo.setEnabled(false);
            basePresenter.uploadThesis(new File(path), "0");
        } else {
            MyToastUtil.showShort("请先选择文件");
        }

    }


    @Override
    public void onUploadFileSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            // data is the value the upload returned. It is sent with the chosen file name, the
            // course number and the untrimmed remark.
            basePresenter.studentSubmitThesis(getIntent().getStringExtra("courseNo"),
                    title, data, etContent.getText().toString(),
                    0, "", "");
        }
    }

    @Override
    public void onUploadFileFail() {
        tvGo.setEnabled(true);
    }

    @Override
    public void onUploadReportFileSuccess(String fileAddress) {

    }

    @Override
    public void onUploadReportFileFail() {
        tvGo.setEnabled(true);
    }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick delivers no data and leaves the earlier choice untouched.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            path = FileUtil.getPathFromUri(data.getData());
            if (TextUtils.isEmpty(path)) {
                tvContent.setVisibility(View.GONE);
            } else {
                try {
                    // The extension is the text after the last dot and the title is the text after
                    // the last slash. For example, "/docs/essay.DOCX" gives type "DOCX", accepted
                    // case-insensitively, and title "essay.DOCX". A path with no dot yields the
                    // whole path as the type and is rejected.
                    String type = path.substring(path.lastIndexOf(".") + 1);
                    if ("doc".equalsIgnoreCase(type) || "docx".equalsIgnoreCase(type)) {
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
            // Any rejected or unresolved path disables submitting and shows a toast.
            if (TextUtils.isEmpty(path)) {
                tvGo.setEnabled(false);
                MyToastUtil.showShort("只能选择word文件");
            } else {
                tvGo.setEnabled(true);
            }
        }
    }
}
