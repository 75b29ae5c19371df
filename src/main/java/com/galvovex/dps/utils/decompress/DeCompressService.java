/*
 * Unpacks dpub and paper zip packages into directories under Constant.DOWNLOADSPATH and records
 * the outcome in the text book SQLite database. Downloaded books are handled on a plain Thread
 * that picks a dpub or paper routine by book type. Imported packages are handled in an AsyncTask
 * that unzips each path in a list. Each dpub is first extracted into a directory named by a random
 * UUID. Downloaded books then have that directory renamed to the book id, while imported books
 * keep it and get a new row. Context, preferences, listener, resource id and database handle are
 * instance fields shared by all these routines. A start method must set the context before any
 * worker runs. Results and errors reach the caller only through IDecompressCompleteListener.
 */
package com.galvovex.dps.utils.decompress;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;

import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.dao.PersonCertDao;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsg;
import com.galvovex.dps.db.cloudplatforms.entity.DpubMsgRes;
import com.galvovex.dps.db.cloudplatforms.entity.Goods;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCert;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCertData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class DeCompressService {
	private static String TEST_TAG = "BookItemView  DeCompress";
	/**
	 * The two values compared against dpubType in saveState; the import task passes DPUB_IMPORT.
	 */
	private final String DPUB_IMPORT = "import";
	private final String DPUB_DOWNLOAD = "download";
	/**
	 * Codes placed in Message.what by checkPersonCert and switched on in saveTheCloudBooks.
	 */
	private final int GET_DATA_LEGAL = 1028;
	private final int GET_DATA_ERROR = 1029;
	/**
	 * Passed to BitmapUtils.loadImg when a cloud cover image is fetched.
	 */
	private static final String EMATERIAL_COVER = "ematerial";

	/**
	 * Single listener; while it is null, completions and error texts are silently dropped.
	 */
	private IDecompressCompleteListener mCompleteListener;
	private Context mContext;
	/**
	 * The "data" preferences, set only by the two start methods and read for user_id and
	 * user_name.
	 */
	private SharedPreferences sp;
	/**
	 * When non-empty, imported books take this id instead of their extraction UUID. It is never
	 * cleared, so it also applies to every later import run by this instance.
	 */
	private String mResourceId = "";
	/**
	 * Created lazily by whichever worker method needs it first.
	 */
	private TextBookSQLiteDatabase textBookSQLiteDatabase;

	/**
	 * Returns at once. The listener callbacks for this path run on the new thread, not the
	 * caller's thread.
	 */
	public void startDeCompressByDownLoad(Context context, TextBook textBook,
			String cloudPrivateKey) {
		LogTag.i(TEST_TAG, "书名是：" + textBook.getBookName());
		mContext = context;
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		new DecompressThreadForDownload(textBook, cloudPrivateKey).start();
	}

	class DecompressThreadForDownload extends Thread {
		private TextBook mBook;
		private String mGeneralKey;

		public DecompressThreadForDownload(TextBook book,
				String generalKey) {
			mBook = book;
			mGeneralKey = generalKey;
		}

		/**
		 * The target directories must exist before any extraction or rename touches them.
		 */
		public void run() {
			// 创建相关的文件夹
			creatDirectory();
			if (mBook != null) {
				// Type 0 is a dpub and type 6 is a paper. Any other type does nothing and sends no
				// callback.
				if (mBook.getBookType() == 0) {
					LogTag.i("", "解压dpub: " + mBook.getTextBookName());
					startDecompressForDownload(mBook, mGeneralKey);
				} else if (mBook.getBookType() == 6) {
					LogTag.i("", "解压paper: " + mBook.getTextBookName());
					startDecompressPaper(mBook);
				}
			}
		}
	}

	/**
	 * Callbacks for this path are dispatched by AsyncTask: onComplete(2) arrives on the main
	 * thread once every listed package has been tried.
	 */
	public void startDeCompressByImport(ArrayList<String> dpubsNameBeImprot,
			Context context, boolean deleteImportDpub) {
		mContext = context;
		sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		DecompressTaskByImport task = new DecompressTaskByImport(
				dpubsNameBeImprot, deleteImportDpub);
		task.execute();
	}

	public void setsdkDpubResourceId(String resourceId) {
		this.mResourceId = resourceId;
	}

	/**
	 * 对下载的文件进行解压，并更新数据库中的记录
	 * 
	 */
	private void startDecompressForDownload(TextBook book,
			String cloudPrivateKey) {
		String filePath = book.getFileUrl();
		if (filePath.startsWith("http")) { // file_url keeps the address; the download saved it where BookItemView.getFilePath puts a dpub
			// With textbook name "Math" and a URL ending in "/b.dpub", the file is looked up at
			// TEXTBOOK_DOWNLAOD_DPUBS + "/Math.dpub".
			filePath = Constant.TEXTBOOK_DOWNLAOD_DPUBS + File.separator + book.getTextBookName() + filePath.substring(filePath.lastIndexOf("."));
		}
		// getDpubName needs ".dpub" in the path, otherwise substring throws.
		String dpubName = getDpubName(filePath);
		// A fresh UUID directory keeps each extraction apart until it is renamed to the book id.
		String dpubUUID = UUID.randomUUID().toString();
		if (textBookSQLiteDatabase == null) {
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}

		// 如果dpub大小超过了sd卡的大小，则不予解压
		File f = new File(filePath);
		// Only the packed size is compared with free space. On failure, just the finished column
		// is reset.
		if (f.length() > AndroidUtils.getAvailSpaceOnSDCard()) {
			textBookSQLiteDatabase.updateTextBookColumnItem("finished", 0,
					book.getTextBookId());
			sendErrorMessage("本地存储空间不足");
			return;
		}

		boolean[] isUnzip =upZipFile(filePath, dpubName, dpubUUID);
		if (isUnzip[0]) {
			File file = new File(filePath);
			if (file.exists()) {
				// The archive is removed once its contents are on disk.
				file.delete();
			}
			book.setHasDeCompressed(1);
			book.setFinish(1);
			book.setHasAccredit(1);
			book.setLocalBookName(book.getTextBookId());
			book.setBookType(0);

			if (textBookSQLiteDatabase == null) {
				textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
			}
			// The main XML already stored for this id is copied in, so the record written back by
			// writeMainXmlFile keeps it.
			TextBook temp1 = textBookSQLiteDatabase.getTextBookById(book
					.getTextBookId());
			if (temp1 != null) {
				book.setMainxml(temp1.getMainxml());
			}
			// 解压完毕后将解压目录重命名为书籍id，并更新数据库
			if (writeMainXmlFile(book, Constant.DOWNLOADSPATH
					+ File.separator + dpubUUID, cloudPrivateKey)) {
				// Reached only when the rename succeeds; a failed rename sends neither onComplete
				// nor an error text.
				textBookSQLiteDatabase.close();
				if (mCompleteListener != null) {
					LogTag.i(TEST_TAG, "mCompleteListener.onComplete(1)");
					mCompleteListener.onComplete(1);
				}
			}
		} else {
			// Both status columns are reset and the download record for the file name is dropped
			// before the archive is deleted.
			book.setHasDeCompressed(0);
			book.setFinish(0);
			// 如果解压失败 标记下载数据包
			textBookSQLiteDatabase.updateTextBookColumnItem("finished",
					0, book.getTextBookId());
			// 如果解压失败，标记为未解压
			textBookSQLiteDatabase.updateTextBookColumnItem("decompressed",
					0, book.getTextBookId());
			sendErrorMessage("《" + dpubName + "》数据包是非Zip格式的，解压出错！");
			File file = new File(filePath);
			DownloadFileManager.getInstance()
					.removeDownloadResCFG(file.getName());
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Expects the paper archive at PAPER_BASE_PATH/<textBookId>.zip. Extraction itself is done by
	 * DaoFactory.savePaperData, and this method only does the bookkeeping around it.
	 */
	private void startDecompressPaper(TextBook book) {
		if (book == null || book.getTextBookId() == null) {
			sendErrorMessage("解压参数错误！");
			return;
		}

		String paperPath = Constants.PAPER_BASE_PATH + File.separator
				+ book.getTextBookId() + ".zip";
		File paperFile = new File(paperPath);
		if (!paperFile.exists()) {
			sendErrorMessage("下载文件不存在！");
			return;
		}
		if (textBookSQLiteDatabase == null) {
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		// 如果文件大小超过了sd卡的可用空间，则不予解压
		if (paperFile.length() > AndroidUtils.getAvailSpaceOnSDCard()) {
			textBookSQLiteDatabase.updateTextBookColumnItem("finished", 0,
					book.getTextBookId());
			sendErrorMessage("本地存储空间不足");
			return;
		}
		boolean saveSuccess = DaoFactory.savePaperData(mContext,
				book.getTextBookId());// 解压并保存数据
		if (saveSuccess) {
			book.setHasDeCompressed(1);
			book.setFinish(1);
			book.setHasAccredit(1);
			// Writes the whole record with the three status flags set to 1.
			textBookSQLiteDatabase.updateTextBook(book);
			textBookSQLiteDatabase.close();
			if (mCompleteListener != null) {
				LogTag.i(TEST_TAG, "mCompleteListener.onComplete(1)");
				mCompleteListener.onComplete(1);
			}

		} else {
			book.setHasDeCompressed(0);
			book.setFinish(0);
			// 如果解压失败 标记下载数据包
			textBookSQLiteDatabase.updateTextBookColumnItem("finished",
					0, book.getTextBookId());
			// 如果解压失败，标记为未解压
			textBookSQLiteDatabase.updateTextBookColumnItem("decompressed",
					0, book.getTextBookId());
			sendErrorMessage("《" + book.getBookName() + "》数据包解压出错！");
			File file = new File(paperPath);
			DownloadFileManager.getInstance()
					.removeDownloadResCFG(file.getName());
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public void setOnDecompressCompleteListener(
			IDecompressCompleteListener completeListener) {
		// Only one listener is kept; a new one replaces the old.
		if (mCompleteListener != null) {
			mCompleteListener = null;
		}
		this.mCompleteListener = completeListener;
	}

	/**
	 * 以GB2312编码打开zip文件并解压到下载目录，
	 * 返回 {是否解压成功, 是否包含source.xml}
	 * **/
	private boolean[] upZipFile(String filePath, String dpubName, String dpubUUID) {
		// Entry names are read as GB2312 by the commons-compress ZipFile. The second array element
		// is true if any entry name contains "source.xml" anywhere, for example
		// "a/source.xml.bak".
		ZipFile zfile = null;
		boolean sourceXml = false;
		File file = new File(filePath);
		String unFile = Constant.DOWNLOADSPATH + File.separator+dpubUUID;
		try {
			zfile = new ZipFile(file, "GB2312");
			Enumeration<ZipArchiveEntry> zList = zfile.getEntries();
			ZipArchiveEntry ze = null;
			byte[] buf = new byte[4096];
			int readLen = 0;
			while (zList.hasMoreElements()) {
				ze = zList.nextElement();
				String string = new String(ze.getName().getBytes(), "utf-8");
				if (string.contains("source.xml")) {
					sourceXml = true;
				}
				// Windows-style names become slash paths, so "a\b.txt" becomes "a/b.txt" and
				// getRealFileNameNew can split it into directories.
				string= string.replace('\\', '/');
				LogTag.i("upZipFile: " + dpubName, "解压的文件是 = " + ze.getName());
				if (ze.isDirectory()) {
					StringBuffer diraddr = new StringBuffer();
					diraddr.append(unFile).append(File.separator)
							.append(ze.getName());
					String dirstr = new String(diraddr.toString()
							.getBytes("utf8"));
					File f = new File(dirstr);
					// An entry such as "../x" resolves outside unFile and aborts the whole
					// extraction through the IOException handler below.
					if (!isInsideDirectory(unFile, f)) {
						throw new IOException("Entry is outside of the target dir: "
								+ ze.getName());
					}
					f.mkdir();
					continue;
				}

				if (!isInsideDirectory(unFile, new File(unFile, string))) {
					throw new IOException("Entry is outside of the target dir: "
							+ ze.getName());
				}
				// getRealFileNameNew creates the missing parent directories before the stream
				// opens.
				OutputStream os = new BufferedOutputStream(
						new FileOutputStream(getRealFileNameNew(unFile, string)));
				InputStream is = new BufferedInputStream(
						zfile.getInputStream(ze));
				while ((readLen = is.read(buf, 0, 4096)) != -1) {
					os.write(buf, 0, readLen);
				}
				os.close();
				is.close();
			}
			zfile.close();
			zfile = null;
			// The zip handle is released before returning.
			System.gc();

			return new boolean[] { true, sourceXml };

		} catch (ZipException e) {
			// ZipException is a subclass of IOException, so it is caught here first. Both handlers
			// delete the source archive and any partial output. The flag in the second element
			// still reflects the entries read before the failure.
			e.printStackTrace();
			file.delete();
			if (new File(unFile).exists())
				FileHandlerUtil.deleteDirectory(unFile);
			return new boolean[] { false, sourceXml };
		} catch (IOException e) {
			LogTag.e("upZipFile" + dpubName, "");
			file.delete();
			e.printStackTrace();
			if (new File(unFile).exists())
				FileHandlerUtil.deleteDirectory(unFile);
			return new boolean[] { false, sourceXml };

		}
	}

	/**
	 * Canonical paths resolve "." and ".." segments. The appended separator stops a sibling prefix
	 * from matching: with base /d/ab, /d/abc/x fails while /d/ab/x passes.
	 */
	private static boolean isInsideDirectory(String baseDir, File target)
			throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}

	/**
	 * mkdirs also creates missing parents; its result is not checked.
	 */
	private void creatDirectory() {

		File file =new File(Constant.BASEPATH);
		if(!file.exists()){
			file.mkdirs();
		}
		file = new File(Constant.DOWNLOADSPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(Constant.CACHEPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(Constant.DATAPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(Constant.TEXTBOOK_DPUBPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(Constants.PAPER_BASE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public class DecompressTaskByImport extends
			AsyncTask<Void, Integer, Void> {
		private ArrayList<String> dpubs;
		private boolean deletedpub;

		public DecompressTaskByImport(ArrayList<String> nameBeImport,
				boolean deleteImportDpub) {
			dpubs = nameBeImport;
			deletedpub = deleteImportDpub;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 创建相关的文件夹
			creatDirectory();
			// The general key from the stored activation info is passed through to saveState.
			String cloudPrivateKey = ActivateInfosDao.getInstance().
					getMyActivateInfos(mContext).getGeneralKey();
			// No TextBook is passed, because imports create their own records.
			beginDecompressDpubs(dpubs, null, DPUB_IMPORT,
					cloudPrivateKey, deletedpub);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after every package. onComplete(2) fires even when some
			// packages failed, since failures were already reported through onErrorLog.
			if (textBookSQLiteDatabase != null) {
				textBookSQLiteDatabase.close();
			}
			super.onPostExecute(result);
			if (mCompleteListener != null) {
				mCompleteListener.onComplete(2);
			}
		}
	}

	public void beginDecompressDpubs(ArrayList<String> dpubsPath,
			TextBook book, String dpubType, String cloudPrivateKey,
			boolean deleteDpub) {
		if (dpubsPath != null && !dpubsPath.isEmpty()) {
			int conunt = dpubsPath.size();
			for (int i = 0; i < conunt; i++) {
				String filePath = dpubsPath.get(i);
				// 如果dpub大小超过了sd卡的大小，则不予解压
				File f = new File(filePath);
				// Running out of space stops the loop, so the remaining paths are skipped.
				if (f.length() > AndroidUtils.getAvailSpaceOnSDCard()) {
					sendErrorMessage("本地存储空间不足");
					return;
				}
				String dpubName = getDpubName(filePath);
				String dpubUUID = UUID.randomUUID().toString();
				if (textBookSQLiteDatabase == null) {
					textBookSQLiteDatabase = new TextBookSQLiteDatabase(
							mContext);
				}
				boolean[] isUnzip = upZipFile(filePath, dpubName, dpubUUID);
				if (isUnzip[0]) {
					String fileSize = null;
					try {
						// The size must be read before the optional deletion below removes the
						// file.
						fileSize = FileHelper
								.getFileSizeStr(new File(filePath));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (deleteDpub) {
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
					}
					saveState(dpubName, dpubUUID, isUnzip[1], book, dpubType,
							cloudPrivateKey, fileSize);
				} else {
					// A failed package is reported and the loop moves on to the next path.
					sendErrorMessage("《" + dpubName + "》数据包是非Zip格式的，解压出错！");
				}
			}
		}
	}

	/**
	 * With baseDir "/out" and "a/b/c.txt", it creates /out/a/b and returns /out/a/b/c.txt.
	 */
	private File getRealFileNameNew(String baseDir, String absFileName) {
		File ret = new File(baseDir);
		String[] dirs = absFileName.split("/");
		// The name "/" splits into an empty array, so the base directory is returned.
		if (dirs.length < 1) {
			return ret;
		}
		for (int i = 0; i < dirs.length - 1; i++) {
			String currentdir = dirs[i];
			try {
				// Encodes to UTF-8 bytes and decodes them with the platform default charset.
				currentdir = new String(currentdir.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			ret = new File(ret, currentdir);

		}
		if (!ret.exists()) {
			ret.mkdirs();
		}
		String dirs1 = dirs[dirs.length - 1];
		try {
			dirs1 = new String(dirs1.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ret = new File(ret, dirs1);

		return ret;
	}

	/**
	 * "/sd/books/Math.dpub" gives "Math".
	 */
	public static String getDpubName(String filePath) {
		return filePath.substring(filePath.lastIndexOf("/") + 1,
				filePath.indexOf(".dpub"));
	}

	/**
	 * An import without source.xml records nothing and leaves the extracted UUID directory on
	 * disk. The download branch sets the status flags and moves the directory to the book id.
	 */
	private void saveState(String dpubName, String dpubUUID,
			boolean hasSurceXml, TextBook book, String dpubType,
			String cloudPrivateKey, String fileSize) {
		if (textBookSQLiteDatabase == null) {
			textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		String decompressePath = Constant.DOWNLOADSPATH + File.separator
				 + dpubUUID;
		if (dpubType.equals(DPUB_IMPORT)) {
			if (hasSurceXml) {
				saveTheOtherBooks(decompressePath, dpubUUID, dpubName, fileSize);
			}
		} else if (dpubType.equals(DPUB_DOWNLOAD)) {
			book.setHasDeCompressed(1);
			book.setFinish(1);
			book.setHasAccredit(1);
			book.setLocalBookName(book.getTextBookId());
			book.setBookType(0);

			writeMainXmlFile(book, decompressePath, cloudPrivateKey);

		}
		LogTag.i("DeComPressService", "解压完成");
	}

	private void saveTheOtherBooks(String path, String dpubUUID,
			String dpubName, String fileSize) {
		// The new record points its cover at the extracted JournalSummary folder and uses the UUID
		// directory as its local book name.
		TextBook book = new TextBook();
		book.setUserID(sp.getString("user_id", "xxx"));
		book.setCoverLocal(path + "/JournalSummary/CoverLow.jpg");
		book.setCoverName("");
		book.setCoverUrl(path + "/JournalSummary/CoverLow.jpg");
		book.setDescription("");
		book.setDownloadType(0);
		book.setFileUrl("");
		book.setFinish(1);
		book.setMeta("");
		// 如果sdk返回了资源id,就把这个id作为此资源的id
		if (mResourceId != null && !mResourceId.isEmpty()) {
			book.setTextBookId(mResourceId);
		} else {
			book.setTextBookId(dpubUUID);
		}
		book.setTextBookName(dpubName);
		book.setTime(System.currentTimeMillis());
		book.setGroup("全部");
		book.setUserID(sp.getString("user_id", "xxx"));
		book.setIsDeleted(0);
		book.setHasDeCompressed(1);
		book.setHasAccredit(1);
		book.setLocalBookName(dpubUUID);
		book.setBookType(0);
		book.setFileSize(fileSize);
		textBookSQLiteDatabase.insertTextBook(book);

		// The empty HAS_DECOMPRESSED directory marks the book folder as extracted;
		// writeMainXmlFile creates the same marker.
		new File(path + File.separator + "HAS_DECOMPRESSED")
				.mkdirs();
	}

	private void saveTheCloudBooks(String path, String dpubUUID,
			String dpubName, String cloudPrivateKey, String fileSize) {
		// The uuid read from source.xml becomes the book id. A known book only fetches its main
		// XML, while a new one must first pass the certificate check.
		String sourceID = parseTheSourceXML(path);
		TextBook bookExist = textBookSQLiteDatabase.getTextBookById(sourceID);
		if (bookExist != null) {
			getMainXml(bookExist, path, sourceID, false, cloudPrivateKey,
					fileSize);
		} else {
			TextBook bookNew = new TextBook();
			bookNew.setUserID(sp.getString("user_id",
					"xxx"));
			bookNew.setTextBookId(sourceID);
			bookNew.setBookType(0);
			Message msg = checkPersonCert(bookNew);
			// If the error JSON had no errorcode, what stays 0 and neither case runs.
			switch (msg.what) {
			case GET_DATA_LEGAL:
				getGoodsByPC(bookNew, path, sourceID, cloudPrivateKey, fileSize);
				return;
			case GET_DATA_ERROR:
				sendErrorMessage(msg.obj.toString());
				return;
			}
		}

	}

	/**
	 * getPersonCert returns either a PersonCert or a JSONObject error. The book is allowed only
	 * when its id is among the non-blank uuids in the certificate data.
	 */
	public Message checkPersonCert(TextBook textBook) {
		String loginName = sp
				.getString("user_name", "xxx");
		Object object = getPersonCert(textBook.getUserID(),
				AndroidUtils.getDeviceId(mContext), loginName);
		Message msg = new Message();
		if (object instanceof PersonCert) {
			PersonCertDao.getInstance().savePersonCert(
					(PersonCert) object, mContext);
			List<PersonCertData> personCertData = CloudPlatformsUtils
					.getJSONArray(PersonCertData.class,
							((PersonCert) object).getData());
			List<String> puuids = new ArrayList<String>();
			if(personCertData!=null){
				for (int i = 0; i < personCertData.size(); i++) {
					if (personCertData.get(i).getUuid() != null
							&& !personCertData.get(i).getUuid().trim().equals(""))
						puuids.add(personCertData.get(i).getUuid());
				}
			}
			if (puuids.contains(textBook.getTextBookId())) {
				msg.what = GET_DATA_LEGAL;
			}else{
				msg.what = GET_DATA_ERROR;
				msg.obj = "对不起，您当前导入的教材数据包暂未授权，不予使用";
			}
		} else if (!(object instanceof PersonCert)) {
			JSONObject jsonObject = (JSONObject) object;
			try {
				msg.obj = jsonObject.getString("errorcode");
				msg.what = GET_DATA_ERROR;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return msg;
	}

	/**
	 * Parameters are sent as "key=value" strings; the verifykey argument goes out as loginname.
	 */
	private Object getPersonCert(String userid, String udid, String verifykey) {
		String p1 = "itname=getPersonCert";
		String p2 = "userid=" + userid;
		String p3 = "udid=" + udid;
		String p4 = "loginname=" + verifykey;
		String p5 = "Itver=" + "1.1";
		Object object = new CloudPlatformsUtils(mContext).getCloudMessage(p1,
				p2, p3, p4, p5);
		return object;
	}

	/**
	 * Reads source.xml as a UTF-8 plist and returns its "uuid" entry, or null when parsing fails.
	 */
	private String parseTheSourceXML(String path) {
		byte[] data = FileUtils.ReadFileByBytes(new File(path
				+ "/source.xml").getAbsolutePath());
		String key = null;
		try {
			String xml = new String(data, "utf-8");
			Map<String, Object> map = null;
			map = (Map<String, Object>) Plist.fromXml(xml);
			key = (String) map.get("uuid");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * The request uses the school user id from CPUser. Any exception during it ends the method
	 * silently. The dpubUUID argument becomes the local book name.
	 */
	private void getMainXml(TextBook book, String path, String dpubUUID,
			boolean bookNeedAdd, String cloudPrivateKey, String fileSize) {
		CPUserDao cpUserDao = CPUserDao.getInstance();
		CPUser cpUser = cpUserDao.getCPUserByUserID(mContext,
				book.getUserID());
		Object msg = null;
		try {
			msg = new CloudPlatformsUtils(mContext).getCloudMessage(
					"itname=getMainXML",
					"udid=" + AndroidUtils.getDeviceId(mContext),
					"uuid=" + book.getTextBookId(),
					"schoolId=" + cpUser.getUserid(),
					"type=1",
					"Itver=" + "1.1");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The row is inserted before writeMainXmlFile moves the directory and updates that same
		// row.
		if (msg instanceof MainXML) {
			book.setMainxml(((MainXML) msg).getRs());
			book.setHasDeCompressed(1);
			book.setFinish(1);
			book.setHasAccredit(1);
			book.setLocalBookName(dpubUUID);

			insertTextBook(book);
			writeMainXmlFile(book, path, cloudPrivateKey);
		} else if (!(msg instanceof MainXML)) {
			JSONObject jsonObject = (JSONObject) msg;
			try {
				sendErrorMessage(jsonObject.getString("errorcode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies cloud metadata for the dpub onto the book, fetches its cover, then continues to
	 * getMainXml.
	 */
	public void getGoodsByPC(TextBook book, String path, String dpubUUID,
			String cloudPrivateKey, String fileSize) {
		// 获取data
		Object msg = new CloudPlatformsUtils(mContext).getCloudMessage(
				"itname=getDpubMsg",
				"userId=" + book.getUserID(),
				"uuid=" + book.getTextBookId());
		if (msg instanceof Goods) {
			DpubMsg dpubMsg = ((DpubMsgRes) msg).getData();
			String fileName = dpubMsg.getName()
					+ dpubMsg.getFilePath().substring(
							dpubMsg.getFilePath().lastIndexOf("."));
			book.setCoverUrl(dpubMsg.getIconPath());
			book.setFileUrl(dpubMsg.getFilePath());
			book.setTextBookName(dpubMsg.getName());
			book.setFileUpdatetime(dpubMsg.getFileUpdatetime());
			book.setFileSize(FileHelper.formatFileSize(dpubMsg.getFilesize()));
			book.setNetDiskPath(null);
			String dir = Constant.TEXTBOOK_COVER + File.separator;
			// A cover URL containing "ossFront[]" counts as empty, so no image is fetched and
			// coverLocal is left unset.
			if (book.getCoverUrl().contains("ossFront[]")) {
				LogTag.i("云平台返回数值", "为空");
			} else {
				try {
					dir = BitmapUtils.loadImg(book.getTextBookId(),
							book.getCoverUrl(), dir, EMATERIAL_COVER);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				book.setCoverLocal(dir);
			}
			book.setTime(Long.parseLong("" + System.currentTimeMillis()));
			book.setDescription(null);
			book.setIsDeleted(0);
			book.setDownloadType(1);
			book.setGroup("全部");
			getMainXml(book, path, dpubUUID, true, cloudPrivateKey, fileSize);
		} else if (!(msg instanceof Goods)) {
			JSONObject jsonObject = (JSONObject) msg;
			try {
				sendErrorMessage(jsonObject.getString("errorcode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both wrappers need textBookSQLiteDatabase to be created first.
	 */
	private void updateTextBook(TextBook textBook) {
		textBookSQLiteDatabase.updateTextBook(textBook);
	}

	private void insertTextBook(TextBook textBook) {
		textBookSQLiteDatabase.insertTextBook(textBook);
	}

	/**
	 * Moves the extracted directory at path to DOWNLOADSPATH/<textBookId>, then writes the book
	 * record and the HAS_DECOMPRESSED marker. Returns true only when the rename succeeded.
	 */
	private boolean writeMainXmlFile(TextBook book, String path,
			String cloudPrivateKey) {
		boolean writeXml = false;
		File tempFile = new File(path);
		String uuid = book.getTextBookId();
		String newFilePath = Constant.DOWNLOADSPATH + File.separator + uuid;
		File newFile = new File(newFilePath);
		// An existing directory for this book is replaced, and a failed rename returns false.
		if (newFile.exists()) {
			FileHandlerUtil.deleteDirectory(newFilePath);
		}
		// File.renameTo returns false instead of throwing, for example when the target lies on
		// another file system.
		if (!tempFile.renameTo(newFile)) {
			return writeXml;
		}
		updateTextBook(book);
		new File(newFilePath + File.separator + "HAS_DECOMPRESSED")
				.mkdirs();
		writeXml = true;
		return writeXml;
	}

	private void sendErrorMessage(String errorLog) {
		if(mCompleteListener!=null)
			mCompleteListener.onErrorLog(errorLog);
	}

	/**
	 * onComplete receives 1 after a download or paper package and 2 after an import batch.
	 */
	public interface IDecompressCompleteListener {
		public void onComplete(int type);

		public void onErrorLog(String error);
	}

	public DeCompressService getMySelf() {
		return this;
	}

}
