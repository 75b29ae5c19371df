/*
 * Callback contract for sharing a page, given a context, paragraph text and path.
 */
package com.velrevio;

import android.content.Context;

public interface ShareAction {
    void sharePage(Context context, String paragraph, String path);
}
