/*
 * Lets the user type a custom paper title, showing its trimmed length and passing each change to a
 * TextChangedListener. When the arguments say a topic was already chosen, it shows that topic
 * read-only instead. initView picks between the two modes from the arguments, and setContent later
 * pushes text into both the shown title and the edit box. Both use the view fields directly, so
 * those fields must be bound before either runs.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 论文自拟题目（PaperInfoActivity 的第二页；PaperOptionActivity 的自拟页名为 FragmentPaperCustomEdit）：在 etTitle
 * 里输入（从 "paperCustomStr" 开始），字数显示在 tvNum，每次改动报给 TextChangedListener；另一页已选过题时只显示已选的题目。
 * 视图由 FragmentPaperCustom_ViewBinding 绑定。
 */
public class FragmentPaperCustom extends BaseFragment<BasePresenter> implements BaseView {

    EditText etTitle;
    TextView tvNum;
    TextView tvContent;
    RelativeLayout rlContent;
    LinearLayout llChoiceContent;

    private TextChangedListener textChangedListener;

    public interface TextChangedListener {
        void afterTextChanged(String content);
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paper_custom, container, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With "isChoiced" true, the input area is hidden and the watcher is never attached, so
        // the listener hears nothing in this mode.
        if (bundle != null && bundle.getBoolean("isChoiced")) {
            llChoiceContent.setVisibility(View.GONE);
            showContent(bundle.getString("topicTitle"));
            return;
        }
        // Set before the watcher and the prefill so the count reads 0 when there is no saved text.
        tvNum.setText("0字");
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text drives both the count and the listener: "  ab " shows "2字" and
                // reports "ab".
                String content = s.toString().trim();
                tvNum.setText(content.length() + "字");
                if (textChangedListener != null) textChangedListener.afterTextChanged(content);
            }
        });
        // The prefill comes after addTextChangedListener, so this setText fires afterTextChanged
        // once and the listener gets the restored title straight away.
        if (bundle != null && bundle.getString("paperCustomStr") != null) etTitle.setText(bundle.getString("paperCustomStr"));
    }

    private void showContent(String content) {
        tvContent.setText(content);
        // Null or empty content hides the whole content row instead of showing a blank one.
        rlContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * A title picked on PaperOptionActivity's custom page: shown and put into the edit box.
     */
    public void setContent(String content) {
        showContent(content);
        // If the watcher is attached, this setText also fires it, which updates the count and
        // notifies the listener.
        etTitle.setText(content);
    }
}
