/*
 * Builds the native Android view of one exam question. It holds a WebView with the question text
 * from QstTemplateUtils, a row per option with an icon, a text view and a web view, a block per
 * sub question when there are subs, and an input box for fill-in questions. Picking an option or
 * typing changes the Question's user answer, saves it at once through DataManager.updateUserAnswer
 * and redraws the option icons from that answer. The selection rules and icons follow the type of
 * the question given to the constructor, even for its subs. In exam mode 3, a type 1 or 3 pick on
 * a question without subs calls showAnswer, so setmQuestionNavManager must be called before such a
 * pick.
 */
package com.galvovex.mobile.study.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataManager;
import com.galvovex.mobile.study.entity.Option;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.view.MyWebViewClient;
import com.galvovex.mobile.study.view.MyWebview;

import java.util.ArrayList;

/**
 * 试题布局工具类
 *
 */
public class QuestionLayoutUtils {
    private final String LOGTAG = QuestionLayoutUtils.class.getSimpleName();


    /**
     * Font size passed to every template call.
     */
    private int fontsize;
    /**
     * Base URL for every loadDataWithBaseURL call, against which relative image paths in the HTML
     * resolve.
     */
    private String imageBasePath;
    /**
     * Only mode 3 changes behaviour here, by revealing the answer after a single pick.
     */
    private int examMode;

    private Context ctx;
    private DataManager dataManager;
    private Question currentQuestion;
    private QuestionNavManager mQuestionNavManager;
    /**
     * Its question count is shared state: setCurrentQuestionNum and showSubQuestionView both
     * overwrite it.
     */
    private QstTemplateUtils templateUtils;

    public QuestionLayoutUtils(Context ctx, Question question,
                               String imageBasePath, int fontsize, int examMode) {
        this.ctx = ctx;
        this.currentQuestion = question;
        this.imageBasePath = imageBasePath;
        this.fontsize = fontsize;
        this.examMode = examMode;

        templateUtils = new QstTemplateUtils(ctx);
        dataManager = DaoFactory.getDataManager();

        // A type of 0 is stored as 4, so such questions are handled as fill-in and get the answer
        // box.
        if (question.getType() == 0) {
            question.setType(4);
        }
    }

    public void setCurrentQuestionNum(long currentQuestionNum) {
        if (templateUtils != null) {
            templateUtils.setCurrentQuestionNum(currentQuestionNum);
        }
    }

    public LinearLayout createQuestionView() {
        LinearLayout questionItem = (LinearLayout) View.inflate(ctx, R.layout.question_item, null);
        TextView questionType = (TextView) questionItem.findViewById(R.id.question_type);
        questionType.setText(currentQuestion.getTitleName());

        WebView questionContentView = (WebView) questionItem.findViewById(R.id.question_content_view);
        questionContentView.setWebViewClient(new MyWebViewClient());
        String content = templateUtils.getQstContent(currentQuestion, 0, fontsize);
        questionContentView.loadDataWithBaseURL(imageBasePath, content, "text/html", "utf-8", null);

        LinearLayout contentLayout = (LinearLayout) questionItem.findViewById(R.id.contentLayout);

        // A question with subs lists each sub with its own options; otherwise its options go
        // straight into contentLayout.
        if (currentQuestion.getHasSub() == 1) {
            showSubQuestionView(currentQuestion, contentLayout);
        } else {
            createOptionView(currentQuestion, contentLayout);
        }
        if (currentQuestion.getType() ==4) {
            createAnswerView(currentQuestion, questionItem);
        }
        return questionItem;
    }

    /**
     * 给填空题创建输入框
     * @param qst
     * @param questionItem
     */
    private void createAnswerView(final Question qst, LinearLayout questionItem) {
        final EditText answerContent = (EditText) questionItem.findViewById(R.id.question_answer_content_et);
        answerContent.setVisibility(View.VISIBLE);
        answerContent.setText(qst.getUserAnswer());
        answerContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change stores the full text and saves it, so the answer is persisted
                // on each keystroke.
                qst.setUserAnswer(answerContent.getText().toString());
                dataManager.updateUserAnswer(qst, qst.getUserAnswer());
            }
        });
    }

    private void showSubQuestionView(Question currentQuestion, LinearLayout contentLayout) {
        ArrayList<Question> subQsts = currentQuestion.getSubQuestions();
        // Sets the count to the number of subs, so "(n)" numbering appears only with two or more
        // subs; this replaces any count set earlier.
        templateUtils.setCurrentQuestionNum(subQsts.size());
        // Clearing first keeps repeated calls from stacking duplicate views.
        contentLayout.removeAllViews();
        for (final Question qst : subQsts) {
            WebView questionContentView = new WebView(ctx);
            questionContentView.setWebViewClient(new MyWebViewClient());
            String content = templateUtils.getSubQstContent(qst, 0, fontsize);

            questionContentView.loadDataWithBaseURL(imageBasePath, content, "text/html", "utf-8", null);
            contentLayout.addView(questionContentView);

            // Each sub gets its own option layout, so updateChoiceState redraws only that sub's
            // rows.
            LinearLayout optionLayout = new LinearLayout(ctx);
            optionLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            optionLayout.setLayoutParams(params);
            createOptionView(qst, optionLayout);
            contentLayout.addView(optionLayout);
        }
    }

    private void createOptionView(final Question qst, final LinearLayout optionLayout) {
        // 3 为判断题
        if (qst.getType() == 3) {
            // True/false questions get fixed A and B texts before their options are read.
            qst.setOptionA("正确");
            qst.setOptionB("错误");
        }
        for (final Option op : qst.getOptions()) {
            LinearLayout layout = (LinearLayout) View.inflate(ctx, R.layout.choose_item, null);

            final ImageView iconView = (ImageView) layout.findViewById(R.id.choice_icon);
            final TextView contentTextView = (TextView) layout.findViewById(R.id.choice_text);
            final MyWebview contentView = (MyWebview) layout.findViewById(R.id.choice_content);
            contentView.setWebViewClient(new MyWebViewClient());

            iconView.setPadding(0, 0, 10, 0);
            iconView.setImageDrawable(ctx.getResources().getDrawable(getOptionIcon(op.getIndex(), qst)));
            // The tag keeps the option index so updateChoiceState can recompute this icon later.
            iconView.setTag(op.getIndex());
            contentView.setFocusable(false);
            contentView.setmTextView(contentTextView);

            // Rows read "A.content", except true/false rows, which show only the content.
            String title = op.getIndex() + "." + op.getContent();
            Log.d(LOGTAG, "option:" + op.getContent());
            if (qst.getType() == 3) {
                title = op.getContent();
            }

            // Both the row and its text view send clicks to the same handler.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionSelect(iconView, op.getIndex(), optionLayout, qst);
                }
            });

            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionSelect(iconView, op.getIndex(), optionLayout, qst);
                }
            });

            String option = templateUtils.getHtmlOption(title, fontsize);
            contentView.loadDataWithBaseURL(imageBasePath, option, "text/html", "utf-8", null);
            optionLayout.addView(layout);

        }
    }

    /**
     * Branches on the type of the constructor's question, not on qst's. For type 1 the index
     * becomes the answer; for type 3, "A" stores the correct text and any other index stores the
     * wrong text.
     */
    private void onOptionSelect(ImageView iconView, String index, LinearLayout optionLayout, Question qst) {
        //单选与判断
        if (currentQuestion.getType() == 1 || currentQuestion.getType() == 3) {
            if (currentQuestion.getType() == 3) {
                String selectVal = index.equals("A") ? "正确" : "错误";
                qst.setUserAnswer(selectVal);
            } else {
                qst.setUserAnswer(index);
            }

            dataManager.updateUserAnswer(qst, qst.getUserAnswer());
            updateChoiceState(optionLayout, qst);
            // A pick reveals the answer only in mode 3 and only for a question without subs; that
            // path needs the nav manager to be set.
            if (examMode == 3 && currentQuestion.getHasSub() == 0) {

                mQuestionNavManager.showAnswer();
            } else if (examMode == 0) {
                currentQuestion.getHasSub().intValue();
            }
        } else if (currentQuestion.getType() == 2) {//多选
            // Toggles the index in the answer string and sorts it: "AC" plus a click on B gives
            // "ACB", then "ABC", and clicking C again gives "AB".
            StringBuffer sb = new StringBuffer(qst.getUserAnswer());
            int idx = sb.indexOf(index);
            if (idx >= 0) {
                sb.deleteCharAt(idx);
            } else {
                sb.append(index);
            }
            qst.setUserAnswer(sortAnswer(sb.toString()));
            dataManager.updateUserAnswer(qst, qst.getUserAnswer());
            updateChoiceState(optionLayout, qst);

        } else {//填空及其他
            StringBuffer sb = new StringBuffer(qst.getUserAnswer());
            int idx = sb.indexOf(index);
            if (idx >= 0) {
                sb.deleteCharAt(idx);
            } else {
                sb.append(index);
            }
            qst.setUserAnswer(sortAnswer(sb.toString()));
            dataManager.updateUserAnswer(qst, qst.getUserAnswer());
            updateChoiceState(optionLayout, qst);
        }
    }

    /**
     * Bubble-sorts the characters by code value, keeping duplicates; "CA" becomes "AC" and an
     * empty string stays empty.
     */
    private String sortAnswer(String s) {
        char temp[] = s.toCharArray();
        int n = temp.length;
        int a[] = new int[n];
        for (int i = 0; i < temp.length; i++) {
            a[i] = (int) temp[i];
        }
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a.length - i - 1; j++) {
                if (a[j] > a[j + 1]) {
                    int t = a[j];
                    a[j] = a[j + 1];
                    a[j + 1] = t;
                }
            }
        }
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < a.length; i++) {
            sb.append((char) a[i]);
        }
        return sb.toString();
    }

    /**
     * 更新选项状态
     *
     * @param layout
     */
    private void updateChoiceState(LinearLayout layout, Question qst) {
        // Assumes every child is an option row whose first child is the tagged icon, as
        // createOptionView adds them.
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout child = (LinearLayout) layout.getChildAt(i);
            ImageView icon = (ImageView) child.getChildAt(0);
            String opindex = icon.getTag().toString();
            icon.setImageDrawable(ctx.getResources().getDrawable(getOptionIcon(opindex, qst)));
        }
    }

    /**
     * The type comes from the field, while the answer comes from the parameter, which for subs is
     * the sub question. Radio type 1 needs an exact match, true/false selects A for the correct
     * text and B for the wrong text, and types 2 and 4 mark any index contained in the answer.
     */
    private int getOptionIcon(String opindex, Question currentQuestion) {
        if (this.currentQuestion.getType() == 1) {
            if (opindex.equals(currentQuestion.getUserAnswer())) {
                return R.drawable.select;
            }
            return R.drawable.not_select;

        } else if (this.currentQuestion.getType() == 3) {
            if (currentQuestion.getUserAnswer().contains("正确") && opindex.equals("A")
                    || currentQuestion.getUserAnswer().contains("错误") && opindex.equals("B")) {
                return R.drawable.select;
            }
            return R.drawable.not_select;

        } else if (this.currentQuestion.getType() == 2) {
            if (currentQuestion.getUserAnswer().contains(opindex)) {
                return R.drawable.checked;
            }
            return R.drawable.uncheckd;

        } else if(this.currentQuestion.getType() == 4) {
            if (currentQuestion.getUserAnswer().contains(opindex)) {
                return R.drawable.checked;
            }
            return R.drawable.uncheckd;

        }
        return R.drawable.not_select;
    }

    public void setmQuestionNavManager(QuestionNavManager mQuestionNavManager) {
        this.mQuestionNavManager = mQuestionNavManager;
    }
}
