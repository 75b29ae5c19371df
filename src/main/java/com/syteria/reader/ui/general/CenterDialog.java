/*
 * Top-level dialog whose window gravity is set to center during construction, so it appears
 * mid-screen.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.view.Gravity;

import com.syteria.core.ui.TopLevelDialog;

/** 居中显示的对话框 */
public class CenterDialog extends TopLevelDialog {
    public CenterDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.CENTER);
    }
}
