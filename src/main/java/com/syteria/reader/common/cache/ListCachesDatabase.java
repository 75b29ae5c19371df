package com.syteria.reader.common.cache;

/** ListCachesDatabase */
public class ListCachesDatabase {
}
