/*
 * Shows the outcome of a finished exercise: right and wrong counts, right rate and time taken, all
 * read from the launching intent. The go button is shown only when some answers were wrong, and it
 * reopens ExerciseActivity with the same extras this screen received. The finish button just
 * closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

import com.bokecc.livemodule.utils.TimeUtil;

public class ExerciseResultActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.tv_right_rate)
    TextView tvRightRate;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_wrong)
    TextView tvWrong;
    @BindView(R.id.tv_time)
    TextView tvRime;
    @BindView(R.id.ll_right_rate)
    LinearLayout llRightRate;
    @BindView(R.id.tv_go)
    TextView tvGo;
    private ExamBean model;
    private String examNo,courseNo,paperNo,paperName;
    private QuestionRule questionRule;
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_result;
    }

    @Override
    protected void initView() {
        super.initView();

        examNo = getIntent().getStringExtra("examNo");
        courseNo = getIntent().getStringExtra("courseNo");
        // These extras are kept only so that go can forward them.
        questionRule = (QuestionRule) getIntent().getSerializableExtra("data");
        paperNo = getIntent().getStringExtra("paperNo");
        paperName = getIntent().getStringExtra("paperName");

        model = (ExamBean) getIntent().getSerializableExtra("examData");

        // Without examData the counts keep the layout's defaults, and go would forward a null
        // model.
        if (model == null)
            return;

        int rightSum = model.getRightSum();
        int countSum = model.getObjectiveSum();

        tvRight.setText(String.valueOf(rightSum));
        tvWrong.setText(String.valueOf(model.getErrorSum()));

        if (countSum == 0) {
            llRightRate.setVisibility(View.GONE);
        } else {
            // The percentage is truncated by integer division: 7 right of 9 objective questions
            // gives 700 / 9 = 77, shown as "77%". A zero count hides the rate row instead, which
            // avoids dividing by zero.
            tvRightRate.setText((rightSum * 100 / countSum) + "%");
        }

        if (model.getErrorSum() == 0) {
            tvGo.setVisibility(View.GONE);
        }

        // A missing time extra defaults to 0 before conversion.
        tvRime.setText(TimeUtil.convertTime(getIntent().getLongExtra("time", 0L)));

    }

    @OnClick({R.id.tv_finish})
    void done() {
        finish();
    }

    @OnClick({R.id.tv_go})
    void go() {
        Intent intent = new Intent(this, ExerciseActivity.class);
        intent.putExtra("examData", model);
        intent.putExtra("courseNo", courseNo);
        intent.putExtra("examNo", examNo);
        intent.putExtra("paperNo", paperNo);
        intent.putExtra("paperName", paperName);

        intent.putExtra("data", questionRule);
        startActivity(intent);
        // Finishing removes the result screen, so pressing back from the new exercise does not
        // return here.
        finish();
    }
}
