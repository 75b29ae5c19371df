/*
 * Shows a practice set of questions one at a time: a paper's questions, or the favourites of a
 * category when the launching intent carries no paperid. onCreate opens a progress dialog and
 * wires the views, then loads data on a background thread. That thread reports only through
 * handler, which on success draws the first question on the UI thread. Buttons, gestures and the
 * font dialog all navigate through the inner QuestionNavManagerImpl, which moves
 * currentQuestinIndex and redraws through showQuestion. State shared across these paths includes
 * the question list, the current index and question, the font size kept in shared preferences, and
 * whether the answer is showing.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataManager;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.data.net.util.Caller;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.IOUtils;
import com.galvovex.mobile.study.util.QstTemplateUtils;
import com.galvovex.mobile.study.util.QuestionLayoutUtils;
import com.galvovex.mobile.study.util.QuestionNavManager;
import com.galvovex.mobile.study.view.MyWebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟考试界面。
 */
public class PaperExerciseActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {

    private final String LOGTAG = PaperExerciseActivity.class.getSimpleName();
    /**
     * Values of Message.what sent from the loading thread to handler; on error, arg1 carries a
     * string resource id.
     */
    private static final int MSG_LOAD_DATA_SUCCESS = 0;
    private static final int MSG_LOAD_DATA_ERROR = 1;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    private static final int DLG_LOAD_DATA = 0;
    private static final int DLG_FONT_SIZE = 1;

    private LinearLayout questionContainer;
    private Question currentQuestion;
    private String paperid;
    /**
     * Filled once by prepareQuestion on the loading thread and read by showQuestion and the
     * navigation methods after the success message arrives.
     */
    private List<Question> questionList;
    private ProgressDialog progressDialog = null;
    private int qstCount;
    private TextView itemTitleTextView, qstTitleTextView;
    /**
     * Navigation can move this one step past either end; showQuestion then moves it back into
     * range.
     */
    private int currentQuestinIndex;
    /**
     * Read from preferences in initView and replaced when the user picks a size; passed to both
     * the question layout and the answer template.
     */
    int fontsize = 0;
    private Button nextQstBtn, preQstBtn, favBtn, showAnswerBtn, backHomeButton;
    /**
     * Maps a title id to how many loaded questions carry that title id; built by
     * initQuestionNumByTitle.
     */
    Map<Long, Long> questionNumPerTitle;

    private AlertDialog dlgFontSize = null;
    private int selectFontPosition = 0;
    SharedPreferences preferences;
    private GestureLibrary mLibrary;
    private QuestionNavManager mQuestionNavManager;
    private DataManager dataManager;
    private static final int MENU_FONT_SIZE = 1;
    /**
     * Set by showAnswer and cleared after each move, so a font change knows to draw the answer
     * again.
     */
    private Boolean isShowAnswer = false;
    ArrayList<HashMap<String, Object>> data = null;
    /**
     * Builds the answer and analysis HTML that showAnswer loads.
     */
    QstTemplateUtils templateUtils = new QstTemplateUtils(this);
    private String imageBasePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_exercise_activity);
        // The progress dialog must exist before loading starts, because handler dismisses
        // progressDialog on every message.
        showDialog(DLG_LOAD_DATA);
        initView();
        // Returns at once; the question appears only when the loading thread posts its message.
        loadData();
    }

    Animation AnmiSlideLeft = null;
    Animation AnmiSlideRight = null;

    private void initView() {
        // Slide animations played on the question container when a move lands on a valid index.
        AnmiSlideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        AnmiSlideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);

        questionContainer = (LinearLayout) findViewById(R.id.questionContainer);
        GestureOverlayView gestures = (GestureOverlayView) this.findViewById(R.id.gestures);
        gestures.addOnGesturePerformedListener(this);
        // Gesture templates come from a raw resource; if they cannot be loaded, the activity
        // finishes.
        mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
        if (!mLibrary.load()) {
            finish();
        }
        nextQstBtn = (Button) findViewById(R.id.exam_btn_next);
        preQstBtn = (Button) findViewById(R.id.exam_btn_pre);
        favBtn = (Button) findViewById(R.id.btn_favorite);
        showAnswerBtn = (Button) findViewById(R.id.btn_b_show_answer);
        qstTitleTextView = (TextView) findViewById(R.id.exam_qst_title);
        mQuestionNavManager = new QuestionNavManagerImpl();
        dataManager = DaoFactory.getDataManager();
        // Each button gets its own BtnLinstener, which dispatches by view id.
        preQstBtn.setOnClickListener(new BtnLinstener());
        nextQstBtn.setOnClickListener(new BtnLinstener());
        favBtn.setOnClickListener(new BtnLinstener());
        showAnswerBtn.setOnClickListener(new BtnLinstener());
        backHomeButton = (Button) findViewById(R.id.btn_back);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //read font size
        preferences = this.getSharedPreferences("founder.mobilestudy", Context.MODE_PRIVATE);
        // Falls back to the first entry of Constants.fontSizeDatas when no size has been saved.
        fontsize = preferences.getInt("FONT_SIZE", Constants.fontSizeDatas[0]);
        Log.i("mobile study", "文字大小为：" + fontsize);
        setUpTitle();
    }

    private void loadData() {
        // Network and data access run off the UI thread, and their results come back only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepareQuestion();
            }
        }).start();
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread and
     * may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends the loading phase, so the progress dialog is dismissed before
            // anything else.
            progressDialog.dismiss();
            switch (msg.what) {
                case MSG_LOAD_DATA_SUCCESS:
                    showQuestion();
                    break;
                case MSG_LOAD_DATA_ERROR:
                    // The login_other code means the account is in use on another device, so the
                    // user goes back to LoginActivity with CLEAR_TOP and a LOGOFF extra.
                    if (msg.arg1 == R.string.login_other) {
                        Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PaperExerciseActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("LOGOFF", "true");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
                    }
                    // Every error closes this screen after its toast.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void setUpTitle() {
        itemTitleTextView = (TextView) findViewById(R.id.item_title);
        itemTitleTextView.setText(getString(R.string.paper_exercise_title));
    }

    /**
     * Runs on the loading thread. Unless in local login mode, it first compares the server's
     * device number for this user with Constants.deviceNum. It then loads the question list,
     * counts questions per title and posts the success message. A WSError from the data provider
     * posts an error message with its error code as arg1.
     */
    private void prepareQuestion() {
        DataProvider dataProvider = DaoFactory.getDataProvider();
        dataProvider.setContext(this);
        Bundle bundle = getIntent().getExtras();
        // A null paperid selects favourites mode, which reads categoryId instead.
        paperid = bundle.getString("paperid");

        if (!Constants.LOCAL_LOGIN_FLAG) {
            // The URL is the server address, the get_device_num path and the user id, joined in
            // that order.
            String url = Constants.IP_ADDRESS + Constants.urlMap.get("get_device_num") + Constants.user.getUserId();
            Log.d("mobile study", "getServerDeviceNum URL：" + url);
            try {
                try {
                    String result = IOUtils.getString(Caller.doGet(url), "utf-8");
                    // The reply is trimmed and compared without regard to case; a null reply
                    // counts as a match.
                    if (result != null && !result.trim().equalsIgnoreCase(Constants.deviceNum)) {
                        // Device number on the server differs: the user has logged in elsewhere
                        Message msg = Message.obtain();
                        msg.what = MSG_LOAD_DATA_ERROR;
                        msg.arg1 = R.string.login_other;
                        handler.sendMessage(msg);
                    }
                } catch (WSError e) {
                    // A failed device check is only logged, and loading goes on.
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {

            Log.d(LOGTAG, "paperid:" + paperid);
            if (paperid == null) {
                questionList = dataProvider.getFavouriteListByCategoryId(bundle
                        .getString("categoryId"));
            } else {
                // The paper is looked up first, and its numeric id replaces the passed string
                // before the questions are fetched.
                paperid = String.valueOf(dataProvider.getPaperById(paperid).getPaperId());
                questionList = dataProvider
                        .getQuestionListByPaperId(paperid);
            }

            qstCount = questionList.size();
            // Counting is skipped for an empty list; showQuestion then draws nothing.
            if (qstCount > 0) {
                initQuestionNumByTitle(dataProvider);
            }
            currentQuestinIndex = 0;
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_DATA_SUCCESS;
            handler.sendMessage(msg);
        } catch (com.galvovex.mobile.study.data.exception.WSError e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_DATA_ERROR;
            msg.arg1 = e.getErrorCode();
            handler.sendMessage(msg);
        }
    }

    /**
     * For each title of the involved papers, counts the questions with that title id. Example:
     * questions with title ids 7, 7 and 9, and titles 7, 9 and 12, give {7:2, 9:1, 12:0}. A title
     * id that appears in two papers gets the same count written twice.
     */
    private void initQuestionNumByTitle(DataProvider dataProvider) {
        // The titles of the questions' papers: favourites have no paperid and may span papers.
        ArrayList<QTypeTitle> titleList = new ArrayList<QTypeTitle>();
        // The LinkedHashSet drops repeated paper ids, so each paper's titles are fetched once, in
        // first-seen order.
        java.util.Set<Long> paperIds = new java.util.LinkedHashSet<Long>();
        for (Question question : questionList) paperIds.add(question.getPaperId());
        for (Long id : paperIds) titleList.addAll(dataProvider.getPaperTitles(String.valueOf(id)));

        if (titleList == null) {
            return;
        }

        questionNumPerTitle = new HashMap<Long, Long>();
        for (QTypeTitle qTypeTitle : titleList) {
            long iQuestionCount = 0;
            for (Question question : questionList) {
                if (question.getTitleId() == qTypeTitle.getTitleId()) {
                    iQuestionCount++;
                }
            }
            questionNumPerTitle.put(qTypeTitle.getTitleId(), iQuestionCount);
        }
    }

    /**
     * Draws questionList at currentQuestinIndex into questionContainer. If the index has stepped
     * out of range, it steps the index back by one and shows a toast instead. Example: with 5
     * questions, index 5 becomes 4 and the view stays as it was; index -1 becomes 0.
     */
    private void showQuestion() {
        if (questionList != null && questionList.size() > 0) {
            if (currentQuestinIndex < 0) {
                currentQuestinIndex++;
                Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
            } else if (currentQuestinIndex >= questionList.size()) {
                currentQuestinIndex--;
                Toast.makeText(this, "已经到最后一题", Toast.LENGTH_SHORT).show();
            } else {
                currentQuestion = questionList.get(currentQuestinIndex);
                if (currentQuestion == null) {
                    return;
                }

                // Clears any earlier answer on the question, and on each sub-question of a
                // compound one, so every display starts unanswered.
                currentQuestion.setUserAnswer("");

                if (currentQuestion.getHasSub() == 1) {
                    List<Question> subQstList = currentQuestion.getSubQuestions();
                    for (Question question : subQstList) {
                        question.setUserAnswer("");
                    }
                }

                String itemTitle = currentQuestion.getCategoryNmae();
                // The total count is formatted into the exam_top_qst_count string and appended to
                // the category name.
                String qstCountTitle = String.format(getResources().getString(R.string.exam_top_qst_count), qstCount);

                qstTitleTextView.setText(itemTitle + qstCountTitle);
                updateFaouriteBtn();
                // The number of loaded questions that share this question's title id, handed to
                // the layout as the current question number.
                long iQuestionNumInCategory = questionNumPerTitle.get(currentQuestion.getTitleId());
                // The old view is removed before the new one is added, so the container holds a
                // single question.
                questionContainer.removeAllViews();

                // The trailing "/" makes this a directory base, so relative image paths in the
                // question HTML resolve under the paper's image folder.
                // QstTemplateUtils.resetImageSize reads the image directory from PaperExamActivity
                imageBasePath = PaperExamActivity.imageBasePath = Constants.HTML_BASE_PATH + currentQuestion.getPaperId() + File.separator + "image" + "/";
                QuestionLayoutUtils questionLayoutUtils = new QuestionLayoutUtils(
                        this, currentQuestion, imageBasePath, fontsize, 3);
                questionLayoutUtils.setCurrentQuestionNum(iQuestionNumInCategory);
                questionLayoutUtils.setmQuestionNavManager(mQuestionNavManager);
                LinearLayout questionLayout = questionLayoutUtils
                        .createQuestionView();
                ((LinearLayout) questionContainer).addView(questionLayout);
            }
        }
    }

    /**
     * 收藏或取消收藏题目
     */
    private void dealFavourite() {
        // Toggles the flag: any value above zero counts as favourite and is cleared to 0,
        // otherwise it is set to 1. The flag is set on the object, written through dataManager,
        // and then the button is redrawn.
        if (currentQuestion == null) {
            return;
        }
        if (currentQuestion.getFavoriteFlag() > 0) {
            Toast.makeText(PaperExerciseActivity.this, R.string.fav_remove, Toast.LENGTH_SHORT)
                    .show();
            currentQuestion.setFavoriteFlag(0);
            dataManager.setFavourite(currentQuestion, 0);
            updateFaouriteBtn();
        } else {
            Toast.makeText(PaperExerciseActivity.this, R.string.fav_add, Toast.LENGTH_SHORT).show();
            currentQuestion.setFavoriteFlag(1);
            dataManager.setFavourite(currentQuestion, 1);
            updateFaouriteBtn();
        }
    }

    /**
     * 更新收藏的图标及文字
     */
    private void updateFaouriteBtn() {
        // Only a flag of exactly 0 shows the add icon and text; any other value shows the remove
        // pair.
        if (currentQuestion.getFavoriteFlag() == 0) {
            favBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(R.drawable.btn_b_favourite), null, null);
            favBtn.setText("收藏");
        } else {
            favBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(R.drawable.btn_b_unfavourite), null, null);
            favBtn.setText("取消收藏");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paired with the activity's pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        try {
            // Only the top prediction is used, and only when its score exceeds 1.0; weaker matches
            // are ignored.
            ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
            if (predictions.size() > 0) {
                Prediction prediction = predictions.get(0);

                if (prediction.score > 1.0) {
                    if (prediction.name.equals("next")) {
                        mQuestionNavManager.showPrevQuestion();
                    } else if (prediction.name.equals("previous")) {
                        mQuestionNavManager.showNextQuestion();
                    } else if (prediction.name.equals("showanswer")) {
                        mQuestionNavManager.showAnswer();
                    }
                }
            }
        } catch (Exception e) {
            // Any error in recognition is logged and the gesture dropped.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single menu entry, which opens the font size dialog.
        menu.add(Menu.NONE, MENU_FONT_SIZE, Menu.NONE, "字体大小")
                .setIcon(R.drawable.menu_setting);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_FONT_SIZE) {
            //find the position user saved
            for (int i = 0; i < Constants.fontSizeDatas.length; i++) {
                if (Constants.fontSizeDatas[i] == fontsize) {
                    selectFontPosition = i;                                                                 //set 要选中的
                    break;
                }
            }

            // showDialog builds the dialog through onCreateDialog only the first time for an id
            // and reuses it after that.
            showDialog(DLG_FONT_SIZE);
            return true;
        }
        return true;
    }

    /**
     * 创建对话框
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DLG_LOAD_DATA: {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("请稍等...");
                progressDialog.setMessage("正在加载数据...");
                progressDialog.setIndeterminate(true);
                return progressDialog;
            }
            case DLG_FONT_SIZE: {
                // Labels come from Constants.dlgFountSize and sizes from Constants.fontSizeDatas
                // at the same index, so the two arrays must line up.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("选择字体大小")
                        .setSingleChoiceItems(Constants.dlgFountSize,
                                selectFontPosition,     //设置默认选中项
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        selectFontPosition = which;
                                        fontsize = Constants.fontSizeDatas[which];

                                        //save font size
                                        preferences = getSharedPreferences("founder.mobilestudy", Context.MODE_PRIVATE);
                                        // Stored under FONT_SIZE, the same key initView reads on
                                        // the next start.
                                        preferences.edit().putInt("FONT_SIZE", fontsize).commit();
                                        dlgFontSize.dismiss();
                                        // Redraws the current question at the new size. The
                                        // rebuilt view holds no answer, so showAnswer runs again
                                        // if the answer was open.
                                        showQuestion();
                                        if (isShowAnswer) {
                                            mQuestionNavManager.showAnswer();
                                        }
                                    }
                                }).create();
                dlgFontSize = alertDialog;
                return alertDialog;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Shared by the buttons, the gestures and the font dialog, and handed to QuestionLayoutUtils,
     * so the question views can navigate too.
     */
    class QuestionNavManagerImpl implements QuestionNavManager {

        @Override
        public void showNextQuestion() {

            // The index moves first, and the animation plays only if the new index is in range;
            // showQuestion handles the step back otherwise.
            currentQuestinIndex++;

            if (currentQuestinIndex >= 0 && currentQuestinIndex < questionList.size()) {
                questionContainer.startAnimation(AnmiSlideLeft);    //动画效果
            }
            showQuestion();
            // Cleared after drawing, because the new view starts without its answer.
            isShowAnswer = false;
        }

        @Override
        public void showPrevQuestion() {

            // Same order as showNextQuestion: move, animate only when in range, then draw.
            currentQuestinIndex--;

            if (currentQuestinIndex >= 0 && currentQuestinIndex < questionList.size()) {
                questionContainer.startAnimation(AnmiSlideRight);   //动画效果
            }
            showQuestion();
            isShowAnswer = false;
        }

        @Override
        public void showAnswer() {
            // Finds the answer WebView inside the view that showQuestion built, fills it with the
            // template HTML at the current font size, and loads it with the paper's image folder
            // as base URL, so relative image paths resolve.
            if (currentQuestion == null) {
                return;
            }
            isShowAnswer = true;
            WebView answerContentWebView = (WebView) (questionContainer.findViewById(R.id.answer_content_view));
            answerContentWebView.setWebViewClient(new MyWebViewClient());
            String strAanswerAndAnalysis = templateUtils
                    .getQstAnswerAndAnalysis(currentQuestion,
                            2, fontsize);
            imageBasePath = Constants.HTML_BASE_PATH + currentQuestion.getPaperId() + File.separator + "image" + "/";
            answerContentWebView.loadDataWithBaseURL(imageBasePath, strAanswerAndAnalysis, "text/html", "utf-8", null);
        }
    }

    /**
     * Routes clicks by view id to navigation, showing the answer or toggling the favourite; other
     * ids do nothing.
     */
    class BtnLinstener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.exam_btn_pre) {
                mQuestionNavManager.showPrevQuestion();
            } else if (id == R.id.exam_btn_next) {
                mQuestionNavManager.showNextQuestion();
            } else if (id == R.id.btn_b_show_answer) {
                mQuestionNavManager.showAnswer();
            } else if (id == R.id.btn_favorite) {
                dealFavourite();
            }
        }
    }
}
