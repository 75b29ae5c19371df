/*
 * Loads a glossary plist into the database: each top-level key A to Z holds an array of word
 * dictionaries, and each entry becomes a Word for the given book with user "0" and custom off.
 * saveWords stores VocWord objects the same way and takes each category from the word's first
 * letter. parseGlossary closes the database helper whether it succeeds or fails.
 */
package com.galvovex.dps.view.glossary;

import android.content.Context;

import com.galvovex.cebx.internal.domain.journal.model.VocWord;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.dps.db.cf.business.GlossarySQLiteDatabase;
import com.galvovex.dps.db.cf.entity.word.Word;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class ParseGlossary {
	private static final String TAG = "ParseWordsList";
	/**
	 * The only top-level keys read, in this order; any other key in the plist is ignored.
	 */
	private static final String firstWord[] = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };
	private GlossarySQLiteDatabase sqLiteDatabase = null;
	private Context mContext;

	public ParseGlossary(Context context) {
		this.mContext = context;
		sqLiteDatabase = new GlossarySQLiteDatabase(
				mContext.getApplicationContext());
	}

	/**
	 * 解析词汇表
	 * 
	 * @param path
	 * @param bookID
	 */
	public boolean parseGlossary(String path, String bookID) {
		try {
			Map<String, Object> rootDict = Plist.load(new File(path));
			// 解析清单词汇
			for (int i = 0; i < firstWord.length; ++i) {
				// A letter with no key is skipped.
				if (null != rootDict.get(firstWord[i])) {
					ArrayList<Map<String, Object>> wordsDic = TypeConverter
							.parseArrayList(rootDict.get(firstWord[i]));
					parseWords(wordsDic, firstWord[i], bookID);
				}
			}
			// Reached only if every letter parsed. Any exception, from loading the file or from
			// any entry, is logged and gives false; rows inserted before it stay.
			return true;
		} catch (Exception e) {
			LogTag.w(TAG, "解析词汇表失败！" + e.getMessage());
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.close();
			}
		}
		return false;
	}
	/**
	 * 批量增加新词到数据库
	 * @param words
	 * @return
	 */
	public boolean saveWords(ArrayList<VocWord> words,String BookID){
		// Category is the uppercased first character, e.g. "apple" gives 'A'; an empty word throws
		// from charAt(0). Rows are stored as not deletable, not custom, not categories, user "0",
		// and the method returns false whatever it inserts.
		int size = words.size();
		
		for (int i = 0;i < size;++i){
			Word word = new Word();
			word.setCategory(words.get(i).getWord().toUpperCase().charAt(0));
			word.setValue(words.get(i).getWord());
			word.setDefinitionURL(words.get(i).getDefinitionUrl());
			word.setAllowDelete(false);
			word.setBookID(BookID);
			word.setCustom(false);
			word.setIsCategory(false);
			word.setUserID("0");
			sqLiteDatabase.insertWord(word);
		}
		return false;
	}

	private void parseWords(ArrayList<Map<String, Object>> wordsDic,
			String category, String bookID) {
		for (Map<String, Object> record : wordsDic) {

			// 解析每个单词
			Word word = new Word();
			// Category comes from the letter key holding the entry, not from the word's text.
			word.setCategory(category.toUpperCase().charAt(0));
			word.setValue(TypeConverter.parseString(record.get("word")));
			// A missing allowDelete key, or a value other than "NO" or "YES", leaves the Word's
			// default.
			if ("NO".equals(record.get("allowDelete"))) {

				word.setAllowDelete(false);
			} else if ("YES".equals(record.get("allowDelete"))) {
				word.setAllowDelete(true);
			}
			word.setBookID(bookID);
			word.setCustom(false);
			word.setUserID("0");
			sqLiteDatabase.insertWord(word);
		}
	}
}
