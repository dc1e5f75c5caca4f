package com.routing.client;

import com.d.routing.JsonEvent;
import com.d.routing.JsonListener;
import com.d.routing.RoutePacketEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat routing client (not served by a registry): a TCP client on its own thread.
 * Frames both ways are a 4-byte big-endian byte count and that many UTF-8 bytes.
 * Client to server: RoutePacketEncoder.encode(id, route, body) text (a server decodes it by chars:
 * 4 chars id, 1 char route length, route, JSON body). Server to client: JSON text, either a reply
 * {"id":n,"body":{..}} (the request's listener gets body), a push {"route":"onChatMsg","body":{..}}
 * (the route's listeners get the whole object), or an array of these. Requests made before the
 * connection is up are sent once it is. A lost or failed connection raises the local route
 * "disconnect" with {"reason":..}; disconnect() closes quietly. Callbacks run on the client thread.
 */
public class RoutingClient {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Map<Integer, JsonListener> replies = new ConcurrentHashMap<>();
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();
    private final List<String> pending = new ArrayList<>();
    private final Socket socket = new Socket();
    private DataOutputStream out;
    private JsonListener onConnect;
    private boolean connected;
    private volatile boolean closed;
    private int nextId = 1;

    public RoutingClient(final String host, final int port) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(host, port);
            }
        }, "routing-client");
        thread.setDaemon(true);
        thread.start();
    }

    public void setOnConnect(JsonListener listener) {
        boolean fireNow;
        synchronized (this) {
            onConnect = listener;
            fireNow = connected;
        }
        if (fireNow) {
            listener.onJson(new JSONObject());
        }
    }

    public void request(String route, JSONObject msg, JsonListener listener) {
        String packet;
        synchronized (this) {
            int id = nextId++;
            if (listener != null) {
                replies.put(id, listener);
            }
            packet = RoutePacketEncoder.encode(id, route, msg);
            if (!connected) {
                pending.add(packet);
                return;
            }
        }
        send(packet);
    }

    public void on(String route, EventListener listener) {
        List<EventListener> list = listeners.get(route);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(route, list);
        }
        list.add(listener);
    }

    public void disconnect() {
        closed = true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void runConnection(String host, int port) {
        try {
            socket.connect(new InetSocketAddress(host, port), 10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            List<String> queued;
            JsonListener connectListener;
            synchronized (this) {
                out = new DataOutputStream(socket.getOutputStream());
                connected = true;
                queued = new ArrayList<>(pending);
                pending.clear();
                connectListener = onConnect;
            }
            if (connectListener != null) {
                connectListener.onJson(new JSONObject());
            }
            for (String packet : queued) {
                send(packet);
            }
            while (!closed) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                dispatch(new String(frame, UTF8).trim());
            }
        } catch (Exception e) {
            if (!closed) {
                closed = true;
                JSONObject reason = new JSONObject();
                try {
                    reason.put("reason", String.valueOf(e.getMessage()));
                } catch (Exception ignored) {
                }
                emit("disconnect", reason);
            }
        }
    }

    private void send(String packet) {
        try {
            byte[] data = packet.getBytes(UTF8);
            synchronized (this) {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
        } catch (IOException e) {
            try {
                socket.close(); // the client thread then raises "disconnect"
            } catch (IOException ignored) {
            }
        }
    }

    private void dispatch(String text) throws Exception {
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                dispatch(array.getJSONObject(i));
            }
        } else {
            dispatch(new JSONObject(text));
        }
    }

    private void dispatch(JSONObject message) {
        if (message.has("id")) {
            JsonListener listener = replies.remove(message.optInt("id"));
            if (listener != null) {
                listener.onJson(message.optJSONObject("body"));
            }
        } else if (message.has("route")) {
            emit(message.optString("route"), message);
        }
    }

    private void emit(String route, JSONObject message) {
        List<EventListener> list = listeners.get(route);
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(new JsonEvent(this, message));
            }
        }
    }
}
