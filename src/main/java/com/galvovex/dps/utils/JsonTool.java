package com.galvovex.dps.utils;

import com.google.gson.Gson;

public class JsonTool {
	private static final Gson GSON = new Gson();

	/** The bean of the JSON text, or null when the text is not JSON of that shape. */
	public static <T> T toBean(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}
}
