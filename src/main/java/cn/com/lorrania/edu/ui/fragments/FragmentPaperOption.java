/*
 * Shows one selectable slot for a paper topic, set up from its arguments: the course, a preset
 * title, and whether the slot is locked. On an unlocked slot, a tap opens PaperOptionActivity for
 * a result through the host activity. setContent is the way a chosen topic comes back in, and the
 * text change it causes on tvContent fires the registered OnTextChangedListener with that topic. A
 * locked slot is drawn greyed out with the preset title, and taps on it do nothing.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.PaperOptionActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 试卷中题目的title
 */
public class FragmentPaperOption extends BaseFragment<BasePresenter> implements BaseView {
    private Unbinder unbinder;
    @BindView(R.id.ll_option)
    LinearLayout llOption;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    private String courseNo;
    private String courseName;

    private String topicTitle;
    private OnTextChangedListener onTextChangedListener;

    /**
     * From the "isChoiced" argument. When true, another slot already holds a choice, so this one
     * is shown read-only and its tap is ignored.
     */
    private boolean isChoiced;//是否已经选中其它选项

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments Bundle must be set, or the first getString throws a NullPointerException.
        // A missing key gives a null string, or false for isChoiced.
        Bundle bundle = getArguments();
        courseNo = bundle.getString("courseNo");
        courseName = bundle.getString("courseName");
        topicTitle = bundle.getString("topicTitle");
        isChoiced = bundle.getBoolean("isChoiced");
        View view = inflater.inflate(R.layout.fragment_paper_option, null);
        // The view fields exist only after this bind. initView and setContent rely on them, and
        // onDestroyView releases them through unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // Locked look: grey border and text, the preset title shown, and the arrow hidden so the
        // slot does not look tappable.
        if (isChoiced) {//其它位置已经选择了
            llOption.setBackgroundResource(R.drawable.shape_line_gray);
            tvLabel.setTextColor(getContext().getResources().getColor(R.color.gray_88));
            tvContent.setTextColor(getContext().getResources().getColor(R.color.gray_c1));
            tvContent.setText(topicTitle);
            tvContent.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.INVISIBLE);
            tvContent.addTextChangedListener(null);
        } else {
            llOption.setBackgroundResource(R.drawable.shape_gray_stroke1_7);
            tvLabel.setTextColor(getContext().getResources().getColor(R.color.black_33));
            tvContent.setTextColor(getContext().getResources().getColor(R.color.red_ff6));
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
            ivArrow.setVisibility(View.VISIBLE);

            // Any later text change on tvContent reports the current selectPaper. setContent
            // assigns selectPaper before calling setText, so the listener receives the new topic.
            tvContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (onTextChangedListener != null) {
                        onTextChangedListener.onTextChanged(selectPaper);
                    }
                }
            });
        }
    }

    @OnClick(R.id.ll_layout)
    void optionOnClick() {
        // The request code 1 is sent through the activity, so the result arrives in the activity's
        // onActivityResult, not in this fragment's.
        if (!isChoiced) {//选择
            Intent intent = new Intent(getContext(), PaperOptionActivity.class);
            intent.putExtra("courseNo", courseNo);
            intent.putExtra("courseName", courseName);
            getActivity().startActivityForResult(intent, 1);
        }
    }

    private PaperTopicListBean.PaperTopic selectPaper;

    /**
     * Call this only while the view is bound. A null topic hides the text without calling setText,
     * so the watcher stays silent. A non-null topic sets its title, which fires the watcher on an
     * unlocked slot.
     */
    public void setContent(PaperTopicListBean.PaperTopic selectPaper) {
        this.selectPaper = selectPaper;
        if (selectPaper != null) {
            tvContent.setText(selectPaper.getTopicTitle());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null.
        unbinder.unbind();
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * listener
     */
    public interface OnTextChangedListener {
        void onTextChanged(PaperTopicListBean.PaperTopic selectPaper);
    }
}
