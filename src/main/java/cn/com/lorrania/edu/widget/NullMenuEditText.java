/*
 * Blocks text actions in three ways: long press is off, the selection callback refuses to create
 * its menu, and onTextContextMenuItem rejects every id. As a result, cut, copy, paste and select
 * all do nothing even when invoked another way, while typing still works.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText without the copy/paste menu (exam answers).
 */
public class NullMenuEditText extends AppCompatEditText {
    public NullMenuEditText(Context context) {
        this(context, null);
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so no selection toolbar appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false for every id drops cut, copy and paste from any source, including
        // keyboard shortcuts.
        return false;
    }
}
