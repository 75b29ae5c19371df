/*
 * Plain holder pairing a chapter index with its title for one contents entry.
 */
package com.syteria.reader.domain.document.epub;

/** 目录项数据(连载书按清单生成) */
class EpubContentEntryData {
    public long mChapterIndex = 0;
    public String mTitle = "";
}
