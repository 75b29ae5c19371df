/*
 * run is empty, so triggering this action changes nothing; the constructor only passes its
 * arguments to FBAndroidAction.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * 加号菜单这里的设置 暂时不需要
 *
 */
class PlusSetAction extends FBAndroidAction {

    PlusSetAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);

    }

    protected void run(Object... params) {
    }
}
