/*
 * Upgrades stored reader data for a new version by running the database upgrade on the bookshelf's
 * main database.
 */
package com.syteria.reader.version;

import android.content.Context;

import com.syteria.reader.domain.bookshelf.Bookshelf;
import com.syteria.reader.domain.provider.DbHelper;

/** 新版本启动时把已存数据升级到当前结构 */
public class ReaderUpgrade {
    private final Context mContext;

    public ReaderUpgrade(Context context) {
        mContext = context;
    }

    /** 升级书架主库的表结构 */
    public void updateAllData() {
        // Nothing is upgraded when no bookshelf or no main database is available yet.
        if (Bookshelf.get() != null && Bookshelf.get().getMainDb() != null)
            DbHelper.upgrade(mContext, Bookshelf.get().getMainDb());
    }
}
