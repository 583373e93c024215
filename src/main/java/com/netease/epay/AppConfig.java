/*
 * Holds app-wide settings as mutable statics. The static block picks the app controller URL from
 * the SERVER_ENV constant and copies the default app id and channel from the context-level
 * AppConfig. The gesture-lock and first-pay file paths are built while the class loads, from
 * EpayApp.appContext. That context must therefore be set before this class is first touched, or
 * loading fails with a NullPointerException.
 */
package com.netease.epay;

import com.netease.epay.context.EpayApp;

/**
 * 应用程序配置项
 */
public class AppConfig {

    private static final int RELEASE = 3;

    /**
     * The switch in the static block reads this constant. RELEASE (3) picks the second URL, 1
     * picks the first, and any other value leaves appControllerUrl null.
     */
    private static final int SERVER_ENV = RELEASE;

    public static String defaultAppId = com.netease.epay.context.AppConfig.version;
    public static String defaultChannel = "";
    public static String tradePayViewUrl = "https://epay.example/servlet/controller?operation=mTradePayView&isEmbeded=embededAll&from=client&orderid=";

    /**
     * Stays null until the static block runs, which happens after this declaration in textual
     * order.
     */
    public static String appControllerUrl = null;

    static {
        switch (SERVER_ENV) {
            case 1:
                appControllerUrl = "https://203.0.113.10/app/appController.htm";
                break;
            case RELEASE:
                appControllerUrl = "https://epay.example/app/appController.htm";
                break;
            default:
                break;
        }
        defaultAppId = com.netease.epay.context.AppConfig.version;
        defaultChannel = com.netease.epay.context.AppConfig.channel;
    }

    /**
     * These flags, together with loggedIn and the screen metrics below, start at false or 0 and
     * have no logic here.
     */
    public static boolean gestureLockEnabled = false;// 手势密码保护标记
    public static final String gestureLockFilePath = EpayApp.appContext
            .getFilesDir() + "gesture_lock.obj";

    public static boolean firstPayDone = false;
    public static final String firstPayFilePath = EpayApp.appContext
            .getFilesDir() + "first_pay.obj";

    public static boolean loggedIn = false;

    public static int statusHeight;

    public static int screenWidth;

    public static int screenHeight;

}
