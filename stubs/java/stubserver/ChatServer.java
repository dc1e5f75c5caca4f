/*
 * Stand-in for the live chat (routing) servers, not the app's code: a TCP server on 127.0.0.1,
 * port from -Deastnews.chat.port (default 18444), acting as gate and connector at once.
 * Frame (both ways): 4-byte big-endian length, then that many bytes of UTF-8 text.
 * Client -> server text: RoutePacketEncoder.encode(id, route, json), decoded by chars: chars 0-3 the
 * message id (one byte value per char), char 4 the route length, then the route, then the JSON body.
 * Server -> client text: a reply {"id":id,"body":{...}} or a push {"route":"onChatMsg","body":{...}}.
 * Routes: gate.gateHandler.queryEntry -> {code:200,host,port}; connector.entryHandler.entry {uid,ticket,
 * app_id}; room.roomHandler.entry {nn,lv,headpic,rid,rowkey,owner}; chat.chatHandler.send {type,msg},
 * chat.chatHandler.sendGift, chat.chatHandler.clickLike {count}, room.roomHandler.disband. Chat and gifts
 * are relayed to the other clients of the room as onChatMsg; likes as onLikeCount; joins and leaves as
 * onUserList / onRoomUserNum / onHostLeave / onHostComeback; a disband as onRoomDisband.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatServer {
    private static ServerSocket socket;
    private static final Map<String, Set<Client>> ROOMS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> LIKES = new ConcurrentHashMap<>();

    private ChatServer() {
    }

    public static int port() {
        return Integer.getInteger("eastnews.chat.port", 18444);
    }

    /** Starts the chat server once per JVM; returns at once when its port already answers. */
    public static synchronized void ensureStarted() throws IOException {
        if (socket != null || StubServers.listening(port())) {
            return;
        }
        ServerSocket s = new ServerSocket();
        try {
            s.bind(new InetSocketAddress("127.0.0.1", port()));
        } catch (IOException e) {
            s.close();
            if (StubServers.listening(port())) {
                return; // another JVM bound it between the check and the bind
            }
            throw e;
        }
        socket = s;
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Thread c = new Thread(new Client(socket.accept()), "stub-chat-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-chat");
        t.setDaemon(true);
        t.start();
    }

    /** One framed text (4-byte length + UTF-8). */
    public static void writeFrame(DataOutputStream out, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeInt(b.length);
            out.write(b);
            out.flush();
        }
    }

    public static String readFrame(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    static final class Client implements Runnable {
        final Socket s;
        final DataOutputStream out;
        String uid;
        String rid;
        boolean owner;
        JsonObject user = new JsonObject();

        Client(Socket s) throws IOException {
            this.s = s;
            this.out = new DataOutputStream(s.getOutputStream());
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(s.getInputStream())) {
                while (true) {
                    String text = readFrame(in);
                    int id = (text.charAt(0) << 24) | (text.charAt(1) << 16) | (text.charAt(2) << 8) | text.charAt(3);
                    int len = text.charAt(4);
                    String route = text.substring(5, 5 + len);
                    JsonObject body = new JsonParser().parse(text.substring(5 + len)).getAsJsonObject();
                    JsonObject reply = new JsonObject();
                    reply.addProperty("id", id);
                    reply.add("body", handle(route, body));
                    writeFrame(out, reply.toString());
                }
            } catch (Exception e) {
                leave();
            }
        }

        JsonObject handle(String route, JsonObject b) {
            switch (route) {
                case "gate.gateHandler.queryEntry":
                    if (!b.has("uid")) {
                        return code(500, "uid missing");
                    }
                    JsonObject gate = code(200, null);
                    gate.addProperty("host", "127.0.0.1");
                    gate.addProperty("port", port());
                    return gate;
                case "connector.entryHandler.entry":
                    if (!b.has("uid") || b.get("uid").getAsString().isEmpty()) {
                        return code(500, "uid missing");
                    }
                    uid = b.get("uid").getAsString();
                    return code(200, null);
                case "room.roomHandler.entry":
                    if (uid == null || !b.has("rid")) {
                        return code(500, uid == null ? "not entered" : "rid missing");
                    }
                    leave();
                    user = b;
                    rid = b.get("rid").getAsString();
                    String o = b.has("owner") ? b.get("owner").getAsString() : "";
                    owner = o.equals(uid) || o.equals("1") || o.equals("true");
                    Set<Client> room = ROOMS.computeIfAbsent(rid, k -> ConcurrentHashMap.newKeySet());
                    room.add(this);
                    JsonObject ok = code(200, null);
                    ok.addProperty("rid", rid);
                    ok.addProperty("num", room.size());
                    ok.add("users", users(room));
                    push("onUserList", users(room));
                    push("onRoomUserNum", num(room.size()));
                    if (owner) {
                        push("onHostComeback", user);
                    }
                    return ok;
                default:
                    break;
            }
            if (rid == null) {
                return code(500, "not in a room");
            }
            switch (route) {
                case "chat.chatHandler.send":
                case "chat.chatHandler.sendGift":
                    JsonObject msg = b.deepCopy();
                    msg.addProperty("uid", uid);
                    msg.addProperty("rid", rid);
                    for (String k : new String[]{"nn", "lv", "headpic"}) {
                        if (user.has(k)) {
                            msg.add(k, user.get(k));
                        }
                    }
                    if (route.endsWith("sendGift")) {
                        msg.addProperty("gift", true);
                    }
                    push("onChatMsg", msg);
                    return code(200, null);
                case "chat.chatHandler.clickLike":
                    int n = LIKES.merge(rid, b.has("count") ? b.get("count").getAsInt() : 1, Integer::sum);
                    JsonObject likes = num(n);
                    likes.addProperty("count", n);
                    push("onLikeCount", likes);
                    JsonObject r = code(200, null);
                    r.addProperty("count", n);
                    return r;
                case "room.roomHandler.disband":
                    if (!owner) {
                        return code(500, "not the owner");
                    }
                    push("onRoomDisband", new JsonObject());
                    ROOMS.remove(rid);
                    rid = null;
                    return code(200, null);
                default:
                    return code(404, "unknown route " + route);
            }
        }

        /** Sends a push to the other clients of this client's room. */
        void push(String route, JsonElement body) {
            Set<Client> room = rid == null ? null : ROOMS.get(rid);
            if (room == null) {
                return;
            }
            JsonObject p = new JsonObject();
            p.addProperty("route", route);
            p.add("body", body);
            for (Client c : room) {
                if (c != this) {
                    try {
                        writeFrame(c.out, p.toString());
                    } catch (IOException ignored) {
                        // that client is gone; its own thread removes it
                    }
                }
            }
        }

        void leave() {
            Set<Client> room = rid == null ? null : ROOMS.get(rid);
            if (room != null && room.remove(this)) {
                push("onRoomUserNum", num(room.size()));
                if (owner) {
                    push("onHostLeave", user);
                }
            }
        }
    }

    static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        return o;
    }

    static JsonObject num(int n) {
        JsonObject o = new JsonObject();
        o.addProperty("num", n);
        return o;
    }

    static JsonArray users(Set<Client> room) {
        JsonArray a = new JsonArray();
        for (Client c : room) {
            a.add(c.user);
        }
        return a;
    }
}
