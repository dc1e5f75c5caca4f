package com.cyralin.eastfirst.business.ota.bean;

/**
 * The config server's current app version: version name, download url and what changed.
 */
public class CheckInfo {
    private String version;
    private String url;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
