// Stand-in for the EBookDroid PDF viewer library's Application base (org.ebookdroid.EBookDroidApp).
package org.ebookdroid;

import android.app.Application;

public class EBookDroidApp extends Application {

    public static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
