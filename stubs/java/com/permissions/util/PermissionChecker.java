package com.permissions.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for a permission-check helper that no registry here serves: asks Android whether the
 * device has granted each permission.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
