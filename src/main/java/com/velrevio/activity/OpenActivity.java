/*
 * Shows progress while a bound service opens a book, then hands the opened book to the reader.
 * openBookPath stores the path, name, id and password in static fields and starts this screen;
 * onCreate binds to OpenService, and once it is connected the remote IOpenBook.openBookPath
 * receives those values. A timer pokes the handler every 500 ms, and the handler copies the
 * service's status message into the view and shows how long it has stayed unchanged. A receiver
 * registered in onStart opens the resulting path in the reader; onDestroy stops the timer, unbinds
 * and unregisters.
 */
package com.velrevio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.TextView;

import com.velrevio.LinksRerader;
import com.velrevio.OpenService;

import java.util.Timer;
import java.util.TimerTask;

import org.zenvovel.util.PageUtill;
import org.geometerplus.zlibrary.ui.android.IOpenBook;
import org.geometerplus.zlibrary.ui.android.R;

public class OpenActivity extends Activity {
	private TextView txtView;
	private TextView txtTime;
	/**
	 * These are static so openBookPath can set them before the activity exists; onServiceConnected
	 * and the receiver read them later, and each new call overwrites them.
	 */
	private static String bookPath;
	private static String bookName;
	private static String bookID;
	private static String password;
	public IOpenBook opener;
	OpenBookSuccessReceiver receiver;
	private IntentFilter filter = new IntentFilter("openlinksbooks");

	public static void openBookPath(Activity activity, String path, String bookName, String uuid, String password) {
		PageUtill.resetPageNo();
		bookPath = path;
		OpenActivity.bookName = bookName;
		bookID = uuid;
		OpenActivity.password = password;
		Intent intent = new Intent();
		intent.setClass(activity, OpenActivity.class);
		activity.startActivity(intent);
		// The launching activity is finished, so leaving this screen does not lead back to it.
		activity.finish();
	}

	Timer timer = new Timer();
	/**
	 * Runs on the Timer's own thread, so it only sends message 1 and leaves all view updates to
	 * the handler on the main thread.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.links_open);
		txtView = (TextView) findViewById(R.id.txtInfor);
		txtTime = (TextView) findViewById(R.id.txtTime);
		// The first tick comes after 1 ms and the rest every 500 ms; until the service connects,
		// opener is null and the ticks do nothing.
		timer.schedule(timerTask, 1, 500);
		// Posting defers the bind until after onCreate returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent mIntent = new Intent(OpenActivity.this, OpenService.class);
				bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			long offset = 0;
			if (opener != null) {
				try {
					// time marks when the status last changed. While the status stays the same,
					// offset grows: if it changed at t and is checked 1500 ms later, the view
					// shows "1500毫秒". A new message resets the display to 0.
					if (!opener.showMessage().equals(txtView.getText().toString())) {
						time = System.currentTimeMillis();
					} else {
						offset = System.currentTimeMillis() - time;
					}
					txtTime.setText(new StringBuilder().append(offset).append("毫秒").toString());
					txtView.setText(opener.showMessage());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};

		private long time;

	};
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The book is opened as soon as the binder arrives, with the stored values and the
			// format fixed to "epub".
			opener = IOpenBook.Stub.asInterface(service);
			try {
				opener.openBookPath(bookPath, password, bookID, "epub");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// With opener cleared, later timer ticks skip the update.
			opener = null;
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// This guard stops a repeated onStart from registering twice; the receiver stays
		// registered until onDestroy.
		if (receiver != null) {
			return;
		}
		receiver = new OpenBookSuccessReceiver();
		// On API 33 and later, the flag limits delivery to broadcasts from within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread so no more ticks reach the handler after destruction.
		timer.cancel();
		unbindService(mConnection);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Left empty so the back key cannot leave the screen while the book is opening.
	 */
	@Override
	public void onBackPressed() {
	}

	private class OpenBookSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("openlinksbooks".equals(action)) {
				intent.getStringExtra("bookid");
				String bookpath = intent.getStringExtra("path");
				// The path comes from the broadcast, while the name and id come from the static
				// fields set by openBookPath.
				LinksRerader.openBookPath(OpenActivity.this, bookpath, bookName, bookID);
			}
			if ("openlinksbooks_msg".equals(action)) {
				intent.getStringExtra("bookid");
				String msg = intent.getStringExtra("msg");
				// Replaces the status text directly; the next timer tick overwrites it if the
				// service reports a different message.
				txtView.setText(msg);
			}

		}
	}
}
