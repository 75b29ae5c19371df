/*
 * Dialog whose whole content is a QzLoadingView, with text set either directly or from a string
 * resource. Dismissal is skipped unless the app's top activity exists and is not finishing.
 */
package com.syteria.reader.ui.general;

import android.app.Activity;
import android.content.Context;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.TopLevelDialog;
import com.syteria.reader.QzApp;

public class QzLoadingDialog extends TopLevelDialog {

    private final QzLoadingView mLoadingView;

    public QzLoadingDialog(Context context) {
        super(context, R.style.general__shared__common_dialog);

        mLoadingView = new QzLoadingView(context);

        setContentView(mLoadingView);
    }

    public void setText(int resId) {
        // The resource id is resolved with the dialog's own context.
        mLoadingView.setText(getContext().getString(resId));
    }

    public void setText(String text) {
        mLoadingView.setText(text);
    }

    public void dismiss() {
        final Activity topActivity = QzApp.get().getTopActivity();
        // With no top activity, or one that is finishing, the call returns and the dialog stays as
        // it is.
        if (topActivity != null && !topActivity.isFinishing()) {
            super.dismiss();
        }
    }

}
