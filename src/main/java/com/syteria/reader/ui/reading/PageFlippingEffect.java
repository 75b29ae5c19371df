/*
 * Names four page flipping effects: none, slide out, fade out and translation.
 */
package com.syteria.reader.ui.reading;

public enum PageFlippingEffect {
	
	NONE,

	SLIDE_OUT,

	FADE_OUT,

	TRANSLATION,

}
