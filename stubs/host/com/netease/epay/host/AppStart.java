/*
 * The start command's entry (see README): Robolectric stands in for the device. It launches the
 * app's launcher activity through EpayApp (HostApp, which first starts the stand-in servers) as
 * Android would, lets each screen run its course, prints which activity each screen is and saves a
 * screenshot of each under target/screens.
 */
package com.netease.epay.host;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.netease.epay.R;
import com.netease.epay.activities.NewUserTutorialsActivity;
import com.netease.epay.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        Host host = new Host().screenshotsTo(new File("target/screens"));
        host.launch();
        String last = null;
        // A screen has run its course when nothing new comes up for ten seconds of its clock.
        while (!host.screens.isEmpty() && !host.screens.get(host.screens.size() - 1).equals(last)) {
            last = host.screens.get(host.screens.size() - 1);
            NewUserTutorialsActivity tutorial = host.top(NewUserTutorialsActivity.class);
            if (tutorial != null) {
                // The first start of a version shows the tutorial: page to its end and tap the button.
                ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                host.settle();
                host.screenshot(tutorial, String.format("%02d-%s-last-page.png", host.screens.size(), last));
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View button = pager.getChildAt(i).findViewById(R.id.btn_continue);
                    if (button.getVisibility() == View.VISIBLE) button.performClick();
                }
                host.settle();
                continue;
            }
            SplashActivity splash = host.top(SplashActivity.class);
            ImageView ad = splash == null ? null : (ImageView) splash.findViewById(R.id.iv_splash_ad);
            if (ad != null && ad.getDrawable() == null) {
                // The splash asks the app server for its boot image and shows it with UIL, both on
                // other threads, before its 2 s on the clock run out: wait for the image.
                host.waitUntil(() -> ad.getDrawable() != null || host.top() != splash, 10000);
                host.screenshot(splash, String.format("%02d-%s-boot-image.png", host.screens.size(), last));
            }
            int seen = host.screens.size();
            for (int i = 0; i < 100 && host.screens.size() == seen; i++) {
                host.advance(100);
            }
        }
        System.out.println("app is on " + last);
    }
}
