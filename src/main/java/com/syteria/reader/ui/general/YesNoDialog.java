/*
 * Adds a yes button and a no button to a CommonDialog and turns their clicks into the onYes and
 * onNo hooks, dismissing the dialog after either one. Subclasses override the empty hooks, and
 * cancel() also runs onCancel.
 */
package com.syteria.reader.ui.general;

import android.content.Context;

public class YesNoDialog extends CommonDialog {
    private int mOkLabel;
    private int mCancelLabel;
    private boolean mOKBtnEnable;

    public YesNoDialog(Context context) {
        super(context);
    }

    public void setOkLabel(int label) {
        mOKBtnEnable = true;
        mOkLabel = addButtonView(getContext().getString(label));
    }

    public void setCancelLabel(int label) {
        mCancelLabel = addButtonView(getContext().getString(label));
    }

    @Override
    protected void onButtonClicked(int index) {
        // mOKBtnEnable is cleared before onYes runs, so a second click before dismissal cannot run
        // onYes again. show() sets it again, so the yes button works each time the dialog is
        // shown.
        if (index == mOkLabel && mOKBtnEnable) {
            mOKBtnEnable = false;
            onYes();
            dismiss();
        } else if (index == mCancelLabel) {
            onNo();
            dismiss();
        }
    }

    protected void onYes() {
    }

    protected void onNo() {
    }

    protected void onCancel() {
    }

    @Override
    public void cancel() {
        super.cancel();
        onCancel();
    }

    @Override
    public void show() {
        mOKBtnEnable = true;
        super.show();
    }
}
