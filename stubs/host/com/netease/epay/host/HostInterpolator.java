/*
 * Part of the host stand-in (see Host): in Robolectric's legacy graphics the native half of
 * android.graphics.Interpolator does nothing, so timeToValues never reaches the end of its key
 * frames, and a view that fades on it (the scroll bars of a ScrollView, 250 ms after they show)
 * asks for a new frame without end. Android runs Skia's interpolator; this shadow does its part:
 * the key frames, values linear between them, frozen before the first and after the last. In
 * native graphics Robolectric runs Skia's, and its own shadow is kept.
 */
package com.netease.epay.host;

import android.graphics.Interpolator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeInterpolator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = Interpolator.class, shadowPicker = HostInterpolator.Picker.class)
public class HostInterpolator {

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(HostInterpolator.class, ShadowNativeInterpolator.class);
        }
    }

    private static final AtomicLong handles = new AtomicLong();
    /** Per interpolator: the key frames' times, then their values. */
    private static final Map<Long, Object[]> frames = new ConcurrentHashMap<>();

    @Implementation
    protected static long nativeConstructor(int valueCount, int frameCount) {
        long handle = handles.incrementAndGet();
        nativeReset(handle, valueCount, frameCount);
        return handle;
    }

    @Implementation
    protected static void nativeDestructor(long handle) {
        frames.remove(handle);
    }

    @Implementation
    protected static void nativeReset(long handle, int valueCount, int frameCount) {
        frames.put(handle, new Object[] {new int[frameCount], new float[frameCount][valueCount]});
    }

    @Implementation
    protected static void nativeSetKeyFrame(long handle, int index, int msec, float[] values, float[] blend) {
        Object[] f = frames.get(handle);
        ((int[]) f[0])[index] = msec;
        float[] kept = ((float[][]) f[1])[index];
        System.arraycopy(values, 0, kept, 0, kept.length);
    }

    @Implementation
    protected static void nativeSetRepeatMirror(long handle, float repeatCount, boolean mirror) {
    }

    /** 0 normal, 1 frozen at the start, 2 frozen at the end (Interpolator.Result's order). */
    @Implementation
    protected static int nativeTimeToValues(long handle, int msec, float[] values) {
        int[] times = (int[]) frames.get(handle)[0];
        float[][] kept = (float[][]) frames.get(handle)[1];
        int last = times.length - 1;
        if (msec <= times[0] || msec >= times[last]) {
            float[] end = msec <= times[0] ? kept[0] : kept[last];
            System.arraycopy(end, 0, values, 0, Math.min(end.length, values.length));
            return msec <= times[0] ? 1 : 2;
        }
        int i = 0;
        while (times[i + 1] <= msec) {
            i++;
        }
        float t = (msec - times[i]) / (float) (times[i + 1] - times[i]);
        for (int v = 0; v < Math.min(values.length, kept[i].length); v++) {
            values[v] = kept[i][v] + (kept[i + 1][v] - kept[i][v]) * t;
        }
        return 0;
    }
}
