/*
 * Lets the user type a search text and hands it back to the calling screen. The search button, or
 * releasing the Enter key, calls getData. getData returns the trimmed text under the extra
 * "result" with result code 1. Back finishes without setting a result, and clear only empties the
 * field.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;

/**
 * 搜索专业的界面，将输入的文本作为结果返回
 */
public class SearchExamActivity extends BaseActivity<BasePresenter> implements View.OnKeyListener {
	@BindView(R.id.et_search) EditText etSearch;

	private String majorName;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_exam;
	}

	@Override
	protected void initView() {
		super.initView();
		etSearch.setOnKeyListener(this);
	}

	/**
	 * 获取搜索的文本并作为结果返回
	 */
	private void getData() {
		// Trimming means input made only of spaces comes back as an empty string, not null.
		majorName = etSearch.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("result", majorName);
		setResult(1, intent);
		finish();
	}

	@OnClick(R.id.iv_back) void back() {
		finish();
	}

	@OnClick(R.id.iv_clear) void clear() {
		etSearch.setText("");
	}

	@OnClick(R.id.tv_search) void search() {
		getData();
	}

	@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_UP makes one Enter press call getData once, instead of once for
		// the down event and again for the up event.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			getData();
		}
		// Returning false leaves the key event unconsumed, so the field still receives it.
		return false;
	}

	@Override protected BasePresenter createPresenter() {
		return null;
	}
}
