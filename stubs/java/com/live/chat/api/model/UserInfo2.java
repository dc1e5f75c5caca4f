package com.live.chat.api.model;

/**
 * Stand-in for the live chat SDK's current user: what RoomConnection sends on entering a room.
 * The live SDK's other user holders (LiveUserInfo, client.model.UserInfo2) write into this one.
 */
public class UserInfo2 {
    private static final UserInfo2 instance = new UserInfo2();
    /** A visitor id until the app names the user. */
    String uid = "guest" + (System.currentTimeMillis() % 100000000L);
    String nickname = "";
    String headPic = "";
    int level;
    String roomId = "";
    String rowKey = "";
    String owner = "";

    public static UserInfo2 getInstance() {
        return instance;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public String getOwner() {
        return owner;
    }
}
