package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' request callback (the library is not served by Maven Central).
 */
public interface OnPermission {

    /** The granted part of a request; isAll is true when every asked permission is granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** The denied part of a request; quick is true when the system will not ask again. */
    void noPermission(List<String> denied, boolean quick);
}
