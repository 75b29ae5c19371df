/*
 * Chooses between showing the bookshelf as a grid or as a list.
 */
package com.syteria.reader.ui.bookshelf;

/** 书架浏览样式 */
public enum BookBrowserStyle {
    Grid,
    List
}
