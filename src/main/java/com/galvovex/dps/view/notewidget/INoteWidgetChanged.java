/*
 * Callbacks through which a note editor reports a saved position and record, a deletion, its own
 * closing, or a new note.
 */
package com.galvovex.dps.view.notewidget;

import android.view.View;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

/**
 * Note Changed listener
 */
public interface INoteWidgetChanged {
    void onUpdate(int x, int y, EducationRecord note);
    void onDelete();
    void onClose(View view);
    void onAdd(EducationRecord note);
}
