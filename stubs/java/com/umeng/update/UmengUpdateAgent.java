// Stand-in for the Umeng update SDK (remote update service, not served by any registry; not rebuilt):
// every check answers "no update" (status 1) to the listener set at that time, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // The answer is the same on any network.
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // There is never an update to pop up.
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        answer();
    }

    public static void forceUpdate(Context context) {
        answer();
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        // Only called for status 0, which this stand-in never gives.
    }

    private static void answer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(NO_UPDATE, null);
                }
            }
        });
    }
}
