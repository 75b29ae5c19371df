/*
 * Builds a question-entry dialog entirely in code and controls when it is shown. The constructor
 * creates the Dialog with R.style.dialog, moves and sizes its window, and calls initialnizedLayout
 * to build the views. It then wires the two buttons, which initialnizedLayout creates. The layout
 * is a RelativeLayout holding a horizontal strip: a Send button, a 200-pixel-wide empty TextView
 * used as a spacer, and a Cancel button. Below the strip is an EditText that stretches to the
 * bottom. Send with empty text shows a "text cannot be empty" toast and keeps the dialog open.
 * Otherwise it clears the field, dismisses the dialog and shows a "sent successfully" toast.
 * Cancel only dismisses, so typed text stays in the field for the next show, because the same
 * Dialog instance is reused.
 */
package com.galvovex.dps.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;

public class AskQuestionDialog {
	private Context context;
	private RelativeLayout.LayoutParams relativeParams;
	private RelativeLayout.LayoutParams contentParams;
	private RelativeLayout.LayoutParams btnsParams;
	private RelativeLayout bgLayout;
	private LinearLayout btnsLinearLayout;
	private TextView nullText;
	private Button mSendBtn;
	private Button mCancleBtn;
	private EditText content;
	private Dialog mDialog;
	public AskQuestionDialog(Context context){
		this.context = context;
		mDialog=new Dialog(context,R.style.dialog);
		Window window=mDialog.getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		// Moves the window 30 px left and 20 px down from the position its gravity would give.
		params.x=-30;
		params.y=20;
		window.setAttributes(params);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL,0);
		// This must run before the listeners are attached, because it creates mSendBtn and
		// mCancleBtn.
		initialnizedLayout();
		this.mCancleBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				destory();
			}
		});
		
		this.mSendBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				String str=content.getText().toString();
				// For an empty field, equals("") is true, so the warning toast shows and the
				// dialog stays open.
				if(str.equals("")||str==null){                         
					Toast.makeText(context, "文本不能为空", Toast.LENGTH_LONG).show();
				}else{
					// Clearing before dismissing means the next show starts with an empty field.
					clear();
					mDialog.dismiss();
					Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
									   
				}

			}
		});
		
	}
	
	private void initialnizedLayout(){
		relativeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		// The window fills the screen and is shifted 30 px left and 20 px down: room on every side keeps it all shown.
		relativeParams.setMargins(60, 0, 60, 60);
		bgLayout = new RelativeLayout(context);
		bgLayout.setBackgroundResource(R.drawable.bg);

		btnsParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,50);
		contentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		btnsLinearLayout = new LinearLayout(context);
		// Views built in code have no id; setting one lets contentParams refer to the strip with
		// RelativeLayout.BELOW.
		btnsLinearLayout.setId(100);
		btnsLinearLayout.setBackgroundColor(Color.DKGRAY);
		// This background resource replaces the DKGRAY colour set on the line above, since the
		// last background call wins.
		btnsLinearLayout.setBackgroundResource(R.drawable.btnshape);
		btnsLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnsLinearLayout.setPadding(15, 5, 0, 0);

		nullText = new TextView(context);
		nullText.setWidth(200);

		mSendBtn = new Button(context);

		mSendBtn.setTextColor(Color.WHITE);
		mSendBtn.setBackgroundResource(R.drawable.shape);
		mSendBtn.setText("发送");
		mSendBtn.setHeight(40);
		mSendBtn.setWidth(70);
		btnsLinearLayout.addView(mSendBtn);
		btnsLinearLayout.addView(nullText);

		mCancleBtn = new Button(context);

		mCancleBtn.setTextColor(Color.WHITE);
		mCancleBtn.setBackgroundResource(R.drawable.shape);
		mCancleBtn.setText("取 消");
		mCancleBtn.setHeight(40);
		mCancleBtn.setWidth(70);
		btnsLinearLayout.addView(mCancleBtn);


		content =new EditText(context);
		content.setFocusable(true);
		content.setFocusableInTouchMode(true);

		content.setGravity(Gravity.TOP);
		content.setBackgroundResource(R.drawable.lrcshape);
		content.setTextSize(20f);
		content.setHeight(110);
		content.setWidth(LayoutParams.FILL_PARENT);

		btnsParams.addRule(RelativeLayout.ALIGN_TOP);
		// Together with ALIGN_PARENT_BOTTOM, this pins the text field's top under the strip and
		// its bottom to the parent's bottom, so the field fills the remaining height.
		contentParams.addRule( RelativeLayout.BELOW,btnsLinearLayout.getId()); 
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		bgLayout.addView(btnsLinearLayout, btnsParams);
		bgLayout.addView(content, contentParams);
		mDialog.setContentView(bgLayout,relativeParams);
	}

	public void show(){
		// The check makes show a no-op while the dialog is already visible.
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
	public void clear(){
		if(this.content!=null){
			this.content.setText("");
		}
	}
	public boolean isShow(){
		return mDialog.isShowing();
	}
	/**
	 * Dismissing keeps the Dialog and its views, so show() can reopen the same instance later.
	 */
	public void destory(){
		mDialog.dismiss();
	}
}
