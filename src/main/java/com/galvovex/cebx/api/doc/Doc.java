package com.galvovex.cebx.api.doc;

/** A document opened from a CEBX file. */
public interface Doc {
}
