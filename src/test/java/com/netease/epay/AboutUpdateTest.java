package com.netease.epay;

import static com.netease.epay.TabSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.epay.activities.FeedBackActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

    @Test
    public void showsTheVersionChecksForUpdatesDownloadsTheNewOneAndOpensItsRows() throws Exception {
        // Set to the same 2.0.2 the screen shows as current, so the first check finds nothing
        // newer.
        StandIns.app.setNewestVersion("2.0.2");
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        TabSteps.settings(host, R.id.id_about_layout);
        View about = host.top().getWindow().getDecorView();
        assertEquals("v 2.0.2", text(about, R.id.tv_about_current_version));
        // The end year is read from the clock, so this assertion holds in any year.
        assertEquals("Copyright © 2010-" + Calendar.getInstance().get(Calendar.YEAR) + " 示例钱包",
                text(about, R.id.tv_about_copyright));

        Steps.tap(host, about.findViewById(R.id.rlay_about_update_version));
        // The result text changes only once the check has answered, so waiting on it keeps the
        // toast assertion from running too early.
        host.waitUntil(() -> "已是最新版本".equals(text(about, R.id.tv_about_update_version_result)), 10000);
        assertEquals("已是最新版本", TabSteps.toast());

        // Raising the newest version before the second tap makes the same check report 2.1.0 and
        // open the release-notes dialog.
        StandIns.app.setNewestVersion("2.1.0");
        Steps.tap(host, about.findViewById(R.id.rlay_about_update_version));
        host.waitUntil(() -> "发现新版本2.1.0".equals(text(about, R.id.tv_about_update_version_result)), 10000);
        assertEquals("发现新版本：2.1.0\n1.  新增扫码登录\n2.  手机充值支持更多号段\n3.  修复已知问题", TabSteps.dialog());
        // The dialog's left button leads to the install intent, which is awaited in host.outside
        // before it is read at index 0.
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_left_btn));
        host.waitUntil(() -> !host.outside.isEmpty(), 10000);
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the intent points at must match the stub package byte for byte, so a short or
        // altered download fails here.
        assertArrayEquals(Files.readAllBytes(new File("stubs/host/files/epay-2.1.0.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // Time is moved on 100 ms before the notification is read; it must then carry the
        // tap-to-install text and progress 100.
        host.advance(100);
        Notification shown = shadowOf((NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("下载完成,点击安装", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        Steps.tap(host, about.findViewById(R.id.rlay_about_feedback));
        TabSteps.opened(host, FeedBackActivity.class, null);
        Steps.tap(host, about.findViewById(R.id.rlay_about_rate_epay));
        // The rate and call rows each add one intent after the install intent at index 0, so they
        // sit at 1 and 2; reordering the taps shifts these indices.
        assertEquals("market://details?id=com.netease.epay", host.outside.get(1).getDataString());
        Steps.tap(host, about.findViewById(R.id.rlay_about_cs_epay));
        assertEquals(Intent.ACTION_DIAL, host.outside.get(2).getAction());
        assertEquals("tel:02000000000", host.outside.get(2).getDataString());
    }
}
