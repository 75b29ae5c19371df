package com.syteria.reader.common.cache;

/** ListCache */
public abstract class ListCache<TInfo, TItem, TItemJson, TFilter, TComparator> {
}
