/*
 * Forwards its run parameters unchanged to the activity's showNoteListPanel, and reports itself as
 * enabled in every state.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class NoteListShowPanelAction extends FBAndroidAction {
    NoteListShowPanelAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    protected void run(Object... params) {
        BaseActivity.showNoteListPanel(params);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
