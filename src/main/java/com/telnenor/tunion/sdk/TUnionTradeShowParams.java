package com.telnenor.tunion.sdk;

/** Per-call options of a trade page; an empty adzoneid takes the SDK's default. */
public class TUnionTradeShowParams {
    public String adzoneid;
}
