/*
 * Stores BatchCert_Rs records and checks whether one exists, through a shared, eagerly created
 * instance. Each call builds a DBUtils from the Context, sets the entity class and closes the
 * helper in finally; SQL errors are logged and reported as false.
 */
package com.galvovex.dps.db.cloudplatforms.dao;

import android.content.Context;

import com.galvovex.dps.db.cloudplatforms.entity.BatchCert_Rs;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BatchCertRsDAO {
	private String TAG = "BatchCertRsDAO";
	private static BatchCertRsDAO INSTANCE = new BatchCertRsDAO();
	
	public static BatchCertRsDAO getInstance() {
		return INSTANCE;
	}
	
	public boolean saveBatchCertRS(BatchCert_Rs batchCert, Context context) {
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(BatchCert_Rs.class);
		try {
			dbUtils.getDataDao().createOrUpdate(batchCert);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台证书存储失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		return true;
	}
	
	/**
	 * Returns true only when at least one row's uuid column equals cert_id; a failed query and no
	 * match both give false, so callers cannot tell them apart.
	 */
	public boolean getBatchCertRS(String cert_id, Context context) {
		DBUtils dbUtils = new DBUtils(context);
		dbUtils.setmClassName(BatchCert_Rs.class);
		List<BatchCert_Rs> list = new ArrayList();
		try {
			list = dbUtils.getDataDao().queryForEq("uuid", cert_id);
		} catch (SQLException e) {
			LogTag.i(TAG+"云平台证书存储失败",e.getMessage());
			return false;
		}finally{
			dbUtils.close();
		}
		if(list.isEmpty()) {
			return false;
		}
		return true;
	}
}
