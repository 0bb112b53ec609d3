/*
 * Sorts the current connection into one of four constants, based on the active network's type.
 */
package com.aldalix.buo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.utils.util.AppHelper;

/**
 * The kind of network the device is on.
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * 0 没有网络, 1 WIFI, 2 移动网络, 3 其他连接
     */
    public static int getNetworkType() {
        // A missing context from AppHelper, or a missing connectivity service, counts as no
        // network instead of throwing.
        Context context = AppHelper.getInstance().getContext();
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting, or has dropped, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other type, such as ethernet, counts as other.
            default:
                return NETWORK_OTHER;
        }
    }
}
