/*
 * Sends the app's requests directly to StandIns and checks both the parsed responses and the
 * request layer's error codes. send runs a request and waits through host.waitUntil, up to ten
 * seconds, until its listener has a result. login does the same for AccountManager, but first
 * waits until the manager has its id. Some tests change shared state: an account's accountId,
 * AppConfig.appControllerUrl, and the Wi-Fi and phone-state shadows. The accountId test puts its
 * value back in a finally block.
 */
package com.netease.epay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.common.async.RequestTask;
import com.common.async.TaskResult;
import com.common.crypto.CommonUtils;
import com.netease.account.AccountManager;
import com.netease.account.callback.LoginCallback;
import com.netease.epay.AppConfig;
import com.netease.epay.model.OrderItem;
import com.netease.epay.model.PhoneRechargeItem;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

/** The app's own requests against the stand-ins (started by HostApp), and the error paths of the request layer. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    private TaskResult send(RequestTask request) {
        // A one-element array lets the lambda store the result; null means no answer yet.
        TaskResult[] got = new TaskResult[1];
        request.execute(result -> got[0] = result);
        host.waitUntil(() -> got[0] != null, 10000);
        return got[0];
    }

    private String login(String user, String password) {
        // After the id that the app's start asks for, as a user's login comes.
        host.waitUntil(() -> !AccountManager.getInstance().getId().isEmpty(), 10000);
        String[] got = new String[1];
        // The password is sent as its MD5, not as typed.
        AccountManager.getInstance().login(user, CommonUtils.md5(password), new LoginCallback() {
            public void onSuccess(String token, String username, String userinfo) {
                got[0] = "ok";
            }

            public void onFailure(int code, String message) {
                // A failure reports its numeric code as text, so callers compare with strings such
                // as "460".
                got[0] = String.valueOf(code);
            }
        });
        host.waitUntil(() -> got[0] != null, 10000);
        return got[0];
    }

    @Test
    public void answerReachesItsListenerAsItsResponse() {
        FacePriceResponse prices = (FacePriceResponse) send(new FacePriceRequest("13800005678"));
        assertTrue(prices.isSuccess());
        List<PhoneRechargeItem> products = prices.getProducts();
        assertEquals(6, products.size());
        assertEquals("浙江移动", products.get(0).getAttribution());
        // The sixth product's price is empty, and the response keeps it as an empty string.
        assertEquals("", products.get(5).getPrice());

        long id = StandIns.poll.addNotice("新通知", "通知正文", "");
        // Polling from id - 1 returns only the notice just added.
        PollMessageResponse polled = (PollMessageResponse) send(new PollMessageRequest(String.valueOf(id - 1)));
        assertEquals(1, polled.getNotices().length);
        assertEquals("新通知", polled.getNotices()[0].getPhone());
        // The notice's title comes back in getPhone and its id in getName.
        assertEquals(String.valueOf(id), polled.getNotices()[0].getName());
    }

    @Test
    public void signedInUserGetsTheirAccountAndOrdersPageByPage() throws Exception {
        // A wrong password fails with code 460 before the right one succeeds.
        assertEquals("460", login("demo@example.com", "wrong"));
        assertEquals("ok", login("demo@example.com", "demo1234"));
        AccountInfoResponse info = (AccountInfoResponse) send(new AccountInfoRequest());
        assertEquals("demo@example.com", info.getUserAccount().getAccountId());

        List<JSONObject> trades = StandIns.app.owned("trades", "demo@example.com");
        // Page 2 with size 5 starts at index 5 of the account's trades, so its first order is
        // trades.get(5), while the total counts all of them.
        TradeListResponse page = (TradeListResponse) send(new TradeListRequest(2, 5));
        assertEquals(trades.size(), page.getTotalCount());
        assertEquals(5, page.getOrders().size());
        assertEquals(trades.get(5).getString("orderId"), ((OrderItem) page.getOrders().get(0)).getOrderId());
    }

    @Test
    public void accountNameWithAnAmpersandSignsIn() throws Exception {
        JSONObject lee = StandIns.app.account("lee@example.com");
        lee.put("accountId", "lee&co@example.com");
        try {
            assertEquals("ok", login("lee&co@example.com", "lee5678"));
        } finally {
            lee.put("accountId", "lee@example.com");
        }
    }

    @Test
    public void signsInAfterTheSignInPartStartsWithAnEmptyIdFileNoWifiAndNoPhoneStateRight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first init must finish, so that the second init below starts with an id already set.
        host.waitUntil(() -> !AccountManager.getInstance().getId().isEmpty(), 10000);
        // With that id, the sign-in part starts again on a phone with no Wi-Fi radio (no MAC, no Wi-Fi network) and
        // no phone-state right, over the empty id file of an earlier start that could not write it.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiOn = wifi.getConnectionInfo();
        WifiInfo noMac = ShadowWifiInfo.newInstance();
        shadowOf(noMac).setMacAddress(null);
        shadowOf(wifi).setConnectionInfo(noMac);
        File idFile = new File(app.getFilesDir().getPath() + "imei");
        // The final check reads this same path.
        idFile.createNewFile();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without Wi-Fi network info and without the phone-state right, init can use neither for
        // its device id.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        AccountManager.getInstance().init(app, "epay_client", AppConfig.defaultAppId);
        // The original connection info returns after init, so only init saw no MAC.
        shadowOf(wifi).setConnectionInfo(wifiOn);
        assertEquals("ok", login("demo@example.com", "demo1234"));
        // The empty file got a new id, kept for the next start.
        assertTrue(java.nio.file.Files.readString(idFile.toPath()).matches("r[0-9a-f]{32}"));
    }

    @Test
    public void retcodeOtherThan0000KeepsItsRetdesc() {
        TaskResult result = send(new FacePriceRequest("17000000000"));
        // A retcode other than 0000 reaches the caller with its own code and text.
        assertEquals("3001", result.getRetCode());
        assertEquals("暂不支持该号码充值", result.getRetDesc());
    }

    @Test
    public void unreachableServerIs5000() throws Exception {
        int port;
        // Port 0 picks a free port, and the socket closes at once, so nothing listens there when
        // the request is sent.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // HelpCenterRequest goes to appControllerUrl, so pointing it at that port makes the
        // connection fail.
        AppConfig.appControllerUrl = "http://127.0.0.1:" + port + "/app/appController.htm";
        TaskResult result = send(new HelpCenterRequest());
        assertEquals("5000", result.getRetCode());
        assertEquals("网络错误", result.getRetDesc());
    }

    @Test
    public void non200AnswerIs5002() {
        // StandIns serves no page at this path, so the answer's status is not 200.
        AppConfig.appControllerUrl = StandIns.base + "/app/none.htm";
        TaskResult result = send(new HelpCenterRequest());
        assertEquals("5002", result.getRetCode());
        assertEquals("连接服务器错误", result.getRetDesc());
    }
}
