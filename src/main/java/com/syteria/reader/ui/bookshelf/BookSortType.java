/*
 * Bookshelf orderings: the grid's default order, or list sorted by name, author or group.
 */
package com.syteria.reader.ui.bookshelf;

/** 书架排序 */
public enum BookSortType {
    GRID_SORT_BY_DEFAULT,
    LIST_SORT_BY_NAME,
    LIST_SORT_BY_AUTHOR,
    LIST_SORT_BY_GROUP
}
