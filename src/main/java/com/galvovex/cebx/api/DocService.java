/*
 * Marker interface for the document service; it declares no methods.
 */
package com.galvovex.cebx.api;

public interface DocService {
}
