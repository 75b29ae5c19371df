// Stand-in for the bokecc live demo's permission helper (com.bokecc.dwlivedemo.utils.Permissions).
package com.bokecc.dwlivedemo.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class Permissions {
    public interface Consumer<T> {
        void accept(T t);
    }

    /** Answers PERMISSION_GRANTED when every permission is held, else PERMISSION_DENIED. */
    public static void request(Activity activity, String[] permissions, Consumer<Integer> consumer) {
        int result = PackageManager.PERMISSION_GRANTED;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) result = PackageManager.PERMISSION_DENIED;
        }
        consumer.accept(result);
    }
}
