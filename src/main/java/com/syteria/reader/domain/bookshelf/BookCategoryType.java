/*
 * Kind of bookshelf category: the main one or a custom one.
 */
package com.syteria.reader.domain.bookshelf;

/** 书架分类类型 */
public enum BookCategoryType {
    MAIN,
    CUSTOM
}
