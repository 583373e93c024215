/*
 * Part of the host stand-in (see Host): what Android does with the app's services and alarms, which
 * Robolectric records but does not do. A service the app starts (by action or by class, resolved
 * through the manifest) is created once, listed among the running services and handed each start
 * command; bindService gets the service's own binder (HostContextImpl tells binds from starts).
 * An alarm fires, sending its PendingIntent, when Robolectric's clock, which Host.advance moves on,
 * passes it. Broadcasts to receivers declared in the manifest Robolectric delivers itself (it
 * registers them at start). When the app ends (HostApp.onTerminate) its services are destroyed.
 */
package com.netease.epay.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HostServices {

    // The app's process holds its services, whichever Host drives it; HostApp ends them with it.
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static final Map<String, ActivityManager.RunningServiceInfo> infos = new LinkedHashMap<>();
    private static int startId;

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Destroys the running services, as the end of the app's process does. Threads still at a
     * service's work (connecting, sending) finish first: Android ends them with the process, here
     * they would go on against a destroyed service. A thread just started shows no stack until it
     * runs, so the threads are looked at again until none is starting or newly at that work (the
     * JVM's own daemon threads, which show no stack, are passed over).
     */
    static void stopAll() {
        for (ServiceController<? extends Service> controller : running.values()) {
            String name = controller.get().getClass().getName();
            Set<Thread> waited = new HashSet<>();
            boolean lookAgain;
            do {
                lookAgain = false;
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    boolean atWork = false;
                    for (StackTraceElement frame : thread.getValue()) {
                        atWork |= frame.getClassName().startsWith(name);
                    }
                    boolean starting = thread.getValue().length == 0 && !thread.getKey().isDaemon();
                    if (atWork && thread.getKey() != Thread.currentThread() && waited.add(thread.getKey())
                            || starting) {
                        try {
                            thread.getKey().join(starting ? 10 : 10000);
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                        lookAgain = true;
                    }
                }
            } while (lookAgain);
            controller.destroy();
        }
        running.clear();
        infos.clear();
    }

    /** Creates, starts and binds the services the app asked for; true if there were any. */
    @SuppressWarnings("unchecked")
    boolean takeStartedServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            changed = true;
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    System.out.println("no service takes " + intent);
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            ServiceController<? extends Service> controller = running.get(component.getClassName());
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(component.getClassName()), intent);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                running.put(component.getClassName(), controller);
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = component;
                infos.put(component.getClassName(), info);
                shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                        .setServices(new ArrayList<>(infos.values()));
                controller.create();
                shadowOf(app()).setComponentNameAndServiceForBindService(component, controller.get().onBind(intent));
            }
            if (!HostContextImpl.bound.remove(intent)) {
                infos.get(component.getClassName()).started = true;
                controller.withIntent(intent).startCommand(0, ++startId);
            }
        }
        return changed;
    }

    /** Whether an alarm is set whose intent carries this extra. */
    public boolean alarmSet(String extra) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().hasExtra(extra)) return true;
        }
        return false;
    }

    /** Milliseconds until the next alarm falls due (0 if one is due now), or -1 if none is set. */
    long nextAlarm() {
        long soonest = -1;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            long in = Math.max(0, alarm.triggerAtTime - now(alarm.type));
            if (soonest < 0 || in < soonest) soonest = in;
        }
        return soonest;
    }

    /** Fires the alarms that are due; true if there were any. */
    boolean fireDueAlarms() {
        boolean fired = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.triggerAtTime <= now(alarm.type) && alarms().getScheduledAlarms().contains(alarm)) {
                System.out.println("alarm: " + shadowOf(alarm.operation).getSavedIntent().toUri(0));
                try {
                    alarms().fireAlarm(alarm);
                    fired = true;
                } catch (IllegalArgumentException cancelled) {
                    // The app's other threads (the push service's) cancelled or reset it since the check.
                }
            }
        }
        return fired;
    }

    private long now(int type) {
        return type == AlarmManager.RTC || type == AlarmManager.RTC_WAKEUP
                ? ShadowSystem.currentTimeMillis() : SystemClock.elapsedRealtime();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }
}
