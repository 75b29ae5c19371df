/*
 * Builds a dialog from one inflated layout whose title, prompt, check-box row, button row and
 * extra content area are filled in by calls after construction. Each added button or check box is
 * wrapped in its own FrameLayout and kept in a list. Its position in that list is the index
 * returned to the caller and later reported on a click or check change. Events go first to the
 * overridable onButtonClicked or onCheckStateChanged hook, then to the registered listener if one
 * is set. Window animation, placement and background depend on whether the reader environment is
 * in HD mode.
 */
package com.syteria.reader.ui.general;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.TopLevelDialog;
import com.syteria.reader.QzApp;
import com.syteria.reader.ReaderEnv;
import com.syteria.util.PublicFunc;

import java.util.ArrayList;

public class CommonDialog extends TopLevelDialog
{

	/**
	 * Left gap in dp between adjacent buttons, converted to pixels for each button added after the
	 * first.
	 */
	private static final int BUTTON_MARGIN = 15;

	/**
	 * Top gap in dp between stacked check boxes; at 0 the computed margin is 0 px, so no gap is
	 * added.
	 */
	private static final int CHECK_MARGIN = 0;

	private final View mContentView;

	private final TextView mTitleView;

	private final QzTextView mPromptView;

	private final ViewGroup mCheckFrameView;

	/**
	 * Wrappers of added check boxes in insertion order; a list position is the check box index
	 * used by getCheckBox and getCheckIndex.
	 */
	private final ArrayList<FrameLayout> mCheckFrameList = new ArrayList<FrameLayout>();

	private final ViewGroup mButtonFrameView;

	/**
	 * Wrappers of added buttons in insertion order; a list position is the button index returned
	 * by the add calls and passed to click callbacks.
	 */
	private final ArrayList<FrameLayout> mButtonFrameList = new ArrayList<FrameLayout>();

	private final ViewGroup mExtraContentFrameView;

	private OnCheckStateChangedListener mOnCheckStateChangedListener = null;

	/**
	 * Receives button click indices after onButtonClicked runs; while null, only the hook is
	 * called.
	 */
	private OnButtonClickedListener mOnButtonStateChangedListener = null;

	public CommonDialog(Context context)
	{
		super(context, R.style.general__shared__common_dialog);

		// Inflated without a parent and set as content before the findViewById lookups below,
		// which depend on this layout being in place.
		mContentView = LayoutInflater.from(context).inflate(R.layout.general__common_dialog_view, null);
		setContentView(mContentView);

		mTitleView = (TextView) findViewById(R.id.general__common_dialog_view__title);
		mPromptView = (QzTextView) findViewById(R.id.general__common_dialog_view__prompt);
		mCheckFrameView = (ViewGroup) findViewById(R.id.general__common_dialog_view__check_frame);
		mButtonFrameView = (ViewGroup) findViewById(R.id.general__common_dialog_view__button_frame);
		mExtraContentFrameView = (ViewGroup) findViewById(R.id.general__common_dialog_view__extra_content_frame);

		// Must run after mContentView is assigned, since both branches of setWindowAttr set its
		// background.
		setWindowAttr();
		setCanceledOnTouchOutside(true);
	}

	public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener)
	{
		mOnCheckStateChangedListener = listener;
	}

	public void setOnButtonClickedListener(OnButtonClickedListener listener)
	{
		mOnButtonStateChangedListener = listener;
	}

	@Override
	public void setTitle(int resid)
	{
		mTitleView.setText(resid);
		// A resource id of 0 hides the title row; any other id shows it.
		mTitleView.setVisibility(resid == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTitle(String title)
	{
		mTitleView.setText(title);
		// Null or empty text hides the title; whitespace counts as text and keeps it visible.
		mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setTitle(Drawable drawable)
	{
		mTitleView.setBackgroundDrawable(drawable);
		// Two spaces are not empty for TextUtils.isEmpty, so the title stays visible and shows the
		// drawable behind blank text.
		setTitle("  ");
	}

	public void setPrompt(int resid)
	{
		mPromptView.setText(resid);
		mPromptView.setVisibility(resid == 0 ? View.GONE : View.VISIBLE);
	}

	public void setPrompt(String prompt)
	{
		mPromptView.setText(prompt);
		mPromptView.setVisibility(TextUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
	}

	public int addButtonView(int textId)
	{
		return addButtonView(getContext().getString(textId));
	}

	public int addButtonView(String text)
	{
		// The frame, not the label, is what the row and mButtonFrameList hold.
		FrameLayout frame = newButtonFrameView(newButtonView(text));

		if (mButtonFrameView.getVisibility() != View.VISIBLE)
		{
			mButtonFrameView.setVisibility(View.VISIBLE);
		}

		// Weight 1 shares the row width equally among all buttons.
		mButtonFrameView.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		mButtonFrameList.add(frame);

		// Only buttons after the first get a left gap; for example, the second button, index 1,
		// gets dip2px(15) pixels of left margin.
		if (mButtonFrameList.size() > 1)
		{
			// The cast holds because the params just passed are LinearLayout.LayoutParams, a
			// MarginLayoutParams subclass.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
			params.leftMargin = PublicFunc.dip2px(getContext(), BUTTON_MARGIN);
		}
		// The new button's index is its list position, for example 0 for the first button added.
		return mButtonFrameList.size() - 1;
	}
	
	/**
	 * Same steps as addButtonView but with the orange button layout; it shares mButtonFrameList,
	 * so plain and orange buttons use one index sequence.
	 */
	public int addOrangeButtonView(int textId) {
		FrameLayout frame = newButtonFrameView(newOrangeButtonView(getContext().getString(textId)));

		if (mButtonFrameView.getVisibility() != View.VISIBLE)
		{
			mButtonFrameView.setVisibility(View.VISIBLE);
		}

		mButtonFrameView.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		mButtonFrameList.add(frame);

		if (mButtonFrameList.size() > 1)
		{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
			params.leftMargin = PublicFunc.dip2px(getContext(), BUTTON_MARGIN);
		}
		return mButtonFrameList.size() - 1;
	}

	public int addCheckBoxView(int textId)
	{
		return addCheckBoxView(getContext().getString(textId));
	}

	public int addCheckBoxView(String text)
	{
		FrameLayout frame = newCheckFrameView(newCheckBoxView(text));

		// Shown on every add, without the visibility check the button row uses.
		mCheckFrameView.setVisibility(View.VISIBLE);

		mCheckFrameView.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		mCheckFrameList.add(frame);

		// Only check boxes after the first get a top margin; with CHECK_MARGIN at 0 this adds no
		// gap.
		if (mCheckFrameList.size() > 1)
		{
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
			params.topMargin = PublicFunc.dip2px(getContext(), CHECK_MARGIN);
		}
		return mCheckFrameList.size() - 1;
	}

	public void setButtonText(int index, int resid)
	{
		// The index must be one returned by an add-button call; otherwise the list lookup throws
		// IndexOutOfBoundsException.
		getButton(index).setText(resid);
	}

	public void setButtonText(int index, String text)
	{
		getButton(index).setText(text);
	}

	public void setCheckBoxText(int index, String text)
	{
		getCheckBox(index).setText(text);
	}

	public void setExtraContentResource(int resid)
	{
		setExtraContentView(LayoutInflater.from(getContext()).inflate(resid, null));
	}

	public void setExtraContentView(View view)
	{
		// Replaces any previous extra content; passing null clears the area and hides it.
		mExtraContentFrameView.removeAllViews();
		if (view != null)
		{
			mExtraContentFrameView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			mExtraContentFrameView.setVisibility(View.VISIBLE);
		}
		else
		{
			mExtraContentFrameView.setVisibility(View.GONE);
		}
	}

	public void setChecked(int index, boolean checked)
	{
		// CompoundButton.setChecked notifies the change listener when the state actually changes,
		// so the hook and listener also fire for programmatic changes.
		getCheckBox(index).setChecked(checked);
	}

	public boolean isChecked(int index)
	{
		return getCheckBox(index).isChecked();
	}

	protected View getContentView()
	{
		return mContentView;
	}

	protected TextView getButton(int index)
	{
		// Child 0 of each frame is the label placed there by newButtonFrameView.
		return (TextView) mButtonFrameList.get(index).getChildAt(0);
	}

	@Override
	public void dismiss()
	{
		// Dismisses only while the app's top activity exists and is not finishing; otherwise the
		// call does nothing and the dialog stays up.
		Activity activity = QzApp.get().getTopActivity();
		if (activity != null && !activity.isFinishing())
		{
			super.dismiss();
		}
	}

	/**
	 * Subclass hook that runs before the registered listener; it receives -1 if the source check
	 * box is not in the list.
	 */
	protected void onCheckStateChanged(int index)
	{

	}

	/**
	 * Subclass hook that runs before the registered listener; it receives -1 if the clicked view
	 * is not in the list.
	 */
	protected void onButtonClicked(int index)
	{

	}

	private void setWindowAttr()
	{

		Window window = getWindow();
		WindowManager.LayoutParams params;

		// HD mode uses a rounded background with a 10 dp radius in the shared f2f2f2 color. Other
		// modes anchor the dialog to the bottom at full width, with a height that wraps its
		// content and the menu background.
		if (ReaderEnv.get().forHd())
		{
			final int radius = ReaderUi.dip2px(getContext(), 10);
			final int color = getContext().getResources().getColor(R.color.general__shared__f2f2f2);

			getWindow().setWindowAnimations(R.style.general__shared__spirt_dialog_animation_at_hd);
			mContentView.setBackgroundDrawable(new RoundRectDrawable(radius, radius, color));
		}
		else
		{
			window.setWindowAnimations(R.style.general__shared__spirt_dialog_animation);

			params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			window.setAttributes(params);
			// MATCH_PARENT width makes the bottom-anchored window span the screen width.
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			getContentView().setBackgroundResource(R.drawable.general__shared__menu_bg);
		}
	}

	private FrameLayout newCheckFrameView(View checkBoxView)
	{
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(checkBoxView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return frame;
	}

	private View newCheckBoxView(String text)
	{
		CheckBox checkBoxView = (CheckBox) LayoutInflater.from(getContext()).inflate(
				R.layout.general__common_check_box_view, null);
		checkBoxView.setText(text);
		checkBoxView.setTypeface(ReaderEnv.get().getAppZhFontFace());
		checkBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The index is found by identity search at event time, so it matches this check
				// box's current list position.
				final int checkIndex = getCheckIndex(buttonView);
				onCheckStateChanged(checkIndex);
				if (mOnCheckStateChangedListener != null)
				{
					mOnCheckStateChangedListener.onCheckStateChanged(checkIndex);
				}
			}

		});
		return checkBoxView;
	}

	/**
	 * Linear search by reference; returns -1 when the view is not a listed check box.
	 */
	private int getCheckIndex(View view)
	{
		for (int i = 0; i < mCheckFrameList.size(); ++i)
		{
			if (getCheckBox(i) == view)
			{
				return i;
			}
		}
		return -1;
	}

	private CheckBox getCheckBox(int index)
	{
		// Child 0 is the check box placed there by newCheckFrameView.
		return (CheckBox) mCheckFrameList.get(index).getChildAt(0);
	}

	private FrameLayout newButtonFrameView(View buttonView)
	{
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(buttonView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frame;
	}

	private View newButtonView(String text)
	{
		QzLabelView buttonView = (QzLabelView) LayoutInflater.from(getContext()).inflate(
				R.layout.general__common_button_view, null);
		buttonView.setText(text);
		buttonView.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Resolved at click time by identity search, so the index matches the button's
				// place in mButtonFrameList.
				final int buttonIndex = getButtonIndex(v);
				onButtonClicked(buttonIndex);
				if (mOnButtonStateChangedListener != null)
				{
					mOnButtonStateChangedListener.onButtonClicked(buttonIndex);
				}
			}

		});
		return buttonView;
	}

	private View newOrangeButtonView(String text) {
		QzLabelView buttonView = (QzLabelView) LayoutInflater.from(getContext()).inflate(
				R.layout.general__common_orange_button_view, null);
		buttonView.setText(text);
		buttonView.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				final int buttonIndex = getButtonIndex(v);
				onButtonClicked(buttonIndex);
				if (mOnButtonStateChangedListener != null)
				{
					mOnButtonStateChangedListener.onButtonClicked(buttonIndex);
				}
			}

		});
		return buttonView;
	}

	/**
	 * Linear search by reference; returns -1 if the view is not a listed button.
	 */
	private int getButtonIndex(View view)
	{
		for (int i = 0; i < mButtonFrameList.size(); ++i)
		{
			if (getButton(i) == view)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Called with the index that the add call returned for the clicked button.
	 */
	public interface OnButtonClickedListener
	{

		void onButtonClicked(int index);

	}

	/**
	 * Called with the index that addCheckBoxView returned for the changed check box.
	 */
	public interface OnCheckStateChangedListener
	{

		void onCheckStateChanged(int index);

	}

}
