/*
 * Opens a local book or media file for the host app. It records an activation entry with the
 * supplied key, classifies the file by its extension, and either launches a viewer directly or,
 * for .dpub packages, imports them through DeCompressService first. openResource is the entry
 * point; opendpub, gotoMainActivity and getPageCount form the .dpub path, which runs either at
 * once for an already imported package or from the decompression callback. State is shared through
 * the "data" SharedPreferences (daily upload date and last bookID) and through static fields on
 * Constant. Results reach the caller both as the boolean return and through
 * QZSDKOpenResultListener.
 */
package com.galvovex.dps.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.main.ImportLocalFile;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.decompress.DeCompressService;
import com.galvovex.dps.utils.file.FileHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 企知学sdk对外方法类
 * @ClassName: QanzoneSDkPublicFunction
 *
 */
public class QanzoneSDkPublicFunction {
	/**
	 * Intent extra key under which both LoadingActivity launch paths pass the file path.
	 */
	private static final String FILEPATH = "FILEDATA";
	/**
	 * 
	 * @param 
	 * context 上下文
	 * filePath 文件路径
	 * passport 用户内容解密凭证，为""或null时使用默认值
	 * dpubResourceId 资源ID
	 * listener 结果回调
	 * @return 查询到要打开的文件，打开返回true,否则返回false
	 */
	public static boolean openResource(Context context, String filePath,String passport,String dpubResourceId,
			final QZSDKOpenResultListener listener) {
		
		// An empty or null passport falls back to a fixed default key, which is then stored as the
		// activation key and passed on to the viewer.
		if(passport == null || passport.isEmpty()){
			passport="YOUR_GENERAL_KEY";
		}
		
		// The helper is opened for writing and closed straight away, so its open path runs before
		// ActivateInfosDao saves below.
		final DBUtils dbhelper = new DBUtils(context);
		 dbhelper .getWritableDatabase();
		 dbhelper.close();
		 
		 /*激活信息表*/
			ActivateInfos aInfos = new ActivateInfos();
			// An activation record with state 1 and the passport as key is saved on every call,
			// before the file path is even examined.
			aInfos.setActivateState(1);
			aInfos.setGeneralKey(passport);
			aInfos.setUserid("111");
			ActivateInfosDao.getInstance().saveActivateInfos(aInfos,context);
		// The suffix keeps its dot and is taken from the last dot anywhere in the path, so
		// "/sdcard/a.b/book" yields ".b/book", matches no list and fails as an unknown format.
		int findex = filePath.lastIndexOf(".");
		if (findex == -1) {
			if (listener != null)
				listener.openFaile("打开失败，未知的文件格式");
			return false;
		}
		String suffix = filePath.substring(findex);
	
		Log.i("qzsdk", "open resource ext:"+suffix);
		// Each check below runs in turn and a later match overwrites nResourceType, so the last
		// matching check decides the type; only the audio check ignores case.
		boolean bOk = false;
		int nResourceType = -1;
		for (String ext : FileHelper.AUDIO_TYPE) {
			if (suffix.equalsIgnoreCase(ext)) {
				nResourceType = 3;
				bOk = true;
				break;
			}
		}

		for (String ext : FileHelper.VIDEO_TYPE) {
			if (suffix.equals(ext)) {
				nResourceType = 4;
				bOk = true;
				break;
			}
		}
		for (String ext : FileHelper.PDF_TYPE) {
			if (suffix.equals(ext)) {
				nResourceType = 1;
				bOk = true;
				break;
			}
		}

		for (String ext : FileHelper.EPUB_TYPE) {
			if (suffix.equals(ext)) {
				nResourceType = 2;
				bOk = true;
				break;
			}
		}
		if (suffix.equals(".dpub")) {
			nResourceType = 0;
			bOk = true;
		}

		for (String ext : FileHelper.PPT_TYPE) {
			if (suffix.equals(ext)) {
				nResourceType = 9;
				bOk = true;
				break;
			}
		}

		if (!bOk) {
			if (listener != null)
				listener.openFaile("打开失败，未知的文件格式");
			return false;
		}
		
		ImportLocalFile ifile = new ImportLocalFile(context);
		// Upload runs at most once per calendar day: the formatted date is compared with the
		// stored "uploaddate", and the new date is written before Upload is called, so the day
		// counts as done whatever Upload does.
		String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
		Log.i("qzupload", "日期："+date);
		SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		//判断是否当天上传过数据
		String preDate = sharedPreferences.getString("uploaddate", "");
		if (!date.equals(preDate)) {
			sharedPreferences.edit().putString("uploaddate", date).commit();
			ifile.Upload();
		}
		
		// Type 0 (.dpub) goes through import: an already known package opens at once, otherwise
		// the file is decompressed asynchronously and true is returned before the outcome, which
		// then arrives only through the listener.
		if (nResourceType == 0) {
			ArrayList<String> entries = new ArrayList<String>();
			entries.add(filePath);
			DeCompressService decompressService = new DeCompressService();
			final String dpubName = DeCompressService.getDpubName(filePath);
			decompressService.setsdkDpubResourceId(dpubResourceId);
			// Lookup uses the name DeCompressService derives from the path, and that same name is
			// what opendpub later receives as its bookID argument.
			TextBook info = ifile.getDpubTextBook(dpubName);
			
			
			if (info != null) {
				final Context con = context;
				final ImportLocalFile localFile = ifile;
				opendpub(con,localFile, dpubName, listener);
				return true;
			}

			File file = new File(filePath);
			if (!file.exists()) {
				if (listener != null) {
					listener.openFaile("打开失败，资源不存在");
				}
				return false;
			}

			decompressService
					.setOnDecompressCompleteListener(new DeCompressService.IDecompressCompleteListener() {

						@Override
						public void onComplete(int type) {
							final Context con = context;
							final ImportLocalFile localFile = ifile;
							opendpub(con,localFile, dpubName, listener);
						}

						@Override
						public void onErrorLog(String error) {

							if (listener != null)
								listener.openFaile(error);

						}
					});
			// The single-entry list starts the import; onComplete or onErrorLog runs later, after
			// this method has returned.
			decompressService.startDeCompressByImport(entries, context, true);
			return true;
		}
		// Every other type is registered through saveBook; a null book is the only failure
		// reported to the listener after this point.
		TextBook book = ifile.saveBook(filePath, nResourceType,dpubResourceId);
		if (book == null) {
			if (listener != null)
				listener.openFaile("打开失败，未查询到此书数据");
			return false;
		}
		
		String bookID = book.getId();

		Intent intent;

		// PowerPoint files go to whichever external app handles the PowerPoint MIME type; NEW_TASK
		// lets the launch work from a non-Activity context.
		if (nResourceType == 9) {

			intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			File file = new File(filePath);

			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.ms-powerpoint");
		} else {

			// Other types open in LoadingActivity, which gets the path, the bookID, and the
			// passport under both "passport" and "generalkey"; the bookID is also saved to the
			// "data" preferences.
			intent = new Intent(context, LoadingActivity.class);
			intent.putExtra(FILEPATH, filePath);
			intent.putExtra("bookID", bookID);

			intent.putExtra("passport", passport);
			intent.putExtra("generalkey", passport);
			SharedPreferences spfs = context.getSharedPreferences("data",
					Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = spfs.edit();

			editor.putString("bookID", bookID);
			editor.commit();

		}

		context.startActivity(intent);

		// Completion is reported once the viewer launch has been requested, not once anything is
		// shown.
		if (listener != null)
			listener.openComplete();
		return true;
		
	}
	
	/**
	 * Prepares the shared main XML for a .dpub directory and launches LoadingActivity. It stops
	 * with only a toast if the page count is unknown, the XML is empty, or the loaded journal
	 * reports a page content type.
	 */
	private static void gotoMainActivity(String filePath, TextBook info,String bookID,Context context) {
		
		SharedPreferences spfs = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		
		Constant.readMainxmlFromLocalFile = false;
		int nPageCount = getPageCount(filePath);
		Constant.currentMainxml = Constant.mainxml;
		// The "pagecount" token in the template is replaced with the counted pages, e.g. 10 pages
		// puts "10" in its place; a count of -1 is still substituted but then rejected by the
		// check below.
		Constant.currentMainxml = Constant.currentMainxml.replace("pagecount", ""+nPageCount);

		if (TextUtils.isEmpty(Constant.currentMainxml)||nPageCount == -1) {
			MyAlertMessage.showToast("mainxml错误!", context);
			return;
		}
		Log.i("aaa", filePath + "=" + new File(filePath).exists());
		DPSApplication.excutionService.loadJournalData(new File(filePath));
		// A non-null page content type after loading marks the data as not a valid textbook.
		if (DPSApplication.engine.getJournalService().getPageCotentType() != null) {
			MyAlertMessage.showToast("非有效电子教材", context);
			return;
		}
		
			Intent intent = new Intent(context, LoadingActivity.class);
			intent.putExtra(FILEPATH, filePath);
			
			intent.putExtra("bookID", bookID);

			SharedPreferences.Editor editor = spfs.edit();

			editor.putString("bookID", bookID);
			editor.commit();
			
			context.startActivity(intent);
	}
	
	/**
	 * Looks up the imported record by name to find its local directory. The listener hears
	 * openComplete before gotoMainActivity runs, so its toast-only failures never reach the
	 * listener.
	 */
	private static void opendpub(Context con,ImportLocalFile localFile,String bookID,final QZSDKOpenResultListener listener)
	{
		
		TextBook info = localFile.getDpubTextBook(bookID);
		String filePath = localFile.getDpubTextBookLocalPath(info
				.getTextBookId());
		if (listener != null)
			listener.openComplete();
		gotoMainActivity(filePath, info, info.getId(), con);
	}
	
	/**
	 * 根据当前书本路径判断页数
	 * @param path 书本路径
	 * @return 页数，目录不存在时返回-1
	 */
	private static int getPageCount(String path)
	{
		
		// Counts entries under JournalData/Page minus one, so a folder with 11 entries gives 10; a
		// missing or unlistable folder gives -1.
		int count = -1;
		File dir = new File(path+"/JournalData/Page");
		if (dir.exists())
		{
			File[] files = dir.listFiles();
			if (files!=null)
			{
				count = files.length - 1;
			}
		}
		return count;
	}
	
	//通过接口判断应用通用密钥
	private static String getKeyByUserInfo(Context context,String mainxml,String serGeneralKey){
		if (mainxml==null||mainxml.isEmpty())
		{
			return serGeneralKey;
		}
		TextBook c = new TextBook();
		c.setMainxml(mainxml);
		String passport = AndroidUtils.getPassport(context, c,serGeneralKey);
		return passport;
	}
	
}
