/*
 * Builds the reading-settings popup for an EPUB page: two font-size buttons, eight background
 * colour buttons and four line-height buttons. initialize inflates the layout and attaches one
 * shared click listener to every button. It then marks the current colour and line height as
 * selected. The listener forwards each change to the hosting EpubActivity and swaps "on"/"off"
 * drawables, keeping colorBtn and styleBtn pointed at the selected buttons. After construction,
 * showPopupWindow must be called to display the popup below the top menu; the Context must be an
 * EpubActivity because both initialize and the listener cast it.
 */
package com.galvovex.dps.view.menu.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.EpubPageTopMenu;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;

import org.oblefen.MainActivity;
import org.oblefen.ToastUtil;
import org.oblefen.db.BookSettings;
import org.oblefen.db.BookSettingsSQLiteDatabase;

public class EpubMenuFontDialog {
	
	private BookSettings mBookSettings = null;
	private BookSettingsSQLiteDatabase bookSettingsDb;
	private PopupWindow mPopupWindow;
	
	private EpubPageTopMenu mPageTopMenu;
	private Context mContext;
	/**
	 * mPosX sets the horizontal placement in showPopupWindow, offset from the top menu.
	 */
	private int mPosX, mPosY;
	
	/**
	 * Copied from MainActivity.mCurLineHeight during initialize; the values 1 to 4 each select one
	 * line-height button.
	 */
	private int mLineHeight = 1;
	
	/**
	 * colorBtn and styleBtn hold the currently selected background and line-height buttons, and
	 * onClick replaces them on every change. styleBtn starts as btn_one, and the other three
	 * fields are the remaining line-height buttons that initLineHeight may promote.
	 */
	private View colorBtn, styleBtn,lineHeightBtn2,lineHeightBtn3,lineHeightBtn4;
	
	/**
	 * Builds the whole popup at once, so the context must already be an EpubActivity with its
	 * background colour available.
	 */
	public EpubMenuFontDialog(EpubPageTopMenu pageTopMenu, int posx, int posy, Context context) {
		mPageTopMenu = pageTopMenu;
		mPosX = posx;
		mPosY = posy;
		mContext = context;
		initialize();
	}

	protected void initialize() {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupLayout = inflater.inflate(R.layout.font_dialog, null);
		
		((Button)popupLayout.findViewById(R.id.btn_fontsize_inc)).setOnClickListener(onClickListener);
		((Button)popupLayout.findViewById(R.id.btn_fontsize_dec)).setOnClickListener(onClickListener);
		
		// Starts as the button of the background the book uses now ("1" to "8"); white for any other.
		colorBtn = popupLayout.findViewById(R.id.btn_white);
		// Expected to hold one of the codes "1" to "8", the same codes that onClick passes to
		// setBackground.
		String bgColor = ((EpubActivity) mContext).getBookBgColor();
		// Index i corresponds to code i + 1; for example, index 4 is btn_black, which matches "5"
		// and the black branch in onClick.
		int[] colorIds = { R.id.btn_white, R.id.btn_gray, R.id.btn_lightgray, R.id.btn_yellow,
				R.id.btn_black, R.id.btn_blue, R.id.btn_green, R.id.btn_brown };
		for (int i = 0; i < colorIds.length; i++) {
			if (String.valueOf(i + 1).equals(bgColor))
				colorBtn = popupLayout.findViewById(colorIds[i]);
		}
		styleBtn = popupLayout.findViewById(R.id.btn_one);
		lineHeightBtn2 = popupLayout.findViewById(R.id.btn_two);
		lineHeightBtn3 = popupLayout.findViewById(R.id.btn_three);
		lineHeightBtn4 = popupLayout.findViewById(R.id.btn_four);
		
		// Only the direct children of each row get the listener; the font-size buttons were wired
		// separately above.
		setBgListener((LinearLayout) popupLayout.findViewById(R.id.epub_set_btns1));
		setBgListener((LinearLayout) popupLayout.findViewById(R.id.epub_set_btns2));
		setBgListener((LinearLayout) popupLayout.findViewById(R.id.epub_set_btns));
		
		// Created without focus, so showPopupWindow sets focus and outside touch and then calls
		// update.
		mPopupWindow = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// A colour value of 0 is fully transparent, so only the inflated layout's own drawing is
		// visible.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// This must run after the four line-height buttons are looked up, because initLineHeight
		// sets their drawables and may reassign styleBtn.
		mLineHeight = MainActivity.mCurLineHeight;
		initLineHeight(mLineHeight);
	}
	
	/**
	 * Reads user_id and bookID from the private "data" preferences, which are null if absent, and
	 * queries a freshly created settings database with them. It returns the local result and
	 * leaves the mBookSettings field unchanged.
	 */
	public BookSettings getDbBookSettings(){
		SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		String userId = preferences.getString("user_id", null);
		String textBookID=preferences.getString("bookID",null);
		Log.i("", "mBookSettings: "+userId);
		Log.i("", "mBookSettings: "+textBookID);
		bookSettingsDb = new BookSettingsSQLiteDatabase(mContext);
	    BookSettings mBookSettings = bookSettingsDb.getBookSettingsByTextBookId(userId,textBookID);
	    return mBookSettings;
	}
	
	ButtonOnClickListener onClickListener = new ButtonOnClickListener() {

		@Override
		public void onClick(View view) {
			// Clicking the already selected color or line height button does nothing
			if (view.getId() == colorBtn.getId()
					|| view.getId() == styleBtn.getId()){
						return;
					}
			// Every branch calls the activity first and then updates drawables, so the visible
			// selection follows the setting that was requested.
			int id = view.getId();
			if (id == R.id.btn_fontsize_inc) {
				((EpubActivity) mContext).increaseFontSize();
			} else if (id == R.id.btn_fontsize_dec) {
				((EpubActivity) mContext).decreaseFontSize();
			} else if (id == R.id.btn_white) {
				((EpubActivity) mContext).setBackground("1");
				// The order of steps is: light the new button, turn the old one off, then remember
				// the new one. For example, with white selected, clicking black calls
				// setBackground("5"), sets black on and white off, and makes colorBtn the black
				// button.
				view.setBackgroundResource(R.drawable.epub_white_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_gray) {
				((EpubActivity) mContext).setBackground("2");
				view.setBackgroundResource(R.drawable.epub_gray_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_lightgray) {
				((EpubActivity) mContext).setBackground("3");
				view.setBackgroundResource(R.drawable.epub_lightgray_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_yellow) {
				((EpubActivity) mContext).setBackground("4");
				view.setBackgroundResource(R.drawable.epub_yellow_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_black) {
				((EpubActivity) mContext).setBackground("5");
				view.setBackgroundResource(R.drawable.epub_black_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_blue) {
				((EpubActivity) mContext).setBackground("6");
				view.setBackgroundResource(R.drawable.epub_blue_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_green) {
				((EpubActivity) mContext).setBackground("7");
				view.setBackgroundResource(R.drawable.epub_green_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_brown) {
				((EpubActivity) mContext).setBackground("8");
				view.setBackgroundResource(R.drawable.epub_brown_on);
				changeBackground(colorBtn);
				colorBtn = view;
			} else if (id == R.id.btn_one) {
				// Line-height changes are gated by isSettingUpdated; if it is false, a toast is
				// shown and both the drawables and styleBtn stay unchanged.
				if(!((EpubActivity) mContext).isSettingUpdated()){
					ToastUtil.showMessage(mContext, R.string.epub_msg);
					return;
				}
				((EpubActivity) mContext).setLineHeight(1);
				view.setBackgroundResource(R.drawable.btn_one_on);
				changeBackground(styleBtn);
				styleBtn = view;
			} else if (id == R.id.btn_two) {
				if(!((EpubActivity) mContext).isSettingUpdated()){
					ToastUtil.showMessage(mContext, R.string.epub_msg);
					return;
				}
				((EpubActivity) mContext).setLineHeight(2);
				view.setBackgroundResource(R.drawable.btn_two_on);
				changeBackground(styleBtn);
				styleBtn = view;
			} else if (id == R.id.btn_three) {
				if(!((EpubActivity) mContext).isSettingUpdated()){
					ToastUtil.showMessage(mContext, R.string.epub_msg);
					return;
				}
				((EpubActivity) mContext).setLineHeight(3);
				view.setBackgroundResource(R.drawable.btn_three_on);
				changeBackground(styleBtn);
				styleBtn = view;
			} else if (id == R.id.btn_four) {
				if(!((EpubActivity) mContext).isSettingUpdated()){
					ToastUtil.showMessage(mContext, R.string.epub_msg);
					return;
				}
				((EpubActivity) mContext).setLineHeight(4);
				view.setBackgroundResource(R.drawable.btn_four_on);
				changeBackground(styleBtn);
				styleBtn = view;
			}
		}
	};
	
	/**
	 * Only immediate children are visited, so a button nested inside another group in the row
	 * would not receive the listener.
	 */
	private void setBgListener(LinearLayout ll) {
		for(int i=0; i < ll.getChildCount(); i++) {
			ll.getChildAt(i).setOnClickListener(onClickListener);
		}
	}

	public void showPopupWindow() {
		// The popup drops below mPageTopMenu, shifted left from mPosX by
		// AndroidUtils.transform(70), with no vertical offset.
		mPopupWindow.showAsDropDown(mPageTopMenu, mPosX - AndroidUtils.transform(70), 0);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Applies the outside-touch and focus settings to a window that is already showing.
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}
	
	// Resets a previously selected button to its "off" drawable
	private void changeBackground(View view) {
		// Ids not listed here fall through every branch and keep their current background.
		int id = view.getId();
		if (id == R.id.btn_white) {
			view.setBackgroundResource(R.drawable.epub_white_off);
		} else if (id == R.id.btn_gray) {
			view.setBackgroundResource(R.drawable.epub_gray_off);
		} else if (id == R.id.btn_lightgray) {
			view.setBackgroundResource(R.drawable.epub_lightgray_off);
		} else if (id == R.id.btn_yellow) {
			view.setBackgroundResource(R.drawable.epub_yellow_off);
		} else if (id == R.id.btn_black) {
			view.setBackgroundResource(R.drawable.epub_black_off);
		} else if (id == R.id.btn_blue) {
			view.setBackgroundResource(R.drawable.epub_blue_off);
		} else if (id == R.id.btn_green) {
			view.setBackgroundResource(R.drawable.epub_green_off);
		} else if (id == R.id.btn_brown) {
			view.setBackgroundResource(R.drawable.epub_brown_off);
		} else if (id == R.id.btn_one) {
			view.setBackgroundResource(R.drawable.btn_one_off);
		} else if (id == R.id.btn_two) {
			view.setBackgroundResource(R.drawable.btn_two_off);
		} else if (id == R.id.btn_three) {
			view.setBackgroundResource(R.drawable.btn_three_off);
		} else if (id == R.id.btn_four) {
			view.setBackgroundResource(R.drawable.btn_four_off);
		}
	}

	private void initLineHeight(int lineHeight) {
		// Values outside 1 to 4 match no case, so no drawables are set and styleBtn stays btn_one.
		// For example, 3 turns btn_three on and the others off, and makes lineHeightBtn3 the
		// selected button.
		switch (lineHeight) {
		case 1:
			// styleBtn still refers to btn_one here, which is why this case needs no reassignment.
			styleBtn.setBackgroundResource(R.drawable.btn_one_on);
			lineHeightBtn2.setBackgroundResource(R.drawable.btn_two_off);
			lineHeightBtn3.setBackgroundResource(R.drawable.btn_three_off);
			lineHeightBtn4.setBackgroundResource(R.drawable.btn_four_off);
			break;
		case 2:
			// In cases 2 to 4, styleBtn is still btn_one when it is switched off, and it is
			// reassigned only after all four drawables are set.
			styleBtn.setBackgroundResource(R.drawable.btn_one_off);
			lineHeightBtn2.setBackgroundResource(R.drawable.btn_two_on);
			lineHeightBtn3.setBackgroundResource(R.drawable.btn_three_off);
			lineHeightBtn4.setBackgroundResource(R.drawable.btn_four_off);
			styleBtn = lineHeightBtn2;
			break;
		case 3:
			styleBtn.setBackgroundResource(R.drawable.btn_one_off);
			lineHeightBtn2.setBackgroundResource(R.drawable.btn_two_off);
			lineHeightBtn3.setBackgroundResource(R.drawable.btn_three_on);
			lineHeightBtn4.setBackgroundResource(R.drawable.btn_four_off);
			styleBtn = lineHeightBtn3;
			break;
		case 4:
			styleBtn.setBackgroundResource(R.drawable.btn_one_off);
			lineHeightBtn2.setBackgroundResource(R.drawable.btn_two_off);
			lineHeightBtn3.setBackgroundResource(R.drawable.btn_three_off);
			lineHeightBtn4.setBackgroundResource(R.drawable.btn_four_on);
			styleBtn = lineHeightBtn4;
			break;
		}
	
	}


}
