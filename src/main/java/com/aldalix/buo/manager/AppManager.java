/*
 * Both lists keep push order, so the last element is the newest. Adding refuses duplicates.
 * removeActivity takes an activity out of both lists. The finish paths remove an activity before
 * finishing it, so the later removal on destroy finds nothing to do. Exiting finishes every listed
 * activity and empties both lists.
 */
package com.aldalix.buo.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first, and beside them the stack of open book detail pages. The
 * base activities add themselves on create and leave on destroy.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();
    /**
     * Book detail pages in push order. Entries leave through removeLastDetailActivity and also
     * through removeActivity.
     */
    private final List<Activity> detailStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // Activity does not override equals, so contains compares identity and the same activity
        // is never listed twice.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从堆栈移除Activity(不结束它)
     */
    public void removeActivity(Activity activity) {
        // Removing from both lists means a destroyed detail page leaves the detail stack even when
        // it is not the last one.
        activityStack.remove(activity);
        detailStack.remove(activity);
    }

    /**
     * 当前Activity(堆栈中最后一个压入的)，没有时为null
     */
    public Activity getLastActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * 结束当前Activity(堆栈中最后一个压入的)
     */
    public void finishActivity() {
        finishActivity(getLastActivity());
    }

    /**
     * 结束指定的Activity
     */
    private void finishActivity(Activity activity) {
        if (activity != null) {
            removeActivity(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 是否有该类的Activity还开着
     */
    public boolean isHaveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Only the exact class matches, not subclasses. An activity that is already finishing
            // counts as gone.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束所有Activity
     */
    private void finishAllActivity() {
        // The loop runs over a copy, so changes to activityStack while activities finish cannot
        // disturb it.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        detailStack.clear();
    }

    /**
     * 退出应用程序: every open activity is finished, which leaves the app.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }

    /**
     * 书籍详情页入栈
     */
    public void addDetailActivity(Activity activity) {
        if (activity != null && !detailStack.contains(activity)) {
            detailStack.add(activity);
        }
    }

    /**
     * 书籍详情页出栈(最后一个)
     */
    public void removeLastDetailActivity() {
        // Only the list entry is popped; the activity is neither finished nor removed from
        // activityStack.
        if (!detailStack.isEmpty()) {
            detailStack.remove(detailStack.size() - 1);
        }
    }
}
