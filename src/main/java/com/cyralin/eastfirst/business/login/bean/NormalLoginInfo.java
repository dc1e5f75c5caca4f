package com.cyralin.eastfirst.business.login.bean;

/** The app server's answer to a sign-in: the account (no accid when the sign-in is refused). */
public class NormalLoginInfo {
    private String accid;
    private String account;

    public String getAccid() {
        return accid;
    }

    public String getAccount() {
        return account;
    }
}
