/*
 * Marker subtype of Picture that adds no members of its own.
 */
package com.syteria.reader.domain.document;

public interface Illustration extends Picture {
}
