/*
 * Exposes the widgets of a multi-line input view (editor, button views and labels, description,
 * remaining-length text) and a dismiss call.
 */
package com.syteria.reader.ui.general;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public interface IMultiLineTextInputView
{
    EditText getEditor();

    View getCancelButton();
    TextView getCancelButtonTextView();
    View getSaveButton();
    TextView getSaveButtonTextView();

    TextView getDescriptionTextView();
    TextView getRemainedLengthView();
    void dismiss();
}
