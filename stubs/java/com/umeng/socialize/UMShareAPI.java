package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's sign-in API (not served by Maven Central). WeChat is not installed
 * on this machine: isInstall answers false and getPlatformInfo answers onError, unless a test's
 * own call to {@link #setWeChatIdentity} has given the identity WeChat would return; then
 * isInstall answers true and getPlatformInfo answers onComplete with that identity (openid,
 * unionid, screen_name, profile_image_url). Answers come on the main thread.
 */
public class UMShareAPI {

    static final String NOT_INSTALLED = "WeChat is not installed";

    /** The action code getPlatformInfo reports. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> weChatIdentity;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the identity WeChat sign-in returns; null means WeChat is not installed. */
    public static void setWeChatIdentity(Map<String, String> identity) {
        weChatIdentity = identity == null ? null : new HashMap<>(identity);
    }

    /**
     * The activity and platform are ignored: the one test switch answers for every platform.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return weChatIdentity != null;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform,
            final UMAuthListener listener) {
        final Map<String, String> identity =
                weChatIdentity == null ? null : new HashMap<>(weChatIdentity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (identity == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException(NOT_INSTALLED));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, identity);
                }
            }
        });
    }

    /**
     * This always reports success and clears nothing, unlike the real call, which removes the
     * platform's stored authorization.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform,
            final UMAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, 1, new HashMap<String, String>());
                }
            });
        }
    }

    /**
     * This is empty here; the real onActivityResult hands the result to the platform handler that
     * finishes sign-in or sharing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
