package com.galvovex.mobile.study.util;

import com.galvovex.dps.utils.EnZipUtil;

/**
 * 解压试卷 zip。
 */
public class ZipUtils {
	/** 把 zipFile 解压到目录 outPath。 */
	public static void UnZipFolder(String zipFile, String outPath) throws Exception {
		EnZipUtil.unZip(zipFile, outPath, null);
	}
}
