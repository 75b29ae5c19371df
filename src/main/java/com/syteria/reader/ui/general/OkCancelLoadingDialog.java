/*
 * OK/cancel dialog whose loading message is a resource id passed on to setPrompt.
 */
package com.syteria.reader.ui.general;

import android.content.Context;

public class OkCancelLoadingDialog extends OkCancelDialog {

    public OkCancelLoadingDialog(Context context) {
        super(context);
    }

    public void setLoadingMessage(int messageId) {
        setPrompt(messageId);
    }
}
