package com.syteria.reader.ui.bookshelf;

/** BookStateDetachedListener */
public interface BookStateDetachedListener {
}
