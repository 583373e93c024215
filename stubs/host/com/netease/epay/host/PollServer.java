/*
 * Stand-in for the poll-notice server at EpayRequest.POLL_NOTICE_URL: a GET with deviceType,
 * product, deviceId and compareId; the reply is the XML that PollMessageParser reads, with the
 * notices it holds whose noticeId is above compareId, oldest first:
 * <response><result>1</result><nextPollTime>..</nextPollTime><notices><notice><title/><message/>
 * <noticeId/><url/><expireTime/><extraAttr/></notice></notices>...</response>
 * The notices are seeded from stubs/host/seed.json; addNotice adds one, clear takes them out.
 */
package com.netease.epay.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public class PollServer implements HttpHandler {

    private static final String[] FIELDS = {"title", "message", "noticeId", "url", "expireTime", "extraAttr"};
    private final JSONArray notices;

    PollServer(JSONArray notices) {
        this.notices = notices;
    }

    /** Adds a notice with the next id, and returns that id. */
    public synchronized long addNotice(String title, String message, String url) {
        long id = notices.length() == 0 ? 1 : notices.optJSONObject(notices.length() - 1).optLong("noticeId") + 1;
        try {
            notices.put(new JSONObject().put("noticeId", id).put("title", title).put("message", message)
                    .put("url", url).put("expireTime", "2030-01-01 00:00:00").put("extraAttr", ""));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return id;
    }

    /** Takes out every notice it holds, for a start with none. */
    public synchronized void clear() {
        while (notices.length() > 0) {
            notices.remove(0);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandIns.form(exchange.getRequestURI().getRawQuery());
        long compareId;
        try {
            compareId = Long.parseLong(query.getOrDefault("compareId", "0"));
        } catch (NumberFormatException e) {
            compareId = 0;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result>1</result>"
                + "<nextPollTime>600</nextPollTime>");
        synchronized (this) {
            for (int i = 0; i < notices.length(); i++) {
                JSONObject notice = notices.optJSONObject(i);
                if (notice.optLong("noticeId") > compareId) {
                    xml.append("<notices><notice>");
                    for (String field : FIELDS) {
                        xml.append('<').append(field).append('>').append(escape(notice.optString(field)))
                                .append("</").append(field).append('>');
                    }
                    xml.append("</notice></notices>");
                }
            }
        }
        StandIns.reply(exchange, "text/xml", xml.append("</response>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
