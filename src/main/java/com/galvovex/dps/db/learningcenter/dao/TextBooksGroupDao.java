/*
 * Reads and writes textbook groups in the local ORMLite database through one eagerly created
 * shared instance. Every method builds a new DBUtils from the caller's Context, sets
 * TextBooksGroup as its class before calling getDataDao, and closes it in a finally block, so the
 * connection is released whether the call succeeds or fails. Write methods log a SQLException and
 * return false. Read methods return null (single lookup) or an empty list (all groups).
 */
package com.galvovex.dps.db.learningcenter.dao;

import android.content.Context;

import com.galvovex.dps.db.learningcenter.entity.TextBooksGroup;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 教材分组处理类
 */
public class TextBooksGroupDao {

	/**
	 * Created when the class loads; getInstance always hands back this same object.
	 */
	private static TextBooksGroupDao INSTANCE = new TextBooksGroupDao();
	private String TAG = "TextBooksGroupDao";

	/**
	 * 得到实例对象
	 * 
	 * @return
	 */
	public static TextBooksGroupDao getInstance() {
		return INSTANCE;
	}

	/**
	 * 创建教材分组
	 * 
	 * @param textBooksGroup
	 */
	public boolean saveTextBooksGroup(TextBooksGroup textBooksGroup,
			Context context) {
		DBUtils db = new DBUtils(context);
		db.setmClassName(TextBooksGroup.class);

		try {
			// ORMLite inserts the row when no row with the entity's id exists, and otherwise
			// updates that row.
			db.getDataDao().createOrUpdate(textBooksGroup);
		} catch (SQLException e) {
			LogTag.i(TAG + "创建教材分组失败", e.getMessage());
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	/**
	 * 根据id获取分组
	 * 
	 * @param groupId
	 * @return
	 */
	public TextBooksGroup getGroupById(String groupId, Context context) {
		List<TextBooksGroup> textBooksGroups = new ArrayList<TextBooksGroup>();
		TextBooksGroup textBooksGroup = null;
		DBUtils db = new DBUtils(context);
		db.setmClassName(TextBooksGroup.class);
		try {
			// Matches on the "group_id" column. If several rows match, only the first in the
			// returned list is used.
			textBooksGroups = db.getDataDao().queryForEq("group_id", groupId);
			if (textBooksGroups.size() > 0) {
				textBooksGroup = textBooksGroups.get(0);
			} else {
				// Returning here still runs the finally block, so the database is closed.
				return null;
			}
		} catch (SQLException e) {
			// A failed query leaves textBooksGroup null, so the caller gets null, the same as for
			// "not found".
			LogTag.i(TAG, "获取教材分组信息失败");
		} finally {
			db.close();
			// Clearing the query list does not affect the group already taken out of it at index
			// 0.
			textBooksGroups.clear();
		}
		return textBooksGroup;
	}

	/**
	 * 获取本地所有教材分组
	 * 
	 * @param context
	 * @return
	 */
	public List<TextBooksGroup> getALLGroup(Context context) {
		List<TextBooksGroup> textBooksGroups = new ArrayList<TextBooksGroup>();
		DBUtils db = new DBUtils(context);
		db.setmClassName(TextBooksGroup.class);

		try {
			textBooksGroups = db.getDataDao().queryForAll();
		} catch (SQLException e) {
			LogTag.i(TAG, "获取教材分组信息失败");
		} finally {
			db.close();
		}
		return textBooksGroups;
	}

	/**
	 * 更新教材分组信息
	 * 
	 * @param context
	 * @param groups
	 * @return
	 */
	public boolean updateGroup(Context context, List<TextBooksGroup> groups) {
		DBUtils db = new DBUtils(context);
		db.setmClassName(TextBooksGroup.class);

		// Rows are updated one at a time. If one update throws, the earlier rows stay written, the
		// later ones are not tried, and false is returned.
		int count = groups.size();
		try {
			for (int i = 0; i < count; i++) {
				db.getDataDao().update(groups.get(i));
			}
		} catch (SQLException e) {
			LogTag.i(TAG, "更新教材分组信息失败");
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	/**
	 * 删除教材分组
	 * 
	 * @param context
	 * @param groups
	 * @return
	 */
	public boolean deleteGroup(Context context, List<TextBooksGroup> groups) {
		DBUtils db = new DBUtils(context);
		db.setmClassName(TextBooksGroup.class);

		try {
			// The whole list is handed to ORMLite in a single delete call.
			db.getDataDao().delete(groups);
		} catch (SQLException e) {
			LogTag.i(TAG, "更新教材分组信息失败");
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	/**
	 * 确保教材分组表存在
	 * 
	 * @param context
	 * @return
	 */
	public boolean deleteGroups(Context context) {
		DBUtils db = new DBUtils(context);
		db.setmClassName(TextBooksGroup.class);

		try {
			// Creates the TextBooksGroup table only when it is missing. An existing table and its
			// rows are left as they are.
			TableUtils.createTableIfNotExists(db.getConnectionSource(),
					TextBooksGroup.class);
		} catch (SQLException e) {
			LogTag.i(TAG, "更新教材分组信息失败");
			return false;
		} finally {
			db.close();
		}
		return true;
	}
}
