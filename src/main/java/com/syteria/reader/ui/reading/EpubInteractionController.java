/*
 * EPUB interaction controller that keeps all base behaviour and only supplies an EpubMenu as its
 * reading menu.
 */
package com.syteria.reader.ui.reading;

import com.syteria.core.app.ManagedContextBase;

public class EpubInteractionController extends ReadingInteractionController {

	public EpubInteractionController(ManagedContextBase ctx,
			ReadingFeature readingFeature, ReadingView readingView) {
		super(ctx, readingFeature, readingView);
    }

	@Override
	protected ReadingMenuBase newReadingMenu() {
		return new EpubMenu(getContext());
	}
}
