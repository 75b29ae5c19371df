/*
 * Returns the bytes of heap in use: total heap minus free heap.
 */
package com.galvovex.cebx.internal.utils;

/**
 * 计算当前内存使用情况
 * 
 * 
 */
public class GetMemory {

	public static long getMemory() {
		return Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
	}

}
