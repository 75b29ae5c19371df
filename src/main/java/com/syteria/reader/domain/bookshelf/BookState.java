/*
 * Whether a book is held normally or only in the cloud.
 */
package com.syteria.reader.domain.bookshelf;

/** 书的状态 */
public enum BookState {
    NORMAL,
    CLOUDONLY
}
