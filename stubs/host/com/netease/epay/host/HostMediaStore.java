/*
 * Part of the host stand-in (see Host): when an app that targets an SDK before 30 sends the camera
 * a file URI to write to, Android hands the file to the media provider's scanner first, and
 * Robolectric has no media provider (the call answers null and the intent fails to start). This
 * stands in for the scanner: the file stays reachable under its own URI, as on the Android such an
 * app was made for, so the camera writes the file the app then reads.
 */
package com.netease.epay.host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

@Implements(MediaStore.class)
public class HostMediaStore extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
