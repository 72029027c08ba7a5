/*
 * Process-wide singleton that tracks open activities so they can all be finished together.
 * BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
package com.miritor.nutriliteau.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    // 关闭所有页面
    public void closeAll() {
        // A copy is iterated so the loop is not disturbed if remove() changes the list while
        // activities are finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    // 退出应用
    public void exit() {
        closeAll();
    }
}
