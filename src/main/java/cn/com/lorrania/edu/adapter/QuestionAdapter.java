/*
 * Binds an editable answer box per question item and reports every edit through the
 * QuestionOnItemClick callback with the item, the text and the row position. The box is prefilled
 * from the item's saved answer according to mType. Because views are recycled, each bind first
 * removes the watcher left by the previous bind; it stores the new one in the view's tag.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.callback.QuestionOnItemClick;
import cn.com.lorrania.edu.module.ExamBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<ExamBean.QuestionItemVo, BaseViewHolder> {
    private List<ExamBean.QuestionItemVo> mData;
    private Context mContext;
    private String mType;
    private QuestionOnItemClick examSqsOnItemClick;

    public QuestionAdapter(int layoutResId, List<ExamBean.QuestionItemVo> data, Context context, QuestionOnItemClick examSqsOnItemClick, String type) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        mType = type;
        this.examSqsOnItemClick = examSqsOnItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean.QuestionItemVo item) {
        EditText etAnswer = helper.getView(R.id.sorting_answer);
        // The tag keyed by R.id.sorting_answer holds the watcher from the last bind. It must be
        // removed before setText, or the prefill would fire the old item's callback with this
        // item's text.
        Object oldWatcher = etAnswer.getTag(R.id.sorting_answer);
        if (oldWatcher instanceof TextWatcher) {
            etAnswer.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // For type "1" the answer is shown only if the item is selected. For type "2" any
        // non-empty answer is shown. Otherwise the box is cleared.
        if (mType.equals("1") && item.isSelect()) {
            etAnswer.setText(item.getAnswer());
        } else if (mType.equals("2") && !TextUtils.isEmpty(item.getAnswer())) {
            etAnswer.setText(item.getAnswer());
        } else {
            etAnswer.setText("");
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    // getLayoutPosition is read when the edit happens, not at bind time, so it
                    // reflects the row's current position.
                    examSqsOnItemClick.onClick(item, "", helper.getLayoutPosition());
                } else {
                    examSqsOnItemClick.onClick(item, s.toString(), helper.getLayoutPosition());
                }
            }
        };
        // The watcher is added only after setText, so the prefill above never reaches the
        // callback.
        etAnswer.addTextChangedListener(watcher);
        etAnswer.setTag(R.id.sorting_answer, watcher);

    }

}
