/*
 * Binds a lettered option with an answer box. When hosted by ExamActivity, edits are reported
 * through ExamSqsOnItemClick with the text and the row position. In any other host the box is
 * disabled and only shows the saved answer.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.callback.ExamSqsOnItemClick;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.ui.activities.ExamActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class QuestionSqsAdapter extends BaseQuickAdapter<ExamBean.QuestionItemVo, BaseViewHolder> {
    private List<ExamBean.QuestionItemVo> mData;
    private Context mContext;
    private String mType;
    private ExamSqsOnItemClick examSqsOnItemClick;

    public QuestionSqsAdapter(int layoutResId, List<ExamBean.QuestionItemVo> data, Context context, ExamSqsOnItemClick examSqsOnItemClick, String type) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        mType = type;
        this.examSqsOnItemClick = examSqsOnItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean.QuestionItemVo item) {

        // The 1-based sequence becomes a 0-based index, clamped at 0, so seq 1 gives 'A' (char
        // code 65) and seq 4 gives 'D'.
        int itemSeq;
        if ((item.getItemSeq() - 1) < 0) {
            itemSeq = 0;
        } else {
            itemSeq = (item.getItemSeq() - 1);
        }

        char nextChar = (char) (itemSeq + 65);

        helper.setText(R.id.sorting_index, nextChar + ". " + item.getItemContent());

        EditText etAnswer = helper.getView(R.id.sorting_answer);

        // Type "1" shows the answer only for selected items, and type "2" shows any non-empty
        // answer. Otherwise the box is cleared, so a recycled view does not keep the previous
        // row's text.
        if (mType.equals("1") && item.isSelect()) {
            etAnswer.setText(item.getAnswer());
        }

        else if (mType.equals("2") && !TextUtils.isEmpty(item.getAnswer())) {
            etAnswer.setText(item.getAnswer());
        } else {
            etAnswer.setText("");
        }

        // The cast requires mContext to be an Activity; any other context throws
        // ClassCastException here.
        if ((Activity) mContext instanceof ExamActivity) {
            etAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        // The position is read at edit time through getLayoutPosition, so it
                        // follows the row if the list shifts.
                        examSqsOnItemClick.onClick("", helper.getLayoutPosition());
                    } else {
                        examSqsOnItemClick.onClick(s.toString(), helper.getLayoutPosition());
                    }
                }
            });
        } else {
            // Outside the exam screen the answer box is read-only.
            etAnswer.setEnabled(false);
        }

    }

}
