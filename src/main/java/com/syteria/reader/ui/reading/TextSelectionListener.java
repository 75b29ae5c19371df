/*
 * Callbacks for acting on selected text or an existing Annotation. Selection actions receive a
 * TextAnchor with the text, note and comment also a sample string; error correction receives a
 * PointAnchor, and annotation actions receive the Annotation itself.
 */
package com.syteria.reader.ui.reading;

import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.document.PointAnchor;
import com.syteria.reader.domain.document.TextAnchor;

/** 选中文字后的操作 */
public interface TextSelectionListener {
    void onShareText(TextAnchor selection, String text);

    void onCopyText(String text);

    void onSearchText(String text);

    void addNote(TextAnchor selection, String text, String sample);

    void addComment(TextAnchor selection, String text, String sample);

    void correctError(PointAnchor anchor, String text);

    void deleteAnnotation(Annotation annotation);

    void editComment(Annotation annotation);

    void changeCommentColor(Annotation annotation);

    void onShareAnnotation(Annotation annotation);
}
