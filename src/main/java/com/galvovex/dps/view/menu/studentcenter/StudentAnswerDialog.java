/*
 * Shows a stored text answer in a dialog that covers half of the reader page, with a cancel button
 * above the text box. The caller creates the dialog and calls show(), which runs onCreate and
 * builds the views. Only then may it call setTextValue, because the text box does not exist before
 * onCreate. The context must be a ReaderActivity, since the page size is read from it.
 */
package com.galvovex.dps.view.menu.studentcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class StudentAnswerDialog extends AlertDialog {
    
    private final static String TAG = "DropDialog";  
    private Context mContext;
    private LinearLayout mTopLinearLayout;
    private LinearLayout mLinearLayout;
    private EditText mEditText;
    private Button mCancelButton;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mPageWidth;
    private int mPageHeight;
    
    /**
     * Click handler for the cancel button. cancel() closes the dialog.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    
    protected StudentAnswerDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sizes are read here rather than in the constructor, so they reflect the page when
        // the dialog is first shown.
        int[] screenWidthAndHeight = AndroidUtils.getScreenWidthAndHeight(mContext);
        mScreenWidth = screenWidthAndHeight[0];
        mScreenHeight = screenWidthAndHeight[1];
        mPageWidth = ((ReaderActivity)mContext).getReaderLayout().getPage().getWidth();
        mPageHeight = ((ReaderActivity)mContext).getReaderLayout().getPage().getHeight();
        mTopLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mTopLinearLayout.setLayoutParams(params);
        mTopLinearLayout.setBackgroundResource(R.drawable.bg);
        mTopLinearLayout.setOrientation(LinearLayout.VERTICAL);
        
        mLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(params1);
        mLinearLayout.setBackgroundResource(R.drawable.btnshape);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        
        mCancelButton = new Button(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
        mCancelButton.setLayoutParams(params2);
        mCancelButton.setBackgroundResource(R.drawable.shape);
        mCancelButton.setText(R.string.cancel);
        mCancelButton.setOnClickListener(listener);
        
        mEditText = new EditText(mContext);
        mEditText.setFocusable(true);  //编辑框可编辑
        mEditText.setGravity(Gravity.TOP);  //设置文本靠上排列  
        // With touch-mode focus off, a tap does not focus the box, so the soft keyboard stays
        // closed and the shown text is not edited by touch.
        mEditText.setFocusableInTouchMode(false);  //禁止输入框点击弹出对话框
        mEditText.setBackgroundResource(R.drawable.lrcshape);
        mEditText.setTextSize(20);
        mEditText.setTextColor(Color.BLACK);
        mEditText.setHeight(mPageWidth / 2);
        mEditText.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        mLinearLayout.addView(mCancelButton);
        mTopLinearLayout.addView(mLinearLayout);
        mTopLinearLayout.addView(mEditText);
        setContentView(mTopLinearLayout);
        initliaze();
    }
    
    private void initliaze() {
        int dialogWidth = mPageWidth / 2;
        int dialogHeight = mPageHeight / 2;

        Window w = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The offsets are measured from the screen centre. A 900 px page on a 1000 px screen gives
        // x = (900 - 1000) / 2 = -50. y is worked out the same way from the heights.
        lp.x = (mPageWidth - mScreenWidth) / 2;
        lp.y = (mPageHeight - mScreenHeight) / 2;
        w.setAttributes(lp);
        // This comes after setAttributes, which replaced the whole attribute set, so the half-page
        // size survives. Example: a 900 x 1000 page gives a 450 x 500 window.
        w.setLayout(dialogWidth, dialogHeight);
        w.setBackgroundDrawableResource(R.drawable.dialog_windows_transparent);
        // A touch outside the dialog does not close it. Only the cancel button or the back action
        // does.
        setCanceledOnTouchOutside(false);
    }
    
    /**
     * onCreate must have run first, since mEditText is created there.
     */
    public void setTextValue(String text) {
        mEditText.setText(text);
    }
    
}
