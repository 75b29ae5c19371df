/*
 * Holds two URI strings, mDbUri and mBkUri, which are set only through its constructors.
 */
package com.syteria.reader.common.database;

public class ManagedDatabaseInfo {

    protected String mDbUri = "";
    protected String mBkUri = "";

    /**
     * 对象复制构造函数.
     */
    public ManagedDatabaseInfo(ManagedDatabaseInfo src) {
        // Reads src's fields directly, so a null src throws NullPointerException.
        this.mDbUri = src.mDbUri;
        this.mBkUri = src.mBkUri;
    }

    public ManagedDatabaseInfo(String dbUri, String bkUri) {
        this.mDbUri = dbUri;
        this.mBkUri = bkUri;
    }

    public ManagedDatabaseInfo(String dbUri) {
        // Leaves mBkUri as an empty string.
        this(dbUri, "");
    }
}
