// Stand-in for the BitPermission library's com.ornach.bitpermission.PermissionListener: the outcome
// of a BitPermission request.
package com.ornach.bitpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
