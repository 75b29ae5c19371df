/*
 * Periodically syncs education records for the user and book id stored in the "data" shared
 * preferences. Each start intent carries a SYNC_COMMAND extra. Start creates a Timer that fires at
 * once and then every period milliseconds. Each tick posts a message to a Handler, so the sync
 * call runs on the handler's thread instead of the timer thread. Stop cancels the timer, and a
 * period change only updates the field. onDestroy also cancels the timer.
 */
package com.galvovex.dps.view.controlpanel.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.sync.SynEducationRecordManager;

import java.util.Timer;
import java.util.TimerTask;

public class SyncDataService extends Service {

	private static final String TAG = "SyncDataService";

	public static final String SYNC_COMMAND = "sync_command";
	public static final int START_SYNC_COMMAND = 0;
	public static final int STOP_SYNC_COMMAND = 1;
	public static final int SYNC_PERIOD_CHANGED = 2;

	public static final String SYNC_PERIOD = "sync_period";

	private Timer mTimer = null;

	private long period = 0;

	private String mUserId = null;
	private String mBookId = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogTag.i(TAG, "onCreate");
		SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
		mUserId = preferences.getString("user_id", null);
		mBookId = preferences.getString("bookID", null);
		// The preference is in minutes: the default of 10 gives 10 * 60 * 1000 = 600000 ms.
		period = preferences.getInt("auto_sync_duration", 10) * 60 * 1000;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing extra yields -1, which falls to default and does nothing.
		int command = intent.getIntExtra(SYNC_COMMAND, -1);
		LogTag.i(TAG, "onStartCommand");
		switch (command) {
		case START_SYNC_COMMAND:
			startSyncData();
			break;
		case STOP_SYNC_COMMAND:
			stopSyncData();
			break;
		case SYNC_PERIOD_CHANGED:
			// Only the field changes; a running timer keeps its old rate until the next
			// START_SYNC_COMMAND reschedules it.
			period = intent.getIntExtra(SYNC_PERIOD, 10) * 60 * 1000;
			break;
		default:
			break;
		}
		// If the process is killed, the system restarts the service and delivers the last intent
		// again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTag.i(TAG, "onDestroy");
		this.stopSyncData();
	}

	private void startSyncData() {
		// Cancelling any existing timer first means repeated start commands never leave two timers
		// running.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what =0;
				handler.sendMessage(msg);
			}
		}, 0, period);
	}

	private void stopSyncData() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Created during field initialisation, so the handler is bound to the looper of the thread
	 * that builds the service.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0){
				SynEducationRecordManager.SyncEducationRecord(SyncDataService.this, mUserId, mBookId, null);
			}
		};
	};
	
}
