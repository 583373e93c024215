/*
 * Stand-in for the analytics SDK, which can't be had here: it keeps the session's settings and
 * writes each event to the log instead of uploading it. trackEvent, onEvent and logEvent are the
 * one event call under the three names the app uses.
 */
package com.netease.analytics;

import android.content.Context;
import android.util.Log;

public class ThreadUtil {

    private static final String TAG = "Analytics";
    private static final ThreadUtil instance = new ThreadUtil();

    private String appId;
    private String accountId;
    private boolean paused;

    public static ThreadUtil getInstance() {
        return instance;
    }

    public static void init(Context context, String appId, String version, String channel) {
        instance.appId = appId;
        Log.d(TAG, "init " + appId + " " + version + " " + channel);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void reset() {
        accountId = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void trackEvent(String event, String page, String label) {
        Log.d(TAG, appId + " " + accountId + " event=" + event + " page=" + page + " label=" + label);
    }

    public void onEvent(String event, String page, String label) {
        trackEvent(event, page, label);
    }

    public void logEvent(String event, String page, String label) {
        trackEvent(event, page, label);
    }
}
