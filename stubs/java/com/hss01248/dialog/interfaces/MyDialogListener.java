// Stand-in for StyledDialog's MyDialogListener (com.hss01248.dialog.interfaces): first/second button and the typed input.
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();

    public void onGetInput(CharSequence input1, CharSequence input2) {
    }
}
