/*
 * Binds each ExamSqsModel to a row holding an answer field and prefills it according to the
 * adapter's type. Every edit, together with the row's current position, goes to
 * ExamSqsOnItemClick, so the caller, not the adapter, keeps the typed answers.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.callback.ExamSqsOnItemClick;
import cn.com.lorrania.edu.module.ExamSqsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 考试示情示景
 */
public class ExamSqsAdapter extends BaseQuickAdapter<ExamSqsModel, BaseViewHolder> {
    private Context mContext;
    private List<ExamSqsModel> mData;
    private ExamSqsOnItemClick examSqsOnItemClick;
    /**
     * "1" prefills only entries marked as chosen, and "2" prefills any entry with a non-empty
     * answer; equals() is called on it, so it must not be null.
     */
    private String mType;


    public ExamSqsAdapter(int layoutResId,
                          List<ExamSqsModel> data,
                          Context mContext,
                          ExamSqsOnItemClick examSqsOnItemClick,
                          String type) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.mType = type;
        this.examSqsOnItemClick = examSqsOnItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamSqsModel msg) {
        final EditText et = helper.getView(R.id.sorting_answer);

        // Cleared first because the field may be recycled from another row; other types always
        // start blank.
        et.setText("");
        if (mType.equals("1") && msg.isChoose())
            et.setText(msg.getAnswer());
        if (mType.equals("2") && !TextUtils.isEmpty(msg.getAnswer()))
            et.setText(msg.getAnswer());

        // The watcher is added after the prefill, so the prefill text is not reported through this
        // new watcher.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read at edit time, not bind time, so it matches the row's
                // current place in the list; empty input is reported as "".
                if (TextUtils.isEmpty(s.toString()))
                    examSqsOnItemClick.onClick("", helper.getLayoutPosition());
                else
                    examSqsOnItemClick.onClick(s.toString(), helper.getLayoutPosition());
            }
        });
    }
}
