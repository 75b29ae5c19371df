package org.oblefen;

import android.net.Uri;

/** Gives the resource behind a local book URL (the web views, the local HTTP server). */
public interface IResourceSource {
	ResourceResponse fetch(Uri uri);
}
