// Stands in for the FBReader core's FBReaderApplication: the reader's Application class.
package org.geometerplus.android.fbreader;

import android.app.Application;

public class FBReaderApplication extends Application {
}
