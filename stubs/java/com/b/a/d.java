package com.b.a;

import android.Manifest;

/**
 * Stand-in for the permissions library's permission names (the library is not served by Maven
 * Central; the shrunk names are kept because the callers use them).
 */
public final class d {

    private d() {
    }

    /** Permission groups. */
    public static final class a_2 {

        private a_2() {
        }

        /** The storage group. */
        public static final String[] d = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
