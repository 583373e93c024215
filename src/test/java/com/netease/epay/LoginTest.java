package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.prefs.PrefsManager;
import com.netease.epay.activities.LoginActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void suggestsMailSuffixesRefusesBadInputAndStatesThenAFirstLoginAsksForAGesture() throws Exception {
        Host host = new Host();
        // A device with no IMEI nor MAC, whose id file an earlier failed write left empty.
        WifiManager wifi = (WifiManager) host.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setMacAddress("");
        shadowOf(wifi).setConnectionInfo(info);
        File idFile = new File(Environment.getExternalStorageDirectory(), "imei");
        idFile.createNewFile();
        LoginActivity login = Steps.startToLogin(host);

        // Typing a name drops down the mail suffixes.
        AutoCompleteTextView name = login.findViewById(R.id.et_login_name);
        name.requestFocus();
        name.setText("lee");
        host.waitUntil(name::isPopupShowing, 5000);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("lee@163.com", list.getAdapter().getItem(0));
        assertEquals("lee@qq.com", list.getAdapter().getItem(3));

        // An empty field, an unknown account, a wrong password: the code's own messages.
        assertEquals("请输入密码", refused(host, "lee@example.com", ""));
        assertEquals("登录失败 : 账号不存在", refused(host, "nobody@example.com", "test1234"));
        assertEquals("登录失败 : 密码错误", refused(host, "demo@example.com", "wrong"));

        // States 2, 5 and 6 sign in but are turned away, each with its own message.
        String frozen = refused(host, "frozen@example.com", "test1234");
        String lost = refused(host, "lost@example.com", "test1234");
        String expired = refused(host, "expired@example.com", "test1234");
        for (String message : new String[] {frozen, lost, expired}) {
            assertTrue(message, message.startsWith("登录失败 : ") && message.length() > 12);
        }
        assertNotEquals(frozen, lost);
        assertNotEquals(lost, expired);
        assertTrue(lost, lost.contains("3"));
        assertEquals("", PrefsManager.getInstance().getString("login.obj"));

        // State 4 logs in; its first login on this device asks for a gesture.
        Steps.typeLogin(host, "new@example.com", "test1234");
        SetHandGestureActivity set = host.waitFor(SetHandGestureActivity.class, 20000);
        assertEquals("new@example.com", set.getIntent().getStringExtra("account"));
        assertTrue(PrefsManager.getInstance().getString("login.obj").contains("new@example.com"));
        // It registers under a new id that it keeps in that file.
        host.waitUntil(() -> StandIns.app.devices.containsKey(read(idFile)), 10000);
        assertTrue(read(idFile).matches("r[0-9a-f]{32}"));
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in with these, stays on the login screen and returns the toast it shows. */
    static String refused(Host host, String account, String password) {
        ShadowToast.reset();
        Steps.typeLogin(host, account, password);
        host.waitUntil(() -> ShadowToast.getLatestToast() != null, 20000);
        assertTrue(host.top() instanceof LoginActivity);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
