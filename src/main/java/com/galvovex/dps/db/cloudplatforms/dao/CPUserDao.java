/*
 * Saves, looks up and deletes CPUser rows through one shared, eagerly created instance. Every
 * method opens a DBUtils from the Context, sets the entity class, performs one DAO call and closes
 * the helper in finally. SQL errors are logged and become false or null. Single-row lookups return
 * the first match, so any further matches are ignored.
 */
package com.galvovex.dps.db.cloudplatforms.dao;

import android.content.Context;

import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CPUserDao {
	private String TAG = "CPUserDao";
	private static CPUserDao INSTANCE = new CPUserDao();
	
	public static CPUserDao getInstance() {
		return INSTANCE;
	}
	
	public boolean saveCPUser(CPUser cpUser, Context context) {
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(CPUser.class);
		try {
			dbUtils.getDataDao().createOrUpdate(cpUser);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		return true;
	}
	
	
	/**
	 * Returns every row, an empty list if there are none, or null when the query fails;
	 * getALLCPUsers behaves the same way.
	 */
	public List<CPUser> getAllCPUser(Context context) {
		DBUtils dbUtils = new DBUtils(context);
		List<CPUser> cpUserList = new ArrayList();
		dbUtils.setmClassName(CPUser.class);
		try {
			cpUserList = dbUtils.getDataDao().queryForAll();
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return null;
		}finally{
			dbUtils.close();
		}
		return cpUserList;
	}
	
	/**
	 * Filters on the usertype column. Unlike getAllCPUser, an empty result comes back as null, so
	 * callers get null both for no match and for a failed query.
	 */
	public List<CPUser> getAllUsersByUserType(Context context, String userType) {
		DBUtils dbUtils = new DBUtils(context);
		List<CPUser> cpUserList = new ArrayList();
		dbUtils.setmClassName(CPUser.class);
		try {
			cpUserList = dbUtils.getDataDao().queryForEq("usertype", userType);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return null;
		}finally{
			dbUtils.close();
		}
		if(cpUserList.isEmpty()) {
			return null;
		}
		return cpUserList;
	}
	
	/**
	 * Returns the first of all rows, or null if the table is empty or the query fails; with rows A
	 * and B it yields A.
	 */
	public CPUser getCPUser(Context context) {
		DBUtils dbUtils = new DBUtils(context);
		List<CPUser> cpUserList = new ArrayList();
		dbUtils.setmClassName(CPUser.class);
		try {
			cpUserList = dbUtils.getDataDao().queryForAll();
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return null;
		}finally{
			dbUtils.close();
		}
		if(cpUserList.isEmpty()) {
			return null;
		}
		return cpUserList.get(0);
	}
	public List<CPUser> getALLCPUsers(Context context) {
		DBUtils dbUtils = new DBUtils(context);
		List<CPUser> cpUserList = new ArrayList();
		dbUtils.setmClassName(CPUser.class);
		try {
			cpUserList = dbUtils.getDataDao().queryForAll();
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return null;
		}finally{
			dbUtils.close();
		}
		return cpUserList;
	}
	public boolean deleteCPUser(Context context) {
		
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(CPUser.class);
		try {
			// getALLCPUsers opens and closes its own DBUtils while this one stays open, and its
			// whole list is then passed to delete.
			dbUtils.getDataDao().delete(getALLCPUsers(context));
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		return true;
	}
	
	/**
	 * Same filter as getAllUsersByUserType, but it keeps only the first matching row.
	 */
	public CPUser getCPUserByUserType(Context context, String userType) {
		DBUtils dbUtils = new DBUtils(context);
		List<CPUser> cpUserList = new ArrayList();
		dbUtils.setmClassName(CPUser.class);
		try {
			cpUserList = dbUtils.getDataDao().queryForEq("usertype", userType);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return null;
		}finally{
			dbUtils.close();
		}
		if(cpUserList.isEmpty()) {
			return null;
		}
		return cpUserList.get(0);
	}
	
	/**
	 * Matches cpuserId against the cpuser_id column and returns the first hit, or null on no match
	 * or failure.
	 */
	public CPUser getCPUserByUserID(Context context, String cpuserId) {
		DBUtils dbUtils = new DBUtils(context);
		List<CPUser> cpUserList = new ArrayList();
		dbUtils.setmClassName(CPUser.class);
		try {
			cpUserList = dbUtils.getDataDao().queryForEq("cpuser_id", cpuserId);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return null;
		}finally{
			dbUtils.close();
		}
		if(cpUserList.isEmpty()) {
			return null;
		}
		return cpUserList.get(0);
	}
	
	
	
}
