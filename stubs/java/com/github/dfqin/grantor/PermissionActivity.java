// Stand-in for grantor's PermissionActivity (com.github.dfqin.grantor): asks the host for the permissions it is given
// and hands the user's answer to the listener waiting in PermissionsUtil.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {
    static final String PERMISSIONS = "permission";
    static final String KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) requestPermissions(getIntent().getStringArrayExtra(PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] asked = getIntent().getStringArrayExtra(PERMISSIONS);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) { // an empty answer (the request was cancelled) denies them all
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(asked[i]);
        }
        finish();
        PermissionListener listener = PermissionsUtil.waiting.remove(getIntent().getStringExtra(KEY));
        if (listener == null) return;
        if (denied.isEmpty()) listener.permissionGranted(asked);
        else listener.permissionDenied(denied.toArray(new String[0]));
    }
}
