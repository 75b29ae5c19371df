// Stand-in for grantor's PermissionsUtil (com.github.dfqin.grantor): what the host holds already is granted at once;
// otherwise it asks the user through the host (PermissionActivity) and calls the listener from the answer.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PermissionsUtil {
    /** The listeners waiting for an answer, by the key their asking screen was given. */
    static final Map<String, PermissionListener> waiting = new HashMap<>();
    private static int next;

    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(++next);
        waiting.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.PERMISSIONS, permissions).putExtra(PermissionActivity.KEY, key);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
