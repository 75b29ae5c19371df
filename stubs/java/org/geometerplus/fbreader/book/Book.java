// Stands in for the FBReader core's Book: one book file with its title and, for a trial, the readable part.
package org.geometerplus.fbreader.book;

import java.io.Serializable;

public final class Book implements Serializable {
    private final long myId;
    private final String myPath;
    private final String myTitle;
    private final String myEncoding;
    private final String myLanguage;
    private float myRate;

    public Book(long id, String path, String title, String encoding, String language) {
        myId = id;
        myPath = path;
        myTitle = title;
        myEncoding = encoding;
        myLanguage = language;
    }

    public long getId() {
        return myId;
    }

    public String getPath() {
        return myPath;
    }

    public String getTitle() {
        return myTitle;
    }

    /** The part of the book that may be read, as a fraction (0 < rate < 1); 0 or 1 and above means all. */
    public void setRate(float rate) {
        myRate = rate;
    }

    public float getRate() {
        return myRate;
    }
}
