package com.telnenor.tunion.sdk;

/** Result of opening a trade page: code 1 = handed to the external app, else shown here. */
public interface TUnionTradeServiceCallBack {
    void onShowSuccess(int code);

    void onFailure(int code, String msg);
}
