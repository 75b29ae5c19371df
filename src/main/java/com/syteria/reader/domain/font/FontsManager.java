/*
 * Lists local font files by recursively scanning the kernel font directory from ReaderEnv for
 * .ttf, .otf and .ttc names, sorted case-insensitively by file name. A single instance is created
 * by startup and handed out by get, which returns null before startup has run. The instance keeps
 * a copy-on-write listener list without duplicates and tracks one lack-of-font prompt dialog,
 * dismissing any earlier one before showing another. Nothing is cached: every query rescans the
 * disk.
 */
package com.syteria.reader.domain.font;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syteria.reader.ReaderEnv;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

/** 本地字体: 内核字体目录下的ttf/otf/ttc文件 */
public class FontsManager {
    /** 字体条目 */
    public static abstract class FontInfo {
        public abstract String getFontName();
    }

    /** 本地字体文件 */
    public static class LocalFontInfo extends FontInfo {
        private final File mFile;

        LocalFontInfo(File file) {
            mFile = file;
        }

        public File getFontFile() {
            return mFile;
        }

        public String getFileName() {
            return mFile.getName();
        }

        /** 文件名去掉扩展名 */
        @Override
        public String getFontName() {
            // Only a dot after the first character counts as an extension: "Song.ttf" gives
            // "Song", "a.b.ttf" gives "a.b", and ".ttf" stays ".ttf".
            String n = mFile.getName();
            int dot = n.lastIndexOf('.');
            return dot > 0 ? n.substring(0, dot) : n;
        }
    }

    public static interface FontPromptCallback {
        void onOk();

        void onCancel();
    }

    /**
     * Null until startup runs; a later startup replaces the instance, along with its listeners and
     * tracked dialog.
     */
    private static FontsManager sSingleton = null;
    private final Context mContext;
    private final CopyOnWriteArrayList<FontInfoListener> mListeners = new CopyOnWriteArrayList<FontInfoListener>();
    private AlertDialog mPromptDialog = null;

    private FontsManager(Context context) {
        mContext = context;
    }

    public static void startup(Context context) {
        sSingleton = new FontsManager(context);
    }

    public static FontsManager get() {
        return sSingleton;
    }

    /**
     * Builds a fresh array on each call; it is empty when the directory is null, missing or
     * unreadable.
     */
    public LocalFontInfo[] getLocalFonts() {
        ArrayList<LocalFontInfo> list = new ArrayList<LocalFontInfo>();
        collect(ReaderEnv.get().getKernelFontDirectory(), list);
        LocalFontInfo[] fonts = list.toArray(new LocalFontInfo[0]);
        // Ordering ignores case, so "b.ttf" sorts after "A.otf".
        Arrays.sort(fonts, new Comparator<LocalFontInfo>() {
            @Override
            public int compare(LocalFontInfo l, LocalFontInfo r) {
                return l.getFileName().compareToIgnoreCase(r.getFileName());
            }
        });
        return fonts;
    }

    private static void collect(File dir, ArrayList<LocalFontInfo> out) {
        // listFiles gives null for a path that is not a readable directory, which ends this branch
        // of the scan quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            // Lowercasing makes the extension test case-insensitive, so "KAI.TTF" is also
            // collected.
            String n = f.getName().toLowerCase();
            if (f.isDirectory())
                collect(f, out);
            else if (n.endsWith(".ttf") || n.endsWith(".otf") || n.endsWith(".ttc"))
                out.add(new LocalFontInfo(f));
        }
    }

    public void addFontInfoListener(FontInfoListener listener) {
        // addIfAbsent keeps a listener from being registered twice.
        mListeners.addIfAbsent(listener);
    }

    public void removeFontInfoListener(FontInfoListener listener) {
        mListeners.remove(listener);
    }

    /** 没有可用的阅读字体 */
    public boolean isLackDkBookFont() {
        // Triggers a full directory scan on every call.
        return getLocalFonts().length == 0;
    }

    /** 不会自动下载字体 */
    public boolean isWifiAutoDownloadFont() {
        return false;
    }

    public void promptLackFont(Activity activity, final FontPromptCallback callback) {
        // Closes any prompt still showing so only the new dialog is tracked in mPromptDialog.
        dismissMessage();
        mPromptDialog = new AlertDialog.Builder(activity).setMessage("缺少阅读字体, 将使用系统字体显示")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onOk();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }).show();
    }

    public void dismissMessage() {
        if (mPromptDialog != null && mPromptDialog.isShowing())
            mPromptDialog.dismiss();
        // Cleared even if the dialog was already hidden, so a repeated call does nothing.
        mPromptDialog = null;
    }
}
