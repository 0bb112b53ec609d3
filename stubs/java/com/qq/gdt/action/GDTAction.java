package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the GDT conversion SDK (not served by Maven Central). This machine has no ad
 * service: actions are reported nowhere.
 */
public final class GDTAction {

    private GDTAction() {
    }

    public static void init(Context context, String userActionSetId, String secretKey) {
    }

    /**
     * Empty here; the GDT SDK reports these actions.
     */
    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }
}
