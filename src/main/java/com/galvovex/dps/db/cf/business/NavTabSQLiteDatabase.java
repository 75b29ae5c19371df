/*
 * Keeps navigation tab rows in the navtab table, with insertOrUpdate treating columnCode as the
 * key. It checks for a row with getNavTabByType(columnCode), then updates that row by columnCode
 * or inserts a new one. Reads by id, by columnCode or of the whole table all map rows through
 * getNavTabByCursor, and getNavTabs orders the result by orderno. None of the methods is
 * synchronized.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.NavTab;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class NavTabSQLiteDatabase extends DPSSQLiteDatabase
{
    public NavTabSQLiteDatabase(Context context)
    {
        super(context);
    }

    /**
     * 插入或更新数据
     */
    public boolean insertOrUpdate(NavTab data)
    {
        ContentValues values = new ContentValues();

        // id is written in both branches, so an update that matches on columnCode also replaces
        // that row's id with data.getId().
        values.put("id", data.getId());
        values.put("columnName", data.getColumnName());
        values.put("columnCode", data.getColumnCode());
        values.put("columnDesc", data.getColumnDesc());
        values.put("icon", data.getIcon());
        values.put("iconClick", data.getIconClick());
        values.put("localIcon", data.getLocalIcon());
        values.put("localIconClick", data.getLocalIconClick());
        values.put("ison", data.getIson());
        values.put("orderno", data.getOrderno());
        values.put("createtime", data.getCreatetime());

        // The key here is columnCode, not id: a tab with id "2" and the same columnCode as a
        // stored tab with id "1" updates that row, and its id becomes "2".
        if (getNavTabByType(data.getColumnCode()) == null)
        {
            try
            {
                LogTag.i("DPSSQLiteDatabase", "navtab插入数据成功!");
                // A positive row id means success; insert reports -1 on failure.
                long count = getWritableDatabase().insert("navtab", null, values);
                if (count > 0)
                {
                    return true;
                }
            } catch (Exception e)
            {
                LogTag.i("DPSSQLiteDatabase", "navtab插入数据失败！");
                return false;
            }

        } else
        {
            // Not wrapped in try/catch, so an update error reaches the caller instead of returning
            // false; zero matched rows gives false.
            int count = getWritableDatabase().update("navtab", values, "columnCode=?", new String[]{data.getColumnCode()});
            if (count > 0)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据ID删除底部导航记录
     */
    public boolean deleteNavTab(String id)
    {
        String sql = "DELETE FROM navtab WHERE id=?";

        try
        {
            // Deletes by id; true only means execSQL did not throw, even when no row matched.
            getWritableDatabase().execSQL(sql, new Object[]{id});

            LogTag.i("DPSSQLiteDatabase", "navtab删除底部导航记录成功！");

            return true;

        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "navtab删除底部导航记录失败！");

            return false;
        }
    }

    /**
     * Returns the first row with this id, or null when there is none or any step throws.
     */
    public NavTab getNavTabById(String id)
    {
        String sql = "SELECT * FROM navtab WHERE id=?";

        try
        {
            NavTab data = null;
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{id});

            if ((cursor != null) && cursor.moveToFirst())
            {
                List<NavTab> dataList = new ArrayList<NavTab>();
                do
                {
                    dataList.add(getNavTabByCursor(cursor));

                } while (cursor.moveToNext());

                try
                {
                    data = dataList.get(0);
                    cursor.close();
                    cursor = null;
                } finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                        cursor = null;
                    }
                }
            } else
            {
                cursor.close();
                data = null;
            }

            return data;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * The type argument is matched against columnCode. The method returns the first matching row
     * or null, and insertOrUpdate relies on that null to choose an insert.
     */
    public NavTab getNavTabByType(String type)
    {
        String sql = "SELECT * FROM navtab WHERE columnCode=?";

        try
        {
            NavTab data = null;
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{type});

            if ((cursor != null) && cursor.moveToFirst())
            {
                List<NavTab> dataList = new ArrayList<NavTab>();
                do
                {
                    dataList.add(getNavTabByCursor(cursor));

                } while (cursor.moveToNext());

                try
                {
                    data = dataList.get(0);
                    cursor.close();
                    cursor = null;
                } finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                        cursor = null;
                    }
                }
            } else
            {
                cursor.close();
                data = null;
            }

            return data;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Each index is looked up by column name, so read order does not matter. Every field is read
     * as a string, and a missing column throws into the caller's catch.
     */
    private NavTab getNavTabByCursor(Cursor cursor)
    {
        NavTab data = new NavTab();

        int idx = cursor.getColumnIndexOrThrow("id");
        data.setId(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("columnName");
        data.setColumnName(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("columnCode");
        data.setColumnCode(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("columnDesc");
        data.setColumnDesc(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("ison");
        data.setIson(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("orderno");
        data.setOrderno(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("icon");
        data.setIcon(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("iconClick");
        data.setIconClick(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("localIcon");
        data.setLocalIcon(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("localIconClick");
        data.setLocalIconClick(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("createtime");
        data.setCreatetime(cursor.getString(idx));

        return data;
    }

    /**
     * 获取navtab集合
     *
     * @return 集合
     */
    public List<NavTab> getNavTabs()
    {
        List<NavTab> list = new ArrayList<>();

        Cursor cursor = null;

        try
        {
            // Sorted by orderno ascending; returns an empty list, never null, when the table is
            // empty or the query throws.
            cursor = getReadableDatabase().query("navtab", null, null, null, null, null, "orderno ASC");
            NavTab NavTab = null;

            if ((cursor != null) && cursor.moveToFirst())
            {
                do
                {
                    NavTab = getNavTabByCursor(cursor);

                    list.add(NavTab);

                } while (cursor.moveToNext());
            }
        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "获取集合失败！");

        } finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }

        return list;
    }

    /**
     * The isOpen check skips the delete when the handle reports it is closed; otherwise every row
     * is removed and the table is kept.
     */
    public void clearTableData()
    {
        if (getWritableDatabase().isOpen())
            getWritableDatabase().execSQL("delete from navtab");
    }
}
