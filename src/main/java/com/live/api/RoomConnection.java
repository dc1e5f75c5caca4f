/*
 * Keeps one static routing client and runs a chained login: connect to a host, ask the gate for a
 * connector address, reconnect there, send an entry request with a ticket, then enter the room.
 * Each step's reply handler starts the next step and passes the same callback along, so the
 * callback gets either the room reply or the first failure. Failures raised in this class are
 * reported as code 800, and sends made without a client are answered locally with code -1.
 * connectState is static shared state, read by the disconnect handler to tell a lost session from
 * a connection that never reached the connector. All methods synchronize on the class.
 */
package com.live.api;

import com.routing.client.EventListener;
import com.d.routing.JsonEvent;
import com.d.routing.JsonListener;
import com.routing.client.RoutingClient;
import com.live.chat.api.model.AppConfig;
import com.live.chat.api.model.AppConfigHolder;
import com.live.chat.api.model.UserInfo2;
import com.live.chat.api.util.Encoder;

import org.json.JSONObject;

public class RoomConnection {

    /**
     * The one client that every method uses; connect and connectGate replace it, and several
     * failure paths and disconnect() set it to null.
     */
    private static RoutingClient client = null;

    /**
     * Connector address taken from a successful gate reply before connectGate is called.
     */
    private static String host = "";
    private static int port = 0;
    // 0: not connected, 1: connected to the gate, 2: connected to the connector
    private static int connectState = 0;


    /**
     * The parameters shadow the static host and port, which this method does not change.
     */
    public synchronized static void connect(String host, Integer port) {
        connectState = 0;
        try {
            if(client != null) {
                // Any error while closing the old client is only printed, so a new client is still
                // created.
                client.disconnect();
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = new RoutingClient(host, port);

        client.setOnConnect(new JsonListener() {
            @Override
            public void onJson(JSONObject msg) {
                // Only the connect handler moves the state to 1; a disconnect event before it
                // arrives still counts as a failed connect.
                connectState = 1;
            }
        });
    }

    /**
     * Sends the user's uid to the gate and, on a code 200 reply, moves on to connectGate with the
     * returned host and port; any other code closes and drops the client and passes the reply to
     * the callback unchanged.
     */
    public synchronized static void queryGate(ResponseCallback callback){
        final UserInfo2 user = UserInfo2.getInstance();
        final ResponseCallback tmpCallback = callback;

        JSONObject msg = new JSONObject();

        try {
            msg.put("uid", user.getUid());

            // With no client, no request is sent and the callback is never called.
            if(client!=null) {

                client.request("gate.gateHandler.queryEntry", msg, new JsonListener() {
                    @Override
                    public void onJson(JSONObject msg) {
                        try {
                            if (200 == msg.getInt("code")) {
                                host = msg.getString("host");
                                port = msg.getInt("port");
                                // The gate client is closed but not set to null here, because
                                // connectGate replaces it at once.
                                if (!(client==null)) {
                                    client.disconnect();
                                }
                                connectGate(host, port, tmpCallback);
                            } else {
                                if (!(client==null)) {
                                    client.disconnect();
                                    client = null;
                                }
                                if (tmpCallback != null) {
                                    tmpCallback.onResult(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                if (!(client==null)) {
                                    client.disconnect();
                                    client = null;
                                }
                                JSONObject err = new JSONObject();
                                err.put("code", 800);
                                if (tmpCallback != null) {
                                    tmpCallback.onResult(err);
                                }
                            } catch (Exception json_e) {
                                json_e.printStackTrace();
                            }
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                JSONObject err = new JSONObject();
                err.put("code", 800);
                tmpCallback.onResult(err);
                if (!(client==null)) {
                    client.disconnect();
                }
            } catch (Exception je) {
                je.printStackTrace();
            }
        }

    }

    /**
     * Creates the connector client without closing any previous one and resets the state to 0;
     * only the connect event raises it to 2 and runs entry with the same callback.
     */
    synchronized public static void connectGate(String host, int port, ResponseCallback callback) {
        final ResponseCallback tmpCallback = callback;
        connectState = 0;
        client = new RoutingClient(host, port);
        client.setOnConnect(new JsonListener() {
            @Override
            public void onJson(JSONObject msg) {
                connectState = 2;
                entry(tmpCallback);
            }
        });
    }

    /**
     * Sends uid, ticket and app id to the connector; a code 200 reply leads to enterRoom, and any
     * other reply closes and drops the client and goes to the callback unchanged.
     */
    synchronized private static void entry(ResponseCallback callback) {
        JSONObject msg = new JSONObject();

        final ResponseCallback tmpCallback = callback;

        UserInfo2 user = UserInfo2.getInstance();

        AppConfig appConfig = AppConfigHolder.getInstance();

        try {
            msg.put("uid", user.getUid());
            msg.put("ticket", makeTicket());
            msg.put("app_id", appConfig.getAppId());

            System.out.println("connector.entry");

            // With no client, nothing is sent and the callback is not called.
            if(client!=null){

                client.request("connector.entryHandler.entry", msg, new JsonListener() {
                    @Override
                    public void onJson(JSONObject msg) {
                        try {
                            if (200 != msg.getInt("code")) {
                                if (client != null) {
                                    client.disconnect();
                                    client = null;
                                }
                                if (tmpCallback != null) {
                                    tmpCallback.onResult(msg);
                                }
                            } else {
                                enterRoom(tmpCallback);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (client != null) {
                                client.disconnect();
                                client = null;
                            }
                            if (tmpCallback != null) {
                                // This path passes null rather than a code 800 object, so
                                // callbacks must accept a null result.
                                tmpCallback.onResult(null);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (client != null) {
                    client.disconnect();
                }
                JSONObject err = new JSONObject();
                err.put("code", 800);
                tmpCallback.onResult(err);
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Sends the user's profile and room fields; the reply goes to the callback whatever its code,
     * so the callback has to check success itself.
     */
    synchronized private static void enterRoom(ResponseCallback callback) {
        JSONObject msg = new JSONObject();
        final ResponseCallback tmpCallback = callback;
        UserInfo2 user = UserInfo2.getInstance();

        try {
            msg.put("nn", user.getNickname());
            msg.put("lv", user.getLevel());
            msg.put("headpic", user.getHeadPic());
            msg.put("rid", user.getRoomId());
            msg.put("rowkey", user.getRowKey());
            msg.put("owner", user.getOwner());
            // Without a client nothing is sent and the callback is not called.
            if(!(client==null)) {
            client.request("room.roomHandler.entry", msg, new JsonListener() {
                @Override
                public void onJson(JSONObject msg) {
                    if (tmpCallback != null) {
                        tmpCallback.onResult(msg);
                    }
                }
            });
        }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (!(client==null)) {
                    client.disconnect();
                }
                JSONObject err = new JSONObject();
                err.put("code", 800);
                tmpCallback.onResult(err);
            } catch (Exception je) {
                je.printStackTrace();
            }
        }

    }

    // Ticket built from the app id, the user id, the encoded time since the configured start and the app secret
    synchronized private static String makeTicket() {
        AppConfig appConfig = AppConfig.getInstance();
        String appId = appConfig.getAppId();
        String secret = appConfig.getSecret();
        // Integer division truncates to whole seconds before the start time is subtracted; for
        // example, 5,000,900 ms with a start time of 4,000 gives "1000".
        String timeStamp = "" + (System.currentTimeMillis() / 1000L - appConfig.getStartTime());
        // Only the time string is encoded with the extra argument 1; the full concatenation is
        // then encoded by the one-argument form.
        String tsHash = Encoder.encode(timeStamp, 1);
        // The four parts are joined with no separator, so their order is part of the ticket.
        String ticket = Encoder.encode(appId + UserInfo2.getInstance().getUid() + tsHash + secret);
        return ticket;
    }

    /**
     * Without a client this answers at once through the callback with code -1 and a message, and
     * sends nothing; otherwise the server reply is passed through unchanged.
     */
    synchronized public static void sendChat(int type, String chatMsg, ResponseCallback callback){
        if(client==null){
            JSONObject tmp = null;
            try {
                tmp = new JSONObject();
                tmp.put("code",-1);
                // The message tells the user to enter the room first.
                tmp.put("msg","请先进入房间");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(callback!=null) {
                callback.onResult(tmp);
            }
        }else {
            JSONObject msg = new JSONObject();
            final ResponseCallback tmpCallback = callback;
            try {
                msg.put("type",type);
                msg.put("msg",chatMsg);
                if(!(client==null)) {
                client.request("chat.chatHandler.send", msg, new JsonListener() {

                    @Override
                    public void onJson(JSONObject msg) {
                        if (tmpCallback != null) {
                            tmpCallback.onResult(msg);
                        }
                    }
                });
            }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (!(client==null)) {
                        client.disconnect();
                    }
                    JSONObject err = new JSONObject();
                    err.put("code", 800);
                    if (tmpCallback != null) {
                        tmpCallback.onResult(err);
                    }
                } catch (Exception je) {
                    je.printStackTrace();
                }
            }
        }
    }
    /**
     * Same reply handling as sendChat, but orderid and type are sent as strings and continuitynum
     * as a number.
     */
    synchronized public static void sendGift(  String orderId,int chatType,int cxtNum, String content,final ResponseCallback callback){
        if(client==null){
            JSONObject tmp = null;
            try {
                tmp = new JSONObject();
                tmp.put("code",-1);
                tmp.put("msg","请先进入房间");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(callback!=null) {
                callback.onResult(tmp);
            }
        }else {
            JSONObject msg = new JSONObject();
            try {
                // String.valueOf turns a null orderId into the text "null" instead of failing.
                msg.put("orderid",String.valueOf(orderId));
                msg.put("type",String.valueOf(chatType));
                msg.put("continuitynum",cxtNum);
                msg.put("content",content);
                if(!(client==null)) {
                client.request("chat.chatHandler.sendGift", msg, new JsonListener() {

                    @Override
                    public void onJson(JSONObject msg) {
                        if (callback != null) {
                            callback.onResult(msg);
                        }
                    }
                });
            }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (!(client==null)) {
                        client.disconnect();
                    }
                    JSONObject err = new JSONObject();
                    err.put("code", 800);
                    callback.onResult(err);
                } catch (Exception je) {
                    je.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the like count num; with no client it answers locally with code -1, as sendChat does.
     */
    synchronized public static void clickLike(int num,ResponseCallback callback){
        if(client==null){
            JSONObject tmp = null;
            try {
                tmp = new JSONObject();
                tmp.put("code",-1);
                tmp.put("msg","请先进入房间");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(callback!=null) {
                callback.onResult(tmp);
            }
        }else {
            JSONObject msg = new JSONObject();
            try {
                msg.put("count",num);

                if(!(client==null)) {
                    client.request("chat.chatHandler.clickLike", msg, new JsonListener() {

                        @Override
                        public void onJson(JSONObject msg) {
                            if (callback != null) {
                                callback.onResult(msg);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (!(client==null)) {
                        client.disconnect();
                    }
                    JSONObject err = new JSONObject();
                    err.put("code", 800);
                    callback.onResult(err);
                } catch (Exception je) {
                    je.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers nine event handlers on the client that exists now; with no client nothing is
     * registered, and a client created later by connect or connectGate does not have them.
     */
    public synchronized static void setRoomListener(final RoomListener listener){

        if(!(client==null)) {
            client.on("onChatMsg", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onChatMsg(event.getJson());
                }
            });

            client.on("onLikeCount", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onLikeCount(event.getJson());
                }
            });
            client.on("onRoomDisband", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onRoomDisband(event.getJson());
                }
            });

            client.on("onUserList", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onUserList(event.getJson());
                }
            });

            client.on("onRoomUserNum", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onRoomUserNum(event.getJson());
                }
            });

            client.on("onKick", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onKick(event.getJson());
                }
            });

            client.on("disconnect", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    // The state is read when the event fires: 2 means the connector connection was
                    // made, so the drop is a lost session; 0 or 1 means the connection never
                    // reached the connector.
                    if (connectState == 2) {
                        listener.onDisconnected();
                    } else {
                        listener.onConnectFailed();
                    }
                }
            });

            client.on("onHostLeave", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onHostLeave(event.getJson());
                }
            });

            client.on("onHostComeback", new EventListener() {
                @Override
                public void onEvent(JsonEvent event) {
                    listener.onHostComeback(event.getJson());
                }
            });
        }
    }

    /**
     * Drops the client, so later sends answer locally; connectState is kept. Errors are ignored.
     */
    synchronized public static void disconnect() {
        if(!(client==null)) {
            try {
                client.disconnect();
            } catch (Exception e) {

            }
            client = null;
        }
    }

    /**
     * Sends an empty disband request; unlike the send methods, with no client the callback is
     * never called.
     */
    synchronized public static void disbandRoom(ResponseCallback callback) {

        if(!(client==null)) {
            final ResponseCallback tmpCallback = callback;
            JSONObject msg = new JSONObject();
            client.request("room.roomHandler.disband", msg, new JsonListener() {
                @Override
                public void onJson(JSONObject msg) {
                    if (tmpCallback != null) {
                        tmpCallback.onResult(msg);
                    }
                }
            });
        }
    }
}
