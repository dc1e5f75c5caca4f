package com.cyralin.eastfirst.business.apprecommend.model;

/** An app offered on the recommend page: "m-js-v2://{id, android_url}". */
public class AppRecommendInfo {
    private String id;
    private String androidUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAndroidUrl() { return androidUrl; }
    public void setAndroidUrl(String androidUrl) { this.androidUrl = androidUrl; }
}
