/*
 * A full-screen dialog whose window resizes for the soft keyboard, with an empty area filling the
 * space above an inflated input layout. Changes in the container's height drive the dialog: a
 * shrink fades the content in, and a growth closes the dialog with a fade. Tapping the empty area
 * dismisses the dialog at once.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syteria.reader.common.AnimationHelper;

public class InputDialog extends FullScreenDialog
{
    private final LinearLayout mContainerView;
    private final FrameLayout mEmptyView;
    private final View mInputView;
    private final EditText mEditView;

    public InputDialog(Context context, int layoutResId, int editViewId)
    {
        super(context, true);

        this.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mContainerView = new LinearLayout(getContext())
        {
        	// On the first layout oldh is 0, so the initial sizing neither fades the content in
        	// nor closes the dialog.
        	@Override
        	protected void onSizeChanged(int w, int h, int oldw, int oldh)
        	{
        		// 软键盘弹出时高度变小，显示输入区；软键盘收起时高度变大，关闭对话框
        		if (h < oldh && oldh != 0)
        		{
        			AnimationHelper.AlphaView(mInputView, 0.0f, 1.0f, 300, true, null);
        		}

        		if (h > oldh && oldh != 0)
        		{
        			InputDialog.this.close();
        		}

        		super.onSizeChanged(w, h, oldw, oldh);
        	}
        };

        mContainerView.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(mContainerView);

        mEmptyView = new FrameLayout(this.getContext());
        // Zero height with weight 1 lets the empty area take all the height the input layout does
        // not use.
        LinearLayout.LayoutParams emptyViewLp = new LinearLayout.LayoutParams
            (LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

        mContainerView.addView(mEmptyView, emptyViewLp);

        // When a parent is given, inflate attaches the layout to it and returns the parent, so
        // mInputView is the container itself and the fades apply to all content.
        mInputView = LayoutInflater.from(this.getContext()).inflate(layoutResId, mContainerView);
        // The editor id must belong to the inflated layout.
        mEditView = (EditText)this.findViewById(editViewId);

        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                InputDialog.this.dismiss();
            }
        });
    }

    public EditText getEditView()
    {
        return mEditView;
    }

    /**
     * Fades out over 300 ms and then dismisses only if the dialog is still showing, since it may
     * have been dismissed during the fade.
     */
    void close()
    {
        Runnable onDoneRunnable = new Runnable() {
            @Override
            public void run()
            {
                if(InputDialog.this.isShowing()) {
                    InputDialog.this.dismiss();
                }
            }
        };

        AnimationHelper.AlphaView(mInputView, 1.0f, 0.0f, 300, true, onDoneRunnable);
    }
}
