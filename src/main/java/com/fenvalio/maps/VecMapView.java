/*
 * Custom View that hosts the native map engine and shows what it renders. InitMapView must run
 * first, with an Activity as context. It creates the RGB_565 buffer bitmap and the callback
 * object, picks a storage root, copies density-matched style assets, initialises the engine, scans
 * offline map files and starts a periodic header check. Engine and download events come back
 * through one Handler, which redraws the outer view, passes downloaded data to the engine or runs
 * the header test. The offline path, offline manager and callback object are static, so every
 * instance shares them. Public scale levels are one higher than the engine's levels.
 */
package com.fenvalio.maps;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VecMapView extends View implements View.OnTouchListener {
	public static final int WM_MESSAGEPROC = 100;
	public static final int WM_INVALIDE_MAP = 101;
	static final int WM_TEST_MAPHEADER = 102; //检测地图头信息
	static final int VOS_WM_LBUTTONDOWN = 3;
	static final int VOS_WM_LBUTTONUP = 4;
	static final int VOS_WM_MOUSEMOVE = 5;
	/**
	 * SetMapScale rejects any public level below this; the lowest accepted level, 2, becomes
	 * engine level 1.
	 */
	public static final int MIN_VEC_SCAL = 2; //地图最小级别
	/**
	 * Only the two-argument constructor sets this, so with the XML constructor the redraw messages
	 * in the handler do nothing.
	 */
	private View m_mapView = null; //地图View
	private Handler m_Handler = null;
	public Bitmap m_map; //地图缓冲位图
	String m_strAppPath; 
	/**
	 * Each InitMapView call replaces this object; onDraw, SetMapScale, OnSizeChange and the
	 * handler all read it.
	 */
	public static mapCallbackNDK g_callbackNDK = null; 
	Context m_context = null;

	/**
	 * 16384 bytes: files smaller than this are never treated as vector offline maps, and the read
	 * buffer is based on this size.
	 */
	private static int VAL_CHECK_CNT = 1024 * 16; //检查离线地图使用
	private Timer mgetheaderTimer = new Timer();
	private TimerTask mgetmapHeaderTask;

	/**
	 * InitMapView overwrites this default with a folder under the storage root it chooses.
	 */
	public static String m_strOfflinePath = "/sdcard/tianditu/staticmap/";

	/**
	 * Stays null until GetOffLinemap runs and creates the offline directory.
	 */
	static OfflineMapManager m_offLineMap;

	public VecMapView(Context context, View mapView) {
		super(context);
		m_mapView = mapView;
		m_context = context;
	}

	public VecMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
	}

	protected void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/*
	 * 地图视图初始化,设置初始化参数 
	 */
	public void InitMapView(Context mContext, int width, int height) {
		setClickable(true);
		setOnTouchListener(this);
		// Throws ClassCastException if the context is not an Activity.
		Activity activity = (Activity) mContext;
		m_context = mContext;

		// The handler must exist before the callback object is built, because that object receives
		// m_Handler.
		initMessageHandle(); //注册消息处理器
		m_map = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565); //创建位图
		g_callbackNDK = new mapCallbackNDK(width, //创建地图渲染回调类对象
				height, m_Handler, mContext);
		m_strAppPath = Environment.getExternalStorageDirectory().getPath()
				+ "Resource/";
		String strExternalStorageState = Environment.getExternalStorageState();
		// If external storage is mounted its root is used; otherwise the app's private files
		// folder is used, for example "/data/data/<package>/files".
		if (strExternalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			m_strAppPath = Environment.getExternalStorageDirectory().toString();
		} else {
			m_strAppPath = Environment.getDataDirectory().toString();
			m_strAppPath += "/data/";
			m_strAppPath += mContext.getPackageName();
			m_strAppPath += "/files";
		}
		String strMapFile = m_strAppPath + "/tianditu/TdtMap/Map";
		m_strOfflinePath = m_strAppPath + "/tianditu/staticmap/";
		m_strAppPath += "/tianditu/TdtMap/";

		// A failure to create the Map folder is only logged, and initialisation continues.
		File tf = new File(m_strAppPath + "Map");
		boolean bRes = true;
		if (tf.exists() != true) {
			bRes = tf.mkdirs();
			if (bRes != true) {
				Log.v("SDK", "make map dir false");
			}
		}

		// This must run after m_strAppPath is final, because the styles are written to
		// m_strAppPath + "MapStyle/".
		ExatraStyleToSd(mContext); //将地图风格数据复制到本地存储卡上

		// The callback and the target bitmap are registered before the engine is initialised.
		AndroidJni.initcallback(g_callbackNDK, m_map); //设置地图绘制渲染回调类对象

		AndroidJni.InitMapEngine(m_strAppPath, strMapFile, //调用地图引擎初始化方法
				m_strOfflinePath, width, height);

		DisplayMetrics dm = new DisplayMetrics(); //获取屏幕密度，并将值传入引擎设置
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		AndroidJni.SetScreenScale(dm.density);
		AndroidJni.SetPoiIconSize(g_callbackNDK.m_iconSize); //设置地图注标图标大小
		GetOffLinemap(); //获取当前存于本地的可用离线地图
		SetShowLable(GetShowLable());
		AndroidJni.DrawMap(); //调用DrawMap方法，绘制地图显示在界面上

//		"50000, 30000"表示从开始的50000毫秒后执行，然后每30000毫秒执行一次
		mgetmapHeaderTask = new TimerTask() { //定时检测地图头信息
			@Override
			public void run() {
				Message msg = m_Handler.obtainMessage();
				msg.what = WM_TEST_MAPHEADER;
				m_Handler.sendMessage(msg);
			}

		};
		// The task only posts WM_TEST_MAPHEADER. TestMapHeader therefore runs on the handler's
		// thread, not on the timer thread: the first time after 50 s, then every 30 s.
		mgetheaderTimer
				.schedule(mgetmapHeaderTask, (long) 50000, (long) 30000);
	}

	/*
	 * 获取原始离线地图信息列表
	 */
	public static void GetOffLinemap() {
		// If the folder cannot be created, the method returns before any manager is built, and
		// getVecOffLineMap keeps its previous value.
		File map = new File(m_strOfflinePath);
		if (map.exists() != true) {
			boolean b = map.mkdirs();
			if (b != true) {
				Log.v("SDK", "make map dir false");
				return;
			}
		}
		// Each call replaces the shared manager with a new one.
		m_offLineMap = new OfflineMapManager(m_strOfflinePath);
		String filter[] = { "map", "data" };
		//获取该目录下符合过滤条件的文件名
		String fileName[] = map.list(new MapFileFilter(filter)); 

		// When no files match, the new manager gets no list and the engine's list is left
		// unchanged.
		if (fileName != null && fileName.length != 0) { //存在离线地图数据
			//遍历所有离线地图文件，找出纯矢量地图
			ArrayList<String> vecOfflineMap = new ArrayList<String>(); 
			for (int i = 0; i < fileName.length; i++) {
				String strFilename = null;
				strFilename = m_strOfflinePath + fileName[i];
				if (IsVecOfflineMap(strFilename)) { //判断是否为纯矢量地图
					vecOfflineMap.add(fileName[i]);
				}
			}
			String fileList[] = null;
			// If no file passes the vector check, fileList stays null, and null goes to both the
			// manager and the engine.
			if (vecOfflineMap.size() != 0) {
				fileList = new String[vecOfflineMap.size()];
				for (int i = 0; i < fileList.length; i++)
					fileList[i] = vecOfflineMap.get(i);
			}
			//设置离线地图列表
			m_offLineMap.setOfflineMapList(fileList);
			//初始化离线地图列表
			AndroidJni.SetOfflineMap(fileList);
		}
	}

	/*
	 * 检测该离线文件是否为纯矢量地图
	 */
	public static boolean IsVecOfflineMap(String strFilename) {
		File f = new File(strFilename);
		if (f.length() < VAL_CHECK_CNT) { //所有文件大小小于指定值的都不会是纯矢量地图
			Log.v("tianditu", "AddOfflineMap Error:" + strFilename //输出错误数据
					+ "too small " + f.length());
			return false;
		}
		try {
			// The buffer is 20480 bytes, but only the first seven bytes are compared, so it only
			// matters that the file is longer than the 16 KB minimum.
			byte[] bData = new byte[VAL_CHECK_CNT + 1024 * 4]; //分配存储空间
			//读取该文件的标志信息。TDTVMap... 纯矢量离线地图包
			RandomAccessFile rf = null;
			rf = new RandomAccessFile(strFilename, "r"); 
			rf.read(bData); 
			rf.close();
			byte bHeader[] = { bData[0], bData[1], bData[2], bData[3], bData[4],
					bData[5], bData[6] };

			if ((bHeader[0] == 'T') && (bHeader[1] == 'D') && (bHeader[2] == 'T')
					&& (bHeader[3] == 'V') && (bHeader[4] == 'M')
					&& (bHeader[1] == 'D') && (bHeader[5] == 'a')
					&& (bHeader[6] == 'p')) {
				return true; //确认是纯矢量地图数据
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static OfflineMapManager getVecOffLineMap() {
		return m_offLineMap;
	}

	/*
	 * 销毁
	 */
	public void onDestroy() {
		// The timer is cancelled and queued header checks are removed before the engine is
		// released, so none of them runs after UnInitMapEngine.
		mgetheaderTimer.cancel();
		if (m_Handler != null) {
			m_Handler.removeMessages(WM_TEST_MAPHEADER);
		}
		AndroidJni.UnInitMapEngine();
	}

	/**
	 * 按屏幕密度将asset中的地图风格数据复制到存储卡上
	 * 
	 * @param context
	 */
	protected void ExatraStyleToSd(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Density picks the asset folder: 3 or more gives Stylehh, 2 or more gives Styleh, 1.5 or
		// more gives Stylem, and anything lower gives Stylel. For example, a density of 2.75 gives
		// Styleh.
		String sourcePath = "Stylel";
		if (dm.density >= 3) {
			sourcePath = "Stylehh";
		} else if (dm.density >= 2) {
			sourcePath = "Styleh";
		} else if (dm.density >= 1.5) {
			sourcePath = "Stylem";
		}

		AssetManager am = context.getAssets();
		try {
			String assets[] = am.list(sourcePath);

			String strMapStyleFolder = m_strAppPath + "MapStyle/";
			File styleFolder = new File(strMapStyleFolder);
			if (styleFolder.exists() != true) {
				styleFolder.mkdirs();
			}

			sourcePath += "/";
			// If style.ver holds exactly "ver2.3", existing style files are kept. Files that are
			// missing are still copied.
			boolean bNeedCopy = true;
			File stylever = new File(strMapStyleFolder + "style.ver");
			if (stylever.exists()) {
				FileInputStream fis = new FileInputStream(stylever);
				byte[] buff = new byte[fis.available()];
				fis.read(buff);
				fis.close();
				String strver = new String(buff);
				String localver = "ver2.3";
				if (strver.compareTo(localver) == 0) {
					bNeedCopy = false;
				}
			}

			// For each asset: an existing file is skipped when the version matches and deleted and
			// rewritten when it does not; a missing file is always written.
			for (int i = 0; i < assets.length; i++) {
				File styleFile = new File(strMapStyleFolder + assets[i]);
				if (styleFile.exists()) {
					if (!bNeedCopy) {
						continue;
					} else {
						styleFile.delete();
					}

				}
				InputStream inType = am.open(sourcePath + assets[i]);
				if (inType != null) {
					int len = inType.available();
					byte[] buff = new byte[len];
					inType.read(buff);
					inType.close();

					styleFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(styleFile);
					fos.write(buff);
					fos.close();
				}
			}

			// The version marker is written only after every copy succeeds. An IOException jumps
			// to the catch, so the next start copies again.
			if (bNeedCopy) {
				String verstring = "ver2.3";
				File styleverfile = new File(strMapStyleFolder + "style.ver");
				if (styleverfile.exists()) {
					styleverfile.delete();
				}
				styleverfile.createNewFile();
				FileOutputStream fos = new FileOutputStream(styleverfile);
				fos.write(verstring.getBytes());
				fos.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each frame the engine renders into m_map before it is drawn. The label bitmap goes on top
	 * only while the engine reports labels as shown.
	 */
	protected void onDraw(Canvas canvas) {
		if (m_map != null) {
			AndroidJni.DrawMap();			
			canvas.drawBitmap(m_map, 0, 0, null);
			boolean isMapCity = AndroidJni.GetShowLable();
			if(isMapCity){
				canvas.drawBitmap(g_callbackNDK.m_maplable, 0, 0, null);
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AndroidJni.MoveMap(x, y);
			AndroidJni.DrawMap();
		}

		return true;
	}

	/**
	 * Example: at current level 11, SetMapScale(12) reloads the labels for level 12 and sends
	 * engine level 11. This method does not redraw.
	 */
	public boolean SetMapScale(int level) {
		if (level < MIN_VEC_SCAL) {
			return false;
		}
		// 级别跨过12级时重新载入对应级别的POI注记
		if ((GetMapScale() < 12) && (level >= 12)) {
			g_callbackNDK.LoadPoilablebyLevel(m_context, level);
		} else if ((GetMapScale() > 11) && (level < 12)) {
			g_callbackNDK.LoadPoilablebyLevel(m_context, level);
		}

		AndroidJni.SetMapScale(level - 1);
		return true;
	}

	public boolean SetMapCenter(float x, float y) {

		Log.v("mapdev", "center" + x + ";" + y);
		AndroidJni.SetMapCenter(x, y);
		AndroidJni.DrawMap();
		return true;
	}

	public PointF GetMapCenter() {
		float[] mapCenter = new float[2];
		AndroidJni.GetMapCenter(mapCenter);
		return new PointF(mapCenter[0], mapCenter[1]);
	}

	/**
	 * @return 地图级别，引擎的0级对应此处的1级
	 */
	public int GetMapScale() {
		return AndroidJni.GetMapScale() + 1;
	}

	public int MoveMap(float x, float y) {
		// The width is halved by integer division before it becomes a float, so a width of 481
		// gives 240.
		float dx = m_map.getWidth() / 2;
		float dy = m_map.getHeight() / 2;
		x += dx;
		// The point is offset from the bitmap centre with y pointing up. On a 480x800 bitmap,
		// MoveMap(10, 20) sends (250, 380) to the engine.
		AndroidJni.MoveMap((int) x, (int) (dy - y));
		AndroidJni.DrawMap();
		return 1;
	}

	/**
	 * 设置显示地图旋转角度。
	 * 
	 * @param rotate 地图旋转角度
	 */
	public void SetMapRotate(float rotate) {
		AndroidJni.SetMapRotate(rotate);
	}

	/**
	 * 获取地图的旋转角。
	 * @return 返回当前地图旋转角度
	 */
	public int GetMapRotate() {
		return AndroidJni.GetMapRotate();
	}
	
	/**
	 * 设置注记显隐状态。
	 * @param IsShowLable 注记状态(true:显示,false:不显示)
	 */
	public void SetShowLable(boolean IsShowLable) {
		AndroidJni.SetShowLable(IsShowLable);
		AndroidJni.DrawMap();
	}
	
	/**
	 * 获取注记显隐状态。
	 * @return true:显示,false:不显示
	 */
	public boolean GetShowLable() {
		return AndroidJni.GetShowLable();
	}

	public Point MapToScreen(double x, double y) {
		Point point = new Point();
		float[] mapPoint = new float[2];
		int[] screenPoint = new int[2];

		// The double inputs are narrowed to float before they reach the engine.
		mapPoint[0] = (float) x;
		mapPoint[1] = (float) y;

		AndroidJni.MapToScreen(mapPoint, screenPoint);

		point.x = screenPoint[0];
		point.y = screenPoint[1];

		return point;
	}

	/**
	 * lldMapPoint must hold at least two elements. The method returns true in every case.
	 */
	public boolean ScreenToMap(Point point, double[] lldMapPoint) {
		float[] mapPoint = new float[2];
		int[] screenPoint = new int[2];

		screenPoint[0] = point.x;
		screenPoint[1] = point.y;

		AndroidJni.ScreenToMap(screenPoint, mapPoint);

		lldMapPoint[0] = mapPoint[0];
		lldMapPoint[1] = mapPoint[1];

		return true;
	}

	/*
	 * 屏幕大小改变通知，传入新的屏幕高和宽，转到C引擎处理
	 */
	public void OnSizeChange(int w, int h) {

		if (m_map != null) {
			// The old bitmap is recycled before it is replaced. The callback is resized first, and
			// then the engine gets the new bitmap.
			m_map.recycle();
		}
		g_callbackNDK.OnSizeChanged(w, h);
		m_map = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		AndroidJni.OnSizeChange(w, h, m_map);
	}

	/**
	 * 消息处理器
	 */
	private void initMessageHandle() {
		// The no-argument Handler binds to the looper of the calling thread, so InitMapView must
		// run on a thread that has one, such as the UI thread.
		m_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				switch (what) {
				case WM_INVALIDE_MAP:
					if (m_mapView != null) {
						m_mapView.invalidate();
					}
					break;
				// 下载数据
				case 4:
					MapDownloader.DownloadRequest req = (MapDownloader.DownloadRequest) msg.obj;
					if (req.data != null) {
						AndroidJni.CombineDownloadData(req.requestId, req.data);
						if (m_mapView != null) {
							m_mapView.invalidate();
						}
					}
					g_callbackNDK.m_downLoad.release(req);
					break;
				case WM_TEST_MAPHEADER:
					AndroidJni.TestMapHeader();
					break;
				default:
					break;
				}
			}
		};
	}

	public static String getStrOfflinePath() {
		return m_strOfflinePath;
	}

	/**
	 * This changes the folder that GetOffLinemap scans, but the next InitMapView call overwrites
	 * it.
	 */
	public static void setStrOfflinePath(String m_strOfflinePath) {
		VecMapView.m_strOfflinePath = m_strOfflinePath;
	}

}
