/*
 * Follows the push service through login. The device registers with the push server, then binds
 * the account with the signature, nonce and expiry taken from the account info. The register and
 * bind outcomes return through the service's broadcasts to listeners that log under tag epay2. A
 * client bound by the service's intent action can ask whether a domain is registered. debugMode is
 * set before anything starts so that those outcomes are logged.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppConfig;
import com.netease.epay.context.AppState;
import com.netease.epay.host.Host;
import com.netease.epay.host.PushServer;
import com.netease.epay.host.StandIns;
import com.netease.pushservice.core.IMessageService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushServiceBindTest {

    @Test
    public void serviceStartsWithTheAppRegistersAndBindsTheAccountAfterLogin() throws Exception {
        AppConfig.debugMode = true; // the register and bind listeners only log their outcome
        PushServer push = StandIns.push;
        Host host = new Host();
        Steps.logIn(host, "demo@example.com", "demo1234");
        host.waitUntil(() -> push.bound.containsKey("demo@example.com"), 20000);
        // Register and bind go over a single connection.
        assertEquals(1, push.connects);

        // The device registers once the service is connected; the bind then goes as reg_bind.
        JSONObject register = push.last("wallet.example/register");
        JSONObject bind = push.last("wallet.example/reg_bind");
        // The device id sent at register is the one the server tied to the account on bind.
        assertEquals(register.getString("deviceId"), push.bound.get("demo@example.com"));
        assertEquals(AppConfig.appKey, bind.getString("productKey"));
        AccountInfoResponse account = AppState.getAccountInfo();
        // Signature, nonce and expiry are sent exactly as AppState's account info holds them.
        assertEquals(account.pushSignature, bind.getString("signature"));
        assertEquals(account.pushNonce, bind.getString("nonce"));
        assertEquals(account.pushExpireTime, bind.getString("expire_time"));

        // The acks come back to the listeners through the service's broadcasts.
        host.waitUntil(() -> logged("Register push successed") && logged("bind? = true"), 20000);

        // A client bound to the service asks about its domain and one it has not seen.
        IMessageService[] service = new IMessageService[1];
        host.app().bindService(new Intent("netease.pomelo.push.l.messageservice_V1"), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Wraps the raw binder in the IMessageService proxy.
                service[0] = IMessageService.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Binding completes asynchronously, so the test waits for the callback before making any
        // call.
        host.waitUntil(() -> service[0] != null, 20000);
        assertTrue(service[0].isRegistered("wallet.example"));
        assertFalse(service[0].isRegistered("other.example"));
    }

    private static boolean logged(String text) {
        // True if any epay2 log message contains the text.
        return ShadowLog.getLogsForTag("epay2").stream().anyMatch(log -> log.msg.contains(text));
    }
}
