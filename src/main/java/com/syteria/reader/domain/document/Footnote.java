/*
 * Abstract note attached to text, giving its content as a rich-text block or plain text, with
 * bounds that can be set.
 */
package com.syteria.reader.domain.document;

import android.graphics.Rect;

public abstract class Footnote { // 注释
	public abstract RichTextBlock getNoteBlock();

	public abstract String getNoteText();

	public abstract Rect getNoteBounds();

	public abstract void setNoteBounds(Rect noteBounds);
}
