/*
 * Holds the text, font, color, alignment, size and scroll flag of a text-label plugin as plain
 * mutable fields, and passes 8 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.label;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class TextLabel extends AbsPlugin {
	private String textContent;
	private String fontName;
	/**
	 * The color is a bare int, and its packing is left to whatever code reads it.
	 */
	private int textColor;
	/**
	 * The alignment is free text and is not checked against any set of values.
	 */
	private String alignment;
	private int fontSize;
	/**
	 * Until it is set, the scroll flag is false and fontSize is 0.
	 */
	private boolean showScroll;

	public TextLabel() {
		super(8);
	}

	public String getTextContent() { return textContent; }
	public void setTextContent(String textContent) { this.textContent = textContent; }
	public String getFontName() { return fontName; }
	public void setFontName(String fontName) { this.fontName = fontName; }
	public int getTextColor() { return textColor; }
	public void setTextColor(int textColor) { this.textColor = textColor; }
	public String getAlignment() { return alignment; }
	public void setAlignment(String alignment) { this.alignment = alignment; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
	public boolean isShowScroll() { return showScroll; }
	public void setShowScroll(boolean showScroll) { this.showScroll = showScroll; }
}
