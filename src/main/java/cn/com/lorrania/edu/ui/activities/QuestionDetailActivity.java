/*
 * Shows one common question passed in the launching intent: the question text, its answer and,
 * when present, its type name. It loads nothing itself, so the plain BasePresenter is enough.
 */
package cn.com.lorrania.edu.ui.activities;

import android.widget.TextView;

import butterknife.BindView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.QuestionBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.base.BaseView;

public class QuestionDetailActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }


    @Override
    protected void initView() {
        super.initView();
        setPageTitle("常见问题");
        // Callers must put a serializable QuestionInfo under the key "data". Without it data is
        // null and the next line cannot run.
        QuestionBean.QuestionInfo data = (QuestionBean.QuestionInfo) getIntent().getSerializableExtra("data");
        tvNormal.setText(data.getQuestion());
        tvContent.setText(data.getAnswer());
        QuestionBean.CommonQaType commonQaType = data.getCommonQaType();
        // The type is optional; when it is null, tvType keeps whatever text the layout gives it.
        if (commonQaType != null) {
            tvType.setText(commonQaType.getCommonQaTypeName());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

}
