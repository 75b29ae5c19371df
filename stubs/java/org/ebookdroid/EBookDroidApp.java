// Stand-in for the EBookDroid PDF viewer library's Application base (org.ebookdroid.EBookDroidApp).
// The reader's DPSApplication extends it and the EPUB reader casts the Application to QzReader, so it
// stands on the EPUB reader's Application base.
package org.ebookdroid;

import android.app.Application;

import com.syteria.reader.QzReader;

public class EBookDroidApp extends QzReader {

    public static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
