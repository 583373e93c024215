/*
 * The host's device configuration: the application as this host installs it (registered in
 * src/test/resources/robolectric.properties). Android creates EpayApp; this host creates it with
 * the stand-in servers started and the app's settings pointing at them. AppConfig's static init
 * needs EpayApp.appContext, and EpayApp.onCreate sends the first requests, so appContext is set
 * first, then the settings, then EpayApp.onCreate runs. The platform's "Crypto" security provider
 * (CryptoProvider) is registered before anything can ask for it.
 */
package com.netease.epay.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;

import com.netease.epay.context.EpayApp;
import com.netease.pushservice.core.ServiceManager;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApp extends EpayApp {

    @Override
    public void onCreate() {
        appContext = this;
        CryptoProvider.install();
        device();
        StandIns.start();
        StandIns.apply();
        super.onCreate();
        // EpayApp.onCreate's initPush names the push host itself; the push service reads the
        // host and port only when it is created, which the host does later: point them here.
        ServiceManager.getInstance().init("127.0.0.1", StandIns.push.port(), this);
    }

    /**
     * The device's features, which Robolectric leaves unlisted (getSystemAvailableFeatures gives
     * null), its back camera as Robolectric's ShadowCamera stands in for it, with auto focus and
     * a torch, its media player, which plays any sound (a short one) where Robolectric's
     * knows none, and its shared storage, mounted as on a phone (Robolectric reports it removed).
     */
    private void device() {
        for (String name : new String[] {PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_AUTOFOCUS,
                PackageManager.FEATURE_CAMERA_FLASH}) {
            FeatureInfo feature = new FeatureInfo();
            feature.name = name;
            shadowOf(getPackageManager()).addSystemAvailableFeature(feature);
        }
        Camera camera = Camera.open();
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_TORCH);
        shadowOf(camera.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.release();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onTerminate() {
        HostServices.stopAll();
        super.onTerminate();
    }
}
