/*
 * Serializable holder of the signed-in account: ids, profile, bonus, permission flag, token and
 * sign-in platform. It has setters for the fields that can change after sign-in.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.Serializable;

/**
 * The signed-in user, cached with the account map (JSON keys of the login answers).
 */
public class LoginInfo implements Serializable {
    private String accid;
    private String account;
    private String nickname;
    private String figureurl;
    private int sex;
    private double bonus;
    private boolean hasAuthority;
    private String token;
    /**
     * The platform code passed at third-party sign-in; it is 0 when the no-arg constructor is
     * used.
     */
    private int platform;
    public LoginInfo() {
    }

    /** From a third-party sign-in: platform, token, sex, nickname, -, avatar url, -. */
    public LoginInfo(int platform, Oauth2AccessToken token, int sex, String nickname, String unused1,
                     String figureurl, String unused2) {
        // Only these five fields are set. accid, account, bonus and hasAuthority keep their
        // defaults, and the two unused strings are dropped.
        this.platform = platform;
        // The token object must be non-null, since getToken is called on it; only the token string
        // is kept.
        this.token = token.getToken();
        this.sex = sex;
        this.nickname = nickname;
        this.figureurl = figureurl;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public int getSex() {
        return sex;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public boolean isHasAuthority() {
        return hasAuthority;
    }

    public String getToken() {
        return token;
    }

    public int getPlatform() {
        return platform;
    }
}
