/*
 * Kind of book: normal, serial, timed or trial.
 */
package com.syteria.reader.domain.bookshelf;

/** 书的类型 */
public enum BookType {
    NORMAL,
    SERIAL,
    TIMED,
    TRIAL
}
