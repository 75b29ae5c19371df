/*
 * Calls the activity's showleise with null each time the action runs, ignoring its parameters. The
 * constructor keeps its own reference to the activity for that call.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * 加号菜单这里的点线面
 *
 */
class PlusLeiseAction extends FBAndroidAction {

    FBReader activity;

    PlusLeiseAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
        this.activity = baseActivity;
    }

    protected void run(Object... params) {

        activity.showleise(null);
    }


}
