/*
 * Hands out the shared data provider and data manager singletons and builds two paper operations
 * on them. savePaperData imports a locally stored paper zip through the provider. clearPaper
 * resets a paper's answers and score in the database and deletes its downloaded zip.
 */
package com.galvovex.mobile.study.data;

import android.content.Context;

import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.ConvertUtils;
import com.galvovex.mobile.study.util.FileUtils;

import java.io.File;

/**
 * DAO 工厂对象
 * 
 */
public class DaoFactory {

	/**
	 * 获取数据访问接口
	 * @return
	 */
	public static DataProvider getDataProvider(){
		return DataProviderImpl.getInstance();
	}
	
	/**
	 * 获得数据操作接口
	 * @return
	 */
	public static DataManager getDataManager(){
		return DataManagerImpl.getInstance();
	}
	
	/**
	 * 保存试卷数据
	 * @param context
	 * @param paperId
	 */
	public static boolean savePaperData(Context context, String paperId) {
		DataProvider mDataProvider = getDataProvider();
		mDataProvider.setContext(context);
		// savePaperById returns null when the zip is missing or empty or parsing fails, so this is
		// true only when a Paper was built.
		return mDataProvider.savePaperById(paperId)!=null;
	}
	
	private static void loadData(final DataProvider dp, final String paperId) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
			}
		}).start();
	}

	/**
	 * 当重新下载试卷的时候，删除本地文件以及数据库信息 
	 * @param paperId
	 */
	public static void clearPaper(String paperId){
		getDataManager().clearPaper(ConvertUtils.getInt(paperId));
		//删除下载后的zip文件
		String zipPath = Constants.PAPER_BASE_PATH + File.separator+paperId+".zip";
        File zipFile = new File(zipPath);
        // The path is PAPER_BASE_PATH/<paperId>.zip, the same file savePaperFromLocal reads, so a
        // later import cannot pick up the old archive.
        if(zipFile.exists()){
        	new FileUtils().deleteFile(zipFile);
        }
	}

	

}
