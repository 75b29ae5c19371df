// Stand-in for grantor's PermissionListener (com.github.dfqin.grantor).
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
