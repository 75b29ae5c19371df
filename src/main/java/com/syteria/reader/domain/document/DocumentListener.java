/*
 * Callbacks a Document sends about opening, failure, closing, pagination progress, page count
 * changes and finished searches.
 */
package com.syteria.reader.domain.document;

public interface DocumentListener {
  void onDocOpened(Document document);

  void onDocOpenFailed(Document document);

  void onDocClosed(Document document);

  void onPaginating(Document document, float percent);

  void onPageCountChanged(Document document, long pageCount);

  void onFindTextCompleted(Document document, FindTextResult findTextResult);
}
