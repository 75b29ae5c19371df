/*
 * Shows a search box in a Dialog placed near a given screen point, and passes the typed text to
 * the hosting EpubActivity when the search button is pressed. The constructor stores the anchor
 * point and context, then initialize inflates the search_dialog layout, wires the button and
 * builds the Dialog through initDialog. showPopupWindow then positions that Dialog relative to the
 * stored point and shows it.
 */
package com.galvovex.dps.view.menu.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.menu.EpubPageTopMenu;

/** epub搜索弹出窗口 */
public class EpubMenuSearchDialog {
	private Dialog mDialog;
	private EditText mSearchView;

	private Context mContext;
	private EpubPageTopMenu mPageTopMenu;

	private int searchX;
	private int searchY;

	private ListView listview;
	private Button search;

	private PopupWindow mPopupWindow;

	public EpubMenuSearchDialog(EpubPageTopMenu parent, int x, int y,
			Context context) {
		searchX = x;
		searchY = y;
		mContext = context;
		mPageTopMenu = parent;
		initialize();
	}

	protected void initialize() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.search_dialog, null);

		mSearchView = (EditText) view.findViewById(R.id.edit_search);
		search = (Button) view.findViewById(R.id.search);
		listview = (ListView) view.findViewById(R.id.list);
		// Only the text field and button are used here, and the result list stays invisible.
		listview.setVisibility(View.INVISIBLE);

		// Hands the query to the hosting activity, so the context must be an EpubActivity, then
		// closes the dialog if it is still showing.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search.setClickable(true);
				String searchText = mSearchView.getText().toString();
				((EpubActivity) mContext).searchText(searchText);
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
			}
		});
		initDialog(view);
	}

	public void initDialog(View v) {
		mDialog = new Dialog(mContext, R.style.educationrecord);
		mDialog.setContentView(v);
		mDialog.setFeatureDrawableAlpha(0, 255);
		mDialog.setCanceledOnTouchOutside(true);
		// The window shrinks to fit when the keyboard opens, and the keyboard starts hidden until
		// the field is tapped.
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.getWindow().setBackgroundDrawable(
				mContext.getResources().getDrawable(R.drawable.search_bg));
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialog.dismiss();
			}
		});
	}

	public void showPopupWindow() {
		Log.d("epubmenusearch", "showNoteDialog x: " + searchX);
		Log.d("epubmenusearch", "showNoteDialog y: " + searchY);
		Window window = mDialog.getWindow();
		// With top-left gravity, params.x and params.y below act as offsets from the screen's
		// top-left corner.
		window.setGravity(Gravity.TOP | Gravity.LEFT); // 此处可以设置dialog显示的位置
		WindowManager.LayoutParams params = window.getAttributes();
		// Places the dialog transform(160) left of and transform(40) below the anchor point, at a
		// fixed transform(350) width with its height fitted to content.
		params.x = searchX- AndroidUtils.transform(160);
		params.y = searchY+AndroidUtils.transform(40);
		params.width =  AndroidUtils.transform(350);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		mDialog.show();
		
	}

}
