/*
 * Bound service that prepares a readable book file for a client over the IOpenBook binder
 * interface. A client calls openBookPath through the stub, which starts a background task. If the
 * cached target file is absent, the task extracts the source archive with the given password into
 * a temporary folder and re-zips that folder as an epub in the app's files directory. Progress
 * text goes into msg, which the client polls through showMessage. On success the service
 * broadcasts the target path and book ID and sets isOpened, which the client also polls.
 */
package com.velrevio;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.galvovex.dps.utils.EnZipUtil;

import java.io.File;

import org.geometerplus.zlibrary.ui.android.IOpenBook;

public class OpenService extends Service {

	public static final String LINKS_OPEN_BOOK_ACTION = "openlinksbooks";// 打开书本
	public static final String LINKS_OPEN_BOOK_MSG_ACTION = "openlinksbooks_msg";

	/**
	 * One stub serves every binding and forwards each call to this service instance.
	 */
	private final IBinder mBinder = new ServiceStub(this);
	/**
	 * Latest status text, replaced by each progress update and read by showMessage.
	 */
	String msg = "正在打开";
	public boolean isOpened = false;

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {

		// Each bind clears the opened flag before the new client asks for a book.
		isOpened = false;
		return mBinder;
	}

	/**
	 * Stores the text for showMessage; the book ID argument is not used here.
	 */
	private void publishClientProgress(final String msg, final String bookID) {
		this.msg = msg;
	}

	public void openBookPath(final String filePath, final String password, final String bookID, final String fileExt) {

		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

			private String bookID;

			@Override
			protected String doInBackground(String... params) {
				// Params follow the order passed to execute: path, password, book ID, extension.
				// The extension is read, but the target is always named .epub.
				bookID = params[2];
				String bookPath = params[0];
				String copyFileName = params[2];
				String targetPath = "";

				String type = params[3];

				isOpened = false;

				// The target is keyed by book ID, so ID 42 gives filesDir/d42.epub. If that file
				// already exists, conversion is skipped and the existing file is reused.
				targetPath = getApplicationContext().getFilesDir().getPath() + "/d" + copyFileName + "." + "epub";
				if (!(new File(targetPath).exists())) {
					try {
						publishProgress("生成临时阅读文件");
						String foldName = getApplicationContext().getFilesDir().getPath() + "/sddptmp" + copyFileName
								+ "/";
						EnZipUtil.unZip(bookPath, foldName, params[1]);
						publishProgress("解密临时阅读文件");

						EnZipUtil.zip(foldName, targetPath);
						publishProgress("生成可阅读文件");

						Log.d("links", "fold name is " + foldName);
						publishProgress("清理无用文件");

					} catch (Exception e) {

						e.printStackTrace();
						// Removes any partial output so a later call does not reuse it as a
						// finished file; returning null tells onPostExecute the open failed.
						new File(targetPath).delete();
						return null;

					}

				}
				publishProgress("进入阅读文件");
				return targetPath;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);

				publishClientProgress(values[0], bookID);
			}

			@Override
			protected void onPostExecute(String bookPath) {
				if (bookPath == null) {
					publishClientProgress("打开失败", bookID);
					return;
				}
				// Receivers of LINKS_OPEN_BOOK_ACTION read the extras "path" and "bookid".
				Intent intent = new Intent(LINKS_OPEN_BOOK_ACTION);
				intent.putExtra("path", bookPath);
				intent.putExtra("bookid", bookID);
				sendBroadcast(intent);

				// Set only after the broadcast, so a client polling isOpened sees true only once
				// the path has been sent.
				isOpened = true;
			}
		};
		// Argument order must match the param indices read in doInBackground.
		task.execute(filePath, password, bookID, fileExt);
	}

	private final class ServiceStub extends IOpenBook.Stub {

		OpenService service;

		public ServiceStub(OpenService service) {
			this.service = service;

		}

		@Override
		public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
				throws RemoteException {

		}

		@Override
		public void openBookPath(String filePath, String pass, String bookID, String fileExt) throws RemoteException {
			// Returns at once while the work continues in the async task, so clients poll
			// showMessage and isOpened for the outcome.
			service.openBookPath(filePath, pass, bookID, fileExt);
		}

		@Override
		public String showMessage() throws RemoteException {
			return service.msg;
		}

		@Override
		public boolean isOpened() throws RemoteException {

			return OpenService.this.isOpened;
		}

		@Override
		public String getLocalPath() throws RemoteException {
			return null;
		}
	}
}
