/*
 * Shows the outcome of a finished exam from the ExamResult and Paper objects passed as serialized
 * intent extras. onCreate inflates the layout, sets the title and back button, and then updateView
 * fills in the screen. That includes the right and wrong counts, percentage bars, the score line,
 * a verdict image and comment, and the list of weakly answered categories. Tapping the show-answer
 * button replaces this screen with PaperViewActivity in answer-viewing mode for the same paper.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.entity.Category;
import com.galvovex.mobile.study.entity.ExamResult;
import com.galvovex.mobile.study.entity.Paper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试结果页面
 * 
 * 图片，类型，得分，评语，看答案
 * 
 */
public class ExamResultActivity extends Activity implements View.OnClickListener {
	private Button showAnswerButton;

	private ImageView iconImageView;
	private TextView resultScoreInfoTextView;
	private TextView commentTextView;
	private Paper paper;
	private ListView categoryListView;
	private Button backHomeButton; // 返回按钮
	private TextView itemTitleTextView;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.exam_result_activity);

		categoryListView = (ListView) findViewById(R.id.categoryList);

		// 设置标题
		setUpTitle();

		/**
		 * 返回按钮监听
		 */
		backHomeButton = (Button) findViewById(R.id.btn_back);
		backHomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				ExamResultActivity.this.finish();
			}
		});

		this.updateView();
	}

	@Override
	protected void onPause() {
		// Pairs Umeng analytics session tracking with the activity's pause.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs Umeng analytics session tracking with the activity's resume.
		MobclickAgent.onResume(this);
	}

	private void setUpTitle() {
		itemTitleTextView = (TextView) this.findViewById(R.id.item_title);
		itemTitleTextView.setText(getString((R.string.exam_result_view_title)));
	}

	private void updateView() {
		iconImageView = (ImageView) this.findViewById(R.id.exam_result_icon);
		resultScoreInfoTextView = (TextView) this.findViewById(R.id.exam_result_score_info);
		commentTextView = (TextView) this.findViewById(R.id.exam_result_comment);
		showAnswerButton = (Button) this.findViewById(R.id.exam_result_show_answer);

		TextView rightCount = (TextView) this.findViewById(R.id.scoreRightCount);
		TextView wrongCount = (TextView) this.findViewById(R.id.scoreWrongCount);

		ProgressBar profileRightProgress = (ProgressBar) this
				.findViewById(R.id.profileRightProgress);
		ProgressBar profileWrongProgress = (ProgressBar) this
				.findViewById(R.id.profileWrongProgress);

		// Callers must supply both the examResultEntity and paper extras, since fields of each are
		// read below.
		Bundle bundle = this.getIntent().getExtras();
		ExamResult examResult = (ExamResult) bundle.getSerializable("examResultEntity");

		paper = (Paper) bundle.getSerializable("paper");

		rightCount.setText(examResult.rightCount + "");
		wrongCount.setText(examResult.wrongCount + "");

		// Each bar gets a rounded percentage of totalCount: 7 right of 9 gives 78, and 2 wrong
		// gives 22.
		profileRightProgress.setProgress(updateProgress(examResult.rightCount, examResult.totalCount));
		profileWrongProgress.setProgress(updateProgress(examResult.wrongCount, examResult.totalCount));

		String scoreFormat = getResources().getString(R.string.exam_result_score_info);
		// A paper score of 0 is shown as "_"; the format receives paper score, user score and time
		// used, in that order.
		String info = String.format(scoreFormat, paper.getScore() == 0 ? "_" : paper.getScore(),
				examResult.userScore, examResult.useTime);

		Log.v("mobile study", "得分率：" + examResult.rate);
		resultScoreInfoTextView.setText(info);

		// A rate below 0.6 picks the exam_result_ku image and the bad comment; 0.6 or more picks
		// exam_result_xiao and the good comment.
		if (examResult.rate < 0.6) {
			iconImageView.setImageResource(R.drawable.exam_result_ku);
			commentTextView.setText(getString(R.string.exam_result_bad));
		} else {
			iconImageView.setImageResource(R.drawable.exam_result_xiao);
			commentTextView.setText(getString(R.string.exam_result_good));
		}

		// 显示得分低的知识点
		List<Category> categoryList = examResult.categoryList;

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (categoryList != null && categoryList.size() > 0) {
			int incr = 1;
			for (Category c : categoryList) {
				Log.v("mobile study", "知识点得分评测：" + c.categoryName + ",总题数：" + c.totalCount
						+ ",答对分数：" + c.rightCount);

				// Only categories with under 60% right are listed, numbered among themselves:
				// rates 2/5, 4/5 and 1/4 yield "1、" for the first and "2、" for the third. A zero
				// totalCount gives NaN or infinity, neither of which is below 0.6, so that
				// category is skipped.
				if ((c.rightCount * 1.0 / c.totalCount) < 0.6) {
					final Map<String, String> groupData = new HashMap<String, String>();
					groupData.put("catTitle", incr + "、" + c.categoryName);
					data.add(groupData);
					incr++;
				}

			}
		}

		SimpleAdapter adapter = new SimpleAdapter(ExamResultActivity.this.getApplicationContext(),
				data, R.layout.exam_result_category_item, new String[] { "catTitle" },
				new int[] { R.id.catTitle });
		categoryListView.setAdapter(adapter);

		showAnswerButton.setOnClickListener(this);
	}

	/**
	 * 计算进度百分比
	 */
	private int updateProgress(int part, int total) {
		// Float division keeps the fraction: 1 of 3 gives 33.33, rounded to 33. A total of zero
		// yields NaN, rounded to 0, or infinity, rounded to Integer.MAX_VALUE.
		float p = (float) part / total;
		float value = p * 100;
		return Math.round(value);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, PaperViewActivity.class);
		// paperid is passed as a string; without a paper the intent carries only the mode.
		if (paper != null) {
			intent.putExtra("paperid", paper.getPaperId() + "");
		}
		intent.putExtra("examMode", 2); // 答案浏览
		// finish only schedules this activity's destruction, so startActivity still runs, and
		// pressing back from the answer view skips this result screen.
		ExamResultActivity.this.finish();
		startActivity(intent);
	}
}
