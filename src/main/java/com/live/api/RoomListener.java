/*
 * Receives room events from the routing client: one JSON message per pushed event, plus two
 * no-argument calls that tell a dropped session from a connection that failed.
 */
package com.live.api;

import org.json.JSONObject;

public interface RoomListener {
    public void onConnectFailed();
    public void onDisconnected();
    public void onChatMsg(JSONObject msg);
    public void onUserList(JSONObject msg);
    public void onRoomUserNum(JSONObject msg);
    public void onRoomDisband(JSONObject msg);
    public void onKick(JSONObject msg);
    public void onLikeCount(JSONObject msg);
    public void onHostLeave(JSONObject msg);
    public void onHostComeback(JSONObject msg);
}
