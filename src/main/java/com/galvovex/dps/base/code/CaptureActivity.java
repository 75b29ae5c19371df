/*
 * Runs a camera-preview QR scanner that can also decode a QR code from a gallery image, then acts
 * on the decoded text. Preview starts only once the surface exists, from surfaceCreated or from
 * onResume when hasSurface is already set; initCamera then opens the camera manager and creates a
 * CaptureActivityHandler, which calls back into handleDecode. handleDecode returns login text to
 * the caller, sends card-style text to ActiveCardTask, or passes the text to showResult, which
 * opens a web, audio or video activity. The background tasks pass their outcome from
 * doInBackground to onPostExecute through the shared message field. ReflashTask and getGoodsByPC
 * fetch certificate data from the cloud service, write textbook rows into the local SQLite
 * database and download cover images.
 */
package com.galvovex.dps.base.code;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.galvovex.dps.base.code.camera.CameraManagerNew;
import com.galvovex.dps.base.code.decoding.CaptureActivityHandler;
import com.galvovex.dps.base.code.decoding.InactivityTimer;
import com.galvovex.dps.base.code.decoding.RGBLuminanceSource;
import com.galvovex.dps.base.code.view.ViewfinderView;
import com.galvovex.dps.base.code.webview.WebActivity;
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
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.AlertDialog;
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
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so the camera is opened only after the preview surface has
 * been created.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Created in initCamera when null and cleared in onPause after quitSynchronously, so it is
	 * null while paused or when the camera failed to open.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to choose between
	 * opening the camera at once and waiting for the callback.
	 */
	private boolean hasSurface;
	private TextView mPhotoView;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every onResume: false whenever the ringer mode is not normal, which also stops
	 * initBeepSound from building a player.
	 */
	private boolean playBeep;
	/**
	 * Gain from 0.0 to 1.0 applied to both channels of the beep player.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	public static final int ALBUM_REQUEST_CODE = 1;
	/**
	 * Passed to the CaptureActivityHandler constructor and reset to null on each onResume,
	 * together with characterSet.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * Written by scanImage on the background thread and read by ScanImageTask.onPostExecute on the
	 * UI thread.
	 */
	private Result mResult;

	/**
	 * Loaded once in onCreate for user type "0"; getGoodsByPC reads its user id for each request
	 * and each stored row.
	 */
	private CPUser savedUser;
	/**
	 * Vibration length in milliseconds used after each successful decode.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private CameraManagerNew mCameraManagerNew;
	private Context mContext;

	private TextView mReturn;

	private static final String EMATERIAL_COVER = "ematerial";
	/**
	 * Status text shared between a task's doInBackground and its onPostExecute; each task sets it
	 * to null before writing its own result.
	 */
	private String message = null;
	private TextBookSQLiteDatabase textBookSQLiteDatabase;

	/**
	 * Result code used when login text is handed back to the calling activity with setResult.
	 */
	public static final int ACTIVITY_RESULT = 11111;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// Orientation is fixed before setContentView so the layout inflates for the chosen
		// orientation.
		AndroidUtils.judgeTheORIENTATION(mContext);
		setContentView(R.layout.capture_ctivity);
		mCameraManagerNew=new CameraManagerNew(mContext);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mPhotoView = (TextView) findViewById(R.id.photo);
		mReturn=(TextView) findViewById(R.id.pre_return);
		// Raises the return button above the preview surface so it stays visible and clickable.
		mReturn.bringToFront();

		//返回
		mReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mPhotoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPhotoView();
			}
		});

		// Stays false until surfaceCreated, so the first onResume registers the callback instead
		// of opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
		// Looked up once here; the background tasks do their own lookups.
		savedUser=CPUserDao.getInstance().getCPUserByUserType(mContext, "0");
	}

	/**
	 * 跳转至相册
	 */
	
	private void gotoPhotoView() {
			// The result arrives in onActivityResult under ALBUM_REQUEST_CODE.
			Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
			innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			innerIntent.setAction(Intent.ACTION_PICK);
			startActivityForResult(innerIntent, ALBUM_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick returns here without scanning.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case ALBUM_REQUEST_CODE:
			try {
				String photoPath = null;
				Uri imageUri = data.getData();
					// The URI is turned into a file path, and decoding runs in ScanImageTask off
					// the UI thread.
					photoPath = this.getAbsolutePath(this, imageUri);
					LogTag.i("", "photo path: " + photoPath);
					// doInBackground reads only params[0], so the array holds just this one path.
					String[] photoPaths = { photoPath };
					new ScanImageTask().execute(photoPaths);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getAbsolutePath(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				// An empty cursor or a missing DATA column leaves data null, but the cursor is
				// still closed.
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
	
	/**
	 * If every character fits ISO-8859-1, reinterprets those bytes as GB2312; otherwise returns
	 * the input unchanged. Returns an empty string if the encoding is not supported.
	 */
	private String recode(String str) {
		String formart = "";
		try {
			boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
					.canEncode(str);
			if (ISO) {
				formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
				Log.i("1234      ISO8859-1", formart);
			} else {
				formart = str;
				Log.i("1234      stringExtra", str);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return formart;
	}

	/**
	 * Called on ScanImageTask's worker thread; stores the decode in mResult and returns either the
	 * result's toString or an error text when nothing decoded.
	 */
	public String scanImage(String photoPath) {
		mResult = scanningImage(photoPath);
		String result = null;
		if (mResult == null) {
			result = "图片格式有误!";
		} else {
			Log.i("123result", mResult.toString());
			result = mResult.toString();

		}
		return result;
	}

	/**
	 * Decodes one image in two passes: the first reads only the size without allocating pixels,
	 * the second loads a reduced copy. sampleSize is the height divided by 200, truncated and at
	 * least 1, so a 1000-pixel-tall image gives 5 and a 150-pixel one gives 1. Only QR codes are
	 * read, and not-found, checksum and format errors all return null.
	 */
	protected Result scanningImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

		// 先获取原大小
		Bitmap scanBitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 获取新的大小
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// Integer truncation: 399 pixels tall gives 1, 400 gives 2.
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(path, options);
		// An unreadable or non-image file makes decodeFile return null, so there is nothing to
		// decode.
		if (scanBitmap == null) {
			return null;
		}
		RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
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

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// When the surface survived the pause the camera can be reopened at once; otherwise
		// surfaceCreated opens it later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Legacy surface type used for camera preview buffers.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn off the beep.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must follow the playBeep check because initBeepSound only builds a player when playBeep
		// is true.
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// Stops decoding before the camera is closed, and the null lets the next initCamera
			// create a fresh handler.
			handler.quitSynchronously();
			handler = null;
		}
		// The camera is closed on every pause and reopened from onResume or surfaceCreated.
		mCameraManagerNew.closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (textBookSQLiteDatabase != null) {// 数据库是否为空，不为空，关闭数据库
			// Closed here and set to null; anything that uses it after this point would fail.
			textBookSQLiteDatabase.close();
			textBookSQLiteDatabase = null;
		}

		if (mCameraManagerNew != null) {// 相机管理是否为空，不为空，销毁资源
			mCameraManagerNew = null;
		}
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// An exception here, such as a denied camera permission, shows the settings dialog and
			// returns before a handler exists, so no decoding runs.
			mCameraManagerNew.openDriver(surfaceHolder);
		} catch (Exception e) {
			showRightComfirDialog();// 提示用户权限被禁止
			return;
		}
		// The null check keeps one handler per open cycle even if initCamera is reached twice.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	/**
	 * 提示用户相机权限被禁止
	 */
	private void showRightComfirDialog() {
		// The positive button's listener does nothing, so the dialog only informs and scanning
		// does not start.
		new AlertDialog(this).builder()
				.setTitle("请在系统设置中确认相应权限已打开")
				.setTvGravity(Gravity.CENTER)
				.setPositiveButton("确认", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * Returns the manager built in onCreate; it is null after onDestroy.
	 */
	public CameraManagerNew getCameraManager() {
		return mCameraManagerNew;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a second initCamera while the flag is already set.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume register the callback again instead of opening
		// the camera on a dead surface.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * May return null while paused or after openDriver failed.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		Log.i("", "handleDecode: " +result.getText());
		String content = result.getText();
		if(content != null){
			Log.i("", "handleDecode: 1111");
			String str = content.trim();
			// lastIndexOf gives -1 when the character is missing, which fails the start > 0 and
			// end > 0 tests.
			int start = str.lastIndexOf("?");
			int end = str.lastIndexOf("&");
			if (str.contains("project")) {
				Log.i("", "handleDecode: 2222");
				showResult(result);
			}else if(str.contains("appsignweblogin")){//二维码登录
				Intent intent = new Intent();
				intent.putExtra("url", str);
				// The whole trimmed text goes back to the caller under "url" and the scanner
				// closes.
				setResult(ACTIVITY_RESULT, intent);
				finish();
			} else if (start > 0 && end > 0 && start < end) {
				Log.i("", "handleDecode: 3333");
				String cardNo = str.substring(start + 1, end);
				String cardPwd = str.substring(end + 1);
				
				Log.d("aaa", cardNo+"===***");

				ActiveCardTask activeCardTask = new ActiveCardTask();
				// The activation request runs on a worker thread, and its outcome is shown from
				// onPostExecute.
				activeCardTask.execute(cardNo, cardPwd);
			} else {
				Log.i("", "handleDecode: 4444");
				showResult(result);// 显示二维码内容
			}

		}else{
			showResult(result);
		}
	}

	/**
	 * @Description: 展示二维码内容
	 * @param result
	 */
	private void showResult(Result result) {
		Intent indent = new Intent();
		Log.i("", "url : " + result.getText());
		if (result.getText() != null && result.getText().contains("project")) {
			Log.i("", "url project: " + result.getText());
			indent.setClass(mContext, WebActivity.class);
			indent.putExtra("file_url", result.getText());//二维码内容
			indent.putExtra("isFile", "yes");
			startActivity(indent);
			finish();
		}else if(result.getText() != null && result.getText().lastIndexOf(".") > 0){
			// Exact, case-sensitive compare, so ".MP4" or "a.mp4?x=1" go to WebActivity.
			String sub = result.getText().substring(result.getText().lastIndexOf("."));
			if(sub.equals(".mp3")){
				indent.setClass(mContext, AudioPlayerActivity.class);
				indent.putExtra("audio_url", result.getText());
				startActivity(indent);
				finish();
			}else if(sub.equals(".mp4")){
				indent.setClass(mContext, VideoPlayerActivity.class);
				indent.putExtra("video_url", result.getText());
				startActivity(indent);
				finish();
			}else{
				Log.i("", "url: " + result.getText());
				indent.setClass(mContext, WebActivity.class);
				indent.putExtra("file_url", result.getText());
				startActivity(indent);
				finish();					
			}
		}else{
			
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle("二维码识别结果异常，请确认识别图片");
			builder.setMessage(result.getText());
			builder.setNegativeButton("退出识别", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setPositiveButton("继续识别", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// restart_preview asks the handler to resume scanning; if there is no handler,
					// for example after the camera failed to open, nothing restarts.
					Message message = Message.obtain(getHandler(), R.id.restart_preview);
					if (handler != null) {
						handler.sendMessage(message);
					}
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 初始化声音资源
	 */
	private void initBeepSound() {
		// Builds the player at most once per activity; on an IOException the field goes back to
		// null and later decodes only vibrate.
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
				// The descriptor can be closed once setDataSource has returned.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// Prepared synchronously so start() in playBeepSoundAndVibrate can play without
				// delay.
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		// Also plays when the player was built on an earlier resume, as long as playBeep is true
		// for the current one.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// vibrate is set true on each onResume, so every decode vibrates for VIBRATE_DURATION.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Returns whatever the cloud call returns; ReflashTask treats a PersonCert as success and any
	 * other value as a JSONObject error. Returns null if the call throws.
	 */
	public Object getPersonCert(String userID, String udid, String loginNmae) {
		Object object = null;
		try {
			CloudPlatformsUtils util = new CloudPlatformsUtils(mContext);
			object = util.getCloudMessage("itname=getPersonCert", "userid=" + userID, "udid=" + udid, "loginname=" + loginNmae, "Itver=1.1");
		} catch (Exception e) {
			LogTag.e("SettingPopupMenu", "getPersonCert error");
			e.printStackTrace();
		}
		return object;

	}

	/**
	 * 
	 * @Description: 获取书籍信息
	 * @param @param personCert
	 * @param
	 */
	@SuppressWarnings("resource")
	public void  getGoodsByPC(PersonCert personCert) {
		List<PersonCertData> personCertDatas = CloudPlatformsUtils.getJSONArray(PersonCertData.class, personCert.getData());
		if (personCertDatas != null) {

			List<String> pcList = new ArrayList<String>();
			for (int i = 0; i < personCertDatas.size(); i++) {
				// Null or whitespace-only uuids are left out of pcList.
				if (personCertDatas.get(i).getUuid() == null || personCertDatas.get(i).getUuid().trim().equals("")) {
				} else {
					pcList.add(personCertDatas.get(i).getUuid());
				}
			}
		
			int pcCount = pcList.size();
			// Counts uuids already present locally, as decided by checkHasThePC.
			int existCount = checkHasThePC(pcList).size();
			message = null;
			if (pcCount == 0 || existCount == pcCount) {
				message = "没有可更新资源";
			} else {
				int count = 0;
				for (int i = 0; i < pcCount; i++) {
					String uuid = pcList.get(i);
					
					if (uuid.equals("null") || uuid == null || uuid.equals("")) {
						continue;
					}
					Object obj = null;
					try {
						obj = new CloudPlatformsUtils(mContext).getCloudMessage("itname=getDpubMsg", "userId=" + savedUser.getUserid(), "uuid=" + uuid);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// JSONObject replies are error replies; both branches skip the uuid, and the
					// errorcode stored in message is replaced by the count text after the loop.
					if (obj instanceof JSONObject) {
						JSONObject jsObj = (JSONObject) obj;
						try {
							message = jsObj.getString("errorcode");
							if (message.equals("服务器数据异常")) {
								continue;
							} else {
								continue;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (!(obj instanceof JSONObject)) {
						DpubMsgRes msgs = (DpubMsgRes) obj;
						DpubMsg msg = msgs.getData();
						// Book name plus the extension of the server path: name "Math" and path
						// ".../m.zip" give "Math.zip".
						String fileName = msg.getName() + msg.getFilePath().substring(msg.getFilePath().lastIndexOf("."));
						// An existing row is reused so update keeps any fields not set below.
						TextBook textBook = textBookSQLiteDatabase.getTextBookById(uuid);
						boolean exist = true;
						if (textBook == null) {
							exist = false;
							textBook = new TextBook();
						} 
						textBook.setCoverUrl(msg.getIconPath()); // 服务器封面地址
						textBook.setFileUrl(msg.getFilePath()); // 服务器zip包地址
						
						textBook.setTextBookName(msg.getName());
						
						textBook.setTextBookId(uuid);
						textBook.setLocalBookName(uuid);
						textBook.setFileName(fileName);
						textBook.setBookType(msg.getBookType());
						textBook.setFileSize(FileHelper.formatFileSize(msg.getFilesize()));
						textBook.setAuthor(msg.getAuthor());
						// 设置封面地址
						String localBookImg = Constant.TEXTBOOK_COVER + File.separator;

						try {
							// Type "ematerial" skips the userIcon cache scan, so a cover is
							// downloaded every time. If loadImg throws, the cover directory path
							// is kept; if the download yields no bitmap, loadImg returns null.
							localBookImg = loadImg(textBook.getTextBookId(), textBook.getCoverUrl(), localBookImg, EMATERIAL_COVER);

						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						textBook.setCoverLocal(localBookImg);// 设置本地绝对路径
						long time = System.currentTimeMillis();
						String timeId = "" + time;
						// Timestamp in epoch milliseconds.
						textBook.setTime(Long.parseLong(timeId));// 时间
						textBook.setDescription(null);// 描述信息
						textBook.setUserID(savedUser.getUserid());// 对应userID
						// Defaults for group, download state and type are set only on new rows, so
						// an update does not reset an existing book's download progress.
						if (!exist) {
							textBook.setGroup("全部");
							
							textBook.setFinish(0);// 下载状态

							textBook.setHasAccredit(1);
							textBook.setHasDeCompressed(0);//下载未完成，是否解压
							textBook.setDownloadType(1);// 下载类型

							textBook.setMainxml(null);
							
							textBookSQLiteDatabase.insertTextBook(textBook);
						} else {
							textBookSQLiteDatabase.updateTextBook(textBook);
						}
						count++;
					} 
				}
				message = count + "本资源已放入书架";
			}
		} else {
			message = "当前没有需要更新的内容，请您购买书籍后再更新";
		}
		
	}

	/**
	 * 
	 * @Description: 在原有表中检测是否存在数据，存在，存入书籍uuid
	 * @param @param pcList
	 * @param
	 */
	private List<String> checkHasThePC(List<String> pcList) {
		int pcCount = pcList.size();
		List<String> resultList = new ArrayList<String>();
		for (int i = 0; i < pcCount; i++) {
			if (textBookSQLiteDatabase.checkBookHasExist(pcList.get(i)) || pcList.get(i).equals("null")) {
				resultList.add(pcList.get(i));
			}
		}
		return resultList;
	}
	/**
	 * 
	 * @Description: 下载封面
	 * @param @param textBookId
	 * @param @param fileUrl
	 * @param @param url
	 * @param @return
	 * @param
	 */
	public String loadImg(String textBookId, String fileUrl, String url, String type) throws ClientProtocolException, IOException {
		String str = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());

		String targetUrl = url;
		if (type.equals("userIcon")) {

			File file = new File(targetUrl);
			if (file.exists()) {
				File files[] = file.listFiles();
				for (File f : files) {
					if (f.getName().equals(str)) {
						return f.getAbsolutePath();
					} else {
						f.delete();//删除原始封面文件
						continue;
					}
				}
			}
		}
		Bitmap bitmap = DownloadImage(fileUrl);
		if (bitmap != null) {
			targetUrl = storeInSD(bitmap, url, type + "_" + textBookId, type);
		} else {
			targetUrl = null;
		}
		return targetUrl;
	}

	/**
	 * Blocking GET that reads the whole body into memory and decodes it; any exception or
	 * undecodable body returns null.
	 */
	private Bitmap DownloadImage(String fileUrl) {
		HttpClient httpClient = new DefaultHttpClient();
		Bitmap bitmap = null;
		try {
			HttpGet httpRequest = new HttpGet(fileUrl);
			// 设置读取网页超时时间
			BasicHttpParams params = new BasicHttpParams();
			// Socket read timeout of 60,000 ms, which is one minute.
			HttpConnectionParams.setSoTimeout(params, 1000 * 60 * 1);
			httpRequest.setParams(params);
			HttpResponse response1 = httpClient.execute(httpRequest);
			HttpEntity entity = response1.getEntity();
			byte[] bytes = EntityUtils.toByteArray(entity);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

			if (bitmap != null) {
				return bitmap;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Creates the directory if needed and writes the bitmap to a file named by string inside it.
	 * Returns the file's absolute path, or the directory path if writing throws.
	 */
	private String storeInSD(Bitmap bitmap, String url, String string, String type) {
		File file = new File(url);
		if (!file.exists()) {
			file.mkdirs();
		}

		try {
			File targetFile = new File(file, string);
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			BitmapUtils.saveBitmap(bitmap, targetFile.getAbsolutePath());
			return targetFile.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * params are userId, udid, loginName and a flag; only flag "0" does any work, and otherwise
	 * message is left as it was. A non-PersonCert reply is read as a JSONObject error, and one
	 * specific errorcode with no stored user or a different user id wipes all textbooks and
	 * groups, then recreates default group 1. A PersonCert is saved if its data is not stored yet,
	 * and getGoodsByPC then fills message.
	 */
	class ReflashTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {

			MyAlertMessage.showProgressBar("正在更新教材，请稍候...", mContext);
		}

		@Override
		protected Void doInBackground(String... params) {
			CPUser userInfo = CPUserDao.getInstance().getCPUserByUserType(mContext, "0");
			if (params[3].equals("0")) {
				Object obj = getPersonCert(params[0], params[1], params[2]);

				message = null;
				if (!(obj instanceof PersonCert)) {
					JSONObject jsObj = (JSONObject) obj;
					try {
						message = jsObj.getString("errorcode");
						if (message.equals("没有找到该设备") && (userInfo == null || !userInfo.getUserid().equals(params[0]))) {

							textBookSQLiteDatabase.deleteAllTextBooks();
							// 删除书籍分组
							TextBooksGroupDao.getInstance().deleteGroups(mContext);
							// 初始化分组
							TextBooksGroup textBooksGroup = new TextBooksGroup();
							textBooksGroup.setGroupID(1);
							textBooksGroup.setGroupName("全部");
							TextBooksGroupDao.getInstance().saveTextBooksGroup(textBooksGroup, mContext);

							message = mContext.getString(R.string.pad_has_been_bound);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (obj instanceof PersonCert) {
					PersonCert personCert = (PersonCert) obj;// 存入更新数据
					if (PersonCertDao.getInstance().getPersonCertByUUID(mContext, personCert.getData()) == null) {
						PersonCertDao.getInstance().savePersonCert(personCert, mContext);// 存入数据
					}
					getGoodsByPC(personCert);// 根据更新数据请求新书籍资源
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// The progress bar is dismissed on both paths; a null message means the update
			// completed with nothing to report.
			if (message != null) {
				MyAlertMessage.dismissProgress();
				if (message.equals("服务器数据异常")) {
					MyAlertMessage.showToast(message + mContext.getString(R.string.some_books_no_load), mContext);
				} else {
					MyAlertMessage.showToast(message, mContext);
				}

			} else {
				MyAlertMessage.dismissProgress();
				MyAlertMessage.showToast("教材更新完成", mContext);
			}

		}

	}

	/**
	 * params are cardNo and cardPwd, sent with the device id and the stored user's login name. If
	 * no user is stored, the getLoginname call throws inside the try, obj stays null and the
	 * failure text is set. Otherwise message is the reply's "msg" field. The task result is always
	 * null, so onPostExecute reads message instead.
	 */
	class ActiveCardTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			MyAlertMessage.showProgressBar("正在激活，请稍候...", mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			Object obj = null;
			CPUser userInfo = CPUserDao.getInstance().getCPUserByUserType(mContext, "0");
			try {
				obj = new CloudPlatformsUtils(mContext).getCloudMessage("itname=authorsbycard", "cardNo=" + params[0], "cardPwd=" + params[1], "udid=" + AndroidUtils.getDeviceId(mContext),"userLoginName=" + userInfo.getLoginname(), "udidtype=2");
			} catch (Exception e) {
				LogTag.e("ActiveCardTask", "ActiveCardTask error");
				e.printStackTrace();
			}
			message = null;
			if(obj==null){
				message="激活失败！";
			}else {
				// A non-null reply is cast directly to JSONObject.
				JSONObject jsObj = (JSONObject) obj;
				try {
					message = jsObj.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			// Any message, success or failure text, opens MainActivity on the cloud shelf with the
			// text appended; a reply without "msg" leaves message null, and the scanner just
			// closes.
			if (message != null) {
				//激活成功以后，进入我的资源页面
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("goto", "cloudShelf");
				intent.putExtra("msg", message+"，请前往书架查看资源");
				MyAlertMessage.dismissProgress();
				((CaptureActivity) mContext).finish();
				startActivity(intent);
			} else {
				MyAlertMessage.dismissProgress();
				((CaptureActivity) mContext).finish();
			}
		}

	}
	private void checkPermission(){
		// Shows a toast when the CAMERA permission check does not return granted.
		PackageManager packageManager = getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED ==
				packageManager.checkPermission("android.permission.CAMERA", "packageName"));
		if(!permission){
			MyAlertMessage.showToast("无拍照权限, 请开启权限!", mContext);
		}
	}

	/**
	 * scan a qr code image picked from the system gallery
	 */
	class ScanImageTask extends AsyncTask<String, Integer, String> {

		/**
		 * Runs scanImage off the UI thread; the returned text is the decoded content or an error
		 * message.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = scanImage(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(String unused) {
			// The toast shows the returned text whether or not decoding succeeded.
			if (unused != null) {
				MyAlertMessage.showToast(unused, mContext);
			}
			if (mResult != null) {
				// A successful gallery decode follows the same routing as a camera decode, with no
				// bitmap.
				handleDecode(mResult, null);
			}
		}

		@Override
		protected void onPreExecute() {

		}

	}

}
