package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 选题页（PaperOptionActivity）的自拟题目输入：从 "paperCustomStr" 开始，每次改动报给 TextChangedListener。
 */
public class FragmentPaperCustomEdit extends BaseFragment<BasePresenter> implements BaseView {

    private TextChangedListener textChangedListener;

    public interface TextChangedListener {
        void afterTextChanged(String str);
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
        View view = getView();
        EditText etTitle = view.findViewById(R.id.et_title);
        TextView tvNum = view.findViewById(R.id.tv_num);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                tvNum.setText(str.length() + "字");
                if (textChangedListener != null) textChangedListener.afterTextChanged(str);
            }
        });
        Bundle bundle = getArguments();
        etTitle.setText(bundle == null || bundle.getString("paperCustomStr") == null ? "" : bundle.getString("paperCustomStr"));
    }
}
