/*
 * Static helpers that scan an Iterable with a Filter predicate: search returns the first match,
 * contains tests for one, searchAll collects every match, and remove deletes the first match
 * through the iterator.
 */
package com.syteria.core.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QzCollectionUtils {

	public static <T> T search(Iterable<T> list, Filter<T> filter) {
		if (list == null) {return null;}
		if (filter == null) {return null;}
		for (T t : list) {
			if (filter.filter(t)) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * A matching element that is itself null counts as absent, since search also returns null when
	 * nothing matches.
	 */
	public static <T> boolean contains(Iterable<T> list, Filter<T> filter) {
		return search(list, filter) != null;
	}
	
	public static <T> List<T> searchAll(Iterable<T> list, Filter<T> filter) {
		ArrayList<T> result = new ArrayList<T>();
		if (list == null) {return result;}
		if (filter == null) {return result;}
		for (T t : list) {
			if (filter.filter(t)) {
				result.add(t);
			}
		}
		return result;
	}
	
	public static <T> T remove(Iterable<T> list, Filter<T> filter) {
		if (list == null) {return null;}
		if (filter == null) {return null;}
		Iterator<T> it = list.iterator();
		while (it.hasNext()) {
			T t = it.next();
			if (filter.filter(t)) {
				it.remove();
				return t;
			}
		}
		return null;
	}
}
