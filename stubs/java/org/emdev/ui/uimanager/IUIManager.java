// Stand-in for the EBookDroid library's window manager helper (org.emdev.ui.uimanager.IUIManager):
// full-screen mode through the window flags.
package org.emdev.ui.uimanager;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public interface IUIManager {

    IUIManager instance = new IUIManager() {
        public void onResume(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void setFullScreenMode(Activity activity, View view, boolean fullScreen) {
            if (fullScreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    };

    void onResume(Activity activity);

    void onPause(Activity activity);

    void setFullScreenMode(Activity activity, View view, boolean fullScreen);
}
