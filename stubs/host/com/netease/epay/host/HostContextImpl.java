/*
 * Part of the host stand-in (see Host): Android refuses a service intent without a component or
 * package only for apps that target Lollipop (21) or later; Robolectric refuses it always. This
 * shadow applies Android's rule, so the app, which targets an earlier SDK, runs as it would there.
 * It also keeps the intents the app binds with, which Robolectric lists among the started services,
 * so that HostServices binds them rather than starting them.
 */
package com.netease.epay.host;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContextImpl extends ShadowContextImpl {

    static final Set<Intent> bound = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        bound.add(service);
        return super.bindService(service, connection, flags);
    }

    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
