/*
 * Scans QR codes from the camera preview and routes each decoded text to another screen. Text
 * containing "project", or any text with a dot past its first character, opens the web, audio or
 * video player activity. Text with a '?' before its final '&' is split into a card number and
 * password and sent to a cloud activation call on a background task. Any other text shows a dialog
 * to quit or rescan. The camera opens only once the preview surface exists, which hasSurface
 * tracks across onResume and the surface callbacks. The shared message field carries each
 * background task's outcome to its onPostExecute step.
 */
package com.galvovex.dps.base.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.code.camera.CameraManagerNew;
import com.galvovex.dps.base.code.decoding.CaptureActivityHandler;
import com.galvovex.dps.base.code.decoding.InactivityTimer;
import com.galvovex.dps.base.code.decoding.RGBLuminanceSource;
import com.galvovex.dps.base.code.view.ViewfinderView;
import com.galvovex.dps.base.code.webview.WebActivity;
import com.galvovex.dps.base.shelf.ShelfActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.dao.PersonCertDao;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsg;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsgRes;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCert;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCertData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.learningcenter.dao.TextBooksGroupDao;
import com.galvovex.dps.db.learningcenter.entity.TextBooksGroup;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.audio.AudioPlayerActivity;
import com.galvovex.dps.view.video.VideoPlayerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalCaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Used as both the cover file-name prefix and the loadImg orderType; since it is not
	 * "userIcon", loadImg skips its directory scan and always downloads.
	 */
	private static final String EMATERIAL_COVER = "ematerial";

	/**
	 * Exposed through getHandler and used by the rescan dialog; onPause quits it and sets it to
	 * null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Set again on each onResume: true only when the ringer mode is normal.
	 */
	private boolean playBeep;
	private CameraManagerNew mCameraManagerNew;
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private boolean vibrate;

	private TextBookSQLiteDatabase textBookSQLiteDatabase;
	/**
	 * Shared by both AsyncTasks and getGoodsByPC: doInBackground writes it and onPostExecute reads
	 * it, and null there means no outcome text to show.
	 */
	private String message = null;
	/**
	 * Loaded once in onCreate for user type "0"; getGoodsByPC uses its user id for every cloud
	 * request and every TextBook row it writes.
	 */
	private CPUser savedUser;
	private Context mContext;
	private TextView mReturn;
	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding lets the next start() in playBeepSoundAndVibrate replay the beep from its
			// beginning.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		boolean isPad = DPSApplication.isPad;
		mContext = this;
		AndroidUtils.judgeTheORIENTATION(mContext);
		setContentView(R.layout.capture_ctivity);
		mCameraManagerNew = new CameraManagerNew(mContext);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mReturn=(TextView)findViewById(R.id.pre_return);
		// Raises the return label above the preview and viewfinder siblings so it is drawn on top
		// and can receive taps.
		mReturn.bringToFront();
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		// 创建数据库
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);

		// User type "0" selects the stored cloud user whose id and login name the cloud calls
		// below need.
		savedUser = CPUserDao.getInstance().getCPUserByUserType(mContext, "0");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When the surface survived a pause, the callback will not fire again, so the camera must
		// be opened here; otherwise surfaceCreated opens it later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces were required for camera preview on older Android releases;
			// newer releases ignore the setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// In silent or vibrate ringer mode the beep is skipped, but vibrate is still set to true
		// below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// initBeepSound builds the player at most once, so after an IOException or a silent first
		// resume a later resume gets another chance to create it.
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera driver is closed; onResume reopens the
		// camera through initCamera or the surface callback.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		mCameraManagerNew.closeDriver();
	}

	@Override
	protected void onDestroy() {
		// Releases the timer and the database; the camera manager reference is only dropped,
		// because onPause has already closed its driver.
		inactivityTimer.shutdown();
		if (textBookSQLiteDatabase != null) {
			textBookSQLiteDatabase.close();
			textBookSQLiteDatabase = null;
		}
		if (mCameraManagerNew != null) {

			mCameraManagerNew = null;
		}
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If opening the camera fails with an IOException or RuntimeException, the method returns
		// quietly and the preview stays without a camera.
		try {
			mCameraManagerNew.openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = null;
		}
	}

	public CameraManagerNew getCameraManager() {
		return mCameraManagerNew;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated call from opening the camera driver a second
		// time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; onPause is what closes the camera.
		hasSurface = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String tempParam = result.getText();
		String param = null;
		if (tempParam != null) {
			param = tempParam.trim();

			int index1 = param.lastIndexOf("?");
			int index2 = param.lastIndexOf("&");

			// The "project" test comes first, so such text is never treated as a card even when it
			// also holds '?' and '&'.
			if (param.contains("project")) {
				showResult(result);
			} else if (index1 > 0 && index2 > 0 && index1 < index2) {
				String cardNo = param.substring(index1+1, index2);
				String cardPwd = param.substring(index2+1);
				Log.d("aaa", cardNo);
				// Activation runs on a background thread; this activity finishes when that task's
				// onPostExecute runs.
				new ActiveCardTask().execute(cardNo, cardPwd);
			} else {
				showResult(result);
			}
		} else {
			// A null text reaches showResult, whose null checks send it to the retry dialog.
			showResult(result);
		}

	}

	private void showResult(Result result) {
		Log.i("", "url : " + result.getText());
		// Repeats the "project" test from handleDecode; only this branch adds the isFile extra.
		if (result.getText() != null && result.getText().contains("project")) {
			Log.i("", "url project: " + result.getText());
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("file_url", result.getText());
			intent.putExtra("isFile", "yes");
			startActivity(intent);
			finish();
		} else if (result.getText() != null
				&& result.getText().lastIndexOf(".") > 0) {
			String sub = (String) result.getText().substring(
					result.getText().lastIndexOf("."));

			if (sub.equals(".mp3")) {

				Intent intent = new Intent();
				intent.setClass(this, AudioPlayerActivity.class);
				intent.putExtra("audio_url", result.getText());
				startActivity(intent);
				finish();
			} else if (sub.equals(".mp4")) {
				Intent intent = new Intent();
				intent.setClass(this, VideoPlayerActivity.class);
				intent.putExtra("video_url", result.getText());
				startActivity(intent);
				finish();
			} else {
				Log.i("", "url: " + result.getText());
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("file_url", result.getText());
				startActivity(intent);
				finish();
			}

		} else {

			// Reached when the text is null or has no dot past index 0; the dialog either finishes
			// the activity or asks for another scan.
			Dialog dialog = null;
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("二维码识别结果异常，请确认识别图片");
			ab.setMessage(result.getText());
			ab.setNegativeButton("退出识别", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();

				}
			});
			ab.setPositiveButton("继续识别", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// A restart_preview message asks the decode handler to resume previewing and
					// decoding.
					Message message = Message.obtain(getHandler(),
							R.id.restart_preview);
					handler.sendMessage(message);
				}
			});
			dialog = ab.create();
			dialog.show();
		}
	}

	private void initBeepSound() {
		// Runs only when the beep is on and no player exists yet, so the player is kept across
		// pause and resume.
		if (playBeep && mediaPlayer == null) {
			// The volume on STREAM_SYSTEM is not adjustable, and users found it
			// too loud,
			// so we now play on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// With a null player, playBeepSoundAndVibrate skips the sound, and the next
				// onResume tries to build it again.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		// Both checks are needed because playBeep can be true while player setup failed.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * 获取授权证书
	 */
	public Object getPersonCert(String userid, String udid, String loginname) {
		// Returns what getCloudMessage returns, or null after any exception; ReflashTask then
		// tells a PersonCert apart from a JSONObject error.
		Object result = null;
		try {
			CloudPlatformsUtils getGoods = new CloudPlatformsUtils(mContext);
			result = getGoods.getCloudMessage("itname=getPersonCert",
					"userid=" + userid, "udid=" + udid, "loginname="
							+ loginname, "Itver=1.1");
		} catch (Exception e) {
			LogTag.e("SettingPopupMenu", "getPersonCert error");
			e.printStackTrace();
		}
		return result;
	}

	// 通过授权证书获取资源

	public void getGoodsByPC(PersonCert pc) {

		// Expands the certificate's data into per-book entries, then creates or updates a local
		// TextBook row for each uuid the cloud describes.
		List<PersonCertData> dataList = CloudPlatformsUtils.getJSONArray(
				PersonCertData.class, pc.getData());
		// A null list sets the "nothing to update, buy books first" message and nothing is
		// written.
		if (dataList != null) {
			List<String> uuidlist = new ArrayList<String>();
			// Collects only uuids that are non-null and not blank after trimming.
			for (int i = 0; i < dataList.size(); i++) {
				if (dataList.get(i).getUuid() != null
						&& !dataList.get(i).getUuid().trim().equals("")) {
					uuidlist.add(dataList.get(i).getUuid());
				}
			}

			int needCount = uuidlist.size();// 需要更新教材的总数量

			List<String> hasPcList = checkHasThePC(uuidlist);
			int hasCount = hasPcList.size();// 总数量中，已有的数量
			// Returns early with "no updatable resources" when there are no uuids or every one is
			// already stored. For uuids [a, b, c] with only b stored, needCount is 3 and hasCount
			// is 1, so the loop below handles all three, updating b again.
			if (needCount == 0 || hasCount == needCount) {
				message = "没有可更新资源";
			} else {
				int count = 0;// 成功下载的数据
				message = null;
				for (int i = 0; i < needCount; i++) {
					String uuid = uuidlist.get(i);

					// Skips uuids equal to the literal string "null", which checkHasThePC also
					// counts as already present.
					if (!uuid.equals("null") && uuid != null
							&& !uuid.equals("")) {

						Object result = null;
						try {
							CloudPlatformsUtils getGoods = new CloudPlatformsUtils(
									mContext);
							result = getGoods.getCloudMessage(
									"itname=getDpubMsg",
									"userId=" + savedUser.getUserid(), "uuid="
											+ uuid);
						} catch (Exception e) {

							e.printStackTrace();
						}
						Object obj = result;
						// A JSONObject reply carries an error; its errorcode goes into message,
						// and the count message set after the loop replaces it.
						if (obj instanceof JSONObject) {
							JSONObject dPubMsg = (JSONObject) obj;
							try {
								message = dPubMsg.getString("errorcode");
								if (message.equals("服务器数据异常")) {

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (obj != null && !(obj instanceof JSONObject)) {
							// Any other non-null reply is taken as a DpubMsgRes that holds the
							// book's metadata.
							DpubMsgRes resRes = (DpubMsgRes) obj;
							DpubMsg resData = resRes.getData();
							// Name plus the extension of the remote path: name "Math" with path
							// ".../x.epub" gives "Math.epub".
							String mFileName = resData.getName()
									+ resData
											.getFilePath()
											.substring(
													resData.getFilePath()
															.lastIndexOf(".")); // 文件名=书名
																				// +
																				// 后缀
							boolean istrue = false;
							// An existing row is updated in place, and otherwise a new row is
							// built; istrue records which case applies for the save below.
							TextBook item = textBookSQLiteDatabase
									.getTextBookById(uuid); // 先在数据库中查询该记录

							if (item != null) { // 如果有，更新数据库
								istrue = true; // 标注有
							} else { // 没有则新建一个
								item = new TextBook();
							}

							item.setCoverUrl(resData.getIconPath());
							item.setFileUrl(resData.getFilePath());
							item.setTextBookName(resData.getName());
							item.setTextBookId(uuid);
							item.setLocalBookName(uuid);
							item.setFileName(mFileName); // 存放书名

							item.setBookType(resData.getBookType()); // 存放书籍的类型
							item.setFileSize(FileHelper.formatFileSize(resData
									.getFilesize()));

							item.setAuthor(resData.getAuthor());
							String mCover = Constant.TEXTBOOK_COVER
									+ File.separator;
							// If loadImg throws, mCover keeps the directory path. If the download
							// returns no bitmap, loadImg returns null and that null is stored.
							try {
								mCover = loadImg(item.getTextBookId(),
										item.getCoverUrl(), mCover,
										EMATERIAL_COVER);
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							item.setCoverLocal(mCover); // 封面本地地址
							item.setTime(Long.parseLong("" + System.currentTimeMillis()));
							item.setDescription(null);
							item.setUserID(savedUser.getUserid());
							// Group, reading progress, authorization, decompression and download
							// state are set only on new rows, so updates keep the local reading
							// state.
							if (!istrue) {
								// 分组 和 阅读 情况以数据库为准
								item.setGroup("全部");
								item.setFinish(0);

								item.setHasAccredit(1);
								item.setHasDeCompressed(0);
								item.setDownloadType(1); // 设置为 原始的文件下载状态
								item.setMainxml(null);

								textBookSQLiteDatabase.insertTextBook(item);
							} else {
								textBookSQLiteDatabase.updateTextBook(item);
							}
							// Counts both inserted and updated rows, so the final message reports
							// every book written.
							count++;
						}

					}
				}
				message = count + "本资源已放入书架";// 恢复下载的数量
			}
		} else {
			message = "当前没有需要更新的内容，请您购买书籍后再更新";
		}

	}

	/**
	 * 检测返回的资源是否有 存有的
	 * 
	 * @param uuidlist
	 * @return 已有的资源
	 */
	private List<String> checkHasThePC(List<String> uuidlist) {
		// Returns the uuids already in the database plus any equal to the literal "null";
		// getGoodsByPC compares their count with the total.
		boolean hasThePC = false;
		int size = uuidlist.size();
		List<String> booklist = new ArrayList<String>(); // 已有的

		for (int i = 0; i < size; i++) {
			hasThePC = textBookSQLiteDatabase.checkBookHasExist(uuidlist.get(i));
			if (hasThePC || (uuidlist.get(i)).equals("null")) // 已有的教材放入到booklist中
			{

				booklist.add(uuidlist.get(i));
			}
		}

		return booklist;
	}

	/**
	 * 加载图片
	 */
	public String loadImg(String bookid, String coverUrl, String coverLocal,
			String orderType) throws ClientProtocolException, IOException {
		// The cover file name is the text after the last '/', or the whole URL when it has none.
		String coverFileName = coverUrl.substring(
				coverUrl.lastIndexOf("/") + 1, coverUrl.length());
		// Only the "userIcon" type reuses a file: it returns a file whose name matches and deletes
		// every other file in the directory as the scan passes it.
		if (orderType.equals("userIcon")) {
			File coverFile = new File(coverLocal); // 获取目录
			if (coverFile.exists()) { // 存在这样的目录
				File[] files = coverFile.listFiles(); // 获取文件夹下所有的文件
				int fSize = files.length;
				for (int i = 0; i < fSize; i++) {
					if (files[i].getName().equals(coverFileName)) { // 用户已有此图片封面,直接显示
						return files[i].getAbsolutePath();
					} else {
						files[i].delete(); // 删除这个文件
					}
				}
			}
		}
		// 本地不存在改文件，开始下载
		Bitmap bitmap = DownloadImage(coverUrl); // 下载图片
		if (bitmap != null) {
			// Stored as orderType_bookid, for example "ematerial_" followed by the uuid, inside
			// coverLocal.
			return storeInSD(bitmap, coverLocal, orderType + "_" + bookid,
					orderType);
		}
		return null;
	}

	/**
	 * 下载图片
	 * 
	 * @param URL
	 *            图片的链接
	 */
	private Bitmap DownloadImage(String URL) {
		// Uses a 60-second socket timeout; any exception makes the method return null.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet mHttpGet = new HttpGet(URL);
			BasicHttpParams mHttpParams = new BasicHttpParams();
			HttpConnectionParams.setSoTimeout(mHttpParams, 60000); // 设置请求超时
			mHttpGet.setParams(mHttpParams);
			byte[] bs = EntityUtils.toByteArray(httpClient.execute(mHttpGet).getEntity());
			// decodeByteArray returns null when the bytes are not a decodable image, and loadImg
			// then returns null.
			return BitmapFactory.decodeByteArray(bs, 0, bs.length);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the saved file's absolute path, or the directory path unchanged when creating or
	 * saving the file throws.
	 */
	private String storeInSD(Bitmap bitmap, String dir, String name, String type) {
		File filedir = new File(dir); // 获取目录
		if (!filedir.exists()) {
			filedir.mkdirs();
		}
		String nameLocal = dir;
		File filePic;
		try {
			filePic = new File(filedir, name);
			if (!filePic.exists()) {
				filePic.createNewFile();
			}

			BitmapUtils.saveBitmap(bitmap, filePic.getAbsolutePath());
			nameLocal = filePic.getAbsolutePath(); // 下载成功
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nameLocal;
	}

	/**
	 * Decodes a QR code from an image file, returning null for an empty path or when no valid code
	 * is found.
	 */
	protected Result scanningImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 先获取原大小

		// The bounds-only pass fills outHeight without allocating pixels, so the sample size can
		// be chosen before the real decode.
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false; // 再按缩放比例解码图片

		// Scales toward about 200 pixels high: a 1000-pixel image gives 5, and a 150-pixel image
		// gives 0, which becomes 1.
		int sampleSize = (int) (options.outHeight / (float) 200);

		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);	

		RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {

			// Not-found, checksum and format failures are caught below and all yield null.
			return reader.decode(bitmap1, hints);

		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends the card number and password from args[0] and args[1] to the cloud activation call,
	 * then opens the shelf with the reply message.
	 */
	class ActiveCardTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			MyAlertMessage
					.showProgressBar("正在激活，请稍候...", LocalCaptureActivity.this);
		}

		@Override
		protected String doInBackground(String... args) {
			// The stored user is read again on the background thread; its login name goes into the
			// request.
			CPUser savedUser = CPUserDao.getInstance().getCPUserByUserType(
					LocalCaptureActivity.this, "0");
			Object result = null;
			Object obj = null;
			try {
				CloudPlatformsUtils getGoods = new CloudPlatformsUtils(
						LocalCaptureActivity.this);
				result = getGoods.getCloudMessage("itname=authorsbycard",
						"cardNo=" + args[0], "cardPwd=" + args[1], "udid="
								+ AndroidUtils.getDeviceId(mContext),
						"userLoginName=" + savedUser.getLoginname(),
						"udidtype=2");
			} catch (Exception e) {
				LogTag.e("ActiveCardTask", "ActiveCardTask error");
				e.printStackTrace();
			}
			obj = result;
			message = null;
			// A null reply sets the activation-failed text; otherwise the reply is read as a
			// JSONObject and its "msg" field becomes the message.
			if (obj == null) {
				message = "激活失败！";
			} else {
				JSONObject dPubMsg = (JSONObject) obj;
				try {
					message = dPubMsg.getString("msg");
					boolean is = "1".equals(dPubMsg.get("status"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {

			// With a message, the activity finishes and then opens ShelfActivity on its cloud tab
			// with that text; with none, it only finishes.
			if (message != null) {

				Intent it = new Intent(mContext, ShelfActivity.class);
				it.putExtra("tab", "cloud");
				it.putExtra("msg", message);
				MyAlertMessage.dismissProgress();
				((LocalCaptureActivity) mContext).finish();
				startActivity(it);
			} else {
				MyAlertMessage.dismissProgress();
				((LocalCaptureActivity) mContext).finish();
			}
		}

	}

	/**
	 * Expects args of user id, udid, login name and a flag; only the flag "0" fetches the
	 * certificate and syncs books, and other values post the previous message unchanged.
	 */
	class ReflashTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			MyAlertMessage
					.showProgressBar("正在更新教材，请稍候...", LocalCaptureActivity.this);
		}

		@Override
		protected Void doInBackground(String... args) {
			CPUser savedUser = CPUserDao.getInstance().getCPUserByUserType(
					LocalCaptureActivity.this, "0");
			if (args[3].equals("0")) {
				Object obj = getPersonCert(args[0], args[1], args[2]);
				// Cleared after the certificate call returns, so a value left by earlier work does
				// not leak into this result.
				message = null;
				if (obj == null) {
					message = "教材更新失败！";
				} else if (!(obj instanceof PersonCert)) {
					JSONObject obj1 = (JSONObject) obj;
					try {
						message = obj1.getString("errorcode");
						// When the error says the device was not found and the stored user is
						// missing or has a different id, every local book and group is deleted, a
						// default group with id 1 is recreated, and the message becomes a resource
						// string.
						if (message.equals("没有找到该设备")
								&& (savedUser == null || !savedUser.getUserid()
										.equals(args[0]))) {
							textBookSQLiteDatabase.deleteAllTextBooks(); // 再次授权换用户时，删除之前的教材

							TextBooksGroupDao.getInstance().deleteGroups(  //在删除所有的本地数据
									mContext);

							TextBooksGroup group = new TextBooksGroup();  // 重建默认分组
							group.setGroupID(1);
							group.setGroupName("全部");
							TextBooksGroupDao.getInstance().saveTextBooksGroup(
									group, mContext);

							message = mContext
									.getString(R.string.pad_has_been_bound);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (obj instanceof PersonCert) {
					PersonCert pc = (PersonCert) obj;
					// The certificate is saved only if none is already stored under its data; the
					// books are synced either way.
					if(PersonCertDao.getInstance().getPersonCertByUUID(mContext, pc.getData()) == null){
						PersonCertDao.getInstance()
								.savePersonCert(pc, mContext);
					}					
					getGoodsByPC(pc);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (message != null) {
				MyAlertMessage.dismissProgress();
				// The server-data-error text gets an extra suffix saying that some books did not
				// load.
				if (message.equals("服务器数据异常")) {
					MyAlertMessage.showToast(message
							+ mContext.getString(R.string.some_books_no_load),
							mContext);
				}else{
					MyAlertMessage.showToast(message, mContext);
				}				
			} else {
				// A null message here means the sync left no text, so a generic completion toast
				// is shown.
				MyAlertMessage.dismissProgress();
				MyAlertMessage.showToast("教材更新完成", mContext);
			}
		}

	}
}
