/*
 * Runs a timed paper exam: the intent's "paperid" extra selects the paper, and a background thread
 * loads it, checks the device login and sends a Message to the main-thread handler. The handler
 * then resumes or restarts the exam. Navigation buttons, swipe gestures, the question grid and
 * question views share currentQuestinIndex, which each path moves first and showQuestion then
 * clamps and renders. Submitting scores every question on a second thread, saves the result and
 * the finished paper through DataManager, and opens the result screen. Exiting saves elapsed time
 * and position with finish flag 0 and sends a broadcast.
 */
package com.galvovex.mobile.study.ui;

import android.annotation.SuppressLint;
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
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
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
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.data.net.util.Caller;
import com.galvovex.mobile.study.entity.Category;
import com.galvovex.mobile.study.entity.ExamResult;
import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.ConvertUtils;
import com.galvovex.mobile.study.util.DateUtils;
import com.galvovex.mobile.study.util.IOUtils;
import com.galvovex.mobile.study.util.QstTemplateUtils;
import com.galvovex.mobile.study.util.QuestionLayoutUtils;
import com.galvovex.mobile.study.util.QuestionNavManager;
import com.galvovex.mobile.study.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loaded state (paper, questionList, the per-title maps) is written on the loading thread and read
 * on the main thread only after the handler message arrives.
 */
public class PaperExamActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {
	private final String LOGTAG = PaperExamActivity.class.getSimpleName();
	private static final int MENU_FONT_SIZE = Menu.FIRST + 0;
	private Button preQstBtn;
	private Button nextQstBtn;
	private Button showQuestionListBtn;
	private Button favBtn;
	private Button submitBtn;
	private Button backHomeButton;
	private TextView examNameTextView;
	private TextView itemTitleTextView;
	private TextView currentNoTextView;
	private LinearLayout questionContainer;
	private ScrollView containerView;
	private LinearLayout questionTable;
	private Chronometer chronometer = null;

	private DataManager dataManager = null;
	DataProvider dataProvider = null;
	private Paper paper;
	private String paperid;
	private ArrayList<Question> questionList;
	/**
	 * Zero-based position in questionList, shared by every navigation path; it can be one step out
	 * of range until showQuestion moves it back.
	 */
	private int currentQuestinIndex;
	private Question currentQuestion;
	private Context mContext;

	SharedPreferences preferences;
	private int fontsize = 0;

	private AlertDialog dlgFontSize = null;
	private int selectFontPosition = 0;

	private ProgressDialog progressDialog = null;

	QstTemplateUtils templateUtils = new QstTemplateUtils(this);

	ArrayList<HashMap<String, Object>> data = null;

	Animation anmiSlideLeft = null;
	Animation anmiSlideRight = null;

	private GestureLibrary mLibrary;

	private QuestionNavManager mQuestionNavManager;

	private final static int DLG_LOAD_DATA = 0;
	private final int DLG_FONT_SIZE = 1;
	private final static int MSG_LOAD_DATA_ERROR = 3;
	/**
	 * Title id mapped to the number of loaded questions with that title; each question view gets
	 * it as its count.
	 */
	Map<Long, Long> questionNumPerTitle;

	/**
	 * Static, so it keeps the image folder of the last loaded paper.
	 */
	public static String imageBasePath;
	
	/**
	 * Question index mapped to its position label; index 4 of 20 questions maps to "5/20".
	 */
	Map<Integer,String> questionNumber;


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_exam_activity);
		Constants.IP_ADDRESS="http://quiz.example/";
		mContext = PaperExamActivity.this.getApplicationContext();
		// initView must run first: it creates dataProvider and the handler targets, which the
		// loading thread uses at once.
		initView();
		loadData();
		// The loading thread was started first, but its handler message can only be handled after
		// onCreate returns, so progressDialog is always assigned before the handler dismisses it.
		showDialog(DLG_LOAD_DATA);
	}

	private void initView() {

		anmiSlideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
		anmiSlideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);

		questionContainer = (LinearLayout) this.findViewById(R.id.questionContainer);
		questionTable = (LinearLayout) this.findViewById(R.id.questionTable);

		GestureOverlayView gestureOverlayView = (GestureOverlayView) findViewById(R.id.gestures);
		gestureOverlayView.addOnGesturePerformedListener(this);
		mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
		// Without the gesture library, swipe navigation cannot work, so the activity closes.
		if (!mLibrary.load()) {
			finish();
		}


		showQuestionListBtn = (Button) this.findViewById(R.id.showQuestionListButton);

		nextQstBtn = (Button) this.findViewById(R.id.exam_btn_next);

		preQstBtn = (Button) this.findViewById(R.id.exam_btn_pre);

		submitBtn = (Button) findViewById(R.id.btn_submit);

		favBtn = (Button) findViewById(R.id.btn_favorite);

		chronometer = (Chronometer) findViewById(R.id.testpaperInfoElapsedTime);

		examNameTextView = (TextView) findViewById(R.id.examName);
		
		currentNoTextView=(TextView)findViewById(R.id.current_no);

		preQstBtn.setOnClickListener(new BtnLinstener());
		nextQstBtn.setOnClickListener(new BtnLinstener());
		favBtn.setOnClickListener(new BtnLinstener());
		submitBtn.setOnClickListener(new BtnLinstener());
		showQuestionListBtn.setOnClickListener(new BtnLinstener());
		backHomeButton = (Button) findViewById(R.id.btn_back);
		backHomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showExitConfirm(true);
			}
		});

		// The same navigator is later given to each question view, so views and buttons move
		// through one shared index.
		mQuestionNavManager = new QuestionNavManagerImpl();

		dataManager = DaoFactory.getDataManager();

		dataProvider = DaoFactory.getDataProvider();
		dataProvider.setContext(this);

		preferences = this.getSharedPreferences("founder.mobilestudy", Context.MODE_PRIVATE);
		// When no size has been saved, the first entry of Constants.fontSizeDatas is used.
		fontsize = preferences.getInt("FONT_SIZE", Constants.fontSizeDatas[0]);
		Log.i("mobile study", "文字大小为：" + fontsize);

		setUpTitle();
	}

	private void loadData() {
		// Network and data access run off the main thread; results come back only through handler
		// messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				prepareQuestion();
			}
		}).start();
	}

	private void setUpTitle() {
		itemTitleTextView = (TextView) findViewById(R.id.item_title);
		itemTitleTextView.setText(getString(R.string.paper_exam_title));
	}

	private void prepareQuestion() {
		Bundle bundle = getIntent().getExtras();
		paperid = bundle.getString("paperid");

			// Log the user off when the server reports another device for this account
			if (!Constants.LOCAL_LOGIN_FLAG) {
				// The request URL is the server base plus the mapped path plus the user id.
				String devNumUrl = Constants.IP_ADDRESS + Constants.urlMap.get("get_device_num")
						+ Constants.user.getUserId();
				Log.d("mobile study", "getServerDeviceNum URL：" + devNumUrl);
	
				try {
					try {
						// A reply that differs from the local device number, ignoring case and
						// surrounding spaces, queues a login error. Loading still goes on, so a
						// second message can follow. A failed request is only logged.
						String devNum = IOUtils.getString(Caller.doGet(devNumUrl), "utf-8");
						if (devNum != null && !devNum.trim().equalsIgnoreCase(Constants.deviceNum)) {
							Message msg = Message.obtain();
							msg.what = MSG_LOAD_DATA_ERROR;
							msg.arg1 = R.string.login_other;
							handler.sendMessage(msg);
						} 
	
					} catch (WSError e) {
						e.printStackTrace();
						
					}
				} catch (IOException e) {
					e.printStackTrace();
					
				}
			}

		try {
			// If the paper or its question list is null, no message is sent, and the handler never
			// runs for this load.
			paper = dataProvider.getPaperById(paperid);
			if (paper != null) {
				imageBasePath = Constants.HTML_BASE_PATH + File.separator + paper.getPaperId() + File.separator
						+ "image/";
				Log.v("mobile study", "试卷测试：" + paper.getPaperId());
				Log.v("mobile study", "图片地址：" + imageBasePath);
				Log.v("mobile study", "试卷是否完成：" + paper.getFinishFlag());

				// Both maps are built before the message is sent, because the handler's next step
				// calls showQuestion, which reads them.
				questionList = dataProvider.getQuestionListByPaperId(paperid);
				if (questionList != null) {
					initQuestionNumByTitle();
					
					initQuestionCurrentNum();
					Message msg = Message.obtain();
					// The finish flag is used as the message code: 0 leads to the
					// continue-or-restart dialog, 1 starts a fresh attempt. MSG_LOAD_DATA_ERROR is
					// 3 so it cannot clash with either.
					msg.what = paper.getFinishFlag();
					handler.sendMessage(msg);
				}
			}

		} catch (WSError e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = MSG_LOAD_DATA_ERROR;
			msg.arg1 = e.getErrorCode();
			handler.sendMessage(msg);
		}

	}

	/**
	 * Counts questions per title by scanning the whole list once for each title. Example: titles A
	 * and B over questions A, A, B give {A:2, B:1}. If there are no titles, the map stays null.
	 */
	private void initQuestionNumByTitle() {
		ArrayList<QTypeTitle> titles = dataProvider.getPaperTitles(paperid);
		if (titles == null) {
			return;
		}
		questionNumPerTitle = new HashMap<Long, Long>();
		for (QTypeTitle t : titles) {
			long i = 0;
			for (Question q : questionList) {
				if (q.getTitleId() == t.getTitleId())
					i++;
			}
			questionNumPerTitle.put(t.getTitleId(), i);
		}
	}
	
	/**
	 * The label shows the question's place in the whole paper, not within its title. Indices whose
	 * title id matches no paper title get no entry.
	 */
	@SuppressLint("UseSparseArrays")
	private void initQuestionCurrentNum(){
		this.questionNumber=new HashMap<Integer,String>(questionList.size());
		ArrayList<QTypeTitle> titleList=dataProvider.getPaperTitles(paperid);
		for(int i=0;i<titleList.size();i++){
			for(int j=0;j<questionList.size();j++){
				if(questionList.get(j).getTitleId()==titleList.get(i).getTitleId()){
				// j indexes questionList directly, so the label follows list order whatever the
				// title order.
				this.questionNumber.put(j, (j+1)+"/"+questionList.size());
			}
		}
		}
	}

	/**
	 * Rebuilds the question grid on every open: one heading and one grid per title, with questions
	 * listed in title order.
	 */
	private void initQuestionTable() {
		// Runs across all titles, so a grid cell's "no" equals the question's index in
		// questionList only when the list is already grouped by title in the same order.
		int no = 0;
		ArrayList<QTypeTitle> titles = dataProvider.getPaperTitles(paperid);
		questionTable.removeAllViews();
		containerView = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(10, 0, 10, 10);
		for (QTypeTitle t : titles) {
			View titlelayout = getLayoutInflater().inflate(R.layout.question_title_name, null);
			TextView qstTitleNameTextView = (TextView) titlelayout.findViewById(R.id.question_title_name_text);
			qstTitleNameTextView.setText(t.getTitleName());
			Log.v(LOGTAG, "qstTitle:" + t.getTitleName());
			List<Map<String, Object>> queslinst = new ArrayList<Map<String, Object>>();
			for (Question q : questionList) {
				if (q.getTitleId() == t.getTitleId()) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("qstId", q.getQstId());
					item.put("orderId", q.getOrderid());
					item.put("no", no++);
					Log.v(LOGTAG, "question.getUserAnswer():" + q.getUserAnswer());
					// A null answer counts as answered here, because only the empty string is
					// marked unchecked.
					if (!"".equals(q.getUserAnswer())) {
						item.put("checked", "true");
					} else {
						item.put("checked", "false");
					}
					queslinst.add(item);
				}
			}
			QuestionListAdapter adapter = new QuestionListAdapter(PaperExamActivity.this, queslinst);
			MyGridView gridView = new MyGridView(PaperExamActivity.this);
			gridView.setAdapter(adapter);
			// 40 dp columns with 4 dp spacing; on a screen with density 2 that is 80 px and 8 px.
			int columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
					.getDisplayMetrics());
			gridView.setColumnWidth(columnWidth);
			gridView.setNumColumns(GridView.AUTO_FIT);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			int gridviewSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
					.getDisplayMetrics());
			gridView.setHorizontalSpacing(gridviewSpacing);
			gridView.setVerticalSpacing(gridviewSpacing);
			gridView.setOnItemClickListener(new ItemClickLinstener());

			ll.addView(titlelayout);
			ll.addView(gridView);

		}
		this.containerView.addView(ll);
		questionTable.addView(this.containerView);
	}

	/**
	 * Bounds are fixed after the fact. An index of -1 returns to 0 and shows a toast, an index
	 * equal to the size steps back one, and in both cases the view stays as it was.
	 */
	private void showQuestion() {
		if (questionList != null && questionList.size() > 0) {
			if (this.currentQuestinIndex < 0) {
				this.currentQuestinIndex++;
				Toast.makeText(this, "已经是第一题", Toast.LENGTH_SHORT).show();
			} else if (this.currentQuestinIndex < questionList.size()) {
				this.currentQuestion = questionList.get(this.currentQuestinIndex);
				Log.v("mobile study", "该试题的用户答案:" + this.currentQuestion.getUserAnswer() + ".");
				this.updateFaouriteBtn();
				this.questionContainer.removeAllViews();
				// The title's count comes from questionNumPerTitle, which is filled during
				// loading.
				long qtNum = questionNumPerTitle.get(currentQuestion.getTitleId());
				QuestionLayoutUtils qstutils = new QuestionLayoutUtils(PaperExamActivity.this, currentQuestion,
						imageBasePath, this.fontsize, 0);
				qstutils.setCurrentQuestionNum(qtNum);
				qstutils.setmQuestionNavManager(mQuestionNavManager);
				LinearLayout q = qstutils.createQuestionView();
				this.questionContainer.addView(q);
				currentNoTextView.setText(questionNumber.get(currentQuestinIndex));
			} else {
				this.currentQuestinIndex--;
				Toast.makeText(this, "已经到最后一题", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The button's tag alternates between two text values that choose open or close; any other tag
	 * does nothing.
	 */
	private void showQuestionListDialog() {

		if (showQuestionListBtn.getTag().equals("题目列表")) {
			Log.d(LOGTAG, "showQuestionListDialog");
			showQuestionListBtn.setTag("关闭列表");
			backHomeButton.setVisibility(View.GONE);
			// Rebuilt before it is shown, so the answered marks reflect answers entered since the
			// last open.
			initQuestionTable();
			questionTable.startAnimation(anmiSlideRight);
			questionTable.setVisibility(View.VISIBLE);
			questionContainer.setVisibility(View.GONE);
		} else if (showQuestionListBtn.getTag().equals("关闭列表")) {
			showQuestionListBtn.setTag("题目列表");
			backHomeButton.setVisibility(View.VISIBLE);
			questionTable.setVisibility(View.GONE);
			questionContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		Log.d(LOGTAG, "onResume");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on submitPaperThread. The elapsed time is read from the chronometer base, which
	 * continueExam shifts back by the time saved earlier.
	 */
	private void submitPaper() {
		ExamResult eresult = this.getExamResult();
		long useTime = SystemClock.elapsedRealtime() - chronometer.getBase();
		eresult.paperId = paper.getPaperId();
		eresult.examDatetime = paper.getExamTime();
		eresult.paperScore = paper.getScore();
		eresult.paperTitle = paper.getTitle();

		// The result is saved first and the paper is then updated with score, time and position,
		// with finish flag 1, so the next load of this paper goes to newExam.
		dataManager.saveExamResult(eresult);
		paper.setExamScore(eresult.userScore);
		paper.setExamUseTime(useTime);
		paper.setExitQstId(this.currentQuestinIndex);
		paper.setFinishFlag(1);
		dataManager.updatePaper(paper);

		Log.v("mobile study", "提交答卷，您的得分：" + eresult.userScore + ",答题时间：" + chronometer.getText() + ",试卷ID：" + paperid);

		Intent intent = new Intent(this, ExamResultActivity.class);
		intent.putExtra("examResultEntity", eresult);
		intent.putExtra("paper", paper);
		// Finishes this activity before starting the result screen, so going back does not return
		// to the finished exam.
		progressDialog.dismiss();
		this.finish();
		startActivity(intent);
	}

	/**
	 * Builds a JSON-like answer string and the score totals in one pass. Type 4 questions are
	 * written with their answer but get no score, category count or statistics. A zero score
	 * counts as 1. A question with sub-questions is split evenly: a score of 10 over 3 subs gives
	 * 3 per correct sub plus a remainder of 1, so two correct subs give 7.
	 */
	private ExamResult getExamResult() {
		ExamResult result = new ExamResult();
		HashMap<String, Integer> categoryResultTotal = new HashMap<String, Integer>();
		HashMap<String, Integer> categoryResultRight = new HashMap<String, Integer>();
		StringBuilder sb = new StringBuilder();
		result.totalCount = this.questionList.size();
		sb.append("[");
		int userTotalScore = 0;
		int area = 0;
		int index = 0;
		ArrayList<Category> list = null;
		// Each entry ends with "},", and the last comma is replaced by ']' after the loop.
		for (Question q : questionList) {
			sb.append("{");
			sb.append("\"id\":");
			sb.append("\"");
			sb.append(q.getQstId());
			sb.append("\",");
			sb.append("\"answer\":");
			sb.append("\"");
			sb.append(escapeJson(q.getUserAnswer()));
			sb.append("\"");

			// Type 4 entries close here, before any scoring or category counting.
			if (q.getType() == 4) {
				sb.append("},");
				continue;
			}
			int titleTotal = (categoryResultTotal.get(q.getCategoryNmae()) == null) ? 0 : categoryResultTotal.get(q
					.getCategoryNmae());
			categoryResultTotal.put(q.getCategoryNmae(), titleTotal + 1);

			int questionScore;
			if (q.getScore() == 0)
				questionScore = 1;
			else
				questionScore = q.getScore();

			userTotalScore = userTotalScore + questionScore;
			index++;
			list = new ArrayList<Category>();
			Log.v("mobile study", "试题序号：" + index);
			// Questions with sub-questions add to their category's total but never to its right
			// count, and their statistics are not updated. Each correct sub adds one to
			// rightCount.
			if (q.getHasSub() == 1) {
				sb.append(",\"sub\":[");
				List<Question> subQstList = q.getSubQuestions();
				int total = subQstList.size();
				if (total > 0) {
					// Integer division; the remainder is handed out below.
					int score = questionScore / total;
					int remainderScore = questionScore % total;
					boolean anySubRight = false;
					for (Question sq : subQstList) {
						Log.v("mobile study", sq.getAnswer() + "=" + sq.getUserAnswer() + judgeAnswer(sq));
						if (judgeAnswer(sq)) {
							area = area + score;
							anySubRight = true;
							result.rightCount = result.rightCount + 1;
						}
						sb.append("{");
						sb.append("\"id\":");
						sb.append("\"");
						sb.append(sq.getQstId());
						sb.append("\",");
						sb.append("\"answer\":");
						sb.append("\"");
						sb.append(escapeJson(sq.getUserAnswer()));
						sb.append("\"");
						sb.append("},");
					}
					// The remainder is added once per question, but only when at least one of its
					// sub-questions is correct. Each correct sub-question also adds one to rightCount.
					if (anySubRight) {
						area = area + remainderScore;
					}

				}
				// Replaces the comma after the last sub entry with the closing bracket.
				sb.setCharAt(sb.length() - 1, ']');
			} else {
				Log.v("mobile study", "不含子题目：" + q.getAnswer() + "=" + q.getUserAnswer() + judgeAnswer(q));
				if (judgeAnswer(q)) {
					// Only questions without sub-questions update their right or error counters,
					// and each is saved through updateStatisticsInfo.
					q.setUserRightCount(q.getUserRightCount() + 1);
					area = area + questionScore;
					int total = (categoryResultRight.get(q.getCategoryNmae()) == null) ? 0 : categoryResultRight.get(q
							.getCategoryNmae());
					categoryResultRight.put(q.getCategoryNmae(), total + 1);
					result.rightCount = result.rightCount + 1;
				} else {
					q.setUserErrorCount(q.getUserErrorCount() + 1);
				}
				dataManager.updateStatisticsInfo(q);
			}
			sb.append("},");
		}
		sb.setCharAt(sb.length() - 1, ']');
		result.resultContent = sb.toString();
		Log.v(LOGTAG, "resultContent:" + sb.toString());

		result.userScore = area;
		// The part of the paper score not covered by scored questions, floored at 0. Paper 100
		// with scored questions worth 80 gives 20.
		result.subjectiveScore = paper.getScore() - userTotalScore > 0 ? paper.getScore() - userTotalScore : 0;
		result.unSubjectiveScore = userTotalScore;
		if (userTotalScore != 0) {
			// Share of the scored points earned, from 0 to 1. It stays unset when no question
			// carries points.
			result.rate = (float) area * 1f / userTotalScore;
		}
		result.useTime = chronometer.getText().toString();
		// list is created again for each scored question, so categories go into the last list
		// made. When every question is type 4, no list is made and categoryList stays null.
		for (String c : categoryResultTotal.keySet()) {
			Category ct = new Category();
			ct.categoryName = c;
			ct.totalCount = categoryResultTotal.get(c);
			ct.rightCount = (categoryResultRight.get(c) == null) ? 0 : categoryResultRight.get(c);
			list.add(ct);
		}
		result.categoryList = list;
		// totalCount counts top-level questions, including type 4, while rightCount counts correct
		// subs one by one.
		result.wrongCount = result.totalCount - result.rightCount;
		return result;
	}

	/**
	 * Escapes backslashes first, so the backslashes added for quotes are not doubled: a"b\ becomes
	 * a\"b\\. A null input comes back as null, and StringBuilder then writes the text null.
	 */
	private static String escapeJson(String s) {
		if (s == null) {
			return s;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Compares after trimming and ignoring case, so " ab " matches "AB". A null or empty correct
	 * answer never matches.
	 */
	private boolean judgeAnswer(Question question) {
		String rightAnswer = question.getAnswer();
		String userAnswer = question.getUserAnswer();
		if (rightAnswer != null && !"".equals(rightAnswer) && userAnswer != null
				&& rightAnswer.trim().equalsIgnoreCase(userAnswer.trim())) {
			return true;
		}
		return false;
	}

	protected void showSubmitConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.exam_submit_confirm_text));
		builder.setTitle("提示");
		builder.setPositiveButton(R.string.alert_ok_text, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The progress dialog is created before the thread starts, because submitPaper
				// dismisses it at its end.
				progressDialog = ProgressDialog.show(PaperExamActivity.this, "请稍等...", "正在计算成绩...", true);
				submitPaperThread.start();
			}
		});
		builder.setNegativeButton(R.string.alert_cancle_text, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Flips the favourite flag on the in-memory question and in storage, then redraws the button
	 * to match.
	 */
	private void dealFavourite() {
		if (currentQuestion.getFavoriteFlag() > 0) {
			Toast.makeText(this, R.string.fav_remove, Toast.LENGTH_SHORT).show();
			currentQuestion.setFavoriteFlag(0);
			dataManager.setFavourite(currentQuestion, 0);
		} else {
			Toast.makeText(this, R.string.fav_add, Toast.LENGTH_SHORT).show();
			currentQuestion.setFavoriteFlag(1);
			dataManager.setFavourite(currentQuestion, 1);
		}
		this.updateFaouriteBtn();
	}

	private void updateFaouriteBtn() {
		if (currentQuestion.getFavoriteFlag() == 0) {
			favBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_b_favourite),
					null, null);
			favBtn.setText("收藏");
		} else {
			favBtn.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.btn_b_unfavourite), null, null);
			favBtn.setText("取消收藏");
		}
	}

	/**
	 * Back is handled like the back button: the exam is only left after confirmation, which saves
	 * progress.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK && msg.getAction() == KeyEvent.ACTION_DOWN) {
			showExitConfirm(false);
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Shown when the saved paper is unfinished: continue restores the saved time and position, and
	 * new clears them.
	 */
	protected void showContinueConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.exam_start_text));
		builder.setTitle("提示");
		builder.setPositiveButton(R.string.exam_continue_text, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				continueExam();
			}
		});
		builder.setNegativeButton(R.string.exam_new_text, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				newExam();
			}
		});
		builder.create().show();
	}

	private void continueExam() {
		// Sets the base back by the saved elapsed time so the clock counts on from there; a saved
		// 300000 ms shows 05:00.
		long base = SystemClock.elapsedRealtime() - paper.getExamUseTime();
		chronometer.setBase(base);
		chronometer.start();
		this.currentQuestinIndex = paper.getExitQstId();
		this.showQuestion();
	}

	private void newExam() {
		// Clears the stored exam state and also blanks the answers in memory, so the grid and the
		// scoring see no old answers.
		dataManager.clearPaperExamState(ConvertUtils.getInt(this.paperid));
		for (Question question : questionList) {
			question.setUserAnswer("");
		}
		paper.setExamTime(DateUtils.getFormatDate("yyyy-MM-dd HH:mm"));
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		this.currentQuestinIndex = 0;
		this.showQuestion();
	}

	/**
	 * Confirming saves elapsed time and position with finish flag 0, so the next load of this
	 * paper offers to continue. Then it sends a broadcast with the paper id and closes. The
	 * argument is not read.
	 */
	protected void showExitConfirm(boolean switchPaper) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.exam_exit_confirm));
		builder.setTitle("提示");
		builder.setPositiveButton(R.string.alert_ok_text, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (paper != null) {
					long useTime = SystemClock.elapsedRealtime() - chronometer.getBase();
					Log.v("mobile study", "本次考试耗时：" + useTime);

					paper.setExamUseTime(useTime);
					paper.setExitQstId(currentQuestinIndex);
					paper.setFinishFlag(0);
					dataManager.updatePaper(paper);
				}
				Intent intent = new Intent();
				intent.putExtra("paperid", paperid);
				intent.setAction("com.galvovex.action.paper");
				mContext.sendBroadcast(intent);

				finish();
			}
		});
		builder.setNegativeButton(R.string.alert_cancle_text, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Uses only the best prediction, and only when its score is above 1.0. The index moves first;
	 * the slide animation runs only if the new index is in range, and showQuestion handles the
	 * rest. Any exception is logged and the gesture is ignored.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		try {
			ArrayList<Prediction> predictions = mLibrary.recognize(gesture);

			if (predictions.size() > 0) {
				Prediction prediction = predictions.get(0);
				if (prediction.score > 1.0) {
					// The gesture named "next" lowers the index and "previous" raises it.
					if (prediction.name.equals("next")) {
						this.currentQuestinIndex--;
						if (currentQuestinIndex < 0 || currentQuestinIndex >= questionList.size()) {
						} else {
							questionContainer.startAnimation(anmiSlideRight);
						}
						this.showQuestion();
					} else if (prediction.name.equals("previous")) {
						this.currentQuestinIndex++;
						if (currentQuestinIndex < 0 || currentQuestinIndex >= questionList.size()) {
						} else {
							questionContainer.startAnimation(anmiSlideLeft);
						}
						this.showQuestion();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_FONT_SIZE, 0, "字体大小").setIcon(R.drawable.menu_setting);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_FONT_SIZE) {
			// Finds the list position of the current size so the dialog can preselect it; if no
			// entry matches, the previous position stays.
			for (int i = 0; i < Constants.fontSizeDatas.length; ++i) {
				if (Constants.fontSizeDatas[i] == fontsize) {
					selectFontPosition = i;
					break;
				}
			}
			showDialog(DLG_FONT_SIZE);
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Created once and kept by the activity's dialog handling. The handler dismisses it when
		// loading ends.
		case DLG_LOAD_DATA:
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("请稍等...");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setIndeterminate(true);
			return progressDialog;
		case DLG_FONT_SIZE:
			dlgFontSize = new AlertDialog.Builder(this).setTitle("选择字体大小")
					.setSingleChoiceItems(Constants.dlgFountSize, selectFontPosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							selectFontPosition = which;
							fontsize = Constants.fontSizeDatas[which];
							preferences = PaperExamActivity.this.getSharedPreferences("founder.mobilestudy",
									Context.MODE_PRIVATE);
							// The new size is saved at once, and the current question is redrawn
							// with it.
							preferences.edit().putInt("FONT_SIZE", fontsize).commit();
							dlgFontSize.dismiss();
							showQuestion();
						}
					}).create();
			return dlgFontSize;
		default:
			return null;
		}
	}

	/**
	 * A single Thread object for submitting, started from the submit confirmation.
	 */
	Thread submitPaperThread = new Thread(new Runnable() {
		@Override
		public void run() {
			submitPaper();
		}
	});

	/**
	 * Created with the activity on the main thread, so loading results are handled where views can
	 * be changed. Each message sets the paper name if the paper is loaded, closes the loading
	 * dialog, then acts on the code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Log.v("mobile study", "handle消息：" + msg);

			if (paper != null)
				examNameTextView.setText(paper.getTitle());

			progressDialog.dismiss();

			switch (msg.what) {
			case 0:
				showContinueConfirm();
				break;
			case 1:
				newExam();
				break;
			case MSG_LOAD_DATA_ERROR:
				// The device-conflict code sends the user to the login screen with LOGOFF set; any
				// other code is a string resource id shown as a toast.
				if (msg.arg1 == R.string.login_other) {
					Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PaperExamActivity.this, LoginActivity.class);
					intent.putExtra("LOGOFF", "true");
					PaperExamActivity.this.startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Jumping from the grid closes the list in the same way the list button does, resets its tag,
	 * and shows the chosen question.
	 */
	class ItemClickLinstener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d("mobile study", "click");
			QuestionListAdapter.ItemViewHolder holder = (QuestionListAdapter.ItemViewHolder) view.getTag();
			Log.d("mobile study", "orderid:" + holder.no);
			PaperExamActivity.this.questionContainer.setVisibility(View.VISIBLE);
			PaperExamActivity.this.questionTable.setVisibility(View.GONE);
			PaperExamActivity.this.backHomeButton.setVisibility(View.VISIBLE);
			PaperExamActivity.this.showQuestionListBtn.setTag("题目列表");
			// holder.no comes from initQuestionTable's counter, which runs in title order.
			PaperExamActivity.this.currentQuestinIndex = holder.no;
			PaperExamActivity.this.showQuestion();
		}

	}

	/**
	 * All five buttons do nothing while no questions are loaded.
	 */
	class BtnLinstener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (questionList == null || questionList.size() < 1)
				return;

			int id = v.getId();
			if (id == R.id.exam_btn_pre) {
				mQuestionNavManager.showPrevQuestion();
			} else if (id == R.id.exam_btn_next) {
				mQuestionNavManager.showNextQuestion();
			} else if (id == R.id.btn_submit) {
				showSubmitConfirm();
			} else if (id == R.id.btn_favorite) {
				dealFavourite();
			} else if (id == R.id.showQuestionListButton) {
				showQuestionListDialog();
			} 
		}

	}

	/**
	 * Moves the shared index by one and animates only when the new index is in range; showQuestion
	 * undoes out-of-range steps and shows a toast.
	 */
	class QuestionNavManagerImpl implements QuestionNavManager {

		@Override
		public void showNextQuestion() {
			PaperExamActivity.this.currentQuestinIndex++;
			if (currentQuestinIndex < 0 || currentQuestinIndex >= questionList.size()) {
			} else {
				questionContainer.startAnimation(anmiSlideLeft);
			}
			if (PaperExamActivity.this.currentQuestion.getType() == 2) {
				if (currentQuestion.getUserAnswer() != null) {
					if ("".equals(currentQuestion.getUserAnswer())) {
					}
				}
			}
			PaperExamActivity.this.showQuestion();
		}

		@Override
		public void showPrevQuestion() {
			PaperExamActivity.this.currentQuestinIndex--;
			if (currentQuestinIndex < 0 || currentQuestinIndex >= questionList.size()) {
			} else {
				questionContainer.startAnimation(anmiSlideRight);
			}
			PaperExamActivity.this.showQuestion();
		}

		@Override
		public void showAnswer() {

		}

	}
}
