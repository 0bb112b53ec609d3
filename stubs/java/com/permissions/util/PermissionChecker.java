package com.permissions.util;

import android.content.Context;

import com.hjq.permissions.XXPermissions;

/**
 * Stand-in for a permission-check helper that no registry here serves: asks Android, as the
 * permission-request stand-in does, whether the device has granted each permission.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        return XXPermissions.isHasPermission(context, permissions);
    }
}
