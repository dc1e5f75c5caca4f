/*
 * Plain holder with a getter and setter per field; the detail presenter seeds it from the article
 * and later overwrites name, avatar, id and subscribe state from the author answer.
 */
package com.cyralin.eastfirst.business.eastmark.data.model;

/** The author of an author article: name, avatar, dfh id, the article's title and time. */
public class EastMrakUserInfo {
    private String title;
    private String time;
    private String name;
    private String avrUrl;
    private String dfhid;
    /**
     * False until set; the presenter sets it from the author answer and after each subscribe
     * request.
     */
    private boolean alreadySub;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvrUrl() { return avrUrl; }
    public void setAvrUrl(String avrUrl) { this.avrUrl = avrUrl; }
    public String getDfhid() { return dfhid; }
    public void setDfhid(String dfhid) { this.dfhid = dfhid; }
    public boolean isAlreadySub() { return alreadySub; }
    public void setAlreadySub(boolean alreadySub) { this.alreadySub = alreadySub; }
}
