/*
 * Stand-in for the analytics SDK's crash reporter, which can't be had here: it records the crash
 * in the log instead of uploading it.
 */
package com.netease.analytics;

import android.util.Log;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashReporter", "crash in " + thread.getName(), ex);
    }
}
