/*
 * Application subclass that starts Fresco, exposes itself through a static getter and holds
 * process-wide boolean flags in public static fields. It also persists Serializable objects as
 * files named by key in the app's private files directory. It keeps a list of activities that
 * closeAllActivity finishes together.
 */
package com.miritor.nutriliteau.app;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Application: 全局标记、本地对象缓存、会员卡流程的页面栈
 */
public class App extends Application {

    public static boolean IS_HOME_SHOW = false;
    public static boolean NEW_MESSAGE = false;
    public static boolean IS_CHAT_BACK = true;

    private static App app;
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getApp() returns this instance for the rest of the process.
        app = this;
        // Fresco has to be initialized before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
    }

    public static App getApp() {
        return app;
    }

    /**
     * 保存对象到本地缓存, obj为null时清除
     */
    public void saveObject(Serializable obj, String key) {
        File file = new File(getFilesDir(), key);
        // A null object deletes the cached file, so a later readObject with the same key returns
        // null.
        if (obj == null) {
            file.delete();
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地缓存, 没有时返回null
     */
    public Object readObject(String key) {
        File file = new File(getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream in = new ObjectInputStream(fis);
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Multiplies by screen density: 10 dp at density 2.0 gives 20.0 px.
     */
    public float dp2px(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Activities are only added here; the list is emptied only by closeAllActivity.
     */
    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void closeAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
