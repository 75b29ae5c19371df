package com.velrevio;

/**
 * One hit of a text search, kept in ReaderGlobal's result list.
 */
public class SearchResult {
}
