/*
 * Serializable, cloneable comment record with setters for every field but dateline, which has only
 * a getter.
 */
package com.cyralin.eastfirst.business.commentary.bean;

import java.io.Serializable;

/** One comment on a news item (comment list rows, the posted comment, a reply target). */
public class CommentInfo implements Serializable, Cloneable {
    private String rowkey;
    private String userid;
    private String username;
    private String userpic;
    private String content;
    private String news_type;
    private String dateline;
    /**
     * ding and rev are ints, so they read 0 until set.
     */
    private int ding;
    private int rev;

    public String getRowkey() { return rowkey; }
    public void setRowkey(String rowkey) { this.rowkey = rowkey; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUserpic() { return userpic; }
    public void setUserpic(String userpic) { this.userpic = userpic; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getNews_type() { return news_type; }
    public void setNews_type(String news_type) { this.news_type = news_type; }
    public String getDateline() { return dateline; }
    public int getDing() { return ding; }
    public void setDing(int ding) { this.ding = ding; }
    /** Number of replies. */
    public int getRev() { return rev; }
    public void setRev(int rev) { this.rev = rev; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
