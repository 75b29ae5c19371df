/*
 * Supplies page transition animations that slide horizontally by the page's own width, leaving the
 * other animation types to PagesController.
 */
package com.syteria.reader.ui.general;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;

public class StackedPagesController extends PagesController {

	public StackedPagesController(ManagedContextBase host) {
		super(host);
	}
	
	
	
	@Override
	protected Animation newPageAnimation(AnimationType type, Controller oldPage) {
		Animation a = null;
		// IN slides the page from one full width to the right into place, and OUT slides it from
		// its place out to the right.
		switch (type) {
		case IN:
			a = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			break;
		case OUT:
			a = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			break;
		default:
			a = super.newPageAnimation(type, oldPage);
			break;
		}
		return a;
	}
}
