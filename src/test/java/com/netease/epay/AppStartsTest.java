/*
 * Checks a first launch: splash, then the tutorial, whose onClick(null) goes back through splash
 * to login, and host.screens must list these four screens in that order.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.epay.activities.LoginActivity;
import com.netease.epay.activities.NewUserTutorialsActivity;
import com.netease.epay.context.EpayApp;
import com.netease.epay.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartsTest {

    @Test
    public void firstStartGoesThroughSplashAndTutorialToLogin() {
        Host host = new Host();
        host.launch();
        assertTrue(host.app() instanceof EpayApp);
        NewUserTutorialsActivity tutorial = host.top(NewUserTutorialsActivity.class);
        tutorial.onClick(null);
        host.settle();
        // Time is moved on 2000 ms after settling, and only then is login expected at the top.
        host.advance(2000);
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(Arrays.asList("SplashActivity", "NewUserTutorialsActivity", "SplashActivity", "LoginActivity"),
                host.screens);
    }
}
