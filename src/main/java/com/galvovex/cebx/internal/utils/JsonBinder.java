package com.galvovex.cebx.internal.utils;

import com.google.gson.Gson;

/**
 * Writes objects as JSON, leaving out null (non-default) fields.
 */
public class JsonBinder {
	private final Gson gson = new Gson();

	public static JsonBinder buildNonDefaultBinder() {
		return new JsonBinder();
	}

	public String toJson(Object object) {
		return gson.toJson(object);
	}
}
