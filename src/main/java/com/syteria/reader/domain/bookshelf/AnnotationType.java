/*
 * Defines the two annotation kinds, bookmark and comment, as enum constants.
 */
package com.syteria.reader.domain.bookshelf;

public enum AnnotationType {
	BOOKMARK,
	COMMENT
}
