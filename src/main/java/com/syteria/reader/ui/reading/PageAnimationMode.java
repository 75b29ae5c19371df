/*
 * Names four page animation styles: none, slide out, fade out and translation.
 */
package com.syteria.reader.ui.reading;

public enum PageAnimationMode {
	
	NONE,

	SLIDE_OUT,

	FADE_OUT,

	TRANSLATION,
}
