package com.netease.epay.account;

import android.content.Context;

import com.netease.analytics.CrashReporter;
import com.netease.epay.util.Navigator;

public class CrashHandler extends CrashReporter
{

    private Context context;

    public CrashHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // The parent reporter handles the exception; the main tab is asked for, then the crashed
        // process exits and a new one opens it.
        super.uncaughtException(thread, ex);

        Navigator.openMainTab(context);

        System.exit(0);
    }
}
