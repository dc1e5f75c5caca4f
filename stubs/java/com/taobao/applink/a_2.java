package com.taobao.applink;

/** Stand-in for the app-link SDK's (obfuscated) config params: app key, secret, TTID, mode. */
public class a_2 {
    final String appKey;
    final String appSecret;
    final String ttid;
    final String mode;

    public a_2(String appKey, String appSecret, String ttid, String mode) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.ttid = ttid;
        this.mode = mode;
    }
}
