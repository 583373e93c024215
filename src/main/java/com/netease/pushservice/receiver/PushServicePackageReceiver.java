/*
 * Reacts to package install and removal broadcasts for packages that have a domain recorded in
 * register_domain.dat. On removal, if this app has a running task and the registered-domain set
 * does not hold exactly one entry, it waits a random delay and restarts the push service with
 * either the service version or the removed domain. On install, the package's domain is dropped
 * from the set in uninstall.dat, and the file is deleted once that set is empty.
 */
package com.netease.pushservice.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.netease.pushservice.util.DataStore;
import com.netease.pushservice.util.Logger;
import com.netease.pushservice.util.MessageUtils;
import com.netease.pushservice.core.PushLMessageService_V1;

import java.util.List;
import java.util.Set;

/**
 * 
 * 包安装反安装广播接收器
 * 
 */
public class PushServicePackageReceiver extends BroadcastReceiver {

    /**
     * 日志标签
     */
    private static final String TAG = Logger.getTag(PushServicePackageReceiver.class);

    /**
     * 判断应用程序是否存活
     * 
     * @param context
     * @return
     */
    private boolean isAppRunning(Context context) {
        Logger.debug(TAG, "checkIfRunning()...");
        boolean isAppRunning = false;
        String packName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(TAG, "could not find package name --> NameNotFound exception", e);
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 running tasks; a task counts only when both its top and base activity
        // belong to this app's package. If the package lookup failed, packName stays empty and no
        // task matches.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : list) {
            if (runningTaskInfo.topActivity.getPackageName().equals(packName)
                    && runningTaskInfo.baseActivity.getPackageName().equals(packName)) {
                isAppRunning = true;
            }
        }
        return isAppRunning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "onReceive()...");
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Logger.debug(TAG, "receive remove application broadcast");
            // Package broadcast data reads like "package:com.example", so dropping the first 8
            // characters leaves the bare package name.
            String packageName = intent.getDataString().substring(8);
            Set<String> domainSet = MessageUtils.getAllRegisterDomains();
            String domainName = DataStore.readProperty("register_domain.dat", packageName);
            // Nothing is restarted when this app has no running task; otherwise the restart also
            // needs a recorded domain for the removed package and a registered-domain set whose
            // size is not exactly 1.
            if (!isAppRunning(context)) {
                Logger.debug(TAG, "there is no running application.");
            } else if (domainName != null && domainSet != null && domainSet.size() != 1) {
                String domain = DataStore.readProperty("register_domain.dat", packageName);
                int serviceVersion = MessageUtils.getServiceVersion(context);
                Intent restartIntent = PushLMessageService_V1.getIntent();
                // A version above 1 sends only the version; any other value sends the removed
                // domain under pomelo_uninstall instead.
                if (serviceVersion > 1) {
                    restartIntent.putExtra("pomelo_has_service", serviceVersion);
                } else {
                    restartIntent.putExtra("pomelo_uninstall", domain);
                }
                // Blocks the receiver thread for the delay MessageUtils.randomWaitTime derives
                // from 3000 before starting the service.
                SystemClock.sleep(MessageUtils.randomWaitTime(3000));
                context.startService(restartIntent);
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Logger.debug(TAG, "receive add application broadcast");
            String packageName = intent.getDataString().substring(8);
            String domain = DataStore.readProperty("register_domain.dat", packageName);
            if (domain != null) {
                Set<String> uninstalledDomains = DataStore.getValues("uninstall.dat");
                if (uninstalledDomains != null) {
                    boolean isExist = false;
                    for (String uninstalledDomain : uninstalledDomains) {
                        if (domain.equals(uninstalledDomain)) {
                            isExist = true;
                            break;
                        }
                    }
                    // Rewrites uninstall.dat only when the domain was listed; removing the last
                    // entry deletes the file rather than writing an empty set.
                    if (isExist) {
                        uninstalledDomains.remove(domain);
                        if (uninstalledDomains.size() == 0) {
                            DataStore.deleteFile("uninstall.dat");
                        } else {
                            DataStore.writeValues("uninstall.dat", uninstalledDomains);
                        }
                    }
                }
            }
        }
    }
}
