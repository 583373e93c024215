/*
 * Performs app startup in a fixed order. It attaches the context to AppState, restores the account
 * that LoginResultCallback saved under "login.obj", and initialises the com.netease.account
 * library. It then starts push messages, device registration, the image loader and crash
 * reporting. Screen sizes are first taken from preferences so AppConfig holds cached values early.
 * They are replaced and re-cached with measured ones when a WindowManager is available.
 */
package com.netease.epay.account;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.common.async.ResultListener;
import com.common.crypto.CommonUtils;
import com.common.prefs.PrefsManager;
import com.common.push.PushMessageManager;
import com.common.push.PushServiceManager;
import com.netease.epay.AppConfig;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.DeviceRegisterRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.util.AppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class AppInitializer
{

    public void initialize(Context context)
    {
        // Done first so AppState holds the context before anything below runs.
        AppState.getInstance().attachContext(context);

        String accountInfoString = PrefsManager.getInstance().getString("login.obj", "");
        // An empty saved string leaves AppState with no account info; otherwise the saved JSON is
        // parsed back into an AccountInfoResponse.
        if (CommonUtils.isEmpty(accountInfoString))
        {
            AppState.setAccountInfo(null);
        }
        else
        {
            AppState.setAccountInfo(new AccountInfoResponse(accountInfoString));
        }

        // 初始化
        com.netease.account.AccountManager.getInstance().init(context, "epay_client", AppConfig.defaultAppId);

        // 读取缓存的尺寸
        AppConfig.screenWidth = PrefsManager.getInstance().getInt("screenWidth", 0);
        // A default of 0 means no size has been cached yet; these stay 0 until the measurement
        // below replaces them.
        AppConfig.screenHeight = PrefsManager.getInstance().getInt("screenHeight", 0);
        AppConfig.statusHeight = PrefsManager.getInstance().getInt("statusHeight", 0);

        PushMessageManager.loadMessages();
        PushMessageManager.pollMessages(context);
        PushMessageManager.scheduleAlarm(context);

        DeviceRegisterRequest request = new DeviceRegisterRequest();
        // No listener is passed to this startup registration; LoginResultCallback sends another
        // registration after each accepted login.
        request.execute((ResultListener) null);
        //options 图片配置
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        //图片工具初始化
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory()
            .memoryCacheExtraOptions(512, 512).memoryCacheSizePercentage(15).defaultDisplayImageOptions(options)
            .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).threadPoolSize(3).writeDebugLogs().build();
        // The config lets decoded images use at most 15% of memory and caps their in-memory size
        // at 512x512. It uses 3 download threads and allows 5 s to connect and 30 s to read.
        ImageLoader.getInstance().init(config);

        //获取设备尺寸
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null)
        {
            Display display = wm.getDefaultDisplay();

            // The deprecated Display.getWidth and getHeight calls give the default display size in
            // pixels.
            int width = display.getWidth();
            int height = display.getHeight();
            int statusHeight = AppUtil.getStatusBarHeight(context);

            AppConfig.screenWidth = width;
            AppConfig.screenHeight = height;
            AppConfig.statusHeight = statusHeight;

            // 缓存尺寸
            PrefsManager.getInstance().putInt("screenWidth", width);
            PrefsManager.getInstance().putInt("screenHeight", height);
            PrefsManager.getInstance().putInt("statusHeight", statusHeight);
        }

        PushServiceManager.initPush(context);

        //崩溃日志
        if (!com.netease.epay.context.AppConfig.debugMode)
        {
            // Installed only outside debug mode, read from com.netease.epay.context.AppConfig
            // rather than the AppConfig used above; CrashHandler reopens the main tab and exits
            // the process.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        }

        if (com.netease.epay.context.AppConfig.debugMode)
        {
        }
    }

}
