package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for the crash reporting service, which is not served here: it writes what the app
 * reports to android.util.Log instead of sending it anywhere.
 */
public class FirebaseCrash {

    public static void logcat(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    /**
     * Only logs; the real one sends reports.
     */
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
