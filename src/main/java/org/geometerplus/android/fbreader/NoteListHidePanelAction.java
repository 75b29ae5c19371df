/*
 * Hides the note list panel through the hosting activity's hideNoteListPanel and ignores any run
 * parameters.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class NoteListHidePanelAction extends FBAndroidAction {
    NoteListHidePanelAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    protected void run(Object... params) {
        BaseActivity.hideNoteListPanel();
    }
}
