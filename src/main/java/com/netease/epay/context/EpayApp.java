/*
 * Application entry point. On creation it publishes itself as the static appContext and runs an
 * AppInitializer with it; on termination it deactivates AppState. onAppForeground and
 * onAppBackground flip a foreground flag and mirror it into AppState, stamping the background time
 * when isAppOnTop reports false. isAppOnTop compares the package of the top task with this app's
 * package.
 */
package com.netease.epay.context;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.common.log.Logger;
import com.netease.epay.account.AppInitializer;

import java.util.List;

/**
 * 
 * 应用入口， 初始化及销毁数据
 *
 */
public class EpayApp extends Application {

    public static Context appContext;

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that first loads this
     * class.
     */
    public static Handler mainHandler = new Handler();

    private boolean inForeground = false;

    private AppInitializer initializer;

    /**
     * Only the first task, the most recent one, is checked. An empty list gives false, but any
     * exception gives true, so a failed check never marks the app as background.
     */
    public static boolean isAppOnTop(Context context) {
        boolean topOn = false;
        try {
            ActivityManager atyManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfos = atyManager.getRunningTasks(100);
            if (taskInfos != null && !taskInfos.isEmpty()) {
                ComponentName component = taskInfos.get(0).topActivity;
                String currentPackageName = component.getPackageName();
                topOn = context.getPackageName().equals(currentPackageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            topOn = true;
        }
        return topOn;
    }

    /**
     * 杀死完整进程
     */
    public static void killProcess() {
        System.exit(0);
    }

    public void onAppBackground() {
        // Requiring inForeground makes later calls no-ops, which keeps the time of the first exit.
        if (!isAppOnTop(this) && inForeground) {
            inForeground = false;
            AppState.foreground = false;
            AppState.setLastBackgroundTime(System.currentTimeMillis());
        }
    }

    public void onAppForeground() {
        if (!inForeground) {
            inForeground = true;
            AppState.foreground = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        initializer = new AppInitializer();
        initializer.initialize(appContext);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.verbose("killprocess", "EpayApp onTerminate");
        AppState.getInstance().deactivate();
    }

}
