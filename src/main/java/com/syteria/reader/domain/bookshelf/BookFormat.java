/*
 * File format of a book: EPUB, PDF, TXT or unknown.
 */
package com.syteria.reader.domain.bookshelf;

/** 书的格式 */
public enum BookFormat {
    EPUB,
    PDF,
    TXT,
    UNKOWN
}
