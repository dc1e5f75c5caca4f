package com.tencent.connect.auth;

/** Stand-in for the QQ SDK's token: app id, open id, access token. */
public class QQToken {
    final String appId;
    String openId;
    String accessToken;
    String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token;
        this.expiresIn = expiresIn;
    }

    public String getOpenId() {
        return openId;
    }
}
