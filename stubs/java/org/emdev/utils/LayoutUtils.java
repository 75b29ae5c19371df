// Stand-in for the EBookDroid library's layout helper (org.emdev.utils.LayoutUtils).
package org.emdev.utils;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {

    /** Makes child fill its parent. */
    public static void fillInParent(View parent, View child) {
        child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
