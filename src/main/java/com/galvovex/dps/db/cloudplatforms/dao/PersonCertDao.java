/*
 * Saves PersonCert records and looks one up by a key, through one shared, eagerly created
 * instance. Each call opens a DBUtils from the Context, sets the entity class and closes the
 * helper in finally; SQL errors are logged and become false or null.
 */
package com.galvovex.dps.db.cloudplatforms.dao;

import android.content.Context;

import com.galvovex.dps.db.cloudplatforms.entity.PersonCert;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PersonCertDao {
	private String TAG = "PersonCertDao";
	private static PersonCertDao INSTANCE = new PersonCertDao();
	
	public static PersonCertDao getInstance() {
		return INSTANCE;
	}
	
	public boolean savePersonCert(PersonCert personCert, Context context) {
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(PersonCert.class);
		try {
			dbUtils.getDataDao().createOrUpdate(personCert);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台证书存储失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		return true;
	}
	
	/**
	 * Compares the uuid argument with the column named data and returns the first matching row, or
	 * null when nothing matches or the query fails.
	 */
	public PersonCert getPersonCertByUUID(Context context, String uuid) {
		DBUtils dbUtils = new DBUtils(context);
		List<PersonCert> cpUserList = new ArrayList();
		dbUtils.setmClassName(PersonCert.class);
		try {
			cpUserList = dbUtils.getDataDao().queryForEq("data", uuid);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台证书存储失败",e.getMessage());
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
