/*
 * Part of the host stand-in (see Host): Robolectric replaces TabActivity, ActivityGroup, TabHost and
 * TabSpec with fakes (a TabHost apart from the layout, tabs that are never drawn, no child
 * activities). Android runs the framework's own code; these shadows intercept nothing, so it runs
 * here too: the tabs from the layout, their indicators in the TabWidget, the child activities in
 * the LocalActivityManager, with the tab activity as their parent.
 */
package com.netease.epay.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

public final class HostTabs {

    private HostTabs() {
    }

    /** Robolectric answers getParent from a field of its own that nothing sets; Android answers the parent. */
    @Implements(Activity.class)
    public static class Child extends ShadowActivity {
        @Implementation
        @Override
        protected Activity getParent() {
            return ReflectionHelpers.getField(realActivity, "mParent");
        }

        /** Android's finish() of a child hands it to the parent (finishFromChild), which finishes the parent. */
        @Implementation
        @Override
        protected void finish() {
            super.finish();
            if (getParent() != null) {
                getParent().finishFromChild(realActivity);
            }
        }
    }

    @Implements(ActivityGroup.class)
    public static class Group extends Child {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }

    @Implements(TabHost.class)
    public static class Widget extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** ActivityThread asks this when it launches a child activity; the app's are no SDK sandbox's. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
