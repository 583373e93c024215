/*
 * Part of the host stand-in (see Host): Robolectric's BitmapFactory (legacy graphics) makes up a
 * bitmap for any path, even one with no file; Android decodes the file and answers null when there
 * is none, as the app's caches expect (a portrait not yet saved shows the default one). In native
 * graphics Robolectric decodes for real, and its own shadow is kept.
 */
package com.netease.epay.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

import java.io.File;

@Implements(value = BitmapFactory.class, shadowPicker = HostBitmapFactory.Picker.class)
public class HostBitmapFactory extends ShadowBitmapFactory {

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(HostBitmapFactory.class, ShadowNativeBitmapFactory.class);
        }
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName) {
        return decodeFile(pathName, null);
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        return pathName != null && new File(pathName).isFile() ? ShadowBitmapFactory.decodeFile(pathName, options) : null;
    }
}
