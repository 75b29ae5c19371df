/*
 * Builds a dialog that shows the annotation core version from PaintView and this app's own version
 * name. The constructor does all of the setup: it sizes the window, inflates the layout, fills the
 * version text and picks the content size by device type. show and dismiss only pass through to
 * the wrapped Dialog.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

import altanex.view.PaintView;

public class AboutUsDialog {
	private Context mContext;
	private Dialog mDialog;
	private TextView mCoreAnnoVersionTextView;
	private TextView mShowVersionTextView;
	private TextView mAppVersionTextView;

	/**
	 * Used only on pads; on phones the constructor passes its own transformed sizes instead.
	 */
	private static final int WIDTH = AndroidUtils.transform(354);
	private static final int HEIGHT = AndroidUtils.transform(395);

	public AboutUsDialog(Context context) {
		mContext = context;
		mDialog = new Dialog(context, R.style.setdialog);
		Window window = mDialog.getWindow();

		ActionBar.LayoutParams lParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		// Both values are WRAP_CONTENT, so the window follows the content size set by
		// setContentView below.
		window.setLayout(lParams.width, lParams.height);
		mDialog.setFeatureDrawableAlpha(0, 0);
		mDialog.setCanceledOnTouchOutside(true);

		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.main_page_about_us, null);
		mCoreAnnoVersionTextView = (TextView) view
				.findViewById(R.id.annotation_version);
		mShowVersionTextView = (TextView) view.findViewById(R.id.show_version);
		mAppVersionTextView = (TextView) view.findViewById(R.id.app_version);
		mCoreAnnoVersionTextView.setText("批注内核" + PaintView.getAndroidVersion());
		String s = mContext.getPackageName();
		try {
			// Looks up the version name of this app's own package. If the lookup throws
			// NameNotFoundException, the text view gets a fixed failure message and construction
			// continues.
			String ss = mContext.getPackageManager().getPackageInfo(s, 0).versionName;
			mAppVersionTextView.setText(ss);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mAppVersionTextView.setText("获取版本信息失败");
		}
		
		// Pads use 354x395 and phones use 254x350, both passed through AndroidUtils.transform
		// before use.
		if (DPSApplication.isPad) {
			mDialog.setContentView(view, new ActionBar.LayoutParams(WIDTH, HEIGHT));
		}else {
			mDialog.setContentView(view, new ActionBar.LayoutParams(
					AndroidUtils.transform(254), AndroidUtils.transform(350)));
		}
		
		
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
