/*
 * Central environment for the reader app: one instance, created by startup, holds the storage
 * layout, the preference store, the fonts and the device identity. The constructor records version
 * codes and builds the per-version internal directory and the external directories. It then
 * unpacks the bundled runtime archive, loads the native kernel library, picks the fonts and
 * commits preferences. Writes go into one shared SharedPreferences editor. The dedicated setters
 * commit at once, while the generic setPref methods and several internal writes stay queued until
 * commitPrefs runs, which also happens when the app goes to the background. Reads see only stored
 * values, not queued ones.
 */
package com.syteria.reader;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedApp;
import com.syteria.core.sys.CurrentThread;
import com.syteria.core.sys.FileUtils;
import com.syteria.core.sys.ThreadSafe;
import com.syteria.kernel.QzUtils;
import com.syteria.lib.archive.QzarchLib;
import com.syteria.reader.ui.bookshelf.BookBrowserStyle;
import com.syteria.util.PublicFunc;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ReaderEnv implements ThreadSafe, ManagedApp.OnRunningStateChangedListener {
	/**
	 * Namespaces for the generic getPref and setPref methods; getPrefKey turns the constant's name
	 * into a lowercase key prefix, so renaming a constant orphans every value stored under it.
	 */
	public enum PrivatePref {
		READING, BOOKSHELF, PERSONAL, STORE, USER_GUIDE
	}

	/**
	 * DRM id versions chosen by getDrmIdVersion from the first installed version code; each
	 * version matches one branch of getDeviceId.
	 */
	public static final int DRM_ID_VER1 = 1;
	public static final int DRM_ID_VER2 = 2;
	public static final int DRM_ID_VER3 = 3;
	public static final int DRM_ID_VER_LATEST = DRM_ID_VER3;
	public static final int DRM_CERT_VER1 = 1;
	public static final int DRM_CERT_VER2 = 2;

	/**
	 * File name of the private SharedPreferences store that holds both the global__ keys and the
	 * namespaced keys.
	 */
	private static final String NAME_PREFS = "env";
	/**
	 * Relative paths: DIR_RTM and the kernel paths below it are resolved against the per-version
	 * internal files directory, while the cache, download, plugin and model paths are resolved
	 * against the external app directory.
	 */
	private static final String DIR_RTM = File.separator + "rtm";
	private static final String DIR_LIB = DIR_RTM + File.separator + "lib";
	private static final String DIR_WWW = DIR_RTM + File.separator + "www";
	
	private static final String DIR_KERNEL = DIR_RTM + File.separator
			+ "QzKernel";
	private static final String DIR_KERNEL_RESOURCE = DIR_KERNEL
			+ File.separator + "Resource";
	private static final String DIR_RES_WORD_SEG = DIR_KERNEL_RESOURCE
			+ File.separator + "WordSeg";
	private static final String DIR_RES_FONT = DIR_KERNEL_RESOURCE
			+ File.separator + "Font";
	private static final String DIR_CACHE = File.separator + "cache";
	private static final String DIR_CACHE_TEMP = DIR_CACHE + File.separator
			+ "temp";
	private static final String DIR_DOWNLOADS = File.separator + "Downloads";
	private static final String DIR_DOWNLOADS_COVERS = DIR_DOWNLOADS
			+ File.separator + "Covers";
	
	private static final String DIR_TEMP_DK_BOOKS = DIR_DOWNLOADS
			+ File.separator + "Books";
	
	private static final String DIR_PLUGINS = File.separator + "Plugins";
	// 3D模型缓存
	private static final String DIR_MODEL = DIR_CACHE + File.separator + "model";
	
	/**
	 * Resolved against the app's private cache directory, not against external storage.
	 */
	private static final String DIR_PCACHE_READING = "Reading";

	/**
	 * In dp; getDefaultReadingFontSize converts it to pixels.
	 */
	private static final int DEFAULT_READING_FONT_SIZE = 18;
	/**
	 * Key, under the PERSONAL namespace, of the user-chosen storage root that secondaryFilesDir
	 * reads.
	 */
	private static final String STORAGE = "storage";

	protected final QzApp mApp;
	private final SharedPreferences mPrefs;
	/**
	 * Created lazily by getPrefsEditor and shared by every write until commitPrefs commits it and
	 * resets it to null.
	 */
	private SharedPreferences.Editor mPrefsEditor = null;

	/**
	 * Fixed at construction; of the three roots only mSecondaryFilesDir can change later, through
	 * setSecondaryStorageDirectory.
	 */
	private final File mInternalFilesDir;
	private final File mExternalFilesDir;
	private File mSecondaryFilesDir = null;

	private final String mAppName;
	private final boolean mIsTablet;

	/**
	 * Set once by initKernel; the two reading files always end up naming the same file as mZhFile.
	 */
	private File mZhFile;
	private File mEnFile;
	private File mNumFile;
	private File mReadingZhFile;
	private File mReadingEnFile;

	private Typeface mZhTypeface = null;
	private Typeface mEnTypeface = null;
	private Typeface mNumTypeface = null;
	/**
	 * System font used when no kernel font is found or when a typeface cannot be created from the
	 * kernel font.
	 */
	private final File mFallbackFontFile = new File("/system/fonts/", "DroidSansFallback.ttf");

	/**
	 * HashSets, so adding the same listener twice registers it once, and the order of notification
	 * is not defined.
	 */
	private Set<OnWifiOnlyUploadDownloadChangedListener> mWifiOnlyUploadDownloadChangedListeners = new HashSet<ReaderEnv.OnWifiOnlyUploadDownloadChangedListener>();
	private Set<OnDownloadStoragePathChangedListener> mDownloadStoragePathChangedListeners = new HashSet<OnDownloadStoragePathChangedListener>();

	/**
	 * Set only by startup; get returns null until startup has run.
	 */
	protected static ReaderEnv mSingleton = null;

	public static boolean mCanIntercept = true;

	/**
	 * Order matters. The version keys are queued first, and the directories must exist before
	 * initKernel extracts into them. commitPrefs then writes the version keys and the
	 * extracted-assets version in one commit.
	 */
	public ReaderEnv(QzApp app) {
		mApp = app;
		mAppName = mApp.getAppName();
		mPrefs = app.getSharedPreferences(NAME_PREFS, Context.MODE_PRIVATE);
		mIsTablet = checkTablet();

		// A missing stored version defaults to 83 when the default preference file holds a
		// readerVersion key, otherwise to 0. Example: a fresh install yields 0, so FIRST becomes
		// the current code; an upgrade from a stored 100 to 120 queues LAST=100 and VERSION=120.
		int versionCode = mPrefs.getInt(GlobalPrefKeys.VERSION_CODE, PreferenceManager
				.getDefaultSharedPreferences(mApp).contains("readerVersion") ? 83 : 0);
		if (!mPrefs.contains(GlobalPrefKeys.FIRST_VERSION_CODE)) {
			getPrefsEditor().putInt(GlobalPrefKeys.FIRST_VERSION_CODE, versionCode == 0 ? getVersionCode() : versionCode);
		}
		if (versionCode != getVersionCode()) {
			getPrefsEditor().putInt(GlobalPrefKeys.LAST_VERSION_CODE, versionCode);
			getPrefsEditor().putInt(GlobalPrefKeys.VERSION_CODE, getVersionCode());
		}

		// Named after the version code, so each build gets its own internal tree; initKernel
		// deletes the sibling directory of the previously extracted version.
		mInternalFilesDir = new File(mApp.getFilesDir(), "" + getVersionCode());
		mExternalFilesDir = new File(Environment.getExternalStorageDirectory(), mAppName);
		mSecondaryFilesDir = secondaryFilesDir(mExternalFilesDir);

		ensureDirectoryExists(mInternalFilesDir);
		ensureDirectoryExists(mExternalFilesDir);
		ensureDirectoryExists(mSecondaryFilesDir);
		initKernel();
		commitPrefs();
		// Registration goes through runPreReady; once it is registered, a move to BACKGROUND
		// flushes queued preference edits.
		this.mApp.runPreReady(new Runnable() {
			@Override
			public void run() {
				mApp.addOnRunningStateChangedListener(ReaderEnv.this);
			}
		});
	}

	/**
	 * Copies every .epub and .jpg found in the epub assets folder into the book download
	 * directory. Files already present are kept. A failure on one file is printed and the loop
	 * continues, whereas a failure to list the folder ends the call.
	 */
	public void initAssetsTestBooks(final Context context) {
			try {
				String[] assets = context.getAssets().list("epub");
				for (int i = 0; i < assets.length; i++) {
					if (assets[i].endsWith(".epub") ||assets[i].endsWith(".jpg")) {
						String desFileName = getBookDownloadDirectory()
								+ File.separator  + assets[i];
						String srcFileName = "epub/" + assets[i];
						copyAssetsFileToPath(desFileName, srcFileName, context);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Returns without copying when a regular file already exists at the destination, so repeated
	 * runs do not overwrite. Copies in 1 KB chunks, and both streams are closed in finally even
	 * when a read or write fails.
	 */
	private void copyAssetsFileToPath(String desFileName, String srcFileName,
			Context context) {
		File file = new File(desFileName);
		if (file.exists() && file.isFile())
			return;
		
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getAssets().open(srcFileName);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				out.flush();
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != in)
					in.close();
				if (null != out)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized Resources getResources() {
		return mApp.getApplicationContext().getResources();
	}

	/**
	 * Not created here; the directory comes from the extracted runtime archive, and initKernel
	 * loads the kernel library from it.
	 */
	public synchronized File getLibDirectory() {
		return new File(mInternalFilesDir, DIR_LIB);
	}

	/**
	 * Asks for the path of a database named name only to take its parent directory; no database is
	 * opened or created.
	 */
	public synchronized File getDatabaseDirectory() {
		return mApp.getDatabasePath("name").getParentFile();
	}

	/**
	 * Not synchronized: the internal and external roots are final fields set in the constructor.
	 */
	public final File getInternalFilesDirectory() {
		return mInternalFilesDir;
	}

	/**
	 * This getter and the similar ones below call mkdirs on every call, so callers get an existing
	 * directory unless creation fails, which is not reported.
	 */
	public synchronized File getKernelDirectory() {
		File file = new File(mInternalFilesDir, DIR_KERNEL);
		ensureDirectoryExists(file);
		return file;
	}

	public synchronized File getWordSegDirectory() {
		File file = new File(mInternalFilesDir, DIR_RES_WORD_SEG);
		ensureDirectoryExists(file);
		return file;
	}

	public synchronized File getKernelFontDirectory() {
		File file = new File(mInternalFilesDir, DIR_RES_FONT);
		ensureDirectoryExists(file);
		return file;
	}

	public synchronized File getKernelResource() {
		File file = new File(mInternalFilesDir, DIR_KERNEL_RESOURCE);
		ensureDirectoryExists(file);
		return file;
	}

	/**
	 * Book files copied by initAssetsTestBooks are placed here.
	 */
	public synchronized File getBookDownloadDirectory() {
		File file = new File(mExternalFilesDir, DIR_TEMP_DK_BOOKS);
		ensureDirectoryExists(file);
		return file;
	}

	public synchronized File getCacheDirectory() {
		File file = new File(mExternalFilesDir, DIR_CACHE);
		ensureDirectoryExists(file);
		return file;
	}

	public synchronized File getReadingCacheDirectory() {
		File file = new File(getPrivateCacheDirectory(), DIR_PCACHE_READING);
		ensureDirectoryExists(file);
		return file;
	}

	public synchronized File getPrivateCacheDirectory() {
		// The platform's app-private cache directory; it is not created or checked here.
		return mApp.getCacheDir();
	}

	public synchronized File getTempDirectory() {
		File file = new File(mExternalFilesDir, DIR_CACHE_TEMP);
		ensureDirectoryExists(file);
		return file;
	}

	/**
	 * Set by initKernel during construction; when neither the kernel font nor the fallback can be
	 * loaded, it still names the file whose load failed.
	 */
	public synchronized File getAppZhFontFile() {
		return mZhFile;
	}

	public synchronized File getAppEnFontFile() {
		return mEnFile;
	}

	public synchronized File getAppNumFontFile() {
		return mNumFile;
	}

	public synchronized File getDefaultReadingZhFontFile() {
		return mReadingZhFile;
	}

	public synchronized File getDefaultReadingEnFontFile() {
		return mReadingEnFile;
	}

	/**
	 * Null when no typeface could be created from the chosen file or from the fallback.
	 */
	public synchronized Typeface getAppZhFontFace() {
		return mZhTypeface;
	}

	public synchronized Typeface getAppNumFontFace() {
		return mNumTypeface;
	}

	public synchronized Typeface getAppEnFontFace() {
		return mEnTypeface;
	}

	public final File getExternalFilesDirectory() {
		return mExternalFilesDir;
	}

	public final synchronized File getSecondaryFilesDirectory() {
		return mSecondaryFilesDir;
	}

	/**
	 * Returns one entry when no separate storage root is in effect, otherwise the default external
	 * directory followed by the secondary one.
	 */
	public synchronized File[] getExternalFilesDirectories() {
		if (mExternalFilesDir.equals(mSecondaryFilesDir))
			return new File[] { mExternalFilesDir };

		return new File[] { mExternalFilesDir, mSecondaryFilesDir };
	}

	/**
	 * Null is ignored. The path is committed before secondaryFilesDir runs because that method
	 * reads the stored preference, not the queued edit. If the directory fails its checks, the
	 * secondary directory falls back to the default external one, and listeners are still
	 * notified.
	 */
	public final synchronized void setSecondaryStorageDirectory(File directory) {
		if (directory != null) {
			setPrefString(PrivatePref.PERSONAL, STORAGE, directory.getAbsolutePath());
			commitPrefs();
			mSecondaryFilesDir = secondaryFilesDir(mExternalFilesDir);
			ensureDirectoryExists(mSecondaryFilesDir);
			onDownloadStoragePathChanged();
		}
	}

	/**
	 * Follows the user-chosen storage root, unlike the other external paths, which stay under
	 * mExternalFilesDir.
	 */
	public synchronized File getDownloadedCoverDirectory() {
		File file = new File(mSecondaryFilesDir, DIR_DOWNLOADS_COVERS);
		ensureDirectoryExists(file);
		return file;
	}

	/**
	 * Queried from the package manager on every call; returns 0 when the lookup throws.
	 */
	public synchronized int getVersionCode() {
		PackageManager pm = mApp.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(mApp.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public synchronized int getFirstVersionCode() {
		return mPrefs.getInt(GlobalPrefKeys.FIRST_VERSION_CODE, 0);
	}

	public synchronized int getLastVersionCode() {
		return mPrefs.getInt(GlobalPrefKeys.LAST_VERSION_CODE, 0);
	}

	/**
	 * Book entries are stored under the raw book id, outside the global__ and namespaced keys, as
	 * name,readcount; an id counts as existing when its value is non-empty.
	 */
	public synchronized boolean isBookidExist(String bookid) {
		boolean exsit = false;
		String bookname = mPrefs.getString(bookid, "");
		if (bookname != null && !bookname.isEmpty())
			exsit = true;
		return exsit;
	}

	/**
	 * Returns the text before the first comma, so Title,3 gives Title; an absent id gives an empty
	 * string.
	 */
	public synchronized String getBooknameByBookid(String bookid) {
		String bookname = "";
		bookname = mPrefs.getString(bookid, "");
		if (bookname != null && !bookname.isEmpty()) {
			String[] split = bookname.split("\\,");
			bookname = split[0];
		}

		return bookname;
	}

	/**
	 * Parses the text after the first comma, so Title,3 gives 3. An absent id splits into one
	 * empty part and returns 9999, and so does a value with no comma.
	 */
	public synchronized int getReadcountByBookid(String bookid) {
		int readcount = 9999;
		String booksize = mPrefs.getString(bookid, "");
		String[] split = booksize.split("\\,");
		booksize = split.length > 1 ? split[1] : "";
		if (booksize != null && !booksize.isEmpty())
			readcount = Integer.parseInt(booksize);
		return readcount;

	}

	/**
	 * Commits first so the read below sees queued edits, such as newly registered books, because
	 * stored reads do not include uncommitted changes. Example: Title,3 is queued as Title,4. The
	 * new value stays queued until the next commitPrefs, which the next call to this method runs
	 * first. Values without a comma are left untouched.
	 */
	public synchronized void addReadcountByBookid(String bookid) {
		commitPrefs();
		String booksize = mPrefs.getString(bookid, "");
		String[] split = booksize.split("\\,");
		if (split.length < 2)
			return;
		String bookname = split[0];
		Integer valueOf = Integer.valueOf(split[1]);
		valueOf = valueOf + 1;
		booksize = String.valueOf(valueOf);
		getPrefsEditor().putString(bookid, bookname + "," + booksize);
	}

	/**
	 * Falls back to a built-in version name when the package lookup throws.
	 */
	public synchronized String getVersionName() {
		PackageManager pm = mApp.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(mApp.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1.7.0";
	}

	public synchronized String getDistChannel() {
		return mPrefs.getString(GlobalPrefKeys.DIST_CHANNEL, "");
	}

	/**
	 * The thresholds match getDeviceId. A first version code below 84 gives version 1, one below
	 * 24*10000*1000 = 240,000,000 gives version 2, and anything else gives version 3. Example: a
	 * first version code of 100 gives version 2.
	 */
	public synchronized int getDrmIdVersion() {
		if (getFirstVersionCode() < 84) {
			return DRM_ID_VER1;
		}
		if (getFirstVersionCode() < 24 * 10000 * 1000) {
			return DRM_ID_VER2;
		}
		return DRM_ID_VER3;
	}

	/**
	 * 18 dp scaled to pixels by PublicFunc.dip2px for the current display.
	 */
	public synchronized int getDefaultReadingFontSize() {
		return PublicFunc.dip2px(mApp, DEFAULT_READING_FONT_SIZE);
	}

	/**
	 * Expected at the root of the external app directory; the file is not created or checked here.
	 */
	public synchronized File getServerConfigFile() {
		return new File(mExternalFilesDir, "Config.ini");
	}

	/**
	 * Only the fully mounted state counts; a read-only mount returns false.
	 */
	public synchronized boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true
				: false;
	}

	public synchronized String getKernelVersion() {
		return DK_SPEC_MAX;
	}

	private static final String DK_SPEC_260 = "2.6.0";
	private static final String DK_SPEC_MAX = DK_SPEC_260;

	public synchronized Account[] getAccounts(String accountType) {
		AccountManager am = AccountManager.get(mApp);
		return am.getAccountsByType(accountType);
	}

	public synchronized boolean isTablet() {
		return mIsTablet;
	}

	/**
	 * Reads the stored value under getPrefKey(ns, key); a value set with setPrefString becomes
	 * visible here only after commitPrefs.
	 */
	public synchronized String getPrefString(PrivatePref ns, String key, String defValue) {
		String str;
		if (ns.toString() == "READING") {
			str = mPrefs.getString(getPrefKey(ns, key), defValue);
		} else {
			str = mPrefs.getString(getPrefKey(ns, key), defValue);
		}
		return str;
	}

	/**
	 * Queues the value without committing it. Call commitPrefs, or rely on the commit made when
	 * the app goes to the background, to persist it. The same holds for the other generic setters
	 * and for removePrefKey below.
	 */
	public synchronized void setPrefString(PrivatePref ns, String key, String value) {
		getPrefsEditor().putString(getPrefKey(ns, key), value);
	}

	public synchronized long getPrefLong(PrivatePref ns, String key, long defValue) {
		return mPrefs.getLong(getPrefKey(ns, key), defValue);
	}

	public synchronized void setPrefLong(PrivatePref ns, String key, long value) {
		getPrefsEditor().putLong(getPrefKey(ns, key), value);
	}

	public synchronized int getPrefInt(PrivatePref ns, String key, int defValue) {
		return mPrefs.getInt(getPrefKey(ns, key), defValue);
	}

	public synchronized void setPrefInt(PrivatePref ns, String key, int value) {
		getPrefsEditor().putInt(getPrefKey(ns, key), value);
	}

	public synchronized float getPrefFloat(PrivatePref ns, String key, float defValue) {
		return mPrefs.getFloat(getPrefKey(ns, key), defValue);
	}

	public synchronized void setPrefFloat(PrivatePref ns, String key, float value) {
		getPrefsEditor().putFloat(getPrefKey(ns, key), value);
	}

	public synchronized boolean getPrefBoolean(PrivatePref ns, String key, boolean defValue) {
		return mPrefs.getBoolean(getPrefKey(ns, key), defValue);
	}

	public synchronized void setPrefBoolean(PrivatePref ns, String key, boolean value) {
		getPrefsEditor().putBoolean(getPrefKey(ns, key), value);
	}

	public synchronized void removePrefKey(PrivatePref ns, String key) {
		getPrefsEditor().remove(getPrefKey(ns, key));
	}

	public synchronized boolean hasPrefKey(PrivatePref ns, String key) {
		return mPrefs.contains(getPrefKey(ns, key));
	}

	/**
	 * commit writes synchronously; dropping the editor afterwards makes the next write start a
	 * fresh one. Does nothing when no edit is queued.
	 */
	public synchronized void commitPrefs() {
		if (mPrefsEditor != null) {
			mPrefsEditor.commit();
			mPrefsEditor = null;
		}
	}

	/**
	 * Creates the instance only once; later calls with another app object are ignored.
	 */
	public static synchronized void startup(QzApp app) {
		if (mSingleton == null) {
			mSingleton = new ReaderEnv(app);
		}
	}

	public static synchronized ReaderEnv get() {
		return mSingleton;
	}

	public final boolean forHd() {
		return mApp.forHd();
	}

	public final String getAppName() {
		return mAppName;
	}

	public String getAppId() {
		return mApp.getAppId();
	}

	public String getAppIdforStore() {
		return mApp.getAppIdforStore();
	}

	/**
	 * Selects the id scheme by the first installed version, so an install keeps one scheme across
	 * upgrades. Below 84 it uses the old device-derived id, below 240,000,000 the hashed id from
	 * getNewDeviceId, and otherwise the value from QzUtils.
	 */
	public synchronized String getDeviceId() {
		if (getFirstVersionCode() < 84) {
			return getOldDeviceId();
		}
		if (getFirstVersionCode() < 24 * 10000 * 1000) {
			return getNewDeviceId();
		}
		return (QzUtils.getDeviceId());
	}

	public synchronized boolean getSyncEnabled() {
		return mPrefs.getBoolean(GlobalPrefKeys.SYNC_ENABLED, true);
	}

	public synchronized void setSyncEnabled(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.SYNC_ENABLED, enable);
		commitPrefs();
	}

	public synchronized boolean getSyncBookshelfEnabled() {
		return mPrefs.getBoolean(GlobalPrefKeys.SYNC_BOOKSHELF_ENABLED, true);
	}

	public synchronized void setSyncBookshelfEnabled(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.SYNC_BOOKSHELF_ENABLED, enable);
		commitPrefs();
	}

	public synchronized boolean getSyncEvernoteEnabled() {
		return mPrefs.getBoolean(GlobalPrefKeys.SYNC_EVERNOTE, false);
	}

	public synchronized void setSyncEvernoteEnabled(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.SYNC_EVERNOTE, enable);
		commitPrefs();
	}

	public synchronized boolean getIsOnlyWifiSyncEvernote() {
		return mPrefs.getBoolean(GlobalPrefKeys.WIFI_SYNC_EVERNOTE, true);
	}

	public synchronized void setIsOnlyWifiSyncEvernote(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.WIFI_SYNC_EVERNOTE, enable);
		commitPrefs();
	}

	public synchronized boolean getIsOnlyWifiUploadDownload() {
		return mPrefs.getBoolean(GlobalPrefKeys.WIFI_ONLY_UPLOAD_DOWNLOAD, false);
	}

	/**
	 * Commits, then notifies each registered listener on the caller's thread while this object's
	 * lock is held. A listener must not add or remove listeners inside onChanged, because the set
	 * is iterated directly.
	 */
	public synchronized void setIsOnlyWifiUploadDownload(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.WIFI_ONLY_UPLOAD_DOWNLOAD, enable);
		commitPrefs();
		for (OnWifiOnlyUploadDownloadChangedListener listener : mWifiOnlyUploadDownloadChangedListeners) {
			listener.onChanged();
		}
	}

	public synchronized void setReceiveReplyMessage(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.RECEIVE_REPLY_MESSAGE, enable);
		commitPrefs();
	}

	public synchronized boolean getIsReceiveReplyMessage() {
		return mPrefs.getBoolean(GlobalPrefKeys.RECEIVE_REPLY_MESSAGE, true);
	}

	public synchronized void setLastMessageCount(int count) {
		getPrefsEditor().putInt(GlobalPrefKeys.LAST_MESSAGE_COUNT, count);
		commitPrefs();
	}

	public synchronized int getLastMessageCount() {
		return mPrefs.getInt(GlobalPrefKeys.LAST_MESSAGE_COUNT, 0);
	}

	public synchronized void addOnWifiOnlyUploadDownloadChangedListener(
			OnWifiOnlyUploadDownloadChangedListener listener) {
		mWifiOnlyUploadDownloadChangedListeners.add(listener);
	}

	public synchronized void removeOnWifiOnlyUploadDownloadChangedListener(
			OnWifiOnlyUploadDownloadChangedListener listener) {
		if (listener != null) {
			mWifiOnlyUploadDownloadChangedListeners.remove(listener);
		}

	}

	public synchronized void addOnDownloadStoragePathChangedListener(
			OnDownloadStoragePathChangedListener listener) {
		mDownloadStoragePathChangedListeners.add(listener);
	}

	public synchronized void removeOnDownloadStoragePathChangedListener(
			OnDownloadStoragePathChangedListener listener) {
		if (listener != null) {
			mDownloadStoragePathChangedListeners.remove(listener);
		}

	}

	/**
	 * Public, so other code can fire it directly; the same locking and iteration rule applies as
	 * for the upload and download notification.
	 */
	public synchronized void onDownloadStoragePathChanged() {
		for (OnDownloadStoragePathChangedListener listener : mDownloadStoragePathChangedListeners) {
			listener.OnDownloadStoragePathChanged();
		}
	}

	public synchronized boolean getReceivePushes() {
		return mPrefs.getBoolean(GlobalPrefKeys.RECEIVE_PUSHES, true);
	}

	public synchronized void setReceivePushes(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.RECEIVE_PUSHES, enable);
		commitPrefs();
	}

	public synchronized boolean getIsDkAccountRegisterable() {
		return mPrefs.getBoolean(GlobalPrefKeys.DK_ACCOUNT_REGISTERABLE, true);
	}

	public synchronized void setIsDkAccountRegisterable(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.DK_ACCOUNT_REGISTERABLE, enable);
		commitPrefs();
	}

	public synchronized boolean getIsDkAccountMigratable() {
		return mPrefs.getBoolean(GlobalPrefKeys.DK_ACCOUNT_MIGRATABLE, false);
	}

	public synchronized void setIsDkAccountMigratable(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.DK_ACCOUNT_MIGRATABLE, enable);
		commitPrefs();
	}

	public synchronized boolean getIsDkAccountLoginable() {
		return mPrefs.getBoolean(GlobalPrefKeys.DK_ACCOUNT_LOGINABLE, true);
	}

	public synchronized void setIsDkAccountLoginable(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.DK_ACCOUNT_LOGINABLE, enable);
		commitPrefs();
	}

	public synchronized boolean getIsFollowingsAutoRecommended() {
		return mPrefs.getBoolean(GlobalPrefKeys.FOLLOWINGS_AUTO_RECOMMENDED, false);
	}

	public synchronized void setIsFollowingsAutoRecommended(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.FOLLOWINGS_AUTO_RECOMMENDED, enable);
		commitPrefs();
	}

	public synchronized boolean getIsWifiAutoDownloadFontAble() {
		return mPrefs.getBoolean(GlobalPrefKeys.WIFI_AUTO_DOWNLOAD_FONT, false);
	}

	public synchronized void setIsWifiAutoDownloadFontAble(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.WIFI_AUTO_DOWNLOAD_FONT, enable);
		commitPrefs();
	}

	/**
	 * The counter saturates at 2: countOpenBook moves 0 to 1 and 1 to 2, and keeps 2. This returns
	 * true once it reaches 2, either after two counted opens or after markOpenedSecondBook.
	 */
	public synchronized boolean getIsOpenSecondBook() {
		int num = mPrefs.getInt(GlobalPrefKeys.IS_SECOND_OPEN_BOOK, 0);
		return num >= 2;
	}

	public synchronized void countOpenBook() {
		int num = mPrefs.getInt(GlobalPrefKeys.IS_SECOND_OPEN_BOOK, 0);
		num = num >= 2 ? 2 : num + 1;
		getPrefsEditor().putInt(GlobalPrefKeys.IS_SECOND_OPEN_BOOK, num);
		commitPrefs();
	}

	public synchronized void markOpenedSecondBook() {
		getPrefsEditor().putInt(GlobalPrefKeys.IS_SECOND_OPEN_BOOK, 2);
		commitPrefs();
	}

	public synchronized boolean getIsEverAutoLoginedSystemMiAccount() {
		return mPrefs.getBoolean(GlobalPrefKeys.AUTO_LOGINED_SYSTEM_MIACCOUNT, false);
	}

	public synchronized void setIsEverAutoLoginedSystemMiAccount(boolean enable) {
		getPrefsEditor().putBoolean(GlobalPrefKeys.AUTO_LOGINED_SYSTEM_MIACCOUNT, enable);
		commitPrefs();
	}

	/**
	 * When no index has been stored, the default comes from QzPublic.getStoreIndex.
	 */
	public synchronized int getStoreIndex() {
		int result = mPrefs.getInt(GlobalPrefKeys.STORE_INDEX, QzPublic.getStoreIndex(mApp));
		return result;
	}

	public synchronized void putStoreIndex(int index) {
		getPrefsEditor().putInt(GlobalPrefKeys.STORE_INDEX, index);
		commitPrefs();
	}

	/**
	 * Not synchronized itself, but commitPrefs is, so the flush waits for any method that holds
	 * the lock.
	 */
	@Override
	public void onRunningStateChanged(ManagedApp app, ManagedApp.RunningState oldState, ManagedApp.RunningState newState) {
		if (newState == ManagedApp.RunningState.BACKGROUND) {
			commitPrefs();
		}
	}

	/**
	 * Builds two candidates, from the MAC address and from the Android id. With no cached id, the
	 * first non-empty candidate is queued as the cache and returned. Otherwise the fifth character
	 * of the cached id picks the candidate, clamped to 1..2, and an unparsable character keeps
	 * type 1. Example: a cached id whose fifth character is 2 returns the Android-id candidate if
	 * it is non-empty, else the cached id itself.
	 */
	public synchronized String getNewDeviceId() {
		String[] ids = genDeviceIds(new String[] { getMacAddress(), getAndroidId() });
		String cachedDeviceId = getCachedDeviceId();
		if (TextUtils.isEmpty(cachedDeviceId)) {
			String deviceId = chooseDeviceId(ids);
			setCachedDeviceId(deviceId);
			return deviceId;
		}

		int type = 1;
		if (cachedDeviceId != null && cachedDeviceId.length() >= 5) {
			try {
				type = Integer.valueOf(cachedDeviceId.substring(4, 5));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		type = Math.min(type, ids.length);
		type = Math.max(1, type);
		if (TextUtils.isEmpty(ids[type - 1])) {
			return cachedDeviceId;
		}
		return ids[type - 1];
	}

	/**
	 * Tries four sources in order, each only when the previous one gave an empty value: the
	 * telephony device id, the Wi-Fi MAC address, the ro.serialno system property read by
	 * reflection, and then the Android id. Exceptions from a source are printed and the next
	 * source is tried. The result carries the app's device id prefix, or is empty when every
	 * source is empty.
	 */
	private synchronized String getOldDeviceId() {
		String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
		if (TextUtils.isEmpty(deviceId)) {
			try {
				WifiManager wm = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
				deviceId = wm.getConnectionInfo().getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (TextUtils.isEmpty(deviceId)) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", new Class<?>[] { String.class, String.class });
				deviceId = (String) get.invoke(c, "ro.serialno", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (TextUtils.isEmpty(deviceId)) {
			try {
				String idAndroid = Settings.Secure.getString(this.mApp.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				deviceId = idAndroid;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (TextUtils.isEmpty(deviceId)) {
			return "";
		}

		return mApp.getDeviceIdPrefix() + deviceId;
	}
	
	/**
	 * 设置外置SD卡上的books路径下有哪些书
	 * 
	 * @param internalRtmPath
	 *            QzKernel路径的根
	 */
	private void initBooksToExtCardpath(final String internalRtmPath) {
		// Deletes and recreates the books folder on every call. For each .epub directly in the
		// kernel Resource directory, it copies the book under a fresh id, queues a name,0 entry,
		// and copies a same-named .jpg cover when present. The name is the text before the first
		// dot, so Guide.v2.epub gives Guide. The id is the formatted current time followed by the
		// counter i, so books copied within the same second still get distinct ids.
		final String booksPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "zwzx" + File.separator + "books";
		File booksFilePath = new File(booksPath);
		if (PublicFunc.isDirectoryExist(booksPath))
			FileUtils.delete(booksFilePath);
		booksFilePath.mkdirs();
		String resourcePath = internalRtmPath + File.separator  + "QzKernel"
				+ File.separator + "Resource";
		File resourceFilePath = new File(resourcePath);
		// When the Resource directory is absent, nothing is registered and the books folder is
		// left empty.
		if (!resourceFilePath.exists())
			return;
		
		File[] files = resourceFilePath.listFiles();
		int i = 0;
		for (File file : files) {
			// 判断文件列表是不是以".epub"结尾
			Log.e("DU", "@devuser....files： "+file.getName() );
			if (file.getName().endsWith(".epub")) {
				// 书名
				String bookname = file.getName().split("\\.")[0];
				// 判断书名非空
				if (bookname != null && !bookname.isEmpty()) {
					SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyhhMMmmddss");
					String sysDataSting = dataFormat.format(new Date());
					String bookid = sysDataSting + String.valueOf(i++);
					// 拷贝书到目录下
					FileUtils.copyFile(file, new File(booksPath + File.separator + bookid + ".epub"));
					// 书的readcount=0
					getPrefsEditor().putString(bookid, bookname + "," + 0);

					// 封面
					String cover = resourcePath + File.separator + bookname + ".jpg";
					File coverFile = new File(cover);
					if (coverFile.exists())
						FileUtils.copyFile(coverFile, new File(booksPath + File.separator
								+ bookid + ".jpg"));
				}
			}
		}
	}

	/**
	 * Makes up to three attempts. When the recorded assets version differs from the current
	 * version code, it deletes the previous version's directory, the temp archive and the rtm
	 * tree. It then writes the raw archive to a temp file, unpacks it into rtm and queues the new
	 * version. Once the versions match, it loads the kernel library, and success ends the loop.
	 * Each failed attempt waits 3 seconds, and the last failure is rethrown as a RuntimeException,
	 * so construction fails if the kernel cannot load.
	 */
	private void initKernel() {
		int verCode = getVersionCode();
		int extractedVerCode = mPrefs.getInt("global__assets_version_code", 0);
		Throwable cause = null;
		for (int i = 0; i < 3; ++i) {
			if (extractedVerCode != verCode) {
				// Resolves to a sibling of mInternalFilesDir named after the previously extracted
				// version, so files/100 is removed when upgrading to files/120; with nothing
				// extracted yet it names files/0.
				File oldDirectory = new File(mInternalFilesDir, "../" + extractedVerCode);
				FileUtils.delete(oldDirectory);

				File tmp = new File(mInternalFilesDir, "rtm_files.tmp");
				FileUtils.delete(tmp);
				File rtmDir = new File(mInternalFilesDir, DIR_RTM);
				FileUtils.delete(rtmDir);

				try {
					FileOutputStream fos = new FileOutputStream(tmp);
					if (QzPublic.extractRawResource(mApp, fos,
							R.raw.raw__shared__rtm_files)) {
						fos.flush();
						fos.close();
						QzarchLib.extract(tmp.getAbsolutePath(), rtmDir.getAbsolutePath());
					} else {
						fos.close();
						throw new IOException("raw resource extraction failed");
					}
					// Recorded only after a successful unpack, so a failed extraction is retried
					// on the next attempt or at the next start.
					extractedVerCode = getVersionCode();
					getPrefsEditor().putInt("global__assets_version_code", extractedVerCode);
				} catch (Throwable tr) {
					cause = tr;
				} finally {
					FileUtils.delete(tmp);
				}
			}
			// A load failure after a successful unpack does not trigger a new extraction, because
			// the versions now match; later attempts only retry the load.
			if (extractedVerCode == verCode) {
				try {
					System.load(new File(getLibDirectory(), "librdkernel.so")
							.getAbsolutePath());
					cause = null;
					break;
				} catch (Throwable tr) {
					cause = tr;
					tr.printStackTrace();
				}
			}
			CurrentThread.sleep(3000);
		}
		if (cause != null)
			throw new RuntimeException(cause);

        // Ensures the font directory exists before it is listed below.
        getKernelFontDirectory();
        // With no font under the kernel font directory the system fallback font is used. The same
        // file is used for Chinese, English and numerals.
        ArrayList<File> kernelFontFiles = initKernelFontFile(getKernelFontDirectory());
        // Only the first font found is used, and its position depends on the order listFiles
        // returns, which is not sorted.
        mZhFile = kernelFontFiles.isEmpty() ? mFallbackFontFile : kernelFontFiles.get(0);
        mEnFile = mZhFile;
        mNumFile = mZhFile;

        try {
            // 初始化字体
        	mZhTypeface = Typeface.createFromFile(mZhFile);
        	mEnTypeface = Typeface.createFromFile(mEnFile);
        	mNumTypeface = Typeface.createFromFile(mNumFile);
        } catch (Throwable tr) {
        	tr.printStackTrace();
        } finally {
        	// If any typeface is still null, whether from an exception or not, all three switch to
        	// one typeface built from the fallback font when that font exists. Otherwise they keep
        	// whatever was created, and an error is logged.
        	if (mZhTypeface == null || mEnTypeface == null || mNumTypeface == null) {
        		if (mFallbackFontFile.exists()) {
        			mZhFile = mFallbackFontFile;
        			mEnFile =mFallbackFontFile;
        			mNumFile = mFallbackFontFile;
        			
        			mZhTypeface = Typeface.createFromFile(mZhFile);
                	mEnTypeface = mZhTypeface;
                	mNumTypeface = mZhTypeface;
        		} else {
        			Log.e("fonterror", "DroidSansChinese该字体文件不存在");
        		}
        	}
        	
        	// The default reading fonts follow the final Chinese choice, including any switch to
        	// the fallback.
        	mReadingZhFile = mZhFile;
        	mReadingEnFile = mZhFile;
        }
	}

	/**
	 * Collects font files one level down only. Each subdirectory of fontRoot is scanned for ttf,
	 * otf or ttc names, ignoring case, and files placed directly in fontRoot are skipped. Example:
	 * Font/A/x.TTF is found and Font/y.ttf is not.
	 */
	public static ArrayList<File> initKernelFontFile(File fontRoot) {
		ArrayList<File> list = new ArrayList<File>();
		File[] childFiles = fontRoot.listFiles();
		for (File file : childFiles) {
			if (file.isDirectory()) {
				File[] files = file.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						String extName = PublicFunc.getFileExt(pathname.getName());
						if (TextUtils.isEmpty(extName))
							return false;
						boolean ret = extName.equalsIgnoreCase("ttf")
								|| extName.equalsIgnoreCase("otf")
								|| extName.equalsIgnoreCase("ttc");

						return ret;
					}
				});
				if (files.length > 0) {
					for (File f : files) {
						list.add(f);
					}
				}
			}
		}
		return list;
	}

	/**
	 * The mkdirs result is ignored, so a directory that cannot be created goes unreported.
	 */
	private void ensureDirectoryExists(File path) {
		path.mkdirs();
	}

	protected String getCachedDeviceId() {
		return mPrefs.getString(GlobalPrefKeys.CACHED_DEVICE_ID, "");
	}

	protected void setCachedDeviceId(String deviceId) {
		getPrefsEditor().putString(GlobalPrefKeys.CACHED_DEVICE_ID, deviceId);
	}

	/**
	 * Every write funnels through this single editor, so several puts are committed together.
	 */
	private SharedPreferences.Editor getPrefsEditor() {
		if (mPrefsEditor == null) {
			mPrefsEditor = mPrefs.edit();
		}
		return mPrefsEditor;
	}

	/**
	 * Example: READING with FontSize gives reading__fontsize; because of the lowercasing, keys
	 * that differ only in case map to the same entry.
	 */
	private String getPrefKey(PrivatePref ns, String key) {
		return (ns.toString() + "__" + key).toLowerCase();
	}

	private String chooseDeviceId(String[] deviceIds) {
		for (String id : deviceIds) {
			if (!TextUtils.isEmpty(id))
				return id;
		}
		return "";
	}

	/**
	 * Hashes each non-empty raw id with md5 over its UTF-16 form and formats the result as the
	 * prefix, the 1-based index, 00, then the hash, so the second raw id gives prefix200 followed
	 * by its hash. Empty raw ids stay empty, so chooseDeviceId skips them.
	 */
	private String[] genDeviceIds(String[] rawIds) {
		String[] deviceIds = new String[rawIds.length];
		for (int i = 0; i < deviceIds.length; i++) {
			if (!TextUtils.isEmpty(rawIds[i]))
				deviceIds[i] = String.format(mApp.getDeviceIdPrefix() + "%d00%s", i + 1,
						QzPublic.md5Sum(rawIds[i], "utf-16"));
			else
				deviceIds[i] = "";
		}
		return deviceIds;
	}

	private String getMacAddress() {
		String macAddress = "";
		try {
			WifiManager wm = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
			macAddress = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	private String getAndroidId() {
		String idAndroid = "";
		try {
			idAndroid = Settings.Secure.getString(this.mApp.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idAndroid;
	}

	/**
	 * The diagonal in pixels divided by density dpi approximates inches, and 6.5 or more counts as
	 * a tablet. Example: 1080x1920 at 480 dpi gives about 2203/480 = 4.6, not a tablet; 1600x2560
	 * at 320 dpi gives about 3019/320 = 9.4, a tablet.
	 */
	private boolean checkTablet() {
		Context context = this.mApp.getApplicationContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float width = (float) dm.widthPixels;
		float height = (float) dm.heightPixels;
		double screenInches = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		double densityDpi = dm.densityDpi;
		screenInches = screenInches / densityDpi;
		return Double.compare(screenInches, 6.5) >= 0;
	}

	/**
	 * Returns the first existing file among three candidate font paths; the final path is returned
	 * without an existence check.
	 */
	private File getMiuiFontFile() {
		File file = new File("/data/system/theme/fonts", "DroidSansFallback.ttf");
		if (file.exists()) {
			return file;
		}
		file = new File("/data/system/theme/fonts", "Miui-Regular.ttf");
		if (file.exists()) {
			return file;
		}
		file = new File("/system/fonts", "Miui-Regular.ttf");
		if (file.exists()) {
			return file;
		}
		return new File("/system/fonts", "DroidSansFallbackMiuiMissing.ttf");
	}

	/**
	 * Uses the stored PERSONAL storage path only if it is readable, writable and reports free
	 * space, and then returns an app-named folder inside it; an empty or unusable path yields
	 * defaultPath.
	 */
	private File secondaryFilesDir(File defaultPath) {
		String path = getPrefString(PrivatePref.PERSONAL, STORAGE, "");
		if (TextUtils.isEmpty(path)) {
			return defaultPath;
		}

		File dir = new File(path);

		if (dir.canRead() && dir.canWrite() && FileUtils.getFreeSpace(dir) > 0)
			return new File(dir, mAppName);

		return defaultPath;
	}

	// 3D模型储存空间
	public synchronized File get3DModelCacheDirectory() {
		// Lives under the external cache folder, in the same tree as getCacheDirectory.
		File file = new File(mExternalFilesDir, DIR_MODEL);
		ensureDirectoryExists(file);
		return file;
	}

	/**
	 * Keys for global settings, all prefixed global__ so they cannot clash with getPrefKey keys,
	 * which start with a namespace name; initKernel uses the ASSETS_VERSION_CODE value as a
	 * literal string.
	 */
	private static class GlobalPrefKeys {
		public static final String VERSION_CODE = "global__version_code";
		public static final String FIRST_VERSION_CODE = "global__first_version_code";
		public static final String LAST_VERSION_CODE = "global__last_version_code";
		// 最后一次解压rtm_files时的versionCode
		public static final String ASSETS_VERSION_CODE = "global__assets_version_code";
		public static final String DIST_CHANNEL = "global__dist_channel";
		public static final String SYNC_ENABLED = "global__sync_enabled";
		public static final String SYNC_BOOKSHELF_ENABLED = "global__sync_bookshelf_enabled";
		public static final String SYNC_EVERNOTE = "global__sync_evernote";
		public static final String WIFI_SYNC_EVERNOTE = "global__only_wifi_sync_evernote";
		public static final String DK_ACCOUNT_REGISTERABLE = "global__dk_account_registerable";
		public static final String WIFI_ONLY_UPLOAD_DOWNLOAD = "global__only_wifi_upload_download";
		public static final String DK_ACCOUNT_MIGRATABLE = "global__dk_account_migratable";
		public static final String DK_ACCOUNT_LOGINABLE = "global__dk_account_loginable";
		public static final String CACHED_DEVICE_ID = "global__cached_device_id";
		public static final String RECEIVE_PUSHES = "global__receive_pushes";
		public static final String RECEIVE_REPLY_MESSAGE = "global__receive_reply";
		public static final String FOLLOWINGS_AUTO_RECOMMENDED = "global__followings_auto_recommended";
		public static final String WIFI_AUTO_DOWNLOAD_FONT = "global__wifi_auto_download_font";
		public static final String IS_SECOND_OPEN_BOOK = "global__is_second_open_book";
		public static final String AUTO_LOGINED_SYSTEM_MIACCOUNT = "global__ever_auto_logined_system_miaccount";
		private static final String LAST_MESSAGE_COUNT = "global__last_message_count";
		private static final String STORE_INDEX = "global__store_index";
	}

	/**
	 * Fired by setIsOnlyWifiUploadDownload after the new value has been committed.
	 */
	public interface OnWifiOnlyUploadDownloadChangedListener {
		public void onChanged();
	}

	/**
	 * Fired by onDownloadStoragePathChanged, which setSecondaryStorageDirectory calls after it
	 * recomputes the secondary directory.
	 */
	public interface OnDownloadStoragePathChangedListener {
		public void OnDownloadStoragePathChanged();
	}
}
