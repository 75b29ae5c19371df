/*
 * Binds one row per question type with an editable count that is capped at that type's available
 * total. The add and reduce buttons change the EditText, and the change flows through a
 * TextWatcher that clamps the value and reports a new QuestionRuleBean (type plus chosen count) to
 * RuleSampleCallBack. The watcher is kept in the EditText's tag under R.id.et_num so a recycled
 * row can remove the previous item's watcher before adding its own.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.callback.RuleSampleCallBack;
import cn.com.lorrania.edu.module.QuestionRuleBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RuleSampleListAdapter extends BaseQuickAdapter<QuestionRuleBean, BaseViewHolder> {

    private Context mContext;
    private List<QuestionRuleBean> mData;
    private RuleSampleCallBack callBack;


    public RuleSampleListAdapter(int layoutResId, List<QuestionRuleBean> data, RuleSampleCallBack call, Context context) {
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

        holder.getView(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that does not parse (empty or non-numeric) counts as 0, so pressing add on
                // an empty field gives 1.
                int count = 0;
                try {
                    count = Integer.parseInt(editText.getText().toString());
                } catch (Exception e) {
                }
                // Add stops at the available total; for example, with questionSum 5 and text "5"
                // it stays at 5.
                if (count >= msg.getQuestionSum()) {
                    count = msg.getQuestionSum();
                } else {
                    count++;
                }

                // This setText fires the watcher below, which is where the new count is reported
                // to the callback.
                editText.setText(String.valueOf(count));
            }
        });
        holder.getView(R.id.ll_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = 0;
                try {
                    count = Integer.parseInt(editText.getText().toString());
                } catch (Exception e) {
                }
                // Reduce never goes below 0.
                if (count > 0) {
                    count--;
                }

                editText.setText(String.valueOf(count));

            }
        });
        // Without this removal, a recycled EditText would keep the watcher bound to an earlier
        // item and report counts for that item's type and limit as well.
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
                // Empty text counts as 0; any other text is parsed without a catch, so it must be
                // a valid int.
                if (null != ss && !ss.equals("")) {
                    count = Integer.parseInt(ss);
                }
                // Clamping calls setText, which re-enters afterTextChanged with the capped value
                // and reports it; the outer call then reports the same value again. For example,
                // total 5 and typed "8" makes the callback fire twice with 5.
                if (count > msg.getQuestionSum()) {
                    count = msg.getQuestionSum();
                    editText.setText(String.valueOf(count));
                }

                if (callBack != null) {
                    // A fresh bean is sent rather than changing msg, so msg keeps its questionSum
                    // as the limit for later edits.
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
     * Maps a question-type code to a bracketed label; codes not listed return an empty string.
     */
    private String converName(int inName) {
        String sss = "";
        switch (inName) {
            case 1:
                sss = "（单选题）";
                break;
            case 2:
                sss = "（多选题）";
                break;
            case 3:
                sss = "（判断题）";
                break;
            case 4:
                sss = "（填空题）";
                break;
            case 5:
                sss = "（阅读题）";
                break;
            case 6:
                sss = "（排序题）";
                break;

            case 51:
                sss = "（简答题）";
                break;
            case 52:
                sss = "（名词解释）";
                break;
            case 53:
                sss = "（小组讨论）";
                break;
            case 54:
                sss = "（调查报告）";
                break;
            case 55:
                sss = "（论文撰写）";
                break;
            case 56:
                sss = "（材料分析）";
                break;
            case 57:
                sss = "（应用题）";
                break;
            case 58:
                sss = "（案例分析）";
                break;
            case 59:
                sss = "（论述题）";
                break;
        }
        return sss;
    }

}
