/*
 * Reads and writes rows of t_glossary, the word list of each book, using the database shared
 * through DPSSQLiteDatabase. Queries pass the book and word as bound arguments and close their
 * cursors in finally. Failures are logged and turned into a default result: 0, a partial or empty
 * list, false, null or -1. getWordsByBookNameAndUser builds a flat list in which each letter
 * category has a header item followed by its words. getPositionInOrder counts rows in that same
 * layout. Inserts and updates store the category upper-cased, so it sorts with the headers.
 */
package com.galvovex.dps.db.cf.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.galvovex.dps.db.cf.entity.word.Word;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：词条表操作
 */
public class GlossarySQLiteDatabase extends DPSSQLiteDatabase {

	public GlossarySQLiteDatabase(Context context) {
		super(context);
	}

	/**
	 * 查询字母类别的数目
	 * @param bookName
	 * @return 类别数目，失败时为 0
	 */
	public int getLetterCategoryCount(String bookName) {

		int categoryCount = 0;

		Cursor cursor = null;

		try {

			// GROUP BY yields one row per distinct category, so the cursor's row count is the
			// category count; e.g. words under A, A, B give 2 rows.
			String sql = "SELECT COUNT(category)FROM t_glossary WHERE bookid=? GROUP BY category ORDER BY category ASC";

			// A null bookName is bound as the text "null" by String.valueOf, not as SQL NULL.
			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(bookName) });

			if (cursor != null) {

				categoryCount = cursor.getCount();
			}

		} catch (Exception e) {

			LogTag.w(TAG, "查询字母类别的数目失败！");
		} finally {

			if (cursor != null) {

				cursor.close();
				cursor = null;
			}
		}

		return categoryCount;
	}

	/**
	 * 根据图书名称查询得到词条集合
	 * @param bookName
	 * @return 返回 List<Word>
	 */
	public List<Word> getWordsByBookNameAndUser(String bookName, String userId) {

		List<Word> listWords = new ArrayList<Word>();
		Cursor cursorCategory = null;
		Cursor cursorWord = null;

		try {

			// 得到字母及其数目
			String sqlCategory = "SELECT COUNT(category)FROM t_glossary WHERE bookid=? GROUP BY category ORDER BY category ASC";

			cursorCategory = getReadableDatabase().rawQuery(sqlCategory, new String[] { String.valueOf(bookName) });

			// 按照首字母进行排序的查询语句
			String sqlWord = "SELECT * FROM t_glossary WHERE bookid=? ORDER BY LOWER(value) ASC";

			cursorWord = getReadableDatabase().rawQuery(sqlWord, new String[] { String.valueOf(bookName) });

			char firstCategory;

			int categoryCount;

			// Walks both cursors in step: each category row gives a count n, and the next n word
			// rows are taken as that category's words after one header item. Counts A=2, B=1 give
			// [A header, a1, a2, B header, b1]. This needs the lower(value) word order to keep
			// each category's words together in ascending category order.
			if (cursorCategory != null && cursorCategory.moveToFirst()) {

				if (cursorWord != null && cursorWord.moveToFirst()) {

					do {

						categoryCount = cursorCategory.getInt(0);

						for (int j = 0; j < categoryCount; j++) {

							Word wordItem = new Word();

							// 添加字母分类的列表项
							firstCategory = cursorWord.getString(cursorWord.getColumnIndexOrThrow("category")).charAt(0);

							wordItem.setCategory(firstCategory);

							if (j == 0) {

								// 添加字母的分类项
								Word wordItemCategory = new Word();
								wordItemCategory.setCategory(wordItem.getCategory());
								wordItemCategory.setIsCategory(true);
								// The header records how many words follow it.
								wordItemCategory.setCategoryNo(categoryCount);
								listWords.add(wordItemCategory);
							}

							wordItem.setCustom(cursorWord.getShort(cursorWord.getColumnIndexOrThrow("is_custom")) == (short) 1);

							if (wordItem.isCustom()) {// 自定义的单词

								// 设置是否可删除
								if (userId.equals(cursorWord.getString(cursorWord.getColumnIndexOrThrow("user_id")))) {
									wordItem.setAllowDelete(true);
								}
								else {
									wordItem.setAllowDelete(false);
								}

							}
							else {// 系统的单词

								wordItem.setAllowDelete(false);
							}

							// 设置图书名
							wordItem.setBookID(bookName);

							// 设置id
							wordItem.setId(cursorWord.getInt(cursorWord.getColumnIndexOrThrow("glossary_id")));

							// 设置名称
							wordItem.setValue(cursorWord.getString(cursorWord.getColumnIndexOrThrow("value")));

							wordItem.setIsCategory(false);

							// 设置解释的url路径
							wordItem.setDefinitionURL(cursorWord.getString(cursorWord.getColumnIndexOrThrow("definition_url")));

							// 添加到列表中
							listWords.add(wordItem);

							// The word cursor is advanced by hand. If the counts add up to more
							// than the word rows, a read past the end throws, and the list built
							// so far is returned.
							cursorWord.moveToNext();
						}

					} while (cursorCategory.moveToNext());
				}
			}
		} catch (Exception e) {

			LogTag.w(TAG, "查询单词表失败！");
		} finally {

			if (cursorCategory != null) {

				cursorCategory.close();
				cursorCategory = null;
			}

			if (cursorWord != null) {

				cursorWord.close();
				cursorWord = null;
			}
		}

		return listWords;
	}

	/**
	 * 删除一个词条
	 * @param wordId
	 * @return boolean
	 */
	public boolean deleteWord(int wordId) {

		boolean b = false;

		// The id is an int, so concatenating it cannot alter the statement.
		String sql = " DELETE  FROM t_glossary WHERE glossary_id=" + wordId;

		try {

			getWritableDatabase().execSQL(sql);

			// True means only that execSQL did not throw; it is also true when no row had that id.
			b = true;

		} catch (SQLException ex) {

			LogTag.w(TAG, "删除单词失败！");
		}

		return b;
	}

	/**
	 * 修改一个词条
	 * @param word
	 * @return int(影响的行数) long>=0 成功；long=-1 失败
	 */
	public int updateWord(Word word) {

		int result = -1;

		ContentValues values = new ContentValues();
		// ""+char turns the single category character into a string before upper-casing.
		values.put("category", ("" + word.getCategory()).toUpperCase());
		values.put("value", word.getValue());
		values.put("definition_url", word.getDefinitionURL());

		try {

			// Gives the number of rows changed, 0 when no row has that id; -1 remains only when an
			// exception is caught.
			result = getWritableDatabase().update("t_glossary", values, "glossary_id=" + word.getId(), null);

		} catch (Exception e) {

			LogTag.w(TAG, "更新单词失败！");
		}

		return result;
	}

	/**
	 * 插入一个新的词条
	 * @param word
	 *            instanceof Word
	 * @return long id = -1 插入的数据库记录的主键 id value >= 0 成功 id < 0 失败
	 */
	public long insertWord(Word word) {

		LogTag.w("CF", "insertWord");
		long id = -1;

		ContentValues values = new ContentValues();
		// Boolean values are stored as 1 or 0, which is what the is_custom == 1 check on reading
		// expects.
		values.put("allowdelete", Boolean.valueOf(word.isAllowDelete()));
		values.put("bookid", word.getBookID());
		// Both insert and updateWord upper-case the category.
		values.put("category", ("" + word.getCategory()).toUpperCase());
		values.put("is_custom", Boolean.valueOf(word.isCustom()));
		values.put("definition_url", word.getDefinitionURL());
		values.put("user_id", word.getUserID());
		values.put("value", word.getValue());

		try {

			// insert() reports failure as -1 instead of throwing, so both failure paths return -1.
			id = getWritableDatabase().insert("t_glossary", null, values);

		} catch (Exception e) {

			LogTag.w(TAG, "插入单词失败！" + e.getMessage());
		}

		return id;
	}

	/**
	 * 插入代码之前，判断之前是否存在相同的单词<br/>
	 * @param word
	 * @param bookName
	 * @return 存在时为 true
	 */
	public boolean judgeWordExist(String word, String bookName) {

		boolean isExist = false;
		// Exact, case-sensitive match within the book's words, of any user.
		String sq = "SELECT count(*) FROM t_glossary WHERE bookid=? AND value=?";

		Cursor cursor = null;

		try {

			cursor = getReadableDatabase().rawQuery(sq, new String[] { String.valueOf(bookName), String.valueOf(word) });

			if (cursor != null && cursor.moveToFirst()) {

				int count = cursor.getInt(0);

				// A query error also leaves false, so callers cannot tell an error from an absent
				// word.
				isExist = count > 0;
			}

		} catch (Exception e) {

			LogTag.w(TAG, "judgeWordExist 出错！");
			e.printStackTrace();
		} finally {

			if (cursor != null) {

				cursor.close();
				cursor = null;
			}
		}
		return isExist;
	}

	/**
	 * 根据单词的前部分查询出完整的单词集合
	 * @param word
	 * @param bookName
	 * @return String[]
	 */
	public String[] getSuggestQuery(String word, String bookName) {

		Cursor cursor = null;
		// Case-insensitive prefix match within the book's words. Any % or _ in the input also acts
		// as a LIKE wildcard.
		String sql = "select value from t_glossary where bookid=? and lower(value) like lower(? || '%') order by lower(value)";

		try {

			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(bookName), String.valueOf(word) });

			if (cursor != null && cursor.moveToFirst()) {

				// The array is sized to the cursor's row count and filled in query order.
				String[] words = new String[cursor.getCount()];
				int i = 0;

				do {

					words[i] = cursor.getString(0);
					i++;

				} while (cursor.moveToNext());

				return words;
			}

		} catch (Exception e) {

			LogTag.w(TAG, "查询建议单词集合失败！");
		} finally {

			if (cursor != null) {

				cursor.close();
				cursor = null;
			}
		}

		// Reached both when nothing matches and on error, so callers get null rather than an empty
		// array.
		return null;
	}

	/**
	 * 查询单词在按字母分类的列表中的位置（含分类项），失败时为 -1
	 */
	public int getPositionInOrder(String value, String bookName) {

		// Counts the book's words at or before value plus their distinct categories, so header rows
		// are included, as in the book's list. For "apple" (A) and "bob" (B), "bob" gives 2+2=4.
		String sql = " SELECT COUNT(DISTINCT category)+COUNT(*) FROM t_glossary WHERE bookid=? AND LOWER(value)<=LOWER(?) ORDER BY category ASC";

		Cursor cursor = null;

		try {

			cursor = getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(bookName), String.valueOf(value) });

			if (cursor != null) {

				if (cursor.moveToFirst()) {

					int count = cursor.getInt(0);

					// A count of 0 means no word of the book sorts at or before value, and it is
					// reported as -1 like a failure.
					return count > 0 ? count : -1;
				}
			}

		} catch (Exception ex) {

			LogTag.w(TAG, "getPositionInOrder 位置查询失败:" + ex.getMessage());
		} finally {

			if (cursor != null) {

				cursor.close();
				cursor = null;
			}
		}

		return -1;
	}
}
