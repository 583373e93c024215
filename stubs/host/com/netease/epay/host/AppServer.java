/*
 * Stand-in for the app server at AppConfig.appControllerUrl. Every request is a form POST of
 * "action" and its params (see EpayRequest); the answer is a flat JSON object with retcode ("0000"
 * is success) and retdesc beside the action's fields, as the api response classes read them. The
 * state lives in memory, seeded from stubs/host/seed.json, and every answer is computed from that
 * state and the request's params. The signed-in user is the one whose urs_token the sign-in
 * stand-in issued, or whose LDHUI_SESS cookie this server set on a getAccountInfo answer. It also
 * serves the web pages the seed's URLs name (/web/...); the pay page shows its order. An account's
 * own "urls" (a test may set them) replace the seed's in its getAccountInfo answer. getCookieFromUrs
 * turns a sign-in token into the cookie of a new session ("NTES_SESS=...").
 */
package com.netease.epay.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class AppServer implements HttpHandler {

    /** A refused request, answered with its retcode and retdesc. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final String[] ACCOUNT_KEYS = {"accountId", "nickName", "accountStatus", "totalBalance",
            "bindPhone", "boundCellPhone", "headIconUrl", "microPayStatus", "isIdentify", "messageCount",
            "redPacketCount", "reportLossRemainTime"};

    final JSONObject seed;
    private final Map<String, String> sessions;
    /** What getUserSuggest received, each with "accountId" added ("" when nobody is signed in). */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    /** What registerDevice received: device_id -> params. */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private String newestVersion;
    private int orderCount;

    AppServer(String base, Map<String, String> sessions) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/host/seed.json")), StandardCharsets.UTF_8);
        seed = new JSONObject(text.replace("{base}", base));
        this.sessions = sessions;
        JSONArray versions = seed.getJSONArray("versions");
        newestVersion = versions.getJSONObject(versions.length() - 1).getString("version");
    }

    /** The account's live state (tests may change it), or null. */
    public synchronized JSONObject account(String accountId) {
        JSONArray accounts = seed.optJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.optJSONObject(i).optString("accountId").equals(accountId)) {
                return accounts.optJSONObject(i);
            }
        }
        return null;
    }

    /** Makes one of the seed's versions the newest, the one the version check answers. */
    public synchronized void setNewestVersion(String version) {
        if (version(version) == null) {
            throw new IllegalArgumentException("no version " + version + " in the seed");
        }
        newestVersion = version;
    }

    /** The account's trades, bank cards, bills ... as the lists answer them. */
    public synchronized List<JSONObject> owned(String list, String accountId) {
        // A list inside an object of the seed is named by its path, as "fund.holdings".
        JSONObject in = list.contains(".") ? seed.optJSONObject(list.substring(0, list.indexOf('.'))) : seed;
        return owned(in.optJSONArray(list.substring(list.indexOf('.') + 1)), accountId, item -> true);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandIns.form(StandIns.body(exchange));
        JSONObject answer = new JSONObject();
        try {
            try {
                synchronized (this) {
                    answer.put("retcode", "0000").put("retdesc", "成功");
                    answer(params.getOrDefault("action", ""), params, exchange, answer);
                }
            } catch (Refusal r) {
                answer = new JSONObject().put("retcode", r.code).put("retdesc", r.getMessage());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandIns.reply(exchange, "application/json", answer.toString());
    }

    private void answer(String action, Map<String, String> p, HttpExchange exchange, JSONObject out)
            throws JSONException {
        switch (action) {
            case "getBootImg":
                out.put("bootImageUrl", seed.getString("bootImageUrl"));
                break;
            case "getIndexInfo":
                out.put("banners", seed.get("banners")).put("indexServices", seed.get("indexServices"));
                break;
            case "queryLifeServices":
                out.put("lifeServices", seed.get("lifeServices"));
                break;
            case "getHelpCenter":
                out.put("helpCenterList", seed.get("faq"));
                break;
            case "getVersionList":
                copy(version(newestVersion), out);
                break;
            case "registerDevice":
                devices.put(p.getOrDefault("device_id", ""), p);
                break;
            case "getUserSuggest":
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    throw new Refusal("2001", "反馈内容不能为空");
                }
                Map<String, String> kept = new LinkedHashMap<>(p);
                String from = signedIn(p, exchange);
                kept.put("accountId", from == null ? "" : from);
                feedback.add(kept);
                break;
            case "queryFacePrice":
                JSONObject group = phoneGroup(p.get("phone"));
                JSONArray products = new JSONArray();
                for (JSONObject product : owned(group.getJSONArray("products"), null, item -> true)) {
                    products.put(new JSONObject(product.toString()).put("attribution", group.get("attribution")));
                }
                out.put("productList", products);
                break;
            case "getCookieFromUrs":
                String id = sessions.get(p.getOrDefault("token", ""));
                if (id == null) {
                    throw new Refusal("1002", "token无效，请重新登录");
                }
                out.put("cookieValue", "NTES_SESS=" + newSession(id) + ";Path=/");
                break;
            default:
                String user = signedIn(p, exchange);
                if (user == null) {
                    throw new Refusal("1001", "用户未登录，请重新登录");
                }
                userAnswer(action, p, account(user), exchange, out);
        }
    }

    private void userAnswer(String action, Map<String, String> p, JSONObject account, HttpExchange exchange,
            JSONObject out) throws JSONException {
        String id = account.getString("accountId");
        JSONObject urls = seed.getJSONObject("urls");
        switch (action) {
            case "getAccountInfo":
                String session = sessions.containsKey(cookie(exchange)) ? cookie(exchange) : newSession(id);
                exchange.getResponseHeaders().add("Set-Cookie", "LDHUI_SESS=" + session + "; Path=/");
                JSONObject info = new JSONObject();
                for (String key : ACCOUNT_KEYS) {
                    info.put(key, account.get(key));
                }
                info.put("cardCount", owned("cards", id).size());
                copy(urls, out);
                copy(account.optJSONObject("urls") == null ? new JSONObject() : account.getJSONObject("urls"), out);
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String expire = String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L);
                out.put("accountInfo", info).put("sessionId", session)
                        .put("quickMarkLoginStatus", account.getInt("quickMarkLoginStatus"))
                        .put("pushNonce", nonce).put("pushExpireTime", expire)
                        .put("pushSignature", StandIns.md5(id + nonce + expire).toLowerCase());
                break;
            case "queryBankCardList":
                int type = number(p.get("card_type"), 1);
                out.put("quickPayBankCardsManageUrl", urls.get("quickPayBankCardsManageUrl"))
                        .put("withdrawBankCardsManageUrl", urls.get("withdrawBankCardsManageUrl"))
                        .put("cardList", new JSONArray(owned(seed.getJSONArray("cards"), id,
                                card -> card.optInt("cardType") == type)));
                break;
            case "deleteBankAccount":
                removeCard(id, p.get("bank_account_id"), 0);
                break;
            case "deleteQuickPayAccount":
                // An account without a pay password (not activated) sends "".
                String pay = account.getString("payPassword");
                String given = p.getOrDefault("pay_password", "");
                if (pay.isEmpty() ? !given.isEmpty() : !StandIns.md5Matches(pay, given)) {
                    throw new Refusal("4013", "支付密码错误");
                }
                removeCard(id, p.get("bank_account_id"), 1);
                break;
            case "queryTradeList":
                page(out, "orderList", owned("trades", id), p);
                break;
            case "queryWithdrawList":
                page(out, "withdrawList", owned("withdrawals", id), p);
                break;
            case "queryAccountDetailList":
                // query_type 0 income, 1 expense, 2 all
                int query = number(p.get("query_type"), 2);
                page(out, "accountDetailList", owned(seed.getJSONArray("bills"), id,
                        bill -> query == 0 ? bill.optDouble("inFund") != 0
                                : query != 1 || bill.optDouble("outFund") != 0), p);
                break;
            case "switchQuickMarkStatus":
                // 1054 frozen, 4014 reported lost, 4010 already on, 4015 on the third wrong password in a row.
                boolean on = "1".equals(p.get("switch_button"));
                int state = account.getInt("accountStatus");
                if (state == 2 || state == 5 || state == 6) {
                    throw state == 2 ? new Refusal("1054", "账户已冻结") : new Refusal("4014", "账户已挂失");
                }
                if (on && account.getInt("quickMarkLoginStatus") == 1) {
                    throw new Refusal("4010", "二维码登录已开启");
                }
                if (on && !StandIns.md5Matches(account.getString("loginPassword"), p.getOrDefault("login_password", ""))) {
                    int wrong = account.optInt("wrongLoginPasswords") + 1;
                    account.put("wrongLoginPasswords", wrong);
                    throw wrong >= 3 ? new Refusal("4015", "密码错误次数过多") : new Refusal("4012", "登录密码错误");
                }
                account.put("quickMarkLoginStatus", on ? 1 : 0).put("wrongLoginPasswords", 0);
                break;
            case "verifyLoginPassword":
                if (!StandIns.md5Matches(account.getString("loginPassword"), p.getOrDefault("login_password", ""))) {
                    throw new Refusal("4012", "登录密码错误");
                }
                break;
            case "closeMicroPay":
                account.put("microPayStatus", "0");
                break;
            case "queryMicroPayLimit":
                out.put("microPayStatus", account.get("microPayStatus")).put("limitPerPay", account.get("limitPerPay"))
                        .put("limitPerDay", account.get("limitPerDay"));
                break;
            case "securityInspect":
                int mobile = account.getString("bindPhone").isEmpty() ? 0 : 1;
                int mail = account.getString("mail").isEmpty() ? 0 : 1;
                int questions = account.getInt("securityQuestionNum");
                out.put("securityScore", 40 + 15 * mobile + 15 * account.getInt("isIdentify") + 10 * mail
                                + 10 * account.getInt("isBindEkey") + 5 * account.getInt("isBindPassProtectCard")
                                + (questions >= 3 ? 5 : 0))
                        .put("isBindMobile", mobile).put("isIdentify", account.get("isIdentify"))
                        .put("isBindEmail", mail).put("isBindEkey", account.get("isBindEkey"))
                        .put("isBindPassProtectCard", account.get("isBindPassProtectCard"))
                        .put("mobileNumber", account.get("boundCellPhone")).put("securityQuestionNum", questions);
                break;
            case "queryZcbDetail":
                JSONObject fund = seed.getJSONObject("fund");
                List<JSONObject> held = owned(fund.getJSONArray("holdings"), id, item -> true);
                if (held.isEmpty()) {
                    out.put("status", 0).put("fundInfoList", fund.get("onSale"));
                } else {
                    copy(held.get(0), out.put("status", 1));
                }
                break;
            case "phoneChargeConfirm":
                JSONObject group = phoneGroup(p.get("phone"));
                List<JSONObject> found = owned(group.getJSONArray("products"), null,
                        item -> item.optString("productId").equals(p.get("product_id")));
                if (found.isEmpty()) {
                    throw new Refusal("3003", "充值商品不存在");
                }
                if (found.get(0).getString("price").isEmpty()) {
                    throw new Refusal("3004", "此商品暂时缺货");
                }
                double price = Double.parseDouble(found.get(0).getString("price"));
                String orderId = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++orderCount);
                JSONObject order = new JSONObject().put("owner", id).put("orderId", orderId)
                        .put("goodName", "手机充值 " + found.get(0).getInt("listPrice") + "元").put("orderStatus", 0)
                        .put("orderType", 1).put("orderAmount", price).put("realAmount", price).put("handFee", 0)
                        .put("showAmount", price).put("countParter", group.get("attribution"))
                        .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .put("endTime", "").put("notes", p.get("phone")).put("behavior", "充值")
                        .put("flagInOut", 1).put("flagShowHandfee", 0);
                JSONArray trades = new JSONArray().put(order);
                for (JSONObject trade : owned(seed.getJSONArray("trades"), null, item -> true)) {
                    trades.put(trade);
                }
                seed.put("trades", trades);
                out.put("payUrl", urls.getString("payUrl") + orderId);
                break;
            default:
                throw new Refusal("9001", "不支持的操作");
        }
    }

    /** The web pages the seed's URLs name; with an orderId, the pay page for that order. */
    void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/web/".length());
        String orderId = StandIns.form(exchange.getRequestURI().getRawQuery()).getOrDefault("orderId", "");
        String text = "<h3>" + name + "</h3>";
        synchronized (this) {
            for (JSONObject order : owned(seed.optJSONArray("trades"), null, o -> o.optString("orderId").equals(orderId))) {
                text = "<h3>收银台</h3><p>" + order.optString("goodName") + "</p><p>订单号 " + orderId + "</p><p>应付 "
                        + order.optDouble("orderAmount") + " 元（" + (order.optInt("orderStatus") == 0 ? "待付款" : "已付款")
                        + "）</p>";
            }
        }
        StandIns.reply(exchange, "text/html", "<html><body>" + text + "</body></html>");
    }

    /** The signed-in account id: by the sign-in token the app sends, else by the LDHUI_SESS cookie. */
    private String signedIn(Map<String, String> p, HttpExchange exchange) {
        String id = sessions.get(p.getOrDefault("urs_token", ""));
        return id != null ? id : sessions.get(cookie(exchange));
    }

    private static String cookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String part : header.split(";")) {
                if (part.trim().startsWith("LDHUI_SESS=")) {
                    return part.trim().substring("LDHUI_SESS=".length());
                }
            }
        }
        return "";
    }

    private String newSession(String accountId) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, accountId);
        return session;
    }

    private JSONObject phoneGroup(String phone) throws JSONException {
        for (JSONObject group : owned(seed.getJSONArray("phoneProducts"), null, item -> true)) {
            if (phone != null && phone.matches("1\\d{10}") && phone.startsWith(group.getString("prefix"))) {
                return group;
            }
        }
        throw new Refusal("3001", "暂不支持该号码充值");
    }

    private JSONObject version(String version) {
        List<JSONObject> found = owned(seed.optJSONArray("versions"), null,
                item -> item.optString("version").equals(version));
        return found.isEmpty() ? null : found.get(0);
    }

    private void removeCard(String accountId, String cardId, int cardType) throws JSONException {
        JSONArray cards = seed.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (card.getString("owner").equals(accountId) && card.getString("bankAccountId").equals(cardId)
                    && card.getInt("cardType") == cardType) {
                cards.remove(i);
                return;
            }
        }
        throw new Refusal("3002", "银行卡不存在");
    }

    /** Cuts the page page_number (from 1) of page_size items, with total_count. */
    private static void page(JSONObject out, String key, List<JSONObject> items, Map<String, String> p)
            throws JSONException {
        int size = Math.max(1, number(p.get("page_size"), 10));
        int number = Math.max(1, number(p.get("page_number"), 1));
        JSONArray page = new JSONArray();
        for (int i = (number - 1) * size; i < Math.min(items.size(), number * size); i++) {
            page.put(items.get(i));
        }
        out.put("total_count", items.size()).put("page_number", number).put(key, page);
    }

    /** The items of the list owned by accountId (any owner when null) that pass the test. */
    private static List<JSONObject> owned(JSONArray all, String accountId, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.optJSONObject(i);
            if ((accountId == null || accountId.equals(item.optString("owner"))) && test.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
