/*
 * Reads a voice index plist whose top level is an array of dictionaries, turning each into a
 * VocWord with its word and a definition path. The path is joined to the index file's directory,
 * so an entry with definition "d1" in /x/voc.plist becomes "/x/d1".
 */
package com.galvovex.cebx.internal.domain.journal.parser;

import com.galvovex.cebx.internal.domain.journal.model.VocWord;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.cebx.internal.xml.FileParser;
import com.galvovex.cebx.internal.xml.Parse;
import com.galvovex.xmlwise.Plist;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 语音索引文件
 * 
 * */
public class VocBaseParser extends FileParser<ArrayList<VocWord>> {

	private static VocBaseParser INSTANCE = new VocBaseParser();

	private VocBaseParser() {
	}

	public static VocBaseParser getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<VocWord> parseDocument(File file, Parse parse) throws Exception {
		// Raw cast: an element that is not a map fails with ClassCastException when it is read in
		// the loop.
		ArrayList<Map<String, Object>> loadForList = (ArrayList) Plist.loadForList(file);

		int size = loadForList.size();
		ArrayList<VocWord> mVocWordList = new ArrayList<VocWord>();
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = loadForList.get(i);
			VocWord vocWord = new VocWord();
			vocWord.setWord(TypeConverter.parseString(map.get("word")));
			// definition paths are relative to the index file's directory
			vocWord.setDefinitionUrl(file.getParent() + File.separator + TypeConverter.parseString(map.get("definition")));
			mVocWordList.add(vocWord);
		}

		return mVocWordList;
	}

}
