/*
 * Reads, writes and clears ActivateInfos rows through DBUtils, using one shared instance. Each
 * method builds its own DBUtils from the given Context, sets the entity class, runs one DAO call
 * and closes the helper in finally, so it is closed whether the call succeeds or throws. SQL
 * errors are logged and turned into false or null rather than thrown.
 */
package com.galvovex.dps.db.cloudplatforms.dao;

import android.content.Context;

import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivateInfosDao {
	private String TAG = "ActivateInfosDao";
	/**
	 * Created on the first getInstance call; the class holds no per-call state, so each method
	 * depends only on its arguments and the database.
	 */
	private static ActivateInfosDao INSTANCE;
	
	public static ActivateInfosDao getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new ActivateInfosDao();
		}
		return INSTANCE;
	}
	
	public boolean saveActivateInfos(ActivateInfos activate,Context context) {
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(ActivateInfos.class);
		try {
			dbUtils.getDataDao().createOrUpdate(activate);
		} catch (SQLException e) {
			LogTag.i(TAG+"创建用户表失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		return true;
	}
	
	/**
	 * Returns the first row that queryForAll yields, so with rows A and B it gives A. It returns
	 * null when the table is empty or the query fails, because on failure the list stays the
	 * initial empty list and falls into the null branch.
	 */
	public ActivateInfos getMyActivateInfos(Context context) {
		List<ActivateInfos> listActivateInfos =  new ArrayList<ActivateInfos>();
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(ActivateInfos.class);
		try {
			listActivateInfos = dbUtils.getDataDao().queryForAll();
		} catch (SQLException e) {
			LogTag.i(TAG+"创建用户表失败",e.getMessage());
		}finally{
			dbUtils.close();
		}
		if(listActivateInfos!=null && !listActivateInfos.isEmpty()){
			return listActivateInfos.get(0);
		}
		else{
			return null;
		}
		
	}
	
	/**
	 * 查询所有的记录
	 * @param context
	 * @return
	 */
	public List<ActivateInfos> getALLActivateInfos(Context context) {
		List<ActivateInfos> listActivateInfos =  new ArrayList<ActivateInfos>();
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(ActivateInfos.class);
		try {
			listActivateInfos = dbUtils.getDataDao().queryForAll();
		} catch (SQLException e) {
			LogTag.i(TAG+"创建用户表失败",e.getMessage());
			return null;
		}finally{
			dbUtils.close();
		}
		return listActivateInfos;
	}
	public boolean deleteMyActivateInfos(Context context) {
		
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(ActivateInfos.class);
		try {
			// getALLActivateInfos opens and closes its own DBUtils while this one is still open,
			// and its whole row list is passed to delete.
			dbUtils.getDataDao().delete(getALLActivateInfos(context));
		} catch (SQLException e) {
			LogTag.i(TAG+"创建用户表失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		return true;
	}
	
	
	
}
