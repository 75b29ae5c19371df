/*
 * Loads a word-list plist and stores its words and their definitions in the database through
 * ORMLite. parseWordsList walks the letter keys A to Z. For each word, parseWordItem saves the
 * definition row first and returns its generated id, and parseWordList then joins those ids with
 * "&&&&" into the word's definitions column before saveWord stores the word. Each save opens its
 * own DBUtils helper, and failures are logged rather than thrown.
 */
package com.galvovex.dps.view.wordlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.xmlwise.Plist;
import com.galvovex.xmlwise.XmlParseException;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

public class ParseWordsList {
	private Context mContext;
	private static final String TAG="ParseWordsList";
	/**
	 * Only these 26 uppercase keys are read from the plist; any other top-level key is ignored.
	 */
	private static final String firstWord[] = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	public ParseWordsList(Context context) {
		mContext = context;
	}
	
	/**
	 * 解析plist
	 * @param path 文件路径
	 * @param book 当前词组属于哪本书
	 */
	public Map<String, Object> parseWordsList(String path, String book){
		// The loaded map is returned even after words were saved from it; it stays null if loading
		// throws.
		Map<String, Object>  map = null;
		try {
			map = Plist.load(new File(path));
			for (int i = 0; i < firstWord.length; i++) {
				if (map.get(firstWord[i]) != null) {
				    parseWordList(TypeConverter.parseArrayList(map.get(firstWord[i])), firstWord[i], book);
				}
			}
		} catch (XmlParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Every word in the list is saved under the given letter, uppercased, as its category,
	 * together with the book name.
	 */
	private void parseWordList(ArrayList<Map<String, Object>> wordList, String key, String book) {
		for (Map<String, Object> word : wordList) {
			Word words = new Word();
			words.setCategory(key.toUpperCase());
			words.setValue(TypeConverter.parseString(word.get("word")));
			// A missing allowDelete, or a value other than YES or NO, keeps the default false.
			if ("NO".equals(word.get("allowDelete"))) {
				words.setAllowDelete(false);
			} else if ("YES".equals(word.get("allowDelete"))) {
				words.setAllowDelete(true);
			}
			words.setBookName(book);
			ArrayList<Map<String, Object>> definitions = TypeConverter.parseArrayList(word.get("definition"));
			StringBuffer defSb = new StringBuffer();
			for (Map<String, Object> definition : definitions) {
				String defStr = parseWordItem(definition);
				defSb.append(defStr);
			}
			String defText = defSb.toString();
			// Definition ids are joined with "&&&&" and the trailing separator is cut off; ids 5
			// and 6 give "5&&&&6". An empty definition list gives "".
			defText = defText.substring(0, Math.max(0, defText.lastIndexOf("&&&&")));
			words.setDefinitions(defText);
			saveWord(words);
		}
	}

	/**
	 * Saves one definition with its examples joined by "&&&&" and returns the new row id plus a
	 * trailing separator, for example "5&&&&" for row 5.
	 */
	private String parseWordItem(Map<String, Object> definition) {
		long id;
		StringBuffer defSb = new StringBuffer();
		StringBuffer expSb = new StringBuffer();
		Definition def = new Definition();
		def.setSubDefinition(TypeConverter.parseString(definition.get("subDefinition"), null));
		ArrayList<Map<String, Object>> examples = TypeConverter.parseArrayList(definition.get("example"));
		for (int i = 0; i < examples.size(); i++) {
			expSb.append(TypeConverter.parseString(examples.get(i)));
			expSb.append("&&&&");
		}
		String exampleText = expSb.toString();
		// The same trimming applies here; a definition without examples gets "".
		exampleText = exampleText.substring(0, Math.max(0, exampleText.lastIndexOf("&&&&")));
		def.setExamples(exampleText);
		id = saveDefinition(def);
		defSb.append(id + "");
		defSb.append("&&&&");
		String resultStr = defSb.toString();
		return resultStr;
	}

	/**
	 * 保存单词到词汇表
	 * @param word
	 */
	private boolean saveWord(Word word) {
		// createIfNotExists stores the word as a new row; a SQLException is logged and makes the
		// method return false.
		DBUtils<Word> mExpHandler = new DBUtils<Word>(mContext);
		SQLiteDatabase	db = mExpHandler.getWritableDatabase();
		AndroidConnectionSource connectionSource = new AndroidConnectionSource(db);
		try {
			Dao<Word, Integer> wDao =  mExpHandler.getDao(Word.class);
			wDao.createIfNotExists(word);
			LogTag.i(TAG, "创建词汇表成功");
		} catch (SQLException e) {
			LogTag.i(TAG+"创建词汇表失败", e.getMessage());
			return false;
		}
		return true;
	}

	private long saveDefinition(Definition definition) {
		// Each call builds its own helper and DAO, so one plist load opens the database once per
		// definition and once per word.
		DBUtils<Definition> mDefinitionHandler = new DBUtils<Definition>(mContext);
		SQLiteDatabase _sqliteDatabase = mDefinitionHandler.getWritableDatabase();
		AndroidConnectionSource connectionSource = new AndroidConnectionSource(_sqliteDatabase);
		Dao<Definition, Integer> dao;
		// Stays 0 if the DAO cannot be created or the insert throws, so a failed definition still
		// adds the id 0 to the word.
		long id = 0;
		try {
			dao = DaoManager.createDao(connectionSource, Definition.class);
			dao.createIfNotExists(definition);
			// The id returned is the saved row's generated id, and 0 if saving failed.
			id = definition.getId();
			LogTag.i(TAG, "当前数据在解释表的编号是："+id);
		} catch (SQLException e) {
			LogTag.i(TAG+"创建词汇解释表失败", e.getMessage());
		}
		return id;
	}
}
