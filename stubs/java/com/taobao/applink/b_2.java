package com.taobao.applink;

import android.content.Context;

/** Stand-in for the app-link SDK's (obfuscated) singleton: a() instance, a(ctx, params) init, a(mode) setting. */
public class b_2 {
    public enum a_2 { NONE }

    private static final b_2 instance = new b_2();
    Context context;
    com.taobao.applink.a_2 params;
    a_2 mode;

    public static b_2 a() {
        return instance;
    }

    public void a(Context context, com.taobao.applink.a_2 params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public void a(a_2 mode) {
        this.mode = mode;
    }
}
