/*
 * Writes the source file, or each child of the source folder, into a new zip at zipPath, recursing
 * through subfolders with add. Entry names are relative to the source folder, so that folder
 * itself gets no entry; e.g. src/a/b.txt becomes a/b.txt.
 */
package com.galvovex.dps.utils.decompress.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or a folder (with its subfolders) into a zip, for uploading records.
 */
public class EducationRecordZipCompressor {

	public static void compress(String srcPath, String zipPath) throws IOException {
		File src = new File(srcPath);
		if (!src.exists()) throw new IOException("no such file: " + srcPath);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			if (src.isDirectory()) {
				File[] files = src.listFiles();
				if (files != null) for (File f : files) add(out, f, f.getName());
			} else {
				add(out, src, src.getName());
			}
		} finally {
			// Closing writes the zip's central directory; without it the archive cannot be read.
			out.close();
		}
	}

	private static void add(ZipOutputStream out, File f, String name) throws IOException {
		if (f.isDirectory()) {
			// A directory gets its own entry ending in "/", so empty folders survive in the zip.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] files = f.listFiles();
			if (files != null) for (File c : files) add(out, c, name + "/" + c.getName());
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		FileInputStream in = new FileInputStream(f);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		out.closeEntry();
	}
}
