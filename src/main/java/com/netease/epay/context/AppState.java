/*
 * Process-wide app state. The enabled flag, account info, foreground flag, background time and
 * active flag are static, so all callers share them. Only the attached Context sits on the lazily
 * created singleton. EpayApp writes the foreground flag and background time, and deactivates the
 * singleton on terminate.
 */
package com.netease.epay.context;

import android.content.Context;

import com.netease.epay.api.AccountInfoResponse;

/**
 * 当前状态信息：
 * 
 * active : 是否处于激活状态
 * 
 */
public class AppState {
    private static AppState instance = null;
    private static AccountInfoResponse accountInfo;
    private static boolean enabled = true;
    public static long lastBackgroundTime = 0L;
    private static boolean active = false;
    public static boolean foreground = true;
    private Context context = null;

    /**
     * Synchronized so racing first calls make one instance. active is set only on that creation,
     * so after deactivate only attachContext sets it true again.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
            active = true;
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static AccountInfoResponse getAccountInfo() {
        return accountInfo;
    }

    public static void setAccountInfo(AccountInfoResponse info) {
        accountInfo = info;
    }

    public static long getLastBackgroundTime() {
        return lastBackgroundTime;
    }

    public static void setLastBackgroundTime(long time) {
        lastBackgroundTime = time;
    }

    private void onContextChanged() {}

    public void attachContext(Context context) {
        active = true;
        // A null or unchanged context keeps the stored one, so onContextChanged runs only on a
        // real switch, while active is set true in every case.
        if (context != null && this.context != context) {
            this.context = context;
            onContextChanged();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }

    public Context getContext() {
        return context;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

}
