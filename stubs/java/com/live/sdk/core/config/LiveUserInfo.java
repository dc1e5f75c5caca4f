package com.live.sdk.core.config;

import com.live.chat.api.model.UserInfo2;

/** Stand-in for the live SDK's guest user settings; id, name and picture go to the chat user. */
public class LiveUserInfo {
    private static final LiveUserInfo instance = new LiveUserInfo();
    String account;
    int sex;

    public static LiveUserInfo getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        UserInfo2.getInstance().setUid(userId);
    }

    public void setNickname(String nickname) {
        UserInfo2.getInstance().setNickname(nickname);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setFigureUrl(String url) {
        UserInfo2.getInstance().setHeadPic(url);
    }
}
