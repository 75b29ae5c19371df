package com.syteria.reader.domain.document;

/**
 * Preformatted text block in a reflowable document.
 */
public abstract class PreformattedText {

    public abstract int getMaxWidth();

    public abstract TextAnchor getTextAnchor();

    public abstract RichTextBlock getTextBlock();
}
