/*
 * Drives the settings screen reached from the account tab. The recommend row's sheet must send an
 * SMS intent and a mail chooser out of the app, and Host.outside gathers these in order, so index
 * 0 is the SMS and index 1 the chooser. The push checkbox must turn PushSettings off and stay
 * unchecked when the screen is built again. The about and help rows must open their screens.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.epay.activities.AboutActivity;
import com.netease.epay.activities.HelpListActivity;
import com.netease.epay.host.Host;
import com.netease.epay.util.PushSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Both the SMS body and the mail text are only checked to end with this line, so any text
     * before it may change.
     */
    private static final String TEXT = "下载地址https://epay.example/wap/login/downApp.jsp.";

    @Test
    public void recommendsBySmsOrMailSwitchesPushAndOpensAboutAndHelp() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        TabSteps.settings(host, R.id.id_recomend_layout);
        // The decor view is the root that shown() walks for the sheet's buttons; it must be
        // fetched again once the screen is rebuilt below.
        View settings = host.top().getWindow().getDecorView();
        Steps.tap(host, shown(settings, "短信推荐"));
        Intent sms = host.outside.get(0);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith(TEXT));
        // The recommend row is tapped again so that its sheet offers the mail button.
        Steps.tap(host, settings.findViewById(R.id.id_recomend_layout));
        Steps.tap(host, shown(settings, "邮件推荐"));
        Intent chooser = host.outside.get(1);
        // Mail goes out wrapped in a chooser, so the send intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("请选择邮件发送软件", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("推荐您使用"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(TEXT));

        CheckBox push = settings.findViewById(R.id.check_select);
        // Push starts open both on the box and in PushSettings; the tap must change the stored
        // setting, not only the box.
        assertTrue(push.isChecked() && PushSettings.isPushOpen());
        Steps.tap(host, push);
        assertFalse(PushSettings.isPushOpen());
        host.back();
        // Row 0 means no row is tapped, so this only reopens settings, and the unchecked box read
        // below comes from the stored setting.
        TabSteps.settings(host, 0);
        settings = host.top().getWindow().getDecorView();
        assertFalse(((CheckBox) settings.findViewById(R.id.check_select)).isChecked());

        Steps.tap(host, settings.findViewById(R.id.id_about_layout));
        // opened() checks the top screen and goes back, so the next tap lands on settings again.
        TabSteps.opened(host, AboutActivity.class, null);
        Steps.tap(host, settings.findViewById(R.id.id_help_layout));
        TabSteps.opened(host, HelpListActivity.class, null);
    }

    /** The shown view with this text under root (the action sheet's buttons have no ids). */
    private static View shown(View root, String text) {
        // A TextView matches only if its text is equal and it is shown, so a hidden view with the
        // same text is passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        // The instanceof test sits in the loop condition, so a leaf that did not match falls
        // through to null; children are searched depth-first in order and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
