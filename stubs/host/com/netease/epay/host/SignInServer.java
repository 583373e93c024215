/*
 * Stand-in for the sign-in service under ServiceRequest.baseUrl / secureBaseUrl (/services/...),
 * as the com.netease.urs requests and the com.netease.account callbacks speak it: a form POST; the
 * reply is the numeric code on line 1, then a message line, an empty line and the "k=v&k=v" line
 * that the callers read as element [2] of the body's lines.
 * - initMobApp: issues an id and a 16-byte AES key (hex) per device: 201, "id=..&key=..".
 * - safeUserLoginForMob: "params" is hex AES/ECB/PKCS5 of "username=..&password=<md5>" (values
 *   URL-encoded) with the device's key; 420 unknown user, 460 wrong password, else 201 with
 *   "result=" the same cipher of "token=..&username=..". The token goes into the sessions shared
 *   with the app server.
 * - qrcodenotify: "params" ciphers "token=..&uuid=..&product=..&optflag=.."; optflag 0 answers 201
 *   and, as the whole body, the hex cipher of the PC's OperationLog JSON; optflag 9 answers 200.
 *   What it received is kept in qrNotices.
 */
package com.netease.epay.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignInServer implements HttpHandler {

    private final AppServer app;
    private final Map<String, String> sessions;
    /** device id -> AES key (hex) */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    /** The decrypted params of each qrcodenotify, in order. */
    public final List<Map<String, String>> qrNotices = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);

    SignInServer(AppServer app, Map<String, String> sessions) {
        this.app = app;
        this.sessions = sessions;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = StandIns.form(StandIns.body(exchange));
        String reply;
        try {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "initMobApp":
                    String id = String.valueOf(ids.incrementAndGet());
                    byte[] key = new byte[16];
                    random.nextBytes(key);
                    keys.put(id, StandIns.hex(key));
                    reply = "201\nOK\n\nid=" + id + "&key=" + keys.get(id);
                    break;
                case "safeUserLoginForMob":
                    reply = login(form);
                    break;
                case "qrcodenotify":
                    reply = qrNotify(form, exchange.getRemoteAddress().getAddress().getHostAddress());
                    break;
                default:
                    StandIns.reply(exchange, 404, "text/plain", new byte[0]);
                    return;
            }
        } catch (Exception e) {
            reply = "401\n系统错误，请稍候再试";
        }
        StandIns.reply(exchange, "text/plain", reply);
    }

    private String login(Map<String, String> form) throws Exception {
        String key = keys.get(form.getOrDefault("id", ""));
        if (key == null) {
            return "400\n请重新登录";
        }
        Map<String, String> params = decrypt(key, form.get("params"));
        JSONObject account = app.account(params.get("username"));
        if (account == null) {
            return "420\n用户名不存在";
        }
        if (!StandIns.md5Matches(account.getString("loginPassword"), params.getOrDefault("password", ""))) {
            return "460\n用户名或密码错误";
        }
        return "201\nOK\n\nresult="
                + encrypt(key, "token=" + token(account.getString("accountId")) + "&username=" + account.getString("accountId"));
    }

    /** Signs the account in as a login does (another app's, say): a new token for it. */
    public String token(String accountId) {
        byte[] token = new byte[16];
        random.nextBytes(token);
        sessions.put(StandIns.hex(token), accountId);
        return StandIns.hex(token);
    }

    private String qrNotify(Map<String, String> form, String remote) throws Exception {
        String key = keys.get(form.getOrDefault("id", ""));
        if (key == null) {
            return "400\n请重新登录";
        }
        Map<String, String> params = decrypt(key, form.get("params"));
        qrNotices.add(params);
        String accountId = sessions.get(params.getOrDefault("token", ""));
        if (accountId == null) {
            return "400\n请重新登录";
        }
        switch (params.getOrDefault("optflag", "")) {
            case "0":
                JSONObject log = new JSONObject().put("optAddr", "本机").put("optIp", remote)
                        .put("optProduct", params.getOrDefault("product", ""))
                        .put("optProductDesc", params.getOrDefault("product", "") + " 网页版")
                        .put("optSsn", accountId)
                        .put("optTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .put("optType", "扫码登录");
                return "201\n" + encrypt(key, log.toString());
            case "9":
                return "200\n扫码登录成功";
            default:
                return "401\n系统错误，请稍候再试";
        }
    }

    private static String encrypt(String hexKey, String text) throws Exception {
        return StandIns.hex(cipher(Cipher.ENCRYPT_MODE, hexKey).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts the hex params into their "k=v&k=v" pairs, URL-decoding each value as a form's. */
    private static Map<String, String> decrypt(String hexKey, String hex) throws Exception {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : new String(cipher(Cipher.DECRYPT_MODE, hexKey).doFinal(fromHex(hex)),
                StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            pairs.put(eq < 0 ? pair : pair.substring(0, eq),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return pairs;
    }

    private static Cipher cipher(int mode, String hexKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(fromHex(hexKey), "AES"));
        return cipher;
    }

    private static byte[] fromHex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
