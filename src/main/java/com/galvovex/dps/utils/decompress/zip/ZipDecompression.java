/*
 * Extracts every entry of a zip archive under destDir, creating the folder and any missing parent
 * folders. Each entry's canonical path must lie inside the destination, or the whole extraction
 * stops with an IOException. The archive is closed even when an entry fails.
 */
package com.galvovex.dps.utils.decompress.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file into a folder.
 */
public class ZipDecompression {

	public static void decompression(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		dest.mkdirs();
		// The trailing separator keeps a sibling such as "/data/out2" from passing the prefix test
		// for "/data/out".
		String root = dest.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buf = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry e = entries.nextElement();
				File f = new File(dest, e.getName());
				if (!f.getCanonicalPath().startsWith(root)) throw new IOException("entry outside target: " + e.getName());
				if (e.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(e);
				FileOutputStream out = new FileOutputStream(f);
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				out.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
