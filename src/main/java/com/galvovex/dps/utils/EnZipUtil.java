/*
 * Wraps zip4j to compress a file or folder with normal-level deflate, to extract an archive with
 * an optional password, and to copy a file byte for byte. zip first resolves its target through
 * buildDestFileName, which, when a destination is given, creates the needed directories through
 * createPath before the ZipFile is opened. All methods are static and keep no state between calls.
 */
package com.galvovex.dps.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class EnZipUtil {

    private final int BUFF_SIZE = 1024 * 4;

    /**
     * zip file
     */
    public static void zip(String srcPath, String destPath)
            throws ZipException {
        File srcFile = new File(srcPath);
        // The target is resolved before the ZipFile is built so that its directory already exists;
        // with a null destPath the archive goes beside the source, whose parent already exists.
        destPath = buildDestFileName(srcFile, destPath);
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

        ZipFile zipFile = new ZipFile(destPath);
        if (srcFile.isDirectory()) {
            zipFile.addFolder(srcFile, parameters);
        } else {
            zipFile.addFile(srcFile, parameters);
        }
    }

    /**
     * unzip file
     */
    public static void unZip(String srcPath, String destPath, String pwd)
            throws ZipException {
        ZipFile zipFile = new ZipFile(srcPath);
        // Set before validation and extraction so entry names are decoded as UTF-8.
        zipFile.setFileNameCharset("UTF-8");
        if (!zipFile.isValidZipFile()) {
             throw new ZipException("压缩文件不合法，可能已经损坏！");
        }
        File destDir = new File(destPath);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdirs();
        }
        // pwd is read only for an encrypted archive, so null is accepted for a plain one; for an
        // encrypted one a null pwd throws NullPointerException.
        if (zipFile.isEncrypted()) {
             zipFile.setPassword(pwd.toCharArray());
        }
        zipFile.extractAll(destPath);
    }

    /**
     * Builds the target zip path; without destPath, or with a destPath ending
     * in a separator, the name is taken from srcFile.
     */
    public static String buildDestFileName(File srcFile, String destPath) {
        if (destPath == null) {
            // A directory keeps its whole name, dots included, e.g. "/a/v1.2" becomes
            // "/a/v1.2.zip".
            if (srcFile.isDirectory()) {
                destPath = srcFile.getParent() + File.separator
                        + srcFile.getName() + ".zip";
            } else {
                // Drops the extension, so "/a/b/book.epub" becomes "/a/b/book.zip". A name with no
                // dot is kept whole.
                String fileName = srcFile.getName().substring(0,
                        srcFile.getName().lastIndexOf(".") < 0 ? srcFile.getName().length() : srcFile.getName().lastIndexOf("."));
                destPath = srcFile.getParent() + File.separator + fileName
                        + ".zip";
            }
        } else {
            createPath(destPath);
            // A destPath without a trailing separator is used as given, e.g. "/out/x.zip"; with
            // one, a name is appended, e.g. "/out/" and "notes.txt" give "/out/notes.zip".
            if (destPath.endsWith(File.separator)) {
                String fileName = "";
                if (srcFile.isDirectory()) {
                    fileName = srcFile.getName();
                } else {
                    fileName = srcFile.getName().substring(0,
                            srcFile.getName().lastIndexOf(".") < 0 ? srcFile.getName().length() : srcFile.getName().lastIndexOf("."));
                }
                destPath += fileName + ".zip";
            }
        }
        return destPath;
    }

    private static void createPath(String destPath) {
        File destDir = null;
        if (destPath.endsWith(File.separator)) {
            destDir = new File(destPath);
        } else {
            // A destPath with no separator makes lastIndexOf return -1, and substring(0, -1)
            // throws StringIndexOutOfBoundsException, so destPath must contain one.
            destDir = new File(
                    destPath.substring(0, destPath.lastIndexOf(File.separator)));
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /*
     * copy file
     */
    public static void copyFile(File fileFrom, File fileTo) throws IOException {

        FileInputStream in = new FileInputStream(fileFrom);
        // FileOutputStream truncates an existing fileTo, so its old contents are replaced rather
        // than appended to.
        FileOutputStream out = new FileOutputStream(fileTo);

        byte[] bt = new byte[1024];
        int i = 0;
        // Only i bytes are written, since the last read can fill less than the whole 1024-byte
        // buffer and the rest holds stale bytes.
        while ((i = in.read(bt)) != -1) {
            out.write(bt, 0, i);
        }
        in.close();
        out.close();
    }

}
