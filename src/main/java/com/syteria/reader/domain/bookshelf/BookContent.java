/*
 * Kind of content a book holds: normal text, audiobook, comics or PDF.
 */
package com.syteria.reader.domain.bookshelf;

/** 书的内容 */
public enum BookContent {
    NORMAL,
    AUDIOBOOK,
    COMICS,
    PDF
}
