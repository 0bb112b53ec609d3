/*
 * Logs each incoming push's raw payload at error level. Notifications are then handed to the base
 * handler, while custom messages stop after logging.
 */
package com.aldalix.buo.receiver;

import android.content.Context;

import com.app.utils.util.LogUtil;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理: PushManager's message handler. A notification is shown in the notification bar
 * (its tap goes to PushManager's click handler); a custom message carries no action in this app
 * and is only logged.
 */
public class PushMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        LogUtil.e("TAG==dealWithNotificationMessage=" + msg.getRaw().toString());
        // The super call is what goes on to show the notification; without it the push would only
        // be logged.
        super.dealWithNotificationMessage(context, msg);
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // There is no super call here, so a custom message ends with this log line.
        LogUtil.e("TAG==dealWithCustomMessage=" + msg.getRaw().toString());
    }
}
