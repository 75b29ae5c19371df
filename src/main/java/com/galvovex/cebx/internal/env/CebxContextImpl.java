/*
 * A string-keyed map of engine-wide objects. get(Class) looks up the class's simple name, so a
 * value is found by type only when it is stored under that name, as CebxEngineImpl does.
 */
package com.galvovex.cebx.internal.env;

import java.util.HashMap;
import java.util.Set;

public class CebxContextImpl implements Context{
	private HashMap<String, Object> sigletons=new HashMap<String, Object>();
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
		
		return "CebxContextImpl";
	}

}
