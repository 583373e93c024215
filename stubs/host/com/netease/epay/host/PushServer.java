/*
 * Stand-in for the push server that the app's push service (PushLMessageService_V1) keeps its
 * long-lived connection to. It speaks MQTT 3.1 ("MQIsdp") over TCP on 127.0.0.1: CONNACK to a
 * CONNECT, PUBACK to each QoS 1 publish, PINGRESP to a PINGREQ. The client never subscribes, so the
 * server publishes to it unasked. It answers from what it receives: <domain>/register gives
 * <domain>/registerack, <domain>/bind or reg_bind gives <domain>/bindack (each with code 200 and the
 * msgId echoed), ping gives pong, reconnect2 gives reconnect2_ack with the domains and users it
 * knows. It keeps which device is bound to which user, sends a <domain>/specify message to a bound
 * user when asked, and keeps the <domain>/ack that comes back. stop() and start() drop and reopen
 * it on the same port; what it knows stays.
 */
package com.netease.epay.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushServer {

    /** Every publish received, as "topic payload", in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** The payloads of the <domain>/ack publishes received. */
    public final List<String> acks = Collections.synchronizedList(new ArrayList<String>());
    /** user -> device id, from bind and reg_bind. */
    public final Map<String, String> bound = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** How many CONNECTs it has taken. */
    public volatile int connects;

    private final Set<String> domains = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, String> userDomains = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, Socket> devices = Collections.synchronizedMap(new LinkedHashMap<String, Socket>());
    private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());
    private final Set<Integer> pubacks = new HashSet<>();
    private ServerSocket server;
    private int port;
    private int nextId = 1;

    public int port() {
        return port;
    }

    /** Listens on 127.0.0.1, on a free port the first time and on the same port after a stop(). */
    public synchronized PushServer start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        port = server.getLocalPort();
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    open.add(socket);
                    Thread reader = new Thread(() -> serve(socket), "push-server-connection");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "push-server");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Goes away: closes the listening socket and every connection. */
    public synchronized void stop() throws IOException {
        server.close();
        synchronized (open) {
            for (Socket socket : open) {
                socket.close();
            }
            open.clear();
        }
    }

    /**
     * Sends <domain>/specify with one message to the device the user is bound on and waits for the
     * client's PUBACK, which it sends once it has taken the message; false if it is not connected.
     */
    public boolean specify(String user, String msgId, String title, String content) throws Exception {
        Socket socket = devices.get(bound.get(user));
        if (socket == null || socket.isClosed()) {
            return false;
        }
        JSONObject message = new JSONObject().put("title", title).put("content", content);
        JSONObject item = new JSONObject().put("msgId", msgId).put("user", user).put("type", "specify")
                .put("timestamp", System.currentTimeMillis()).put("message", message);
        int id = publish(socket, userDomains.get(user) + "/specify", new JSONArray().put(item).toString());
        synchronized (pubacks) {
            for (long end = System.currentTimeMillis() + 20000; !pubacks.contains(id); ) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                pubacks.wait(left);
            }
        }
        return true;
    }

    /** How many publishes whose topic ends with this have come in. */
    public int count(String topicEnd) {
        int n = 0;
        synchronized (received) {
            for (String line : received) {
                if (line.substring(0, line.indexOf(' ')).endsWith(topicEnd)) n++;
            }
        }
        return n;
    }

    /** The payload of the last publish whose topic ends with this, or null. */
    public JSONObject last(String topicEnd) throws Exception {
        String found = null;
        synchronized (received) {
            for (String line : received) {
                if (line.substring(0, line.indexOf(' ')).endsWith(topicEnd)) found = line;
            }
        }
        return found == null ? null : new JSONObject(found.substring(found.indexOf(' ') + 1));
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int header = in.read();
                if (header < 0) break;
                int length = 0;
                for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                    b = in.readUnsignedByte();
                    length |= (b & 0x7f) << shift;
                }
                byte[] body = new byte[length];
                in.readFully(body);
                switch (header >> 4) {
                    case 1: // CONNECT
                        connects++;
                        write(socket, new byte[] {0x20, 2, 0, 0});
                        break;
                    case 3: // PUBLISH
                        int topicLength = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                        String topic = new String(body, 2, topicLength, StandardCharsets.UTF_8);
                        int at = 2 + topicLength;
                        if (((header >> 1) & 3) > 0) {
                            write(socket, new byte[] {0x40, 2, body[at], body[at + 1]});
                            at += 2;
                        }
                        answer(socket, topic, new String(body, at, length - at, StandardCharsets.UTF_8));
                        break;
                    case 4: // PUBACK for what it sent
                        synchronized (pubacks) {
                            pubacks.add(((body[0] & 0xff) << 8) | (body[1] & 0xff));
                            pubacks.notifyAll();
                        }
                        break;
                    case 12: // PINGREQ
                        write(socket, new byte[] {(byte) 0xd0, 0});
                        break;
                    case 14: // DISCONNECT
                        socket.close();
                        break;
                    default: // what the client never sends
                        break;
                }
            }
        } catch (Exception e) {
            // the connection is gone
        } finally {
            open.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void answer(Socket socket, String topic, String payload) throws Exception {
        received.add(topic + " " + payload);
        System.out.println("push server got " + topic + " " + payload);
        JSONObject body = payload.startsWith("{") ? new JSONObject(payload) : new JSONObject();
        String domain = topic.contains("/") ? topic.substring(0, topic.indexOf('/')) : null;
        String type = topic.substring(topic.indexOf('/') + 1);
        if (body.has("deviceId")) {
            devices.put(body.getString("deviceId"), socket);
        }
        switch (type) {
            case "ping":
                publish(socket, "pong", "{}");
                break;
            case "reconnect2":
                StringBuilder users = new StringBuilder();
                synchronized (userDomains) {
                    for (Map.Entry<String, String> entry : userDomains.entrySet()) {
                        users.append(users.length() == 0 ? "" : ";").append(entry.getValue()).append(':')
                                .append(entry.getKey());
                    }
                }
                publish(socket, "reconnect2_ack", new JSONObject().put("code", 200)
                        .put("domains", String.join(";", domains)).put("users", users).toString());
                break;
            case "register":
                domains.add(domain);
                publish(socket, domain + "/registerack", reply(body));
                break;
            case "bind":
            case "reg_bind":
                domains.add(domain);
                bound.put(body.getString("user"), body.getString("deviceId"));
                userDomains.put(body.getString("user"), domain);
                publish(socket, domain + "/bindack", reply(body));
                break;
            case "ack":
                acks.add(payload);
                break;
            default:
                break;
        }
    }

    private static String reply(JSONObject body) throws Exception {
        return new JSONObject().put("code", 200).put("msgId", body.optString("msgId")).toString();
    }

    /** PUBLISH at QoS 1; returns its message id, which the client's PUBACK carries. */
    private int publish(Socket socket, String topic, String payload) throws IOException {
        byte[] name = topic.getBytes(StandardCharsets.UTF_8);
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        int id;
        synchronized (this) {
            id = nextId++ & 0xffff;
            if (id == 0) id = nextId++;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x32);
        int length = 2 + name.length + 2 + data.length;
        do {
            int b = length & 0x7f;
            length >>= 7;
            frame.write(length > 0 ? b | 0x80 : b);
        } while (length > 0);
        frame.write(name.length >> 8);
        frame.write(name.length);
        frame.write(name);
        frame.write(id >> 8);
        frame.write(id);
        frame.write(data);
        write(socket, frame.toByteArray());
        return id;
    }

    private static void write(Socket socket, byte[] bytes) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(bytes);
            out.flush();
        }
    }
}
