package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 版权信息：应用名称与版本
 */
public class CopyrightActivity extends Activity {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, CopyrightActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String version = "";
		// A failed package lookup leaves version empty, so the label still shows without a
		// version.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception ignored) {
		}
		TextView text = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		// versionName can be null, which is shown as nothing instead of the word null.
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + " " + (version == null ? "" : version) + "\n版权所有");
		setContentView(text);
	}
}
