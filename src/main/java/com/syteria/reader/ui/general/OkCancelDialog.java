/*
 * Dialog with an OK and a cancel button, each added by a setter that stores the id the base dialog
 * returns for it. Clicks arrive in onButtonClicked, are matched against the two stored ids, and
 * are passed to the optional listener. OK then dismisses, while cancel goes through cancel(), so
 * the listener hears of every cancellation of the dialog.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.view.View;

public class OkCancelDialog extends CommonDialog {

    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }

    /**
     * Id returned when the OK button was added; each setter call adds a new button and keeps only
     * the latest id.
     */
    private int mOkLablelId;
    private int mCancelLabelId;

    public OkCancelDialog(Context context) {
        super(context);
    }

    public void setOrangeOkLabel(int okLabelId) {
        mOkLablelId = addOrangeButtonView(okLabelId);
    }

    public void setOkLabel(int okLabelId) {
        mOkLablelId = addButtonView(getContext().getString(okLabelId));
    }

    public void setCancelLabel(int cancelLabelId) {
        mCancelLabelId = addButtonView(getContext().getString(cancelLabelId));
    }

    public void setOkText(String text) {
        mOkLablelId = addButtonView(text);
    }

    public void setCancelText(String text) {
        mCancelLabelId = addButtonView(text);
    }

    private OkCancelDialogListener mListener;

    public void setOkCancelListener(OkCancelDialogListener l) {
        mListener = l;
    }

    public void setOkEnable(boolean b) {
        View okButton = getButton(mOkLablelId);
        if (okButton != null) {
            okButton.setEnabled(b);
        }
    }

    protected void onOk() {
        if (mListener != null) {
            mListener.onOk();
        }
    }

    protected void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    protected void onButtonClicked(int id) {
        if (id == mOkLablelId) {
            onOk();
            // dismiss() is used rather than cancel() so that confirming does not also fire
            // onCancel.
            dismiss();
        } else if (id == mCancelLabelId) {
            cancel(); // cancel() will make onCancel() to be called
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        onCancel();
    }
}
