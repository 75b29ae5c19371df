/*
 * Lets a student write or edit a review text of up to 1000 characters and save it as a draft for
 * the course in courseNo, through the presenter. The text is prefilled from the studentMemo extra.
 * The isEdit extra chooses the flow. Without it, saving first needs confirmation in a dialog, and
 * a successful save opens PaperSignActivity. With it, the save runs directly and the screen
 * closes. The back paths, the edited save, and a sign screen that returns code 2 all set result
 * code 2 and finish.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.PaperUpReviewPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.PaperUpReviewView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperUpReviewActivity extends BaseActivity<PaperUpReviewPresenter> implements PaperUpReviewView {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_go)
    TextView tvGo;

    /**
     * As on the report screen, an inserted chunk is discarded whole if any character in it matches
     * the pattern's ranges.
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

    @Override
    protected PaperUpReviewPresenter createPresenter() {
        return new PaperUpReviewPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("填写评审表");
        etContent.setFilters(new InputFilter[]{emojiFilter});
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
                    // This watcher caps the text at 1000 characters, and it also enables tvGo only
                    // when the trimmed text is non-empty, so whitespace alone cannot be saved. For
                    // example, 1003 characters become the first 1000 and show 1000/1000.
                    if (input.length() > 1000) {
                        input = input.substring(0, 1000);
                        etContent.setText(input);
                        etContent.setSelection(input.length());
                    }
                    tvNum.setText(input.length() + "/1000");
                    tvGo.setEnabled(true);
                } else {
                    tvNum.setText("0/1000");
                    tvGo.setEnabled(false);
                }
            }
        });
        // The memo is set after the watcher is attached, so the counter and tvGo reflect the
        // prefilled text. A missing extra leaves the field empty, which shows 0/1000 and disables
        // tvGo.
        etContent.setText(getIntent().getStringExtra("studentMemo"));
    }

    /**
     * The saved text is the untrimmed field content, while the counter and the enable check use
     * the trimmed text.
     */
    @OnClick(R.id.tv_go)
    void go() {
        if (!getIntent().getBooleanExtra("isEdit",false)) {
            DialogUtil.showPaperSignDialog(this, new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    basePresenter.updateReviewDraft(getIntent().getStringExtra("courseNo"), etContent.getText().toString());
                }
            });
        } else {
            basePresenter.updateReviewDraft(getIntent().getStringExtra("courseNo"), etContent.getText().toString());
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        goBack();
    }

    /**
     * A new draft goes on to PaperSignActivity under request code 2, with the trimmed memo.
     * onActivityResult closes this screen when that activity answers with code 2.
     */
    @Override
    public void onUpdateReviewDraftSuccess() {
        if (!getIntent().getBooleanExtra("isEdit", false)) {
            Intent intent = new Intent(PaperUpReviewActivity.this, PaperSignActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("studentMemo", etContent.getText().toString().trim());
            startActivityForResult(intent, 2);
        } else {
            setResult(2, new Intent());
            finish();
        }
    }

    private void goBack() {
        setResult(2, new Intent());
        finish();
    }

    /**
     * The back key sets result 2 and finishes, and the event still goes on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                goBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 2) {
            goBack();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_up_review;
    }
}
