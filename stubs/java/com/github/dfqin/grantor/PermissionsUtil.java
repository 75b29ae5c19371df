// Stand-in for grantor's PermissionsUtil (com.github.dfqin.grantor): answers from the host's own permission state (Context.checkSelfPermission).
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Granted when every permission is held now; otherwise denied with the ones missing. */
    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) listener.permissionGranted(permissions);
        else listener.permissionDenied(denied.toArray(new String[0]));
    }
}
