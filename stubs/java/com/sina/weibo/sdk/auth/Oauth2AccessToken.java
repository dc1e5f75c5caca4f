package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** Stand-in for the Weibo SDK's OAuth2 token: uid, token, expiry time (ms). */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** From the sign-in result keys uid, access_token, expires_in (seconds); null for no result. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.setUid(values.getString("uid", ""));
        t.setToken(values.getString("access_token", ""));
        t.setExpiresIn(values.getString("expires_in"));
        return t;
    }

    /** A token that is set and not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** Seconds from now; ignored when not a number. */
    public void setExpiresIn(String seconds) {
        try {
            if (seconds != null && !seconds.equals("0")) {
                expiresTime = System.currentTimeMillis() + Long.parseLong(seconds) * 1000L;
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
