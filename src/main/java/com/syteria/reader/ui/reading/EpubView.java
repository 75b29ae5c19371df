package com.syteria.reader.ui.reading;

/** EPUB阅读视图 */
public class EpubView extends ReadingView {
}
