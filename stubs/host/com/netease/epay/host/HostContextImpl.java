/*
 * Part of the host stand-in (see Host): Android refuses a service intent without a component or
 * package only for apps that target Lollipop (21) or later; Robolectric refuses it always. This
 * shadow applies Android's rule, so the app, which targets an earlier SDK, runs as it would there.
 */
package com.netease.epay.host;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContextImpl extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
