/*
 * OK/cancel dialog that is made non-cancelable as soon as it is built.
 */
package com.syteria.reader.ui.general;

import android.content.Context;

public class OkDialog extends OkCancelDialog {

    public OkDialog(Context context) {
        super(context);

        setCancelable(false);
    }
}
