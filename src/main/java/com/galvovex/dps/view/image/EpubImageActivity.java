package com.galvovex.dps.view.image;

import android.os.Bundle;

import com.galvovex.dps.view.plugins.picture.ImageActivity;

/**
 * Full-screen zoomable view of an EPUB picture: the single-image viewer, fed with the picture
 * file the EPUB view saved ("bookPath").
 */
public class EpubImageActivity extends ImageActivity {

	@Override
	public void onCreate(Bundle bundle) {
		getIntent().putExtra("imagePath", getIntent().getStringExtra("bookPath"));
		super.onCreate(bundle);
	}
}
