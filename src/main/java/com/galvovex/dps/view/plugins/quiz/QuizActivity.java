/*
 * Hosts an HTML quiz page in a full-screen WebView and links it to local files and upload code. On
 * start it reads intent extras and shared preferences and passes media files under the quiz folder
 * to AndroidUtils.enDeCryption. It then reads data.json and any saved attempt record before
 * loading the bundled exam.html. When a page finishes loading, the activity pushes user, exam and
 * config data into the page's script, then sends the saved attempt 200 ms later. The page calls
 * back through the JsonData object, where setJsonData saves the attempt, builds the answer payload
 * kept in jsonO and uploads when WiFi is active; leaving through the return button or the back key
 * writes jsonO to the answer file.
 */
package com.galvovex.dps.view.plugins.quiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.base64.Base64;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;
import com.galvovex.dps.view.eduactionrecord.sync.UploadHworkManager;
import com.galvovex.dps.view.eduactionrecord.sync.UploadQuizzHandler;
import com.galvovex.dps.view.html5.HTML5WebView;
import com.galvovex.dps.view.plugins.quiz.entity.Question;
import com.galvovex.dps.view.plugins.quiz.entity.QuestionAnswer;
import com.galvovex.dps.view.plugins.quiz.entity.QuestionSummary;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QuizActivity extends Activity {

    /**
     * Keys for the intent extras read in getIntentData: the plugin id and page index are ints, and
     * the index location is a string.
     */
    public static final String PLUGIN_ID = "plugin_id";
    public static final String INDEX_LOC = "Index_Loc";
    public static final String PAGE_INDEX = "page_index";
    /**
     * Quiz folder path: data.json is read from it, and the text after its last slash is used as
     * the quiz id.
     */
    private String mIndexLoc;
    /**
     * Page number sent in the answer payload and used in the answer file name; it is -1 only until
     * getIntentData runs, which stores 0 when the extra is absent.
     */
    private int mPageIndex = -1;
    private String mUri;
    private String mBaseSite;
    private FrameLayout mMianLayout;
    public HTML5WebView mWebView;
    private Button returnButton;
    /**
     * Parsed from plain data.json; its question list fixes the order and names of the answers
     * built in setJsonData.
     */
    private QuestionSummary questionSummary;
    private String userId;
    private String userName;
    private String bookId;
    private String bookName;
    private String userObjStr = "";
    private String config;
    /**
     * Saved attempt values from the record file; setRecord sends them only when both are
     * non-empty.
     */
    private String quizRecord;
    private String questionRecord;
    private String examStr;
    /**
     * Answer payload built by setJsonData; it stays null until the page first reports an attempt
     * and is written to the answer file on leaving.
     */
    JSONObject jsonO;
    /**
     * Created on the UI thread, so the delayed setRecord call runs there too.
     */
    private Handler mHandler = new Handler();
    private Gson gson;
    private int mPluginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//         无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.quiz);
        gson = new Gson();
        getIntentData();
        initWebView();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The intent must carry extras; an int extra that is missing reads as 0.
        Bundle bundle = intent.getExtras();
        mIndexLoc = bundle.getString(QuizActivity.INDEX_LOC);
        mPageIndex = bundle.getInt(QuizActivity.PAGE_INDEX);
        mPluginId = bundle.getInt(QuizActivity.PLUGIN_ID);
    }

    private void initWebView() {
        returnButton = (Button) findViewById(R.id.retrun);
        returnButton.setOnClickListener(mReturnClickListener);
        mMianLayout = (FrameLayout) findViewById(R.id.display_area);
        mWebView = new HTML5WebView(this);
        mMianLayout.addView(mWebView.getLayout());
        //解密文件
        decryptionFileList(mIndexLoc);

        // Exposes setJsonData and setLog to page script under the name JsonData.
        mWebView.addJavascriptInterface(this, "JsonData");

        SharedPreferences share = getSharedPreferences("data", MODE_PRIVATE);
        userId = share.getString("user_id", "");
        userName = share.getString("user_name", "");
        bookId = share.getString("bookID", "");
        bookName = share.getString("book_name", "");
        // 首先获取用户信息和习题内容
        // 用户信息：{"id":"xxx","name":"XXX","role":"student"}
        // 题目内容：来自data.json，经过BASE64编码。
        userObjStr = "{\"id\":\"" + userId + "\",\"name\":\"" + userName
                + "\",\"role\":\"student\"}";
        config = getConfig();
        examStr =
                readQuizData(mIndexLoc + File.separator + "data.json");

        // Parsed before the Base64 step below because the summary needs the plain JSON; data.json
        // must exist and hold a summary, since its name is read a few lines further down.
        questionSummary = gson.fromJson(examStr, QuestionSummary.class);

        examStr = Base64.encode(examStr);
        /**
         *  读取历史答题记录数据 「{"userid":"...",
        "quiz_id":"...",
        "quiz_attempt":"...",
        "question_attempt":"..."}
         */
        String quizId = mIndexLoc.substring(mIndexLoc.lastIndexOf("/") + 1);
        Log.i("", "quizId: " + quizId);
        // Example: mIndexLoc /sdcard/book/q7 gives quizId q7 and a record path of quizResultPath
        // plus q7_quiz_result.log; for page 3 of a quiz named Unit1, the answer file is
        // 3_quiz_Unit1_q7.txt under the answer folder.
        UploadQuiz.quizPath = UploadQuiz.quizResultPath + quizId + "_quiz_result.log";
        // 记录用户答题信息（用于上传）
        UploadQuiz.quizPath_Answer = (UploadHworkManager.hworkPath_answer + "/"
                + mPageIndex + "_quiz_" + questionSummary.getName()
                + "_" + quizId + ".txt");
        // This record is the file setJsonData writes; when it is missing, readQuizData returns an
        // empty string and nothing is restored.
        String recordStr = readQuizData(UploadQuiz.quizPath);
        if (!TextUtils.isEmpty(recordStr)) {
            JSONObject recordObj = null;
            try {
                recordObj = new JSONObject(recordStr);
                // If any of the four keys is missing, the JSONException is logged and both record
                // fields stay null, because they are assigned only after every key is read.
                recordObj.getString("userid");
                String id = recordObj.getString("quiz_id");
                String quzrecord = recordObj.getString("quiz_attempt");
                String questionrecord = recordObj.getString("question_attempt");
                quizRecord = quzrecord;
                questionRecord = questionrecord;
                Log.i("", "QUIZ_ID: " + id);
                Log.i("", "quizrecord: " + quizRecord);
                Log.i("", "questionRecord: " + questionRecord);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mBaseSite = "file://" + mIndexLoc.substring(0, mIndexLoc.lastIndexOf("/") + 1);
        mUri = "file:///android_asset/SupportForQuiz/student/exam.html";
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge URLs are answered in place and never navigated to.
                if (utlFilter(view, url))
                    return true;
                if (url.contains("summary.html")) {
                    // Navigating to the summary page is recorded through StatisticDataUtil,
                    // passing 20, the current time, the plugin id and the reader's page index.
                    StatisticDataUtil.readPluginInfo(20, System.currentTimeMillis(), null, mPluginId, ReaderPageView.PAGE_NUM_INDEX);
                }
                // Every other URL is loaded in this same WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The summary page is asked for its record data. Any other page gets, in order:
                // the user JSON, the Base64 exam text, the base site, the literal '1' and the
                // config.
                if (url.contains("summary.html")) {
                    mWebView.loadUrl("javascript:$.QuizQuestion.getRecordDataFromSummary()");
                } else {
                    mWebView.loadUrl("javascript:" + "$.QuizQuestion.initUserAndQuizData('"
                            + userObjStr + "','" + examStr + "','" + mBaseSite
                            + "','1','" + config + "')");

                    // Runs setRecord 200 ms later on the UI thread, after the init call has been
                    // issued.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRecord();
                        }
                    }, 200);
                }
                super.onPageFinished(view, url);
            }
        });
        mWebView.loadUrl(mUri);
    }

    /**
     * Recurses into subfolders; when listFiles returns null for a path, that branch ends. Matching
     * uses contains on the whole path, so a name such as clip.mp4.bak also matches, and only the
     * listed lower and upper case spellings count.
     */
    public static void decryptionFileList(String filepath) {
        File root = new File(filepath);
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                decryptionFileList(files[i].getAbsolutePath());
            } else {
                String plugPath = files[i].getAbsolutePath();
                if (plugPath.contains(".mp4") || plugPath.contains(".MP4") || plugPath.contains(".mp3") || plugPath.contains(".MP3")
                        || plugPath.contains(".jpg") || plugPath.contains(".JPG")) {
                    AndroidUtils.enDeCryption(plugPath);
                }
            }
        }
    }

    /**
     * Tears the WebView down, then saves; nulling mWebView makes onDestroy skip a second teardown.
     */
    View.OnClickListener mReturnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mWebView != null) {
                mWebView.stopLoading();
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.destroy();
                mWebView = null;
            }
            // Written only when the page has reported an attempt; the save time is updated after
            // the file write.
            if (jsonO != null) {
                FileHelper.writeSDJSONFile(UploadQuiz.quizPath_Answer, jsonO
                        .toString());
                UploadHworkManager uploadH = UploadHworkManager.getInstance();
                uploadH.updateSaveTime(); // 保存答案上传时间修改
            }
            QuizActivity.this.finish();
        }
    };

    /**
     * Returns the file's lines joined with no separators, or an empty string when the file is
     * missing; on a read error it returns the text read so far.
     */
    private String readQuizData(String path) {
        String result = "";
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                result += tempString;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return result;
    }

    /**
     * Called from page script with an object whose quiz_id, quiz_attempt and question_attempt
     * entries each hold a value field.
     */
    @JavascriptInterface
    public void setJsonData(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonO1 = new JSONObject(json);
            JSONObject quizid = (JSONObject) jsonO1.get("quiz_id");
            JSONObject quiz_attempt = (JSONObject) jsonO1.get("quiz_attempt");
            JSONObject question_attempt = (JSONObject) jsonO1
                    .get("question_attempt");
            // Uses the same four-key layout that initWebView reads back on the next launch.
            map.put("quiz_id", quizid.get("value"));
            map.put("quiz_attempt", quiz_attempt.get("value"));
            map.put("question_attempt", question_attempt.get("value"));
            map.put("userid", userId);
            Log.i("", "save QUIZ_ID: " + quizid.get("value") + "");
            Log.i("", "save quizrecord: " + quiz_attempt.get("value") + "");
            Log.i("", "save questionRecord: " + question_attempt.get("value") + "");
            FileHelper.writeSDJSONFile(UploadQuiz.quizPath, new JSONObject(map).toString());

            // The question attempt value is Base64 JSON holding the list of per-question results.
            String questionAttempt = Base64.decode(question_attempt.get("value")
                    + "");
            List<Question> questions = gson.fromJson(questionAttempt,
                    new TypeToken<List<Question>>() {
                    }.getType());
            List<QuestionAnswer> questionAnswers = new ArrayList<QuestionAnswer>();
            // Walks the summary questions in order and keeps those with a matching attempt, so
            // answers follow data.json order and unanswered questions are left out. Example:
            // summary ids a, b, c with attempts for c and a yield answers a then c.
            for (int index = 0; index < questionSummary.getQuestions().size(); index++) {
                QuestionAnswer questionAnswer = new QuestionAnswer();
                for (int j = 0; j < questions.size(); j++) {
                    if (questionSummary.getQuestions().get(index).getId()
                            .equals(questions.get(j).getQuestion_id())) {
                        questionAnswer.setQuestionId(questions.get(j).getQuestion_id());
                        questionAnswer.setName(questionSummary.getQuestions().get(index)
                                .getName());
                        questionAnswer.setAnswer(questions.get(j).getUserAnswer());
                       questionAnswer.setAnswerIds(questions.get(j).getResponse_summary());
                        questionAnswers.add(questionAnswer);
                    }
                }
            }
            jsonO = new JSONObject();
            jsonO.put("paperId", quizid.get("value"));
            // The quiz name is stored with a trailing space.
            jsonO.put("paperName", questionSummary.getName() + " ");
            jsonO.put("pageNum", mPageIndex);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < questionAnswers.size(); i++) {
                JSONObject questionO = new JSONObject();
                questionO.put("questionId",
                        questionAnswers.get(i).getQuestionId());
                questionO.put("questionNo", questionAnswers.get(i).getName());
                questionO.put("answerIds", questionAnswers.get(i).getAnswerIds());
                questionO.put("answer", questionAnswers.get(i).getAnswer());
                jsonArray.put(i, questionO);
            }
            jsonO.put("answers", jsonArray);

        } catch (Exception e) {
            // Any parse failure is logged and leaves jsonO as last assigned; control still reaches
            // the WiFi check and upload below.
            e.printStackTrace();
        }
        // 判断wifi可以用，则上传
        if (!HttpUtils.checkWiFiActive(this))
            return;

        // UploadQuiz runs on its own thread, while UploadQuizzHandler is called on the current
        // thread with the quiz folder, its name and the page index.
        UploadQuiz uploadQuiz = new UploadQuiz(this);
        Thread uploadThread = new Thread(uploadQuiz);
        uploadThread.start();

        // 上传习题
        UploadQuizzHandler uploadHanlder = new UploadQuizzHandler(userId, bookId, bookName);
        File file = new File(mIndexLoc);
        uploadHanlder.doUpload(mIndexLoc, file.getName() + "", mPageIndex);
    }

    /**
     * Both values are quoted into the script call as given; empty strings fill the last two
     * arguments.
     */
    public void setRecord() {
        if ((!TextUtils.isEmpty(quizRecord) && !TextUtils.isEmpty(questionRecord))) {
            mWebView.loadUrl("javascript:$.QuizQuestion.initRecordData('"
                    + quizRecord + "','" + questionRecord + "','','')");
        }
    }

    @JavascriptInterface
    public void setLog(String str) {
        // Lets page script write to the Android log.
        Log.i("", str + "");
    }

    private String getConfig() {
        // Always yields checkAnswerShow and allAnswerShow set to N; the config reaches the page
        // through the init call.
        String checkAnswerShow = "N";
        String allAnswerShow = "N";
        String config = "{\"checkAnswerShow\":\"" + checkAnswerShow + "\",\"allAnswerShow\":\""
                + allAnswerShow + "\"}";
        return config;
    }

    private boolean utlFilter(WebView view, String url) {
        if (url.contains("jsbridge://") || url.contains("JSBridge://")) {
            int startIndex = url.lastIndexOf("=");
            String params = toScriptArgument(url.substring(startIndex + 1));
            view.loadUrl("javascript:JSBridge_getJsonStringForObjectWithIdForAndroid(" + params + ")");
            return true;
        }
        return false;
    }

    /**
     * Decodes the value and reads it as one JSON value: a string is quoted again, and numbers,
     * booleans and objects keep their JSON text. Example: %22ab%22 decodes to "ab" and returns it
     * quoted, while 42 returns 42. Input that cannot be parsed gives an empty string, so the
     * script call gets no argument.
     */
    private static String toScriptArgument(String value) {
        try {
            Object parsed = new JSONTokener(Uri.decode(value)).nextValue();
            String literal = parsed instanceof String
                    ? JSONObject.quote((String) parsed) : String.valueOf(parsed);
            // Percent signs are escaped so that loading the javascript: URL does not decode them.
            return literal.replace("%", "%25");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same teardown as the return button; it is skipped when that has already run.
        if (mWebView != null) {
            mWebView.stopLoading();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Answers are saved on every back press, including one that only closes a custom view.
            if (jsonO != null) {
                FileHelper.writeSDJSONFile(UploadQuiz.quizPath_Answer, jsonO.toString());
                UploadHworkManager uploadH = UploadHworkManager.getInstance();
                uploadH.updateSaveTime(); // 保存答案上传时间修改
            }
            // When the WebView is showing a custom view, back closes it and is consumed; otherwise
            // default back handling applies.
            if (mWebView.inCustomView()) {
                mWebView.hideCustomView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Guarded because the return button may have already nulled the WebView.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

}
