/*
 * Scans a QR login code as lee, who has QR login on. The first notice to the sign-in service
 * carries optflag 0 with the code's uuid and product, and the scanner keeps a login record.
 * Confirming sends optflag 9 and returns to the tabs with a success toast. Cancelling a second
 * scan sends nothing further and closes the scanner. A 201 reply whose body does not decrypt gives
 * an error toast carrying the code. The scanning helpers come from QrScanTest.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.common.zxing.CaptureActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;
import com.netease.urs.http.Response;
import com.netease.urs.http.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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
        // loginInfo is private on the scanner, so it is read by reflection.
        Object record = ReflectionHelpers.getField(host.top(), "loginInfo");
        assertEquals("epay 网页版", ReflectionHelpers.getField(record, "productDesc"));
        assertEquals("扫码登录", ReflectionHelpers.getField(record, "type"));

        QrScanTest.tapDialog(host, R.id.id_right_btn);
        // Both conditions must hold: the second notice has gone out and the scanner has given way
        // to the tabs.
        host.waitUntil(() -> StandIns.signIn.qrNotices.size() == 2 && host.top() instanceof MainTabActivity, 10000);
        assertEquals("9", StandIns.signIn.qrNotices.get(1).get("optflag"));
        assertEquals("二维码扫描登录成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Another time the user cancels: nothing more is sent, and the scanner closes.
        Steps.tap(host, Steps.tab(host, 0).findViewById(R.id.btn_right));
        QrScanTest.show(host, QrScanTest.LOGIN_CODE);
        assertEquals("您确认要登录示例支付网页版吗？", QrScanTest.dialogText(host));
        QrScanTest.tapDialog(host, R.id.id_left_btn);
        // Three: two from the first round plus the first notice of this second scan; the cancel
        // added none.
        assertEquals(3, StandIns.signIn.qrNotices.size());
        assertTrue(host.top() instanceof MainTabActivity);

        // A success reply whose body does not decrypt is said, not dropped.
        Steps.tap(host, Steps.tab(host, 0).findViewById(R.id.btn_right));
        Response reply = new Response();
        reply.setCode(201);
        reply.setBody("不是密文");
        // The callback class is built by reflection around the open scanner and handed the reply
        // directly, so no request is made.
        ReflectionHelpers.callConstructor(Class.forName("com.common.zxing.QrLoginRequestCallback").asSubclass(ResponseListener.class),
                ClassParameter.from(CaptureActivity.class, host.top(CaptureActivity.class))).onResponse(reply);
        // The error toast ends with the reply's code in parentheses.
        host.waitUntil(() -> "系统错误，请稍后再试(201)".equals(
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 10000);
    }

}
