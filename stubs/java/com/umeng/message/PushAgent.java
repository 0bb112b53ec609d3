package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for Umeng push's agent (not served by Maven Central). This machine has no push
 * service: registration is local (a device token made here), the alias is kept, and the sound,
 * no-disturb and count settings have nothing to act on. There is one agent per application.
 * Messages come only through {@link #deliver}, which tests call to play the push service's part.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private String deviceToken;
    private String alias;
    private boolean enabled = true;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Counts an app start for the push statistics; this machine keeps none. */
    public void onAppStart() {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            // The token is made locally and onFailure is never called; Umeng's register gets the
            // token from its push service and can fail.
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        if (deviceToken == null) {
            callback.onMessage(false, "not registered");
            return;
        }
        this.alias = alias;
        // The result is given at once, without the push service; Umeng sends the alias to its
        // server first.
        callback.onMessage(true, type + ":" + alias);
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    /**
     * For tests only: the push service's part. Hands the message to the registered message
     * handler as it arrives and, for a notification, to the click handler as the user taps it.
     * Nothing arrives while push is disabled or before registration.
     */
    public void deliver(UMessage msg) {
        if (!enabled || deviceToken == null) {
            return;
        }
        if (messageHandler != null) {
            messageHandler.handleMessage(context, msg);
        }
        if (clickHandler != null && !UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            clickHandler.handleMessage(context, msg);
        }
    }
}
