/*
 * Shows a paper's questions one at a time in a WebView so the user can review them, with earlier
 * answers filled in. onCreate wires views and listeners, shows a progress dialog and starts a
 * background thread. That thread reads the intent extras, loads the questions, merges saved
 * answers and counts questions per title, then messages a main-thread Handler that draws the first
 * question. Buttons, swipe gestures and a grid of question numbers all change currentQuestinIndex
 * and then call showQuestion, which pulls the index back into range and renders. Favourites are
 * toggled per question and saved through the data manager.
 */
package com.galvovex.mobile.study.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.adapter.QuestionListAdapter;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataManager;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.QstTemplateUtils;
import com.galvovex.mobile.study.view.MyGridView;
import com.galvovex.mobile.study.view.MyWebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperViewActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener{

    private final String LOGTAG = PaperViewActivity.class.getSimpleName();
    private TextView qstTitleTextView;
    private TextView itemTitleTextView;
    private LinearLayout questionTable;
    /**
     * Filled by the loader thread; every navigation path reads it, so it has to be loaded before
     * the first render.
     */
    private List<Question> questionList;
    /**
     * Position in questionList of the question on screen; callers move it first and showQuestion
     * pulls it back into range.
     */
    private int currentQuestinIndex;
    private Question currentQuestion;
    private ScrollView containerView;
    private Button nextQstBtn;
    private Button preQstBtn;
    private Button backHomeButton;
    private Button favBtn;
    private Button showQuestionListBtn;
    private WebView questionWebView;
    private DataManager dataManager;
    private DataProvider dataProvider;
    private int qstCount;
    /**
     * Shown before the loader thread starts and dismissed by the handler after the first render.
     */
    private ProgressDialog progressDialog = null;
    private String paperid;
    private GestureLibrary mLibrary;
    private String imageBasePath="";
    /**
     * Maps a title id to the number of questions under that title; stays null when the paper has
     * no title list.
     */
    Map<Long, Long> questionNumPerTitle;

    /**
     * Read from the intent and handed to the HTML template together with the font size.
     */
    private int examMode;
    /**
     * onCreate replaces this with a width-based value; e.g. a display 720 pixels wide gives 720 /
     * 40 = 18.
     */
    private int fontsize=12;

    public void onConfigurationChanged(Configuration newConfig){ 
        super.onConfigurationChanged(newConfig); 
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_view_activity);
        AnmiSlideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        AnmiSlideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);
        questionWebView = (WebView)findViewById(R.id.question_content_view);
        questionWebView.setWebViewClient(new MyWebViewClient());
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures);
        gestures.addOnGesturePerformedListener(this);
        mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
        // finish() only schedules closing, so the rest of onCreate still runs when the gesture
        // library fails to load.
        if (!mLibrary.load()) {
            finish();
        }
        nextQstBtn=(Button)findViewById(R.id.exam_btn_next);
        preQstBtn=(Button)findViewById(R.id.exam_btn_pre);
        favBtn=(Button)findViewById(R.id.btn_favorite);
        qstTitleTextView=(TextView)findViewById(R.id.exam_qst_title);
        questionTable=(LinearLayout) findViewById(R.id.questionTable);
        showQuestionListBtn=(Button)findViewById(R.id.show_question_list);
        dataManager=DaoFactory.getDataManager();
        dataProvider=DaoFactory.getDataProvider();
        preQstBtn.setOnClickListener(new BtnLinstener());
        nextQstBtn.setOnClickListener(new BtnLinstener());
        favBtn.setOnClickListener(new BtnLinstener());
        showQuestionListBtn.setOnClickListener(new BtnLinstener());
        backHomeButton = (Button) findViewById(R.id.btn_back);

        backHomeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PaperViewActivity.this.finish();
            }
        });
        // Lets scripts in the generated question HTML run.
        questionWebView.getSettings().setJavaScriptEnabled(true);
        questionWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setUpTitle();
        Display dis=this.getWindowManager().getDefaultDisplay();
        fontsize=dis.getWidth()/40;
        Log.i("mobile study", "文字大小为："+fontsize);
        // The dialog has to exist before the thread starts, because the handler dismisses it once
        // the first question is shown.
        progressDialog=ProgressDialog.show(this, "请稍等...", "正在获取试题...", true);        
        // Loading runs off the main thread; prepareQuestion ends by messaging the handler, which
        // draws on the main thread.
        thread.start();

    }

    private void setUpTitle() {
        itemTitleTextView = (TextView) this.findViewById(R.id.item_title);
        itemTitleTextView.setText(this.getString(R.string.paper_view_title));
        
    }

    /**
     * Runs on the loader thread. Reads paperid, resultContent and examMode from the intent extras
     * and loads the question list. It applies saved answers only when resultContent is non-empty,
     * counts questions per title, resets the index to 0 and then asks the handler to render.
     */
    private void prepareQuestion(){
        Bundle bundle=getIntent().getExtras();
        paperid=bundle.getString("paperid");
        String resultContent=bundle.getString("resultContent");
        // This is the base URL for the question HTML, so relative image paths resolve under this
        // paper's image directory, e.g. HTML_BASE_PATH + "p1" + "/image/".
        // QstTemplateUtils.resetImageSize reads the image directory from PaperExamActivity
        imageBasePath = PaperExamActivity.imageBasePath = Constants.HTML_BASE_PATH + paperid +File.separator + "image/";
        Log.v("mobile study", "查看答案：" + paperid);
        Log.v("mobile study", "图片地址：" + imageBasePath);
        examMode=bundle.getInt("examMode");
        questionList=dataProvider.getQuestionListByPaperId(paperid);
        // An absent or empty result skips answer merging, leaving the answers as loaded.
        if(resultContent!=null&&!"".equals(resultContent)){
            fillUserAnswer(resultContent);
        }
        initQuestionNumByTitle();
        qstCount=questionList.size();
        currentQuestinIndex=0;
        // The message content is ignored; any message makes the handler render the current
        // question.
        handler.sendEmptyMessage(0);
    }

    /**
     * For each title, counts the questions whose title id matches; e.g. titles A and B with
     * questions A, A, B give {A: 2, B: 1}. showQuestion hands this count to the template.
     */
    private void initQuestionNumByTitle(){
        ArrayList<QTypeTitle> qstTitleList=dataProvider.getPaperTitles(paperid);
        if(qstTitleList==null) return;
        questionNumPerTitle=new HashMap<Long, Long>();
        for(QTypeTitle titleItem:qstTitleList){
            long qstNum=0;
            for(Question question:questionList){
                if(question.getTitleId()==titleItem.getTitleId()){
                    qstNum++;
                }
            }
            questionNumPerTitle.put(titleItem.getTitleId(), qstNum);
        }
    }

    /**
     * Expects a JSON array of objects with id and answer, each optionally holding a sub array of
     * the same shape. Top-level and sub answers go into one map keyed by id. Each question and
     * sub-question then takes its answer from that map, so a question with no entry gets null.
     * Answers are assigned only after the whole array is parsed, so a JSONException leaves every
     * question unchanged.
     */
    private void fillUserAnswer(String resultContent){
        try {
            Map<Long, String> answerMap=new HashMap<Long, String>();
            JSONArray jsonArray = new JSONArray(resultContent);
            Log.v(LOGTAG, "jsonArray:" + jsonArray.length());
            long qstId;
            String answer;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Log.v(LOGTAG, "question_id:" + jsonObject.getInt("id"));
                qstId = jsonObject.getLong("id");
                answer = jsonObject.getString("answer");
                answerMap.put(qstId, answer);
                // Only questions with sub-questions carry a "sub" array (as the exam writes it).
                // A missing id or answer skips all remaining entries. A repeated id keeps the last
                // answer.
                JSONArray jsonArraySub = jsonObject.optJSONArray("sub");
                // The null check sits in the loop condition, so a missing sub array runs no
                // iterations.
                for(int j=0;jsonArraySub!=null&&j<jsonArraySub.length();j++){
                    JSONObject subObject=jsonArraySub.getJSONObject(j);
                    Log.v(LOGTAG, "question_id:" + subObject.getInt("id"));
                    qstId = subObject.getLong("id");
                    answer = subObject.getString("answer");
                    answerMap.put(qstId, answer);
                }
            }
            ArrayList<Question> subQuestions=new ArrayList<Question>();
            for(Question question:questionList){
                // The id is cast to long so it boxes to a Long and matches the map keys.
                question.setUserAnswer(answerMap.get((long) question.getQstId()));
                subQuestions=question.getSubQuestions();
                if(subQuestions.size()>0){
                    for(Question subQuestion:subQuestions){
                        subQuestion.setUserAnswer(answerMap.get((long) subQuestion.getQstId()));
                    }
                }
            }
           
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showQuestion();
            progressDialog.dismiss();
        }
    };

    /**
     * Holds the single loader run; a Thread can be started only once, and onCreate starts it.
     */
    Thread thread=new Thread(new Runnable(){
        @Override
        public void run() {
            prepareQuestion();
        }	
    });

    /**
     * An index of -1 is bumped back to 0 and an index equal to the size is pulled back to the last
     * question, each with a toast. In those cases the screen keeps the previous question. Example:
     * with 5 questions at index 4, next makes it 5, which is reset to 4. Nothing happens while the
     * list is null or empty.
     */
    private void showQuestion() {
        if(questionList!=null && questionList.size()>0){
            if(currentQuestinIndex<0){
                currentQuestinIndex++;
                Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
            }else if(currentQuestinIndex<questionList.size()){
                currentQuestion=questionList.get(currentQuestinIndex);
                Log.v("mobile study", "该试题的用户答案:"+currentQuestion.getUserAnswer()+".");
                String qstTitleRealName=currentQuestion.getTitleName();
                qstTitleTextView.setText(qstTitleRealName);
                updateFaouriteBtn();
                QstTemplateUtils qstTplUtil= new QstTemplateUtils(this);
                // Passes the total number of questions under the current title to the template.
                qstTplUtil.setCurrentQuestionNum(questionNumPerTitle.get(currentQuestion.getTitleId()).longValue());
                String qstContentHtml=qstTplUtil.getViewContent(currentQuestion, examMode, fontsize);
                questionWebView.loadDataWithBaseURL(imageBasePath,qstContentHtml, "text/html", "utf-8",null);
            }else{
                currentQuestinIndex--;
                Toast.makeText(this, "已经到最后一题", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the session pause to Umeng analytics; paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * One listener serves the previous, next, favourite and list buttons, told apart by view id.
     * Next and previous animate only when the new index is in range, so at either end the toast
     * shows without a slide. A submit id does nothing here.
     */
    class BtnLinstener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int id=v.getId();
            if(id==R.id.exam_btn_next){
                currentQuestinIndex++;
                if (currentQuestinIndex >= 0 && currentQuestinIndex < questionList.size()) {
                    questionWebView.startAnimation(AnmiSlideLeft);
                }
                showQuestion();
            }else if(id==R.id.exam_btn_pre){
                currentQuestinIndex--;
                if (currentQuestinIndex >= 0 && currentQuestinIndex < questionList.size()) {
                    questionWebView.startAnimation(AnmiSlideRight);
                }
                showQuestion();
            }else if(id!=R.id.btn_submit){
                if(id==R.id.btn_favorite){
                    dealFavourite();
                }else if(id==R.id.show_question_list){
                    showQuestionListDialog();
                }
            }
        }
    }

    /**
     * Toggles the current question's favourite flag between 0 and 1, saves it through dataManager
     * and refreshes the button. Any flag above 0 counts as a favourite.
     */
    private void dealFavourite() {
        if(currentQuestion.getFavoriteFlag()>0){
            Toast.makeText(this, R.string.fav_remove, Toast.LENGTH_SHORT).show();
            currentQuestion.setFavoriteFlag(0);
            dataManager.setFavourite(currentQuestion,0);
            updateFaouriteBtn();
        }else{
            Toast.makeText(this, R.string.fav_add, Toast.LENGTH_SHORT).show();
            currentQuestion.setFavoriteFlag(1);
            dataManager.setFavourite(currentQuestion,1);
            updateFaouriteBtn();
        }

    }

    /**
     * A flag of 0 shows the add-favourite icon and label; any other value shows the remove icon
     * and label.
     */
    private void updateFaouriteBtn(){
        if(currentQuestion.getFavoriteFlag()==0){
            favBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_b_favourite), null, null);
            favBtn.setText("收藏");
        }else{
            favBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_b_unfavourite), null, null);
            favBtn.setText("取消收藏");
        }

    }

    /**
     * The button's tag holds the panel state as one of two strings. Opening rebuilds the grid,
     * hides the back button and the WebView, and slides the panel in; closing restores them. A tag
     * holding neither string leaves everything as it is.
     */
    private void showQuestionListDialog(){
        if(showQuestionListBtn.getTag().equals("题目列表")){
            Log.d(LOGTAG, "showQuestionListDialog");
            showQuestionListBtn.setTag("关闭列表");
            backHomeButton.setVisibility(View.GONE);
            this.initQuestionTable();
            questionTable.startAnimation(AnmiSlideRight);
            questionTable.setVisibility(View.VISIBLE);
            questionWebView.setVisibility(View.GONE);
        }else if(showQuestionListBtn.getTag().equals("关闭列表")){
            showQuestionListBtn.setTag("题目列表");
            backHomeButton.setVisibility(View.VISIBLE);
            questionTable.setVisibility(View.GONE);
            questionWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 采用Gridview展现所有Item；
     * */
    private void initQuestionTable(){
        // Rebuilt from scratch on each open, with one header and one grid per title, all inside a
        // new ScrollView.
        Map<String, Object> item;		
        ArrayList<QTypeTitle> qstTitleList=dataProvider.getPaperTitles(paperid);
        questionTable.removeAllViews();
        containerView=new ScrollView(this);
        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10, 0, 10, 10);
        // Running number across all titles, and a grid click jumps to this position in
        // questionList. It matches the right question only when questionList is grouped by title
        // in the same order as the title list.
        int index=0;
        for(QTypeTitle titleItem:qstTitleList){
            //TextView用来显示题目标题
            View v = (View) getLayoutInflater().inflate(R.layout.question_title_name, null);
            ((TextView) v.findViewById(R.id.question_title_name_text)).setText(titleItem.getTitleName());
            Log.v(LOGTAG, "qstTitle:" + titleItem.getTitleName());
            List<Map<String, Object>> questionIds=new ArrayList<Map<String, Object>>();
            for(Question question:questionList){
                if(question.getTitleId()==titleItem.getTitleId()){
                    item = new HashMap<String, Object>();
                    item.put("qstId", question.getQstId());
                    item.put("orderId", question.getOrderid());
                    item.put("no", index++);
                    // A non-empty user answer marks the cell as answered; the mark is stored as
                    // the string "true" or "false".
                    if(question.getUserAnswer()!=null&&!"".equals(question.getUserAnswer())){						
                        item.put("checked", "true");
                    }else{
                        item.put("checked", "false");
                    }
                    questionIds.add(item);
                }

            }
            //GridView用来显示相应题目类型下的所有题目ID
            QuestionListAdapter adapter = new QuestionListAdapter(this, questionIds);
            GridView gridView=new MyGridView(this);        
            gridView.setAdapter(adapter);
            float px = 40; 
            DisplayMetrics dm = getResources().getDisplayMetrics(); 
            // Converts 40 dp to pixels for the column width; e.g. at density 2.0 this is 80 px.
            // AUTO_FIT with stretch fits as many columns as a row allows and widens them to fill
            // it.
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px,dm);
            gridView.setColumnWidth((int) px);
            gridView.setNumColumns(GridView.AUTO_FIT);  
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            px = 4; 
            // 4 dp of spacing, which is 8 px at density 2.0.
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px,dm);
            gridView.setHorizontalSpacing((int) px);
            gridView.setVerticalSpacing((int) px);
            gridView.setOnItemClickListener(new ItemClickLinstener());
            linearLayout.addView(v);
            linearLayout.addView(gridView);
        }
        containerView.addView(linearLayout);
        questionTable.addView(containerView);
    }



    /**
     * Reads the cell's position number from its view holder, closes the panel and resets the
     * button tag to the closed state, then renders that question.
     */
    class ItemClickLinstener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) { 
            Log.d("mobile study", "click");
            QuestionListAdapter.ItemViewHolder holder = (QuestionListAdapter.ItemViewHolder) v.getTag();
            Log.d("mobile study", "orderid:" + holder.no);
            questionWebView.setVisibility(View.VISIBLE);
            questionTable.setVisibility(View.GONE);
            backHomeButton.setVisibility(View.VISIBLE);
            showQuestionListBtn.setTag("题目列表");
            currentQuestinIndex = holder.no;
            showQuestion();			
        }		
    }

    /**
     * 加入Anim类，滑动切换Question
     * */
    Animation AnmiSlideLeft = null;

    Animation AnmiSlideRight = null;
    /**
     * Only the top prediction is used. A "next" gesture lowers the index and "previous" raises it,
     * each with its matching slide. Any exception, such as one from a gesture made before the
     * question list has loaded, is printed and swallowed.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        try{
            ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
            if (predictions.size() > 0) {
                Prediction prediction = predictions.get(0);
                // We want at least some confidence in the result
                if (prediction.score > 1.0) {
                    if (prediction.name.equals("next")) {
                        currentQuestinIndex--;
                        if (currentQuestinIndex >= 0 && currentQuestinIndex < questionList.size()) {
                            questionWebView.startAnimation(AnmiSlideRight);
                        }
                        showQuestion();
                    }else if (prediction.name.equals("previous")) {
                        currentQuestinIndex++;
                        if (currentQuestinIndex >= 0 && currentQuestinIndex < questionList.size()) {
                            questionWebView.startAnimation(AnmiSlideLeft);
                        }
                        showQuestion();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
