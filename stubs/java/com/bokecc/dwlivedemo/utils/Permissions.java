// Stand-in for the bokecc live demo's permission helper (com.bokecc.dwlivedemo.utils.Permissions): asks the user
// through the host, as the grantor stand-in does, and answers from the reply.
package com.bokecc.dwlivedemo.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

public class Permissions {
    public interface Consumer<T> {
        void accept(T t);
    }

    /** Answers PERMISSION_GRANTED when every permission is held or the user allows them, else PERMISSION_DENIED. */
    public static void request(Activity activity, String[] permissions, Consumer<Integer> consumer) {
        PermissionsUtil.requestPermission(activity, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                consumer.accept(PackageManager.PERMISSION_GRANTED);
            }

            @Override
            public void permissionDenied(String[] permission) {
                consumer.accept(PackageManager.PERMISSION_DENIED);
            }
        }, permissions);
    }
}
