package com.galvovex.dps.utils;

import com.galvovex.dps.db.cf.entity.Module;
import com.galvovex.dps.db.cf.entity.SaleBook;

import java.util.Comparator;

/**
 * Orders of the store lists: books and home modules by their order number, smallest first.
 */
public class ComparatorUtils {

	public static final Comparator<SaleBook> comparator = new Comparator<SaleBook>() {
		@Override
		public int compare(SaleBook a, SaleBook b) {
			return Integer.compare(order(a.getOrderNo()), order(b.getOrderNo()));
		}
	};

	public static final Comparator<Module> moduleComparator = new Comparator<Module>() {
		@Override
		public int compare(Module a, Module b) {
			return Integer.compare(order(a.getOrderNo()), order(b.getOrderNo()));
		}
	};

	/** An order number; a missing or unreadable one sorts last. */
	private static int order(String orderNo) {
		try {
			return Integer.parseInt(orderNo.trim());
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}
}
