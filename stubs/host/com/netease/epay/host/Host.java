/*
 * Stand-in for the Android host around the app under Robolectric. Robolectric records what the
 * app asks of Android but does not do it; this class does the host's part as Android would: it
 * launches the manifest's launcher activity, starts the activities the app asks for (results
 * included), destroys finished ones and brings the one below back, runs the main looper and the
 * clock, and saves screenshots. It keeps ActivityManager's running task as Android does (the app's
 * top screen, or the launcher after home()), which the app asks when a screen stops, and tells the
 * shown screen's window it is visible and has the focus (drop-downs ask both), a stopped one's
 * that it is hidden (it draws no more), and gives its
 * SurfaceViews their surfaces (the camera's preview) until it hides. Intents that
 * no activity of the app takes (web browser, dialer, installer, mail...) are kept in `outside`;
 * answer() hands the screen the other app's result for one it sent for a result.
 */
package com.netease.epay.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();
    public final List<String> screens = new ArrayList<>();
    public final HostServices services = new HostServices();
    private File screenshotDir;

    public final Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a PNG of each new screen under this folder. */
    public Host screenshotsTo(File dir) {
        screenshotDir = dir;
        dir.mkdirs();
        return this;
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, as the launcher does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        main.setComponent(new ComponentName(app().getPackageName(), found.get(0).activityInfo.name));
        return open(main);
    }

    /** Opens an intent as if another app or the system sent it (a deep link, say). */
    public Activity open(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            intent = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        start(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity top = top();
        return type.isInstance(top) ? (T) top : null;
    }

    /** Presses Home: the launcher comes over the app, whose top screen pauses and stops. */
    public void home() {
        running(LAUNCHER);
        stack.get(stack.size() - 1).controller.pause();
        hidden(top());
        stack.get(stack.size() - 1).controller.stop();
        settle();
    }

    /** Brings the app back from the background (its icon or the recent apps): the top screen restarts. */
    public void reopen() {
        running(top().getComponentName());
        stack.get(stack.size() - 1).controller.restart().resume().topActivityResumed(true).windowFocusChanged(true);
        shown(top());
        settle();
    }

    private static final ComponentName LAUNCHER = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");

    /** What ActivityManager.getRunningTasks gives: the task whose top is this activity. */
    private void running(ComponentName topActivity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = topActivity;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Runs what is due on the main looper and acts on started and finished activities, until nothing changes. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = takeStartedActivities() | takeFinishedActivities() | services.takeStartedServices()
                    | services.fireDueAlarms();
        }
    }

    /** Moves the clock on, running what falls due (alarms at their time), then settles. */
    public void advance(long millis) {
        settle();
        for (long left = millis, step; left > 0; left -= step) {
            long alarm = services.nextAlarm();
            step = alarm < 0 ? left : Math.min(left, Math.max(alarm, 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    /** Waits for work on other threads (requests, downloads) until the condition holds. */
    public void waitUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; top screen is " + name(top()));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
    }

    public <T extends Activity> T waitFor(Class<T> type, long timeoutMillis) {
        waitUntil(() -> type.isInstance(top()), timeoutMillis);
        return type.cast(top());
    }

    /** The status the app ended its process with (System.exit on the main thread), or null. */
    public Integer exitStatus;

    /**
     * Presses back on the top screen. The app may end its process there: Android ends it; here
     * that would end the test run, so a SecurityManager (Java 17) turns the exit into an Exit that
     * the host takes as the process's end: the status is kept and no screen is left.
     */
    public void back() {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                if (Looper.getMainLooper().isCurrentThread()) throw new Exit(status);
            }
        });
        try {
            top().onBackPressed();
        } catch (Exit e) {
            exitStatus = e.status;
            stack.clear();
            return;
        } finally {
            System.setSecurityManager(before);
        }
        settle();
    }

    private Intent outsideRequest;
    private Activity outsideCaller;

    /**
     * The other app answers the last intent the app sent out for a result (the contacts app with
     * the contact picked, say): Android hands it to the screen that sent it.
     */
    public void answer(int resultCode, Intent data) {
        shadowOf(outsideCaller).receiveResult(outsideRequest, resultCode, data);
        settle();
    }

    private static class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    private boolean takeStartedActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = nextStarted()) != null) {
            Intent intent = started.intent;
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
                if (info != null && app().getPackageName().equals(info.activityInfo.packageName)) {
                    component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            if (component == null || !app().getPackageName().equals(component.getPackageName())) {
                outside.add(intent);
                if (started.requestCode >= 0) {
                    outsideRequest = intent;
                    outsideCaller = top();
                }
                continue;
            }
            Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                clearTop(component.getClassName());
            }
            start(new Intent(intent).setComponent(component), started.requestCode >= 0 ? caller : null,
                    started.requestCode);
            changed = true;
        }
        return changed;
    }

    /** Robolectric lists each start twice (with and without its request code): both are taken. */
    private ShadowActivity.IntentForResult nextStarted() {
        Activity top = top();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (top != null) {
            return shadowOf(top).getNextStartedActivityForResult();
        }
        return intent == null ? null : new ShadowActivity.IntentForResult(intent, -1, null);
    }

    private void clearTop(String className) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().getClass().getName().equals(className)) {
                for (int j = stack.size() - 1; j >= i; j--) {
                    stack.get(j).controller.get().finish();
                }
                return;
            }
        }
    }

    private boolean takeFinishedActivities() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            changed = true;
            if (wasTop) {
                running(stack.isEmpty() ? LAUNCHER : stack.get(stack.size() - 1).controller.get().getComponentName());
            }
            if (!activity.isDestroyed()) {
                if (wasTop) {
                    entry.controller.pause();
                    hidden(activity);
                }
                entry.controller.stop().destroy();
            }
            if (entry.caller != null && stack.contains(entry.caller)) {
                ShadowActivity finished = shadowOf(activity);
                shadowOf(entry.caller.controller.get()).receiveResult(entry.intent, finished.getResultCode(),
                        finished.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                Entry below = stack.get(stack.size() - 1);
                if (!below.controller.get().isFinishing()) {
                    below.controller.restart().resume().topActivityResumed(true).windowFocusChanged(true);
                    shown(below.controller.get());
                }
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Entry caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        running(intent.getComponent());
        Entry previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !previous.controller.get().isFinishing()) {
            previous.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Entry(controller, caller, requestCode, intent));
        controller.setup().windowFocusChanged(true);
        if (previous != null && !previous.controller.get().isFinishing() && stack.contains(previous)) {
            hidden(previous.controller.get());
            previous.controller.stop();
        }
        shown(controller.get());
    }

    /** As Android gives a shown window's SurfaceViews their surfaces and takes them when it hides. */
    private static void surfaces(View view, boolean created) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback
                    : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                if (created) {
                    callback.surfaceCreated(holder);
                } else {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i), created);
        }
    }

    /** As Android hides a stopped screen's window: its SurfaceViews lose their surfaces and it draws no more. */
    private static void hidden(Activity activity) {
        surfaces(activity.getWindow().getDecorView(), false);
        appVisibility(activity, false);
    }

    private static void appVisibility(Activity activity, boolean visible) {
        if (activity.getWindow().getDecorView().getViewRootImpl() != null) {
            ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                    "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, visible));
        }
    }

    private void shown(Activity activity) {
        surfaces(activity.getWindow().getDecorView(), true);
        // Android's window manager tells the shown window its app is visible; drop-downs ask.
        appVisibility(activity, true);
        String name = name(activity);
        screens.add(name);
        System.out.println("screen " + screens.size() + ": " + name);
        if (screenshotDir != null) {
            screenshot(activity, String.format("%02d-%s.png", screens.size(), name));
        }
    }

    /** Draws the activity's window into a PNG. */
    public File screenshot(Activity activity, String fileName) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screenshotDir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    private static String name(Activity activity) {
        return activity == null ? "none" : activity.getClass().getSimpleName();
    }
}
