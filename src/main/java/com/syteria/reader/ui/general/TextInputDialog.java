/*
 * A dialog showing an EditText, inflated from a layout and prefilled with the given text, plus
 * Cancel and OK buttons added in that order. OK passes the current text to the listener and closes
 * the dialog only if the listener returns true; any other button closes it without calling the
 * listener.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.galvovex.dps.founderreader.R;

public class TextInputDialog extends CommonDialog {

	public interface OnFinishListener {
		/**
		 * 输入完成
		 * 
		 * @param text 输入的内容
		 * @return 是否需要关闭编辑框
		 */
		boolean onFinish(String text);
	}

	final int BTN_NEGATIVE_ID;
	final int BTN_POSITIVE_ID;

	private String mInputText;
	private EditText mEditText;
	private OnFinishListener mListener;

	/**
	 * 输入文本框
	 * 
	 * @param context 上下文
	 * @param title 标题
	 * @param inputText 输入内容
	 * @param listener 输入完成监听器
	 */
	public TextInputDialog(Context context, String title, String inputText, OnFinishListener listener) {
		super(context);

		setTitle(title);
		mInputText = inputText;
		mListener = listener;

		mEditText = (EditText) LayoutInflater.from(context).inflate(R.layout.general__dk_text_input_dialog_view, null);
		setExtraContentView(mEditText);
		mEditText.setText(mInputText);

		// The indices returned here are what onButtonClicked compares against.
		BTN_NEGATIVE_ID = this.addButtonView(context.getString(R.string.general__shared__cancel));
		BTN_POSITIVE_ID = this.addButtonView(context.getString(R.string.general__shared__ok));

	}

	@Override
	protected void onButtonClicked(int buttonIndex) {
		if (buttonIndex == BTN_POSITIVE_ID) {
			// 确定
			mInputText = mEditText.getText().toString();
			// The listener is called without a null check, so it must be non-null.
			if (mListener.onFinish(mInputText)) {
				dismiss();
			}
		} else {
			// 取消
			dismiss();
		}
	}
}
