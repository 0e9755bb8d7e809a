/*
 * One daemon accept thread hands each socket to its own daemon thread running serve, which reads a
 * fixed header and remaining length, then dispatches on the packet type. Subscriptions live in the
 * shared subscribers map, keyed by exact topic string, and chatMessage replies through publish and
 * send.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.SignInRoutes.text;

/**
 * The old chat's MQTT side: a small MQTT 3.1/3.1.1 broker on a loopback port (connect, subscribe,
 * publish at QoS 0 and 1, ping, disconnect; what it sends out goes at QoS 0) that also plays the
 * chat server. A client's id is "zcq-&lt;user id&gt;-...". A chat message published to "test/topic"
 * ({id, sessionId, type, content}) of a session the user is in is stored in oldChatMessages; the
 * sender hears on its user-id topic the acknowledgment (type -1, localMessageId, finalMessageId,
 * createAt), the other user the message with its sender. Read marks (type 0) are taken and dropped.
 */
public class OldChatBroker {
    private static ServerSocket socket;
    private static final Map<String, List<OutputStream>> subscribers = new ConcurrentHashMap<>();

    /** Starts the broker (once) and returns its address, e.g. "tcp://127.0.0.1:41883". */
    public static synchronized String start() throws IOException {
        if (socket == null) {
            socket = new ServerSocket();
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            Thread accept = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        Thread session = new Thread(() -> serve(client), "old-chat-broker-client");
                        session.setDaemon(true);
                        session.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "old-chat-broker");
            accept.setDaemon(true);
            accept.start();
            StubServer.log("MQTT broker on tcp://127.0.0.1:" + socket.getLocalPort());
        }
        return "tcp://127.0.0.1:" + socket.getLocalPort();
    }

    private static void serve(Socket client) {
        String userId = null;
        OutputStream out = null;
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
            while (true) {
                int header = in.read();
                if (header < 0) {
                    return;
                }
                byte[] body = new byte[remainingLength(in)];
                in.readFully(body);
                int type = header >> 4;
                // Unlike an MQTT broker, this accepts every CONNECT: the protocol level, flags,
                // credentials and keep-alive are not checked, and the answer is always return code
                // 0.
                if (type == 1) { // CONNECT: protocol name, level, flags, keep-alive, then the client id
                    int at = 2 + ((body[0] & 0xff) << 8 | body[1] & 0xff) + 4;
                    String clientId = string(body, at);
                    String[] parts = clientId.split("-");
                    userId = parts.length > 1 ? parts[1] : clientId;
                    send(out, 0x20, new byte[]{0, 0});
                } else if (type == 3) { // PUBLISH
                    int qos = (header >> 1) & 3;
                    String topic = string(body, 0);
                    int at = 2 + topic.getBytes(StandardCharsets.UTF_8).length;
                    // A QoS 2 publish also gets PUBACK here, where MQTT expects PUBREC.
                    if (qos > 0) {
                        send(out, 0x40, new byte[]{body[at], body[at + 1]});
                        at += 2;
                    }
                    // A publish is never forwarded to matching subscribers, as a broker would do.
                    // Only a payload on test/topic is read, as a chat message.
                    if ("test/topic".equals(topic) && userId != null) {
                        chatMessage(userId, new String(body, at, body.length - at, StandardCharsets.UTF_8));
                    }
                } else if (type == 8) { // SUBSCRIBE: packet id, then topics each with its QoS
                    ByteArrayOutputStream granted = new ByteArrayOutputStream();
                    granted.write(body[0]);
                    granted.write(body[1]);
                    for (int at = 2; at < body.length; ) {
                        String topic = string(body, at);
                        at += 2 + topic.getBytes(StandardCharsets.UTF_8).length + 1;
                        // Topic filters are stored and matched as plain strings, with no + or #
                        // wildcards. Every requested QoS is granted as 0.
                        subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(out);
                        granted.write(0);
                    }
                    send(out, 0x90, granted.toByteArray());
                } else if (type == 12) { // PINGREQ
                    send(out, 0xD0, new byte[0]);
                } else if (type == 14) { // DISCONNECT
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            for (List<OutputStream> outs : subscribers.values()) {
                outs.remove(out);
            }
        }
    }

    /** Stores a chat message of the user's session, acknowledges it to the user and passes it on to the other. */
    private static void chatMessage(String userId, String payload) {
        JsonObject message = JsonParser.parseString(payload).getAsJsonObject();
        if (!message.has("type") || message.get("type").getAsInt() <= 0 || !message.has("sessionId")) {
            return;
        }
        Store store = StubServer.store();
        JsonObject stored;
        JsonObject peer;
        synchronized (store) {
            JsonObject session = store.find("oldChatSessions", "id", message.get("sessionId").getAsString());
            if (session == null || !(text(session, "userId").equals(userId) || text(session, "friendId").equals(userId))) {
                return;
            }
            stored = new JsonObject();
            stored.addProperty("id", Long.parseLong(store.newId("oldChatMessages")));
            stored.addProperty("sessionId", session.get("id").getAsLong());
            stored.addProperty("type", message.get("type").getAsInt());
            stored.addProperty("content", message.has("content") ? message.get("content").getAsString() : "");
            stored.addProperty("fromId", userId);
            stored.addProperty("createAt", System.currentTimeMillis());
            store.list("oldChatMessages").add(stored);
            peer = store.find("users", "id", text(session, "userId").equals(userId) ? text(session, "friendId") : text(session, "userId"));
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("type", -1);
        ack.addProperty("sessionId", stored.get("sessionId").getAsLong());
        ack.addProperty("localMessageId", message.has("id") ? message.get("id").getAsLong() : 0);
        ack.addProperty("finalMessageId", stored.get("id").getAsLong());
        ack.addProperty("createAt", stored.get("createAt").getAsLong());
        publish(userId, ack);
        if (peer != null) {
            JsonObject sender = store.find("users", "id", userId);
            JsonObject delivered = stored.deepCopy();
            JsonObject from = new JsonObject();
            from.addProperty("id", userId);
            from.addProperty("nick", sender == null ? "" : text(sender, "nickname"));
            from.addProperty("avatar", sender == null ? "" : text(sender, "avatar"));
            delivered.add("from", from);
            publish(text(peer, "id"), delivered);
        }
    }

    /** Sends to the topic's subscribers at QoS 0. */
    private static void publish(String topic, JsonObject message) {
        byte[] name = topic.getBytes(StandardCharsets.UTF_8);
        byte[] payload = message.toString().getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[2 + name.length + payload.length];
        body[0] = (byte) (name.length >> 8);
        body[1] = (byte) name.length;
        System.arraycopy(name, 0, body, 2, name.length);
        System.arraycopy(payload, 0, body, 2 + name.length, payload.length);
        for (OutputStream out : subscribers.getOrDefault(topic, new CopyOnWriteArrayList<>())) {
            try {
                send(out, 0x30, body);
            } catch (IOException e) {
                // that client has gone
            }
        }
    }

    private static void send(OutputStream out, int header, byte[] body) throws IOException {
        synchronized (out) {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                packet.write(length > 0 ? digit | 0x80 : digit);
            } while (length > 0);
            packet.write(body);
            out.write(packet.toByteArray());
            out.flush();
        }
    }

    private static int remainingLength(InputStream in) throws IOException {
        int value = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.read();
            if (digit < 0) {
                throw new IOException("closed");
            }
            value += (digit & 127) * multiplier;
            multiplier *= 128;
        } while ((digit & 128) != 0);
        return value;
    }

    private static String string(byte[] data, int at) {
        int length = (data[at] & 0xff) << 8 | data[at + 1] & 0xff;
        return new String(data, at + 2, length, StandardCharsets.UTF_8);
    }
}
