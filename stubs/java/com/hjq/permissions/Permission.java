package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for XXPermissions' permission names (the library is not served by Maven Central).
 */
public final class Permission {

    private Permission() {
    }

    /** Permission groups. */
    public static final class Group {

        private Group() {
        }

        /** The storage group. */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
