package com.galvovex.mobile.study.util;

import android.content.Context;

import java.io.IOException;

/**
 * 读取 assets 中的文本文件。
 */
public class ResourceReader {
	/** assets 中 fileName 的 UTF-8 内容。 */
	public static String readAssetsAsString(Context context, String fileName) throws IOException {
		return IOUtils.getString(context.getAssets().open(fileName), "UTF-8");
	}
}
