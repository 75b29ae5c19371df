/*
 * Stores user notes in the note table, where note_id identifies a note and the id column holds the
 * course item id the note belongs to. insertNote returns the row id from insert, or -1. updateNote
 * and deleteNoteById address notes by note_id, and getNotes reads every note back ordered by
 * createtime.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galvovex.dps.db.cf.entity.Note;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

public class NoteSQLiteDatabase extends DPSSQLiteDatabase
{
    public NoteSQLiteDatabase(Context context)
    {
        super(context);
    }

    /**
     * 插入数据
     */
    public long insertNote(Note note)
    {
        ContentValues values = new ContentValues();
        values.put("note_content", note.getNoteContent());
        values.put("createtime", note.getCreateTime());
        // The course item id goes into the id column, not into note_id, so several notes can carry
        // the same id value if the table schema allows it.
        values.put("id", note.getCourseItemId());
        // Stays -1 if insert throws; insert itself also returns -1 on failure, so callers see one
        // failure value.
        long ret = -1;
        try
        {
            ret = getWritableDatabase().insert("note", null, values);
        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "插入笔记数据失败！");
        }

        return ret;
    }

    /**
     * 更新数据
     */
    public boolean updateNote(String noteContent, int noteId)
    {
        // The content is bound as a parameter while noteId is appended to the SQL text. true means
        // execSQL did not throw, even if no note had that id.
        String sql = "UPDATE note SET note_content=? WHERE note_id=" + noteId;
        try
        {
            getWritableDatabase().execSQL(sql, new Object[]{noteContent});

            return true;
        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "更新笔记数据失败！");
        }
        return false;
    }

    public int deleteNoteById(int noteId)
    {
        int result = -1;
        try
        {
            // Returns the number of rows deleted, 0 when no note has this id, or -1 if delete
            // threw.
            result = getWritableDatabase().delete("note", "note_id=" + noteId, null);
        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "删除笔记失败！");
        }
        return result;
    }

    /**
     * 获取Note集合
     * @return 集合
     */
    public List<Note> getNotes()
    {
        List<Note> noteList = new ArrayList<Note>();

        Cursor cursor = null;

        try
        {
            // Oldest first by createtime, which is read back with getLong. Returns an empty list
            // when there are no notes or the query throws.
            cursor = getReadableDatabase().query("note", null, null, null, null, null, "createtime ASC");
            Note note = null;

            if ((cursor != null) && cursor.moveToFirst())
            {
                do
                {
                    note = new Note();

                    note.setCourseItemId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                    note.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createtime")));
                    note.setNoteContent(cursor.getString(cursor.getColumnIndexOrThrow("note_content")));
                    note.setNoteID(cursor.getInt(cursor.getColumnIndexOrThrow("note_id")));

                    noteList.add(note);

                } while (cursor.moveToNext());
            }
        } catch (Exception e)
        {
            LogTag.w("DPSSQLiteDatabase", "获取笔记集合失败！");
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }

        return noteList;
    }
}
