/*
 * Asked to remove the state label view shown for the book with the given id.
 */
package com.syteria.reader.ui.bookshelf;

/** 书的状态标签要求摘下 */
public interface BookStateDetachedListener {
    void requestDetached(String bookId, BookStateView view);
}
