/*
 * Lets the user edit the cloud platform and storage addresses, prefilled from the "data"
 * preferences with defaults when none are saved. Tapping the OK image stores both values, passes
 * them to DPSApplication.updateSetting, shows a toast and closes the screen.
 */
package com.galvovex.dps.base.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.AbstractActivity;
import com.galvovex.dps.founderreader.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingCloudPlatformActivity extends AbstractActivity {

	private EditText mCloudPlatformIPAddress;

	private EditText mCloudStorageIPAddress;

	private ImageView mSettingOK;

	private SharedPreferences sp;

	private static final int NOPORT = 0;
	private static final int HASPORT = 1;
	private static final int ERROR = -1;

	/**
	 * Reacts only to the OK image; clicks from any other view are ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.setting_ip_address_ok) {
				checkSetting();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_ip_address);
		initViews();
	}

	private void initViews() {
		mCloudPlatformIPAddress = (EditText) findViewById(R.id.clode_platform_ip_address);
		mCloudStorageIPAddress = (EditText) findViewById(R.id.clode_storage_ip_address);
		mSettingOK = (ImageView) findViewById(R.id.setting_ip_address_ok);

		mSettingOK.setOnClickListener(onClickListener);

		sp = getSharedPreferences("data", Context.MODE_PRIVATE);

		// The second argument is shown only when no value has been saved yet.
		mCloudPlatformIPAddress.setText(sp.getString("cloud_platform_ip_address", "cloud.example"));
		mCloudStorageIPAddress.setText(sp.getString("cloud_storage_ip_address", "203.0.113.10"));

	}

	private int checkOutIPAddress(String editString) {
		editString = editString.trim();
		Pattern patternIP = Pattern
				.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
		Pattern patternIPAndPort = Pattern
				.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\:\\d{2,4}");
		Matcher matcherIP = patternIP.matcher(editString);
		Matcher matcherIPAndPort = patternIPAndPort.matcher(editString);
		boolean result = matcherIP.matches() || matcherIPAndPort.matches();
		if (result) {
			if (matcherIP.matches())
				return NOPORT;
			else if (matcherIPAndPort.matches())
				return HASPORT;
		}
		return ERROR;
	}

	/**
	 * Stores both fields exactly as typed, empty text included, and updates DPSApplication before
	 * committing; the success toast and finish follow whatever the content.
	 */
	protected void checkSetting() {
		String platformIP = mCloudPlatformIPAddress.getText().toString();
		String storgeIP = mCloudStorageIPAddress.getText().toString();

		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("cloud_platform_ip_address", platformIP);
		editor.putString("cloud_storage_ip_address", storgeIP);
		DPSApplication.updateSetting(platformIP, storgeIP);
		
		editor.commit();
		Toast.makeText(SettingCloudPlatformActivity.this, "云平台配置成功",
				Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
