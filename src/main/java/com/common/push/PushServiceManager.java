/*
 * Static entry points to the push library. initPush sets up the connection, starts the service and
 * registers the app with RegisterCallback. bindAccount links a user to the push domain with
 * signed, expiring parameters and reports to BindCallback. The last two methods start the service
 * or remove its event handler.
 */
package com.common.push;

import android.content.Context;

import com.netease.epay.context.AppConfig;
import com.netease.epay.context.EpayApp;
import com.netease.pushservice.core.ServiceManager;

public class PushServiceManager {

    public static void initPush(Context context) {
        ServiceManager instance = ServiceManager.getInstance();
        instance.init("messaging.example", 6002, context);
        instance.startService(context);

        // The domain is read from the library's properties after init and startService have run.
        instance.register(context, instance.getProperty("NETEASE_DOMAIN"), AppConfig.appKey, AppConfig.version, null, new RegisterCallback());
    }

    public static void bindAccount(String userName, String signature, String nonce, String expireTime) {
        ServiceManager instance = ServiceManager.getInstance();
        String domain = instance.getProperty("NETEASE_DOMAIN");
        // Uses the application context, so a caller can bind without holding its own.
        instance.bindAccount(EpayApp.appContext, userName, domain, AppConfig.appKey, AppConfig.version, signature, nonce, expireTime, false, null, new BindCallback());
    }

    public static void startPushService(Context context) {
        ServiceManager.getInstance().startService(context);
    }

    public static void stopPushService(Context context) {
        // Removes only the library's event handler; no separate stop call is made on the service.
        ServiceManager.getInstance().removeEventHandler(context);
    }

}
