/*
 * Sets up and controls push messaging for the app, built on the Umeng PushAgent plus the MiPush,
 * Huawei and Meizu channel registrars. initDoublePushByBuildMode calls initUmengPush, which stores
 * the agent in a field, attaches a message handler and a notification click handler, then
 * registers. setAlias depends on that field being set first. The click handlers read the message's
 * extra map and build an Intent for the reader, a web page, a named class, the main screen or the
 * launch screen. On the way they save a reading record through DataManager and read the uid
 * through UserManager.
 */
package com.aldalix.buo.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.app.utils.util.LogUtil;
import com.app.utils.util.ConvertUtil;
import com.aldalix.buo.AppApplication;
import com.aldalix.buo.greendao.bean.BookRecordBean;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.receiver.PushMessageHandler;
import com.aldalix.buo.view.main.activity.LunchActivity;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.read.activity.ReadActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 推送管理类
 */

public class PushManager {

    /**
     * Stays null until initUmengPush runs; setAlias checks for that and only logs when it is still
     * null.
     */
    PushAgent pushAgent;
    private String alias;

    /**
     * Created lazily on the first getInstance call; the constructor does nothing, so push only
     * starts once an init method is called.
     */
    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private PushManager() {
    }

    private Activity activity;

    /**
     * 设置别名
     *
     * @param alias
     */
    public void setAlias(String alias) {
        // An alias set before initUmengPush is dropped with a log line, not queued.
        if (null != pushAgent) {
            // The alias is bound under the alias type "buo"; the callback only logs whether the
            // server accepted it.
            pushAgent.setAlias(alias, "buo", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String s) {
                    LogUtil.e("TAG=setAlias=isSuccess=" + isSuccess + "、s=" + s);
                }
            });
        } else {
            LogUtil.e("TAG=setAlias=mPushAgent=null");
        }
    }

    /**
     * 初始化友盟推送
     */
    public void initUmengPush() {
        PushMessageHandler messageHandler = new PushMessageHandler();
        // The agent is kept in the field so that setAlias can reuse the same instance later.
        pushAgent = PushAgent.getInstance(AppApplication.getInstance());
        pushAgent.setNotificationPlaySound(1);
        // Sets the no-disturb window so that it starts and ends at 00:00.
        pushAgent.setNoDisturbMode(0, 0, 0, 0);
        // 显示通知的时候，通知栏最多显示通知的条数
        pushAgent.setDisplayNotificationNumber(3);
        // PushMessageHandler receives incoming messages, while the click handler below handles
        // taps on shown notifications.
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                LogUtil.e("TAG==launchApp=" + msg.getRaw().toString());
                // Keys read from the extras are bid, chapterNum, name, url, urlTitle and
                // className; a missing key gives null, so every use goes through
                // TextUtils.isEmpty.
                Map<String, String> extra = msg.extra;
                String bookID = extra.get("bid");
                String chapterNum = extra.get("chapterNum");
                String bookName = extra.get("name");
                String upUrl = extra.get("url");
                String urlTitle = extra.get("urlTitle");
                String className = extra.get("className");
                if (TextUtils.isEmpty(bookID)) {
                    bookID = "";
                }
                if (TextUtils.isEmpty(bookName)) {
                    bookName = "";
                }
                Intent intent = new Intent();
                // NEW_TASK is needed to start an activity from a context that is not an Activity,
                // such as the one this callback may receive.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The target is chosen in priority order: a book id wins over a url, a url wins
                // over a className, and MainActivity is the fallback when none are present.
                if (!TextUtils.isEmpty(bookID)) {
                    if (!TextUtils.isEmpty(chapterNum)) {
                        // A reading record for the pushed chapter, at page 0, is stored before the
                        // reader opens; this only happens when chapterNum is present.
                        BookRecordBean recordBean = new BookRecordBean();
                        recordBean.setBookId(bookID);
                        int chapter = 0;
                        try {
                            // chapterNum is one-based and is turned into a zero-based index, so
                            // "5" gives 4, while "0" gives -1, which is clamped to 0 on the next
                            // step.
                            chapter = ConvertUtil.toInt(chapterNum, 0) - 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recordBean.setChapter(chapter < 0 ? 0 : chapter);
                        recordBean.setPagePos(0);
                        DataManager.getInstance().saveBookRecord(recordBean);
                    }
                    // The reader gets a bare book carrying only its id and name, and is flagged as
                    // not collected.
                    CollectBookBean collBookBean = new CollectBookBean();
                    collBookBean.setBook_id(bookID);
                    collBookBean.setBook_name(bookName);
                    intent.putExtra("extra_is_collected", false);
                    intent.putExtra("extra_coll_book", collBookBean);
                    intent.setClass(context, ReadActivity.class);
                } else if (!TextUtils.isEmpty(upUrl) && !TextUtils.isEmpty(urlTitle)) {
                    String uid = "";
                    try {
                        // If no user is stored, getUserInfo returns a placeholder whose uid is
                        // "0", so the url gets "uid=0"; uid stays "" only if this lookup throws.
                        uid = UserManager.getInstance().getUserInfo().getUid();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Appends the uid as a query parameter. For example, url "p" with uid 42
                    // becomes "p?uid=42", "p?a=1" becomes "p?a=1&uid=42", and with no uid "p?uid=".
                    upUrl += (upUrl.contains("?") ? "&" : "?") + "uid=" + (TextUtils.isEmpty(uid) ? "" : uid);
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("title", urlTitle);
                    intent.putExtra("url", upUrl);
                } else if (!TextUtils.isEmpty(className)) {
                    // className must be a class inside the package com.aldalix.buo.
                    intent.setComponent(new ComponentName("com.aldalix.buo", className));
                } else {
                    intent.setClass(context, MainActivity.class);
                }
                // Every branch assigns a target before this point, so a tap always starts some
                // activity.
                context.startActivity(intent);
            }

            /**
             * 处理通知的打开URL动作
             * */
            @Override
            public void openUrl(Context context, UMessage msg) {
                LogUtil.e("TAG==openUrl=" + msg.getRaw().toString());
            }

            /**
             * 处理通知的打开活动动作
             * */
            @Override
            public void openActivity(Context context, UMessage msg) {
                // Unlike launchApp, this path ignores url, className and chapterNum and saves no
                // reading record.
                LogUtil.e("TAG==openActivity=" + msg.getRaw().toString());
                Map<String, String> extra = msg.extra;
                String bookID = extra.get("bid");
                String bookName = extra.get("name");
                if (TextUtils.isEmpty(bookID)) {
                    bookID = "";
                }
                if (TextUtils.isEmpty(bookName)) {
                    bookName = "";
                }
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The target depends on whether AppManager still tracks a MainActivity: if it
                // does, the app goes to the reader or the main screen; if not, it goes through
                // LunchActivity whatever the extras say.
                if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
                    if (TextUtils.isEmpty(bookID)) {
                        intent.setClass(context, MainActivity.class);
                    } else {
                        CollectBookBean collBookBean = new CollectBookBean();
                        collBookBean.setBook_id(bookID);
                        collBookBean.setBook_name(bookName);
                        intent.putExtra("extra_is_collected", false);
                        intent.putExtra("extra_coll_book", collBookBean);
                        intent.setClass(context, ReadActivity.class);
                    }
                } else {
                    intent.setClass(context, LunchActivity.class);
                }
                context.startActivity(intent);

            }

            /**
             * 处理通知的自定义动作
             * */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                LogUtil.e("TAG==dealWithCustomMessage=" + msg.getRaw().toString());
            }
        };
        //使用自定义的NotificationHandler，来处理通知的点击事件
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        //注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {

            // The token is only logged, not stored, so nothing in this class can read it back
            // later.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtil.e("TAG==Umeng_device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e("TAG==Umeng_register failed: " + s + " " + s1);
            }
        });

        // The vendor channels are registered after Umeng's own registration, inside the same
        // initUmengPush call.
        MiPushRegistar.register(AppApplication.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(AppApplication.getInstance());
        MeizuRegister.register(AppApplication.getInstance(), "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
    }

    /**
     * 初始化小米的推送
     */
    public void initMiPush() {

    }

    /**
     * 初始化推送
     * <p>
     * 目前全用友盟推送
     */
    public void initDoublePushByBuildMode() {
        // Every device gets Umeng push, whatever its manufacturer.
        LogUtil.e("TAG==初始化友盟推送");
        // initMiPush is never called from here; this is the only path that starts push.
        initUmengPush();
    }

    /**
     * 关闭推送
     */
    public void endPush() {
        // Manufacturer match is exact and case-sensitive: only "Xiaomi" takes the MiPush path, and
        // any other value, including an empty one, goes to the Umeng agent.
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && TextUtils.equals(manufacturer, "Xiaomi")) {
            MiPushClient.unregisterPush(AppApplication.getInstance());
        } else {
            // Disable fetches the agent through PushAgent.getInstance instead of the field, so it
            // works even if initUmengPush has not run; its result callbacks do nothing.
            PushAgent.getInstance(AppApplication.getInstance()).disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }
    }

    /**
     * 打开推送
     */
    public void startPush() {
        String manufacturer = Build.MANUFACTURER;
        // Mirrors endPush: the same manufacturer test picks between MiPush registration and
        // re-enabling the Umeng agent.
        if (!TextUtils.isEmpty(manufacturer) && TextUtils.equals(manufacturer, "Xiaomi")) {
            MiPushClient.registerPush(AppApplication.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else {
            PushAgent.getInstance(AppApplication.getInstance()).enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        }
    }


    /**
     * Returns true unless the app's own package is found in the foreground; the result starts as
     * true and is only ever cleared.
     */
    public boolean isAppIsInBackground(Context context) {
        boolean result = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH (API 20), foreground state is read from running processes; at or
        // below it, only the top activity of the most recent task is checked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> i = appProcesses.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                // A process counts only at IMPORTANCE_FOREGROUND, and matches when any package in
                // its list equals this app's package name.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : info.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            result = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                result = false;
            }
        }
        return result;
    }

}
