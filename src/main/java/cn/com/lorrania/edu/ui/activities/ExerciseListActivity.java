/*
 * Lists a course's exercises and lets the user start a sample practice. initView reads the course
 * extras, sets up the list and pull-to-refresh, and asks the presenter for data. The presenter
 * answers through getDataSuccess or getDataFail, which end the refresh animation and then fill the
 * list or hide its header label. Tapping either sample view reuses the cached sample rules or
 * fetches them, and confirming the dialog opens ExerciseActivity with the chosen rules.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ExerciseListAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.presenter.ExerciseListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.view.ExerciseListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListActivity extends BaseActivity<ExerciseListPresenter> implements ExerciseListView {
	@BindView(R.id.trl)
	TwinklingRefreshLayout trl;
	@BindView(R.id.rv)
	RecyclerView recyclerView;
	@BindView(R.id.tv_exercise)
	TextView tvExercise;

	private ExerciseListAdapter adapter;
	private String courseNo, courseName, examNo;
	/**
	 * The adapter receives this same list object, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<StudyBean.ExercisesExams> exerciseDatas = new ArrayList<>();
	/**
	 * Cache of sample rules. Once it is filled, later taps show the dialog without sending another
	 * request.
	 */
	private List<QuestionRuleBean> sampleList = new ArrayList<>();


	@Override
	protected ExerciseListPresenter createPresenter() {
		return new ExerciseListPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ButterKnife.bind(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exercise_list;
	}

	@Override
	protected void initView() {
		super.initView();

		courseNo = getIntent().getStringExtra("courseNo");
		courseName = getIntent().getStringExtra("courseName");
		examNo = getIntent().getStringExtra("examNo");

		setPageTitle(courseName);

		adapter = new ExerciseListAdapter(R.layout.item_exercise_list, exerciseDatas, courseNo, this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
		recyclerView.setAdapter(adapter);

		// trl设置
		trl.setHeaderView(new MyRefreshView(this));
		// Only pull-down refresh is used, and each refresh re-requests the whole list.
		trl.setEnableLoadmore(false);
		trl.setOnRefreshListener(new RefreshListenerAdapter() {

			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				getData();
			}
		});

		getData();
	}

	private void getData() {
		// The term is read from the static field on MyApplication at call time and sent with the
		// course number.
		basePresenter.getData(courseNo, MyApplication.termNo);
	}

	@Override
	public void getDataSuccess(PracticeBean bean) {
		//加载成功
		if (trl != null) {
			trl.finishLoadmore();
			trl.finishRefreshing();

		}
		// On null or empty data only the label is hidden. The entries already in exerciseDatas
		// stay on screen.
		if (bean == null || bean.getExercisesExams() == null || bean.getExercisesExams().size() <= 0) {
			tvExercise.setVisibility(View.GONE);
		} else {
			tvExercise.setVisibility(View.VISIBLE);
			exerciseDatas.clear();
			exerciseDatas.addAll(bean.getExercisesExams());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getDataFail(String msg) {
		if (trl != null) {
			trl.finishLoadmore();
			trl.finishRefreshing();

		}
		tvExercise.setVisibility(View.GONE);
	}

	@Override
	public void getSampleDataSuccess(List<QuestionRuleBean> data) {
		// An empty answer is not cached, so the next tap on a sample view sends the request again.
		if (data == null || data.size() == 0) {
			return;
		}
		sampleList.clear();
		sampleList.addAll(data);
		showSampleDialog();
	}

	@OnClick({R.id.tv_sample, R.id.ll_sample_top})
	void sample() {
		//检测有没有已经获取的题目
		if (sampleList != null && sampleList.size() != 0) {
			showSampleDialog();
			return;
		}

		//获取题目
		basePresenter.getSampleData(courseNo);
	}

	private void showSampleDialog() {
		DialogUtil.showSampleDialog(this, sampleList, new DialogUtil.OnOkListener() {
			@Override
			public void onConfirm(List<QuestionRuleBean> datas) {
				// The rules chosen in the dialog and the course number travel together as the
				// "data" extra. ExerciseResultActivity reads that same key back as a serializable
				// QuestionRule.
				QuestionRule questionRule = new QuestionRule();
				questionRule.setQuestionRule(datas);
				questionRule.setCourseNo(courseNo);
				Intent intent = new Intent(ExerciseListActivity.this, ExerciseActivity.class);
				intent.putExtra("courseNo", courseNo);
				intent.putExtra("data", questionRule);
				startActivity(intent);
			}
		});
	}

}
