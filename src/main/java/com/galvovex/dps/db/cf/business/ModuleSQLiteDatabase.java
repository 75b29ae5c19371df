/*
 * Stores Module entities as rows of the module table and reads them back through the readable and
 * writable handles inherited from DPSSQLiteDatabase. insertOrUpdate first calls getModuleById to
 * choose between an insert and an update keyed on id, so a second call with the same id rewrites
 * the row instead of adding one. Every read path turns rows into Module objects through
 * getModuleByCursor, which both getModuleById and getModules use. The writing methods are
 * synchronized on the instance; the two readers are not.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.Module;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class ModuleSQLiteDatabase extends DPSSQLiteDatabase
{

    public ModuleSQLiteDatabase(Context context)
    {
        super(context);
    }

    /**
     * 插入或更新数据
     */
    public synchronized boolean insertOrUpdate(Module data)
    {
        // Every column, id included, is written in both branches, so an update also sets id to the
        // same value it is matched on.
        ContentValues values = new ContentValues();

        values.put("id", data.getId());
        values.put("moduleName", data.getModuleName());
        values.put("columnCode", data.getColumnCode());
        values.put("moduleDesc", data.getModuleDesc());
        values.put("moduleStyle", data.getModuleStyle());
        values.put("isShowModuleName", data.getIsShowModuleName());
        values.put("isSingleKeyword", data.getIsSingleKeyword());
        values.put("ison", data.getIson());
        values.put("orderno", data.getOrderNo());

        // The existence check decides the branch; getModuleById returns null on an exception as
        // well as on no row, so a failed lookup also leads to an insert attempt.
        Module temp = getModuleById(data.getId());
        if (temp == null)
        {
            try
            {
                LogTag.i("DPSSQLiteDatabase", "module插入数据成功!");
                // insert returns the new row id or -1 on failure, so only a positive value counts
                // as success.
                long count = getWritableDatabase().insert("module", null, values);
                if (count > 0)
                {
                    return true;
                }
            } catch (Exception e)
            {
                LogTag.i("DPSSQLiteDatabase", "module插入数据失败！");
                return false;
            }
        } else
        {
            // This branch has no try/catch, so an exception from update reaches the caller instead
            // of becoming false; zero matched rows gives false.
            int count = getWritableDatabase().update("module", values, "id=?", new String[]{data.getId()});
            if (count > 0)
            {
                return true;
            }
        }

        // Reached when insert gave a non-positive row id or update matched no rows.
        return false;
    }

    /**
     * 根据ID删除module记录
     */
    public synchronized boolean deleteModule(String id)
    {
        String sql = "DELETE FROM module WHERE id=?";

        try
        {
            // Returns true whenever execSQL completes, even if no row had this id; only an
            // exception gives false.
            getWritableDatabase().execSQL(sql, new Object[]{id});

            LogTag.i("DPSSQLiteDatabase", "module删除记录成功！");

            return true;

        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "module删除记录失败！");

            return false;
        }
    }

    /**
     * Returns the first row matching id, or null when there is none or any step throws.
     */
    public Module getModuleById(String id)
    {
        String sql = "SELECT * FROM module WHERE id=?";

        try
        {
            Module data = null;
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{id});

            if ((cursor != null) && cursor.moveToFirst())
            {
                // All matching rows are mapped, though only the first one is returned.
                List<Module> list = new ArrayList<Module>();
                do
                {
                    list.add(getModuleByCursor(cursor));

                } while (cursor.moveToNext());

                try
                {
                    data = list.get(0);
                    // Nulling the variable after closing stops the finally block from closing the
                    // cursor a second time.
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
     * Each column is located by name, so read order does not matter; getColumnIndexOrThrow throws
     * when a column is missing, and the callers catch that. Every field is read as a string.
     */
    private Module getModuleByCursor(Cursor cursor)
    {
        Module data = new Module();

        int idx = cursor.getColumnIndexOrThrow("id");
        data.setId(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("moduleName");
        data.setModuleName(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("columnCode");
        data.setColumnCode(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("moduleDesc");
        data.setModuleDesc(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("moduleStyle");
        data.setModuleStyle(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("isShowModuleName");
        data.setIsShowModuleName(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("isSingleKeyword");
        data.setIsSingleKeyword(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("ison");
        data.setIson(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("orderno");
        data.setOrderNo(cursor.getString(idx));

        return data;
    }

    /**
     * 获取module集合
     *
     * @return 集合
     */
    public List<Module> getModules()
    {
        List<Module> list = new ArrayList<Module>();

        Cursor cursor = null;

        try
        {
            // With a null selection every row is read, ordered by orderno ascending. Returns an
            // empty list, never null, when the table is empty or the query throws; rows mapped
            // before a failure stay in the list.
            cursor = getReadableDatabase().query("module", null, null, null, null, null, "orderno ASC");
            Module data = null;

            if ((cursor != null) && cursor.moveToFirst())
            {
                do
                {
                    data = getModuleByCursor(cursor);

                    list.add(data);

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
     * Deletes every row but keeps the table itself.
     */
    public synchronized void clearTableData()
    {
        getWritableDatabase().execSQL("delete from module");
    }
}
