/*
 * Application subclass that stores itself as the process-wide instance and sets up shared services
 * in onCreate in a fixed order: AppHelper's context, then the database, then the optional Umeng
 * and GDT SDKs around the push setup, and EmojiCompat last. getInstance returns null until
 * onCreate has run, so nothing may read it during class loading or from a content provider started
 * earlier.
 */
package com.aldalix.buo;

import android.app.Application;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;

import com.app.utils.util.AppHelper;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.manager.DbManager;
import com.aldalix.buo.manager.PushManager;
import com.aldalix.buo.utils.ChannelUtils;
import com.qq.gdt.action.GDTAction;
import com.umeng.commonsdk.UMConfigure;

/**
 * The app: holds itself for getInstance and sets up what the rest of the code relies on, in
 * order: AppHelper's context (the prefs, the database, DeviceUtils and the toasts read it), the
 * database, Umeng (statistics and push), GDT and EmojiCompat.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHelper.getInstance().setContext(this);
        // Called only for its side effect, so the database singleton is built at start-up rather
        // than on first use; it relies on the context set on the line above.
        DbManager.getInstance();
        // Umeng starts only when the config flag is on; "no_channel" is passed to ChannelUtils as
        // the default channel name.
        if (AppConfig.umengEnabled) {
            UMConfigure.init(this, "YOUR_UMENG_APPKEY",
                    ChannelUtils.getWalleChannel(this, "no_channel"),
                    UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        }
        // Push setup runs whatever the Umeng flag says, so it must cope with Umeng not having been
        // initialised.
        PushManager.getInstance().initDoublePushByBuildMode();
        if (AppConfig.gdtActionEnabled) {
            GDTAction.init(this, "YOUR_GDT_ACTION_SET_ID", "YOUR_GDT_SECRET_KEY");
        }
        EmojiCompat.init(new BundledEmojiCompatConfig(this));
    }
}
