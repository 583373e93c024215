package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @Test
    public void aQrLoginCodeAsksTheSignInServiceAndConfirmingLogsThePcIn() throws Exception {
        Host host = new Host();
        QrScanTest.openScanner(host, "lee@example.com", "lee5678");
        QrScanTest.show(host, QrScanTest.LOGIN_CODE);
        assertEquals("您确认要登录示例支付网页版吗？", QrScanTest.dialogText(host));
        Map<String, String> step1 = StandIns.signIn.qrNotices.get(0);
        assertEquals("0", step1.get("optflag"));
        assertEquals("9d1f77aa30", step1.get("uuid"));
        assertEquals("epay", step1.get("product"));
        Object record = ReflectionHelpers.getField(host.top(), "loginInfo");
        assertEquals("epay 网页版", ReflectionHelpers.getField(record, "productDesc"));
        assertEquals("扫码登录", ReflectionHelpers.getField(record, "type"));

        QrScanTest.tapDialog(host, R.id.id_right_btn);
        host.waitUntil(() -> StandIns.signIn.qrNotices.size() == 2 && host.top() instanceof MainTabActivity, 10000);
        assertEquals("9", StandIns.signIn.qrNotices.get(1).get("optflag"));
        assertEquals("二维码扫描登录成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Another time the user cancels: nothing more is sent, and the scanner closes.
        Steps.tap(host, Steps.tab(host, 0).findViewById(R.id.btn_right));
        QrScanTest.show(host, QrScanTest.LOGIN_CODE);
        assertEquals("您确认要登录示例支付网页版吗？", QrScanTest.dialogText(host));
        QrScanTest.tapDialog(host, R.id.id_left_btn);
        assertEquals(3, StandIns.signIn.qrNotices.size());
        assertTrue(host.top() instanceof MainTabActivity);

        // A reply that no longer decrypts (the device's key was renewed meanwhile) is said, not dropped.
        Steps.tap(host, Steps.tab(host, 0).findViewById(R.id.btn_right));
        QrScanTest.show(host, QrScanTest.LOGIN_CODE);
        PreferenceManager.getDefaultSharedPreferences(host.app()).edit()
                .putString("id2", "00112233445566778899AABBCCDDEEFF").commit();
        host.waitUntil(() -> "系统错误，请稍后再试(201)".equals(
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 10000);
    }

}
