package com.cyralin.eastfirst.business.search.data;

/** One box of the web search answer; "onebox" boxes carry an iframe page. */
public class CompositeHtmlBox {
    private String type;
    private String onebox_type;
    private String iframe_url;

    public String getType() { return type; }
    public String getOnebox_type() { return onebox_type; }
    public String getIframe_url() { return iframe_url; }
}
