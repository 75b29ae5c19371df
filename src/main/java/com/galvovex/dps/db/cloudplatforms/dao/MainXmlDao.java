/*
 * Saves MainXML records and reads the first CPUser row through one shared, eagerly created
 * instance. Each call opens a DBUtils from the Context, sets the entity class it works on and
 * closes the helper in finally; SQL errors are logged and reported as false or null.
 */
package com.galvovex.dps.db.cloudplatforms.dao;

import android.content.Context;

import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.MainXML;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MainXmlDao {
	private String TAG = "MainXmlDao";
	private static MainXmlDao INSTANCE = new MainXmlDao();
	
	public static MainXmlDao getInstance() {
		return INSTANCE;
	}
	
	public boolean saveMainXml(MainXML mainXml, Context context) {
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(MainXML.class);
		try {
			dbUtils.getDataDao().createOrUpdate(mainXml);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台用户表失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		return true;
	}
	
	/**
	 * Sets the entity class to CPUser rather than MainXML, so this reads the user table. It
	 * returns the first row, or null when the table is empty or the query fails.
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
	
}
