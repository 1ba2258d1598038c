// Stand-in for grantor (com.github.dfqin.grantor): a small working replacement over ContextCompat/ActivityCompat, written from this app's calls.
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
