package com.taobao.applink.g;

/** Stand-in for the app-link SDK's (obfuscated) checked exception: the trade app could not be opened. */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
