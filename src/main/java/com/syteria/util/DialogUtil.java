/*
 * Shows text as a short Android toast in the given context.
 */
package com.syteria.util;

import android.content.Context;
import android.widget.Toast;

/** 提示工具 */
public class DialogUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
