/*
 * Persists MsgBean messages in the app_msg table and deduplicates them on msgpid rather than on
 * the local integer id. insertOrUpdate looks up an existing row with getMsgById(msgpid); on a
 * match it copies that row's id into the bean and updates by id, otherwise it inserts. The queries
 * filter by msgpid, msgtype or msgread, or read the whole table, and all map rows through
 * getMsgByCursor. getMsgByType and getMsgByRead return null when nothing matches, while getMsgList
 * returns an empty list. Unlike the module store, no method here is synchronized.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.main.bean.MsgBean;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class MsgSQLiteDatabase extends DPSSQLiteDatabase
{

    public MsgSQLiteDatabase(Context context)
    {
        super(context);
    }

    /**
     * 插入或更新数据
     */
    public boolean insertOrUpdate(MsgBean data)
    {
        // The id column is not put, so an insert leaves it to the table; the bean's read flag goes
        // into the msgread column.
        ContentValues values = new ContentValues();

        values.put("msgtitle", data.msgtitle);
        values.put("msgtype", data.msgtype);
        values.put("msgcontent", data.msgcontent);
        values.put("msgtime", data.msgtime);
        values.put("msgread", data.read);
        values.put("msgpid", data.msgpid);

        try
        {
            LogTag.i("DPSSQLiteDatabase", "app_msg插入数据成功!");

            /* 若msg已存在db中,则不插入 */
            MsgBean msg;

            // A row with the same msgpid means the message is already stored; data.id is
            // overwritten with the stored id, so the caller's bean now points at the existing row.
            if ((msg = getMsgById(data.msgpid)) != null)
            {
                data.id = msg.id;
                // The update matches on the stored row's local id, not on msgpid, and counts as
                // success only if at least one row changed.
                return getWritableDatabase().update("app_msg", values, "id=?", new String[]{String.valueOf(msg.id)}) > 0;
            }

            // A positive row id means success; insert reports -1 on failure.
            long count = getWritableDatabase().insert("app_msg", null, values);
            if (count > 0)
            {
                return true;
            }
        } catch (Exception e)
        {
            LogTag.i("DPSSQLiteDatabase", "app_msg插入数据失败！");
            return false;
        }

        return false;
    }

    /**
     * 根据ID删除消息记录
     */
    public boolean deleteMsg(String id)
    {
        String sql = "DELETE FROM app_msg WHERE id=?";

        try
        {
            // Deletes by the local id passed as a string; true only means execSQL did not throw,
            // even if no row matched.
            getWritableDatabase().execSQL(sql, new Object[]{id});

            LogTag.i("DPSSQLiteDatabase", "app_msg删除记录成功！");

            return true;

        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "app_msg删除记录失败！");

            return false;
        }
    }

    /**
     * Matches on msgpid, not on id, and returns the first match, or null when none exists or any
     * step throws.
     */
    public MsgBean getMsgById(String pid)
    {
        String sql = "SELECT * FROM app_msg WHERE msgpid=?";

        try
        {
            MsgBean data = null;
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{pid});

            if ((cursor != null) && cursor.moveToFirst())
            {
                List<MsgBean> list = new ArrayList<>();
                do
                {
                    list.add(getMsgByCursor(cursor));

                } while (cursor.moveToNext());

                try
                {
                    data = list.get(0);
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
     * Returns every message of one msgtype in table order, since the query has no ORDER BY.
     */
    public List<MsgBean> getMsgByType(String data)
    {
        String sql = "SELECT * FROM app_msg WHERE msgtype=?";

        try
        {
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{data});

            if ((cursor != null) && cursor.moveToFirst())
            {
                List<MsgBean> list = new ArrayList<>();
                do
                {
                    list.add(getMsgByCursor(cursor));

                } while (cursor.moveToNext());

                // The finally block runs after the return value is fixed, so the cursor is closed
                // while the list already built is still returned.
                try
                {
                    return list;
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
                return null;
            }
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Counts rows whose msgread equals read; 0 comes back both when none match and when the query
     * throws, because the exception is swallowed.
     */
    public int getMsgCountByRead(String read)
    {
        String sql = "SELECT count(*) FROM app_msg WHERE msgread=?";
        int i = 0;

        try
        {
            Cursor cursor;
            if ((cursor = getReadableDatabase().rawQuery(sql, new String[]{read})) != null && cursor.moveToFirst())
            {
                try
                {
                    // count(*) without GROUP BY always yields exactly one row, so column 0 holds
                    // the count.
                    i = cursor.getInt(0);
                } finally
                {
                    cursor.close();
                    cursor = null;
                }
            } else
            {
                cursor.close();
            }
        } catch (Exception ignored)
        {
        }

        return i;
    }

    /**
     * Same shape as getMsgByType but filters on msgread; returns null, not an empty list, when no
     * row matches or the query throws.
     */
    public List<MsgBean> getMsgByRead(String read)
    {
        String sql = "SELECT * FROM app_msg WHERE msgread=?";

        try
        {
            Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{read});

            if ((cursor != null) && cursor.moveToFirst())
            {
                List<MsgBean> list = new ArrayList<>();
                do
                {
                    list.add(getMsgByCursor(cursor));

                } while (cursor.moveToNext());

                try
                {
                    return list;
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
                return null;
            }
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * id is read with getInt while all other columns are read as strings; a missing column throws,
     * and the callers turn that into null or an empty result.
     */
    private MsgBean getMsgByCursor(Cursor cursor)
    {
        MsgBean data = new MsgBean();

        int idx = cursor.getColumnIndexOrThrow("id");
        data.setId(cursor.getInt(idx));

        idx = cursor.getColumnIndexOrThrow("msgtitle");
        data.setMsgtitle(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("msgcontent");
        data.setMsgcontent(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("msgtype");
        data.setMsgtype(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("msgtime");
        data.setMsgtime(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("msgread");
        data.setRead(cursor.getString(idx));

        idx = cursor.getColumnIndexOrThrow("msgpid");
        data.setMsgpid(cursor.getString(idx));

        return data;
    }

    /**
     * 获取 msg集合
     *
     * @return 集合
     */
    public List<MsgBean> getMsgList()
    {
        List<MsgBean> list = new ArrayList<>();

        Cursor cursor = null;

        try
        {
            // Sorted by msgtime descending, so the latest message comes first when the time values
            // compare in time order. Returns an empty list when the table is empty or the query
            // throws.
            cursor = getReadableDatabase().query("app_msg", null, null, null, null, null, "msgtime DESC");
            MsgBean data;

            if ((cursor != null) && cursor.moveToFirst())
            {
                do
                {
                    data = getMsgByCursor(cursor);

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
     * Removes every message while keeping the table.
     */
    public void clearTableData()
    {
        getWritableDatabase().execSQL("delete from app_msg");
    }
}
