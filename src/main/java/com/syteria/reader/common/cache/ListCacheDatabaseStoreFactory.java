package com.syteria.reader.common.cache;

/** ListCacheDatabaseStoreFactory */
public class ListCacheDatabaseStoreFactory {
}
