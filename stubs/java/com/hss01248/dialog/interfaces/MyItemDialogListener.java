// Stand-in for StyledDialog's MyItemDialogListener (com.hss01248.dialog.interfaces): the tapped item of a list dialog.
package com.hss01248.dialog.interfaces;

public abstract class MyItemDialogListener {
    public abstract void onItemClick(CharSequence text, int position);
}
