package com.telnenor.tunion.sdk.pages;

/** A trade page: knows the URL it opens. */
public abstract class TUnionTradeBasePage {
    public abstract String genOpenUrl();
}
