/*
 * Layout parameters extended with a per-chapter stuffing map keyed by chapter index. They can be
 * built empty, copied from another instance, or parsed from JSON. equals checks the base fields
 * first, then compares the maps entry by entry.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.DocLayoutParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpubLayoutParams extends DocLayoutParams {

	/**
	 * The field is final, but the map itself stays mutable.
	 */
	public final HashMap<Long, Integer> mChapterStuffingsMap;
	
	public EpubLayoutParams() {
		mChapterStuffingsMap = new HashMap<Long, Integer>();
	}
	
	public EpubLayoutParams(JSONObject json) throws JSONException {
		super(json);
		// A missing "stuffings_map" key leaves the map empty.
		JSONArray array = json.optJSONArray("stuffings_map");
		mChapterStuffingsMap = new HashMap<Long, Integer>();
		if (array != null) {
			// stored as flat pairs: chapter index, stuffing
			for (int i = 0; i < array.length(); i += 2) {
				long chapterIndex = array.getLong(i);
				int stuffing = array.getInt(i + 1);
				mChapterStuffingsMap.put(chapterIndex, stuffing);
			}
		}
	}
	
	public EpubLayoutParams(EpubLayoutParams other) {
		super(other);
		// The map is copied into a new HashMap, so changes to it do not reach the other instance's
		// map.
		mChapterStuffingsMap = new HashMap<Long, Integer>(other.mChapterStuffingsMap);
	}
	
	/**
	 * Returns null after printing the stack trace when the string is not valid JSON or a field
	 * fails to parse.
	 */
	public static EpubLayoutParams valueOf(String value) {
		try {
			JSONObject json = new JSONObject(value);
			
			return new EpubLayoutParams(json);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public boolean equals(Object other) {
		if (!super.equals(other)) {
			return false;
		}
		
		EpubLayoutParams otherLayoutParams = (EpubLayoutParams) other;
		if (mChapterStuffingsMap.size() != otherLayoutParams.mChapterStuffingsMap.size()) {
			return false;
		}
		
		for (Map.Entry<Long, Integer> entry : mChapterStuffingsMap.entrySet()) {
			long chapterIndex = entry.getKey();
			int stuffing = entry.getValue();
			Integer another = otherLayoutParams.mChapterStuffingsMap.get(chapterIndex);
			// The null check comes first because comparing Integer with int unboxes it, and
			// unboxing null would throw; the comparison is then by value.
			if (another == null || another != stuffing) {
				return false;
			}
		}
		
		return true;
	}
}
