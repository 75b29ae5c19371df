/*
 * Uses the same string-keyed object store as CebxContextImpl but is registered under the name
 * JournalContextImpl, which BasicEnvironment.getJournalContext uses. get(Class) finds values
 * stored under the class's simple name. CebxEngineImpl installs one empty.
 */
package com.galvovex.cebx.internal.env;

import java.util.HashMap;
import java.util.Set;

public class JournalContextImpl implements Context {
	private HashMap<String, Object> sigletons = new HashMap<String, Object>();

	public Object get(String key) {
		return sigletons.get(key);
	}
	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> clazz){
		return (T) sigletons.get(clazz.getSimpleName());
	}
	public boolean has(String key) {
		return sigletons.keySet().contains(key);
	}
	public Object set(String key, Object value) {
		return sigletons.put(key, value);
	}
	public Set<String> keys() {
		return sigletons.keySet();
	}
	public String getName() {
		return "JournalContextImpl";
	}
}
