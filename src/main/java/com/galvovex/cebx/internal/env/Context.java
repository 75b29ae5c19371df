package com.galvovex.cebx.internal.env;

/**
 * A named map of beans held by the environment (the engine's and the journal's).
 */
public interface Context {
	Object get(String key);

	<T> T get(Class<T> clazz);

	boolean has(String key);

	Object set(String key, Object value);

	java.util.Set<String> keys();

	String getName();
}
