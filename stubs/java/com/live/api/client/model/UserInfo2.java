package com.live.api.client.model;

/** Stand-in for the live SDK's client-side user profile; writes through to the chat user. */
public class UserInfo2 {
    private static final UserInfo2 instance = new UserInfo2();

    public static UserInfo2 getInstance() {
        return instance;
    }

    public void setNickname(String nickname) {
        com.live.chat.api.model.UserInfo2.getInstance().setNickname(nickname);
    }

    public void setHeadpic(String headpic) {
        com.live.chat.api.model.UserInfo2.getInstance().setHeadPic(headpic);
    }
}
