/*
 * Binds one row per question type with an editable count capped at that type's available total,
 * reporting each change to RuleSampleCallBack as a new QuestionRuleBean holding the type and the
 * count. Unlike RuleSampleListAdapter it has no add or reduce buttons, and its labels have no
 * brackets. The active TextWatcher is stored in the EditText's tag so rebinding a recycled row
 * replaces it instead of stacking it.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.callback.RuleSampleCallBack;
import cn.com.lorrania.edu.module.QuestionRuleBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SampleAdapter extends BaseQuickAdapter<QuestionRuleBean, BaseViewHolder> {

    private Context mContext;
    private List<QuestionRuleBean> mData;
    private RuleSampleCallBack callBack;


    public SampleAdapter(int layoutResId, List<QuestionRuleBean> data, RuleSampleCallBack call, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        callBack = call;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionRuleBean msg) {
        holder.setText(R.id.tv_name, converName(msg.getQuestionType())).
                setText(R.id.tv_count, msg.getQuestionSum() + "");
        EditText editText = holder.getView(R.id.et_num);
        // Removing the earlier watcher keeps a recycled EditText from also reporting against the
        // previous item's type and limit.
        Object oldWatcher = editText.getTag(R.id.et_num);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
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
                int count = 0;
                String ss = editText.getText().toString();
                // Empty text counts as 0; other text is parsed unguarded and must be a valid int.
                if (null != ss && !ss.equals("")) {
                    count = Integer.parseInt(ss);
                }
                // The capping setText re-enters this method with the capped value, so one
                // over-limit entry reports twice; for example, total 3 and typed "9" reports 3
                // twice.
                if (count > msg.getQuestionSum()) {
                    count = msg.getQuestionSum();
                    editText.setText(String.valueOf(count));
                }

                // Only type and count are sent in a new bean; msg stays unchanged and keeps
                // supplying the limit.
                if (callBack != null) {
                    QuestionRuleBean rule = new QuestionRuleBean();
                    rule.setQuestionSum(count);
                    rule.setQuestionType(msg.getQuestionType());
                    callBack.count(rule);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_num, watcher);

    }

    /**
     * Maps a question-type code to a plain label; unlisted codes give an empty string.
     */
    private String converName(int inName) {
        String sss = "";
        switch (inName) {
            case 1:
                sss = "单选题";
                break;
            case 2:
                sss = "多选题";
                break;
            case 3:
                sss = "判断题";
                break;
            case 4:
                sss = "填空题";
                break;
            case 5:
                sss = "阅读题";
                break;
            case 6:
                sss = "排序题";
                break;

            case 51:
                sss = "简答题";
                break;
            case 52:
                sss = "名词解释";
                break;
            case 53:
                sss = "小组讨论";
                break;
            case 54:
                sss = "调查报告";
                break;
            case 55:
                sss = "论文撰写";
                break;
            case 56:
                sss = "材料分析";
                break;
            case 57:
                sss = "应用题";
                break;
            case 58:
                sss = "案例分析";
                break;
            case 59:
                sss = "论述题";
                break;
        }
        return sss;
    }

}
