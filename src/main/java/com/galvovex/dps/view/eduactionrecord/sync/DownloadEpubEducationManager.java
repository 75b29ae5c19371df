/*
 * Downloads a user's cloud-stored education records for one book and merges them into local
 * storage. run() starts synDownloadEducationRecord only when the shared static state is FINISHED.
 * That method first fetches every cloud record id and version and compares them with the local
 * records. It deletes local copies that are older, or that the server no longer lists and that
 * have no pending upload, then posts the remaining ids to get zip URLs and hands them to
 * DownloadFileGroupsManager. Each finished zip goes to afterDownload, which unpacks it and queues
 * a Record. Only finish() turns that queue into database rows, note and book-setting updates, and
 * moved attachment folders.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import android.content.Context;
import android.util.Log;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.decompress.zip.ZipDecompression;
import com.galvovex.dps.utils.download.DownloadListener;
import com.galvovex.dps.utils.download.downloadgroup.DownloadAllFinishedListener;
import com.galvovex.dps.utils.download.downloadgroup.DownloadFileGroupsManager;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.threadpool.MyThreadPool;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.oblefen.db.BookSettings;
import org.oblefen.db.BookSettingsSQLiteDatabase;
import org.oblefen.db.NoteRecord;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.oblefen.epub.BookSettingsUtils;
import org.oblefen.epub.NoteRecordUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEpubEducationManager implements Runnable {
	private Context mContext;
	private String userId;
	private String bookId;
	/**
	 * Queue filled by afterDownload from download callbacks and drained by dealRecords; it is
	 * cleared at the start of each sync and again at the end of dealRecords.
	 */
	private ArrayList<Record> records = new ArrayList<Record>();
	private OnSynDownloadListener onSynDownloadListener;
	/**
	 * Handed to DownloadFileGroupsManager just before each batch starts, so the caller hears about
	 * each finished file and not only the whole batch.
	 */
	private MyThreadPool.OnFinishEachTaskListener onFinishEachTaskListener;
	private static final String TAG="DownloadEducationManager";
	public DownloadEpubEducationManager(Context context,String userId,String bookId){
		super();
		mContext=context;
		this.userId=userId;
		this.bookId=bookId;
	}
	
	public interface OnSynDownloadListener{
		public void onSynDownloadFinished();
	}
	public void regedistSynDownloadListener(OnSynDownloadListener listener){
		onSynDownloadListener=listener;
	}
	public void regedistFinishEachTaskListener(MyThreadPool.OnFinishEachTaskListener listener){
		onFinishEachTaskListener=listener;
	}
	
	private static final int DOWNLOADING=1;
	private static final int FINISHED=2;
	/**
	 * Static, so one value is shared by every instance. While any sync has set it to DOWNLOADING,
	 * run() on any instance only logs. SynEpubEducationRecordManager.isSyncDownloadFinish is set
	 * alongside it on the same paths.
	 */
	private static int state = 2;//表示处于下载完成状态
	
	/************************************************************
	 * 下载下载功能的具体功能逻辑
	 * step0.获得组织数据与后台云平台数据
	    step1.数据比对，
	      	  1.首先从后台获取的数据进行分析
	      	  	 根据id在组织数据中进行查询
	      	  	 <1>.找不到该条数据,存入到下一层集合中
	      	  	 <2>.找到该条数据
	      	  	    <i1>.找到的数据其version较大,利用id删除其组织数据，存入到下一层集合中
	      	  	    <i2>.组织数据的version大于后台数据的version,进行找到的数据进行从集合中剔除
	      	  2.对剩余的数据进行分析
     step2.发送第二次请求，获得动态链接，按照链接进行下载
	 ************************************************************/
	
	@Override
	public void run() {
		if(state==FINISHED){//没有正在进行的同步下载
			synDownloadEducationRecord(mContext,userId,bookId);
		}else{
			LogTag.i(TAG, "正在同步下载数据，请等待");
		}
		
	}

	/**
	 * Returns false on every path. Completion is reported through state, isSyncDownloadFinish and
	 * onSynDownloadListener; the listener is called only from finishAll or when the second request
	 * returns no packages.
	 */
	public synchronized boolean synDownloadEducationRecord(final Context context,final String userId, final String bookId){
		try{
			// Drops Records left from an earlier run so finish() does not process them twice.
			records.clear();
			state=DOWNLOADING;//将状态变为下载状态
			SynEpubEducationRecordManager.isSyncDownloadFinish=false;
			List<Map<String, String>> educationRecordDataCloud=null;
			//第一次请求后台的数据
			LogTag.i("Download", "进入同步下载逻辑");
			// First request, type=update, with no form parameters. The body is parsed below as a
			// JSON array of objects that carry id and version.
			HttpResponse response = HttpRequestManager.doHttpPostRequest(Formater.formatUrl(
					DPSApplication.cloudStorageIPAddress,"cloudstore/store")
					+ "?type=update&userid="+userId+"&bookid="+HttpRequestManager.addAndroidVersion(bookId), null);
			LogTag.i("download获得第一次请求状态", "" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resultValue = EntityUtils.toString(response.getEntity());
				LogTag.i("download--resultValue", "" + resultValue);
				// An empty body means the server holds nothing for this book. The else branch then
				// resets state without calling the listener.
				if(resultValue!=null&&!resultValue.equals("")){//后台完全没数据时,数据级别的处理
					JSONArray array=new JSONArray(resultValue);//后台数据组织成一个数组
					//将第一次请求回来的数据分析并测底拆
					LogTag.i(TAG, "组织云平台数据");
					List<Map<String,String>> educationRecordDataCloud_1=new LinkedList<Map<String,String>>();//全部clound数据的记录
					// Elements that are not JSON objects are logged and skipped; each object
					// becomes a map with id and version strings.
					for(int i=0;i<array.length();i++){
						JSONObject jsonObject=null;
						try {
							jsonObject=(JSONObject) array.get(i);
						} catch (JSONException e) {
							e.printStackTrace();
							LogTag.i(TAG, e.getMessage()+"");
						}
						if(jsonObject!=null){
							Map<String,String> map=new HashMap<String,String>();
							try {
								map.put("id", jsonObject.getString("id"));
								map.put("version", jsonObject.getString("version"));
							} catch (JSONException e) {
								e.printStackTrace();
								LogTag.i(TAG,   e.getMessage()+"");
							}		
						educationRecordDataCloud_1.add(map);
						}			
					}
					//step1.数据比对
					/**---------步骤1.将后台数据与数据库中的数据进行比对，
					 * 根据id进行比对，如果出现不同的id，直接将其添加到下一步的集合中去，否则进行版本的比较
					 * **/
					LogTag.i(TAG, "组织数据库数据");
					List<EducationRecord> educationRecordLocal=getDataFromDB(context);//获取数据库数据
					educationRecordDataCloud=new LinkedList<Map<String,String>>();//全部需要下载的同步数据记录
					LogTag.i(TAG, "数据比对");
					// For each cloud entry, the local list is searched by id, and the cloud
					// version is parsed as a long and compared with the local getTimeCreated. For
					// example, version 200 against local 150 marks the local record shareState 1,
					// deletes it and queues the cloud entry. With local 250, the entry is only
					// dropped from the local list and nothing is downloaded. A cloud id with no
					// local match is queued as well.
					for(int i=0;i<educationRecordDataCloud_1.size();i++){
						boolean flg=false;
						for(int j=0;j<educationRecordLocal.size();j++){
							if(educationRecordDataCloud_1.get(i).get("id").equals(educationRecordLocal.get(j).getId())){
								if(Long.valueOf(educationRecordDataCloud_1.get(i).get("version"))>educationRecordLocal.get(j).getTimeCreated()){
									//后台数据大于本地数据
									//去掉原始数据，将新数据存入
									educationRecordLocal.get(j).setShareState(1);
									LogTag.i("第一次比对删除", educationRecordLocal.get(j).getId()+"");
									EducationRecordManager.delete(context, educationRecordLocal.get(j));								
									// Removing the matched local entry leaves only records without
									// a cloud counterpart for the second pass; the break that
									// follows keeps j from running past the shortened list.
									educationRecordLocal.remove(j);
									educationRecordDataCloud.add(educationRecordDataCloud_1.get(i));
								}else{//本地数据大于云平台数据
									educationRecordLocal.remove(j);
								}
								flg=true;
								break;
							}
						}
						if(!flg){
							educationRecordDataCloud.add(educationRecordDataCloud_1.get(i));
						}
					}
					LogTag.i(TAG, "数据库list的剩余数据");
					// Leftover local records are ones the server does not list. A record is kept
					// if its id names a folder in the upload manager directory or a file in the
					// send manager directory, that is, if it still has work waiting to go up.
					if(educationRecordLocal.size()>0){//本地记录还有,多出来的数据
						for(EducationRecord e:educationRecordLocal){
							boolean isRemove=false;
							// Both directory listings are re-read for each leftover record.
							File[] folders0=FileHandlerUtil.getAllDirectory(EducationRecordUtil.getFileUploadManager(userId, bookId));
							File[] files0=FileHandlerUtil.getAllFiles(EducationRecordUtil.getFileSendManager(userId, bookId));
							if(folders0!=null){
								for(File a:folders0){
									LogTag.i("第一个for循环", a.getName()+"");
									if(e.getId().equals(a.getName())){
										isRemove=true;
										break;
									}
								}
							}
							if(files0!=null){
								for(File f:files0){
									// Compares the file name without its last extension, so
									// "abc.json" matches id "abc".
									String current=f.getName().substring(0,f.getName().lastIndexOf("."));
									LogTag.i("第一个for循环", current+"");
									if(e.getId().equals(current)){
										isRemove=true;
										break;
									}
								}
							}
							if(!isRemove){//本地没有待上传或待发送的文件
								// Only records with shareState 0 that are not reading-progress
								// records (PROCESS_TYPE) are deleted here.
								if(e.getShareState()==0&&e.getRecordType()!=EducationRecordUtil.PROCESS_TYPE){//不等于阅读记录的情况
									e.setShareState(1);
									LogTag.i("第二次比对删除", e.getId()+"");
									EducationRecordManager.delete(context, e);				
								}
							}		
						}
					}
					LogTag.i(TAG, "剩余数据"+educationRecordDataCloud.size());
					//---------第二次请求，发送需要进行下载的数据集合
					JSONArray array_2=new JSONArray();//发送的请求数据
					for(Map<String,String> map:educationRecordDataCloud){//后台信息组织
						JSONObject jsonJSONObject=new JSONObject();
						try {
							jsonJSONObject.put("id", map.get("id"));
							jsonJSONObject.put("version", map.get("version"));
						} catch (JSONException e) {
							e.printStackTrace();
							LogTag.i(TAG, e.getMessage()+"");
						}
						array_2.put(jsonJSONObject);
					}
					try {
						//步骤2.发送第二次请求，获得下载链接，并按照链接进行下载数据
						LogTag.i(TAG, "发送第二次请求"+educationRecordDataCloud.size()+"条记录");
						List<NameValuePair> params = new ArrayList<NameValuePair>();
			          	params.add(new BasicNameValuePair("idlist", array_2.toString()));
			          	//第二次发送请求
						HttpResponse response_2 =HttpRequestManager.doHttpPostRequest(Formater.formatUrl(
								DPSApplication.cloudStorageIPAddress,"cloudstore/store")
								+ "?type=download&userid="+userId+"&bookid="+HttpRequestManager.addAndroidVersion(bookId), params);
						LogTag.i(TAG, "第二次请求给回应");
						if(response_2!=null){
							if (response_2.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {	
								String resultValue_2 = EntityUtils.toString(response_2.getEntity());
								LogTag.i("download--第二次请求返回数据", "" + resultValue_2);
								// An empty body or "[]" means no packages to fetch. The else
								// branch resets state and calls the listener.
								if(resultValue_2!=null&&!resultValue_2.equals("")&&!resultValue_2.equals("[]")){
									//有下载包--第二次请求返回的数据是链接
									JSONArray JsonArray=null;
									try {
										JsonArray=new JSONArray(resultValue_2);
									} catch (JSONException e) {
										e.printStackTrace();
										LogTag.i(TAG, e.getMessage()+"");
										// An unparseable link list ends the sync here after
										// resetting both flags.
										state = FINISHED;
										SynEpubEducationRecordManager.isSyncDownloadFinish=true;
										return false;
									}
									LinkedList<Map<String,String>> educationRecordData_download=new LinkedList<Map<String,String>>();//需要同步下载的关系
									for(int i=0;i<JsonArray.length();i++){
										JSONObject jsonObject= null;
										try {
											jsonObject = (JSONObject)JsonArray.get(i);
										} catch (JSONException e) {
											e.printStackTrace();
											LogTag.i(TAG, e.getMessage()+"");
										}
										if(jsonObject!=null){
											Map<String, String> map=new HashMap<String, String>();
											String id=null;
											String url=null;
											try {
												url=(String) jsonObject.get("url");
												id=(String) jsonObject.get("id");
											} catch (JSONException e) {
												e.printStackTrace();
												LogTag.i(TAG, e.getMessage()+"");
											}
											// Entries lacking a non-empty url or id are dropped
											// rather than downloaded.
											if(url!=null&&!url.equals("")
													&&id!=null&&!id.equals("")){//不为空
												map.put("id", id);
												map.put("url", url);
												educationRecordData_download.add(map);
											}
										
										}
									}
									
									try {
										Map<String,String> urlMap = new HashMap<String, String>();
										Map<String, DownloadListener> listenersMap=new HashMap<String, DownloadListener>();
										for(Map<String, String> map:educationRecordData_download){
											final String url=map.get("url");//url
											String id=map.get("id");
											LogTag.i("download--获取第二次请求并下载的每个URL", ""+url);
											//注意监听该下载文件是否成功
											//创建文件本地存储文件路径
											String zipFolderPath=EducationRecordUtil.EDUCATIONRECORD_PATH+File.separatorChar+userId+File.separatorChar+bookId+File.separatorChar+"fileSynManager"+File.separatorChar+"tempDownloadManager";
											File zipDirFile=new File(zipFolderPath);
											if(!zipDirFile.exists()){
												FileHandlerUtil.createNewDirectory(zipFolderPath);	
											}
											// The id is used as a file name, so it must resolve to
											// an entry directly inside the temp folder. Ids such
											// as "../x" or "a/b" are logged and skipped.
											if(!isDirectChild(zipDirFile, id)){
												LogTag.i(TAG, "忽略无效的记录id: "+id);
												continue;
											}
											String fileName=id+".zip";
											zipFolderPath=zipFolderPath+File.separatorChar+fileName;
											// Both maps are keyed by url. If two records share a
											// url, the later id's path and listener replace the
											// earlier ones.
											urlMap.put(url, zipFolderPath);
											listenersMap.put(url, new DownloadListener() {
											@Override
											public void finishDownload(String  destPath) {
												// Every downloaded record is queued with shareState
												// 0.
												afterDownload(context, userId,destPath,0);//下载成功，解压压缩包并记录待处理数据
											}
											});
										}
										//组件模块实现批量下载
										DownloadFileGroupsManager.registOnFinishEachTaskListener(onFinishEachTaskListener);
										// On this path the flags are reset, and the listener
										// called, only inside finishAll.
										DownloadFileGroupsManager.startDownload(userId, urlMap, listenersMap, new DownloadAllFinishedListener() {//下载完毕
											public void finishAll() {
												state = FINISHED;
												SynEpubEducationRecordManager.isSyncDownloadFinish=true;
												if(onSynDownloadListener!=null){
													onSynDownloadListener.onSynDownloadFinished();
												}
											}
										});									
									} catch (Exception e) {
										e.printStackTrace();
										state = FINISHED;
										SynEpubEducationRecordManager.isSyncDownloadFinish=true;
									}																			
								} else{

									state = FINISHED;
									SynEpubEducationRecordManager.isSyncDownloadFinish=true;
									if(onSynDownloadListener!=null){
										onSynDownloadListener.onSynDownloadFinished();
									}
								}//后台无返回数据
							}else{

								state = FINISHED;
								SynEpubEducationRecordManager.isSyncDownloadFinish=true;
							}//服务器处理过程中发生错误
						}else{

							state = FINISHED;
							SynEpubEducationRecordManager.isSyncDownloadFinish=true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						state = FINISHED;
						SynEpubEducationRecordManager.isSyncDownloadFinish=true;
					}
				}else{//后台无数据
					state = FINISHED;
					SynEpubEducationRecordManager.isSyncDownloadFinish=true;
				}
			}
		}catch (IOException e) {//加载出错
			state = FINISHED;
			SynEpubEducationRecordManager.isSyncDownloadFinish=true;
		} catch (Exception e) {//崩溃
			e.printStackTrace();
			state = FINISHED;
			SynEpubEducationRecordManager.isSyncDownloadFinish=true;
		}
		return false;
	}
	
	
	/**
	 * getCanonicalFile resolves ".", ".." and symbolic links before the parents are compared. With
	 * dir /t, "a" gives parent /t and true; "../a" gives /a with parent /, so false; "a/b" gives
	 * parent /t/a, so false.
	 */
	private static boolean isDirectChild(File dir, String name) throws IOException {
		File base = dir.getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		return base.equals(target.getParentFile());
	}
	
	/************************************************************
	* 从本地数据库获取数据     
	************************************************************/
	public List<EducationRecord> getDataFromDB(Context context){
		//从数据库获得此时的数据
		IEducationRecordDao educationRecordDao=new EducationRecordDao(context);		
		// A null result is replaced by an empty list, so the comparison loops simply run zero
		// times. The caller removes entries from the returned list.
		List<EducationRecord> educationRecordDatas=educationRecordDao.getAllInTextBook(userId, bookId,true);
		educationRecordDao.close();
		LinkedList<EducationRecord> result=new LinkedList<EducationRecord>();
		if (educationRecordDatas == null) {
			educationRecordDatas = result;
		}
		return educationRecordDatas; 
	}

	
	/************************************************************
	* 下载至本地后的补充处理    
	************************************************************/
	
	private class Record{
		String id;
		String deComPath;
		int shareState;
	}
	
	/**
	 * Unpacks destPath into a sibling folder named without the extension, so
	 * .../tempDownloadManager/r1.zip goes to .../tempDownloadManager/r1. Nested zips are then
	 * unpacked into .../r1/r1, the subfolder dealRecords later moves. The record is only queued
	 * here, not stored.
	 */
	public void afterDownload(Context context, String userId, String destPath,
			int shareState) {
		File downloadFile = new File(destPath);
		// A missing file queues nothing.
		if (!downloadFile.exists()) {
			return;
		}
		String decomPath = destPath.substring(0, destPath.lastIndexOf("."));//去掉zip文件的后缀
		try {
			ZipDecompression.decompression(destPath, decomPath);//执行解压缩操作
		} catch (IOException e) {
			e.printStackTrace();
			LogTag.i(TAG, e.getMessage()+"");
			// If the outer extraction fails, the zip is kept and nothing is queued.
			return;
		}
		// The zip is deleted only after a successful extraction.
		downloadFile.delete();// 删除掉该压缩包
		File deCom=new File(decomPath);
		String[] fileNames=deCom.list();// 解压后的所有文件
		String pid=downloadFile.getName().substring(0, downloadFile.getName().lastIndexOf("."));// 文件名称，不存在后缀
		// list() gives null when decomPath is not a readable directory; the folder is removed and
		// nothing is queued.
		if(fileNames==null){
			FileHandlerUtil.deleteDirectory(decomPath);
			return;
		}
		// 遍历
		for (String n:fileNames) {
			if (n.contains(".zip")) {
				LogTag.i("zip", n+"");
				// 解压
				try {
					ZipDecompression.decompression(decomPath+File.separatorChar+n, decomPath+File.separatorChar+pid);
				} catch (IOException e) {
					e.printStackTrace();
					LogTag.i(TAG, e.getMessage()+"");
					// A failed inner extraction returns without queuing and leaves the unpacked
					// folder in place.
					return;
				}//解压二次
				File nZip=new File(decomPath+File.separatorChar+n);
				nZip.delete();// 删除该压缩包
			}
		}
		// pid is the zip name minus its extension; only a non-empty pid is queued.
		if(pid!=null&&!pid.equals("")){
			//文件解压成功，数据库不能进行存储,更新到容器中等待其他操作
			Record record=new Record();
			record.id=pid;
			record.deComPath=decomPath;
			record.shareState=shareState;
			records.add(record);	
		}
	}
	
	/**
	 * Processes the Records queued by afterDownload; without this call, downloaded records stay
	 * unpacked in the temp folder.
	 */
	public void finish(){
		dealRecords();//处理数据
	}
	
	/**
	 * For each Record, pid.json at the top of the unpacked folder becomes an EducationRecord, and
	 * the EPUB_NOTE file inside the pid subfolder, if present, becomes a note. Notes are inserted
	 * even when the record json is missing or invalid. In that case the folder is deleted and the
	 * record skipped. All four databases are opened once for the loop and closed after it.
	 */
	private void dealRecords(){
		if(records.size()<=0){
			return;
		}
		NoteRecordSQLiteDatabase noteRecordDB = new NoteRecordSQLiteDatabase(mContext);
		BookSettingsSQLiteDatabase bookSettingsSQLiteDatabase = new BookSettingsSQLiteDatabase(mContext);
		TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		IEducationRecordDao dao = new EducationRecordDao(mContext);
		for(Record r:records){
			String pid=r.id;
			String decomPath=r.deComPath;
			int shareState=r.shareState;
			if (pid==null||pid.equals("")){
				continue;
			}
			LogTag.i("id", ""+pid);
			String json=FileHandlerUtil.readFile(decomPath + File.separatorChar + pid + ".json");
			String jsonNote = FileHandlerUtil.readFile(decomPath+File.separatorChar+pid+ File.separatorChar+NoteRecordUtil.EPUB_NOTE);
			LogTag.i("json串", ""+json);
			if (jsonNote != null&&!jsonNote.equals("")) {
				// 笔记的情况
				NoteRecord record = NoteRecordUtil.jsonToNoteRecord(jsonNote);
				if (record != null){
					noteRecordDB.insertNoteOrUpdate(record);
				}
			}
			if (json == null) {
				// 删除该文件夹
				FileHandlerUtil.deleteDirectory(decomPath);
				continue;
			}
			// 解析文件
			EducationRecord r2 = EducationRecordUtil.jsonToEducationRecord(json);
			if (r2 == null) {
				// 删除该文件夹
				FileHandlerUtil.deleteDirectory(decomPath);
				continue;
			}
			// 解析完成
			r2.setShareState(shareState);
			boolean isSuccessful=false;
			// The id lookup decides between inserting a new row and updating the existing one.
			if(dao.getEducationRecordByID(r2)==null){//保存
				isSuccessful=dao.save(r2);
				Log.i("text", "执行了保存进度得操作");
			}else{//更新
				isSuccessful=dao.updateEducationRecordByID(r2);
				Log.i("text", "执行了更新进度的操作");
			}
			// Files are touched only after the row was stored. On failure, the unpacked folder is
			// simply deleted.
			if(isSuccessful){//数据库数据更新成功后进行文件的保存
				//删除json
				new File(decomPath + File.separatorChar + pid + ".json").delete();
				if(new File(decomPath + File.separatorChar + pid).exists()){//其中的文件夹是否存在
					//移动其中附带的文件夹
					File saveFile = new File(EducationRecordUtil.getFileName(userId, pid,null));
					if(!saveFile.exists()){
						saveFile.mkdirs();
					}else{
						//文件已经存在(更新)解决方式：直接清除所有文件，重新复制文件的操作
						FileHandlerUtil.deleteDirectory(saveFile.getAbsolutePath());
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					new File(decomPath + File.separatorChar + pid).renameTo(saveFile);
				}
				// The temp folder is removed whether or not there was an attachment subfolder.
				FileHandlerUtil.deleteDirectory(decomPath);	
				if(r2.getRecordType()==EducationRecordUtil.PROCESS_TYPE){//更新epub书籍进度
					String meta=r2.getMeta();//更新epub阅读设置及书架上的阅读进度
					String readprogress=null;
					try {
						if(meta!=null&&!meta.equals("")){
							// meta is URL-decoded before JSON parsing. optString returns an empty
							// string when readprocess is absent, so readprogress is then non-null
							// and still written below.
							JSONObject jsonObject=new JSONObject(URLDecoder.decode(meta.toString()));
							readprogress=jsonObject.optString("readprocess");//epub的阅读进度
						}
						Log.i("text", "获取到了阅读 进度: progress: "+readprogress);
						//执行更新用户阅读设置的逻辑
						if(r2.getName()!=null&&r2.getName().equals("epub的阅读进度")){//epub处理情况
							if(r2.getExtra() != null) {
								BookSettings mBookSettings = BookSettingsUtils.jsonToBookSettings(URLDecoder.decode(r2.getExtra().toString()));
								bookSettingsSQLiteDatabase.insertBookSettingsOrUpdate(mBookSettings);
								
								Log.i("text", "获取到了epub的阅读 进度: mark: "+mBookSettings.getBookMark());
								Log.i("text", "获取到了epub的阅读 进度: mark1: "+mBookSettings.getBookMark_1());
								Log.i("text", "获取到了epub的阅读 进度: progress: "+readprogress);
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(readprogress!=null){
						//更新书架上的阅读进度
						textBookSQLiteDatabase.updateTextBookColumnItem("read_progress", readprogress, URLDecoder.decode(r2.getBookId()));
						
					}
				}else if(r2.getRecordType() != 8){
					r2.getRecordType();
				}
				LogTag.i("文件拷贝成功", "文件拷贝成功");
				LogTag.i(TAG, "调用界面更新");
			}else{//数据库存储失败
				FileHandlerUtil.deleteDirectory(decomPath);
				LogTag.i("数据库保存失败", "数据库保存失败");
			}
		}
		noteRecordDB.close();
		bookSettingsSQLiteDatabase.close();
		textBookSQLiteDatabase.close();
		dao.close();
		// Clearing the queue makes a second finish() return at once until new downloads are
		// queued.
		records.clear();
	}
}
