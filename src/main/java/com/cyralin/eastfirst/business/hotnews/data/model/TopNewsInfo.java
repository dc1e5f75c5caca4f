/*
 * Serializable news item holding the list row's values (date, picture lists, source, topic, type,
 * url and flags) plus video, author and search fields. Almost every field has a plain getter and
 * setter; isJian is only set by the constructors, and the three mUser fields have only setters.
 * The shorter constructor stores part of its arguments, and the longer one calls it and then adds
 * three video fields. Any field that nothing assigns stays null or 0.
 */
package com.cyralin.eastfirst.business.hotnews.data.model;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.List;

/**
 * The news item handed to the detail screens (Intent extra "topNewsInfo"). The constructors take
 * the list row's values in the order the list adapters pass them; the "" and 0 slots they fill
 * are kept by nothing.
 */
public class TopNewsInfo implements Serializable {
    private String date;
    private List<Image> lbimg;
    private List<Image> miniimg;
    /**
     * Stored apart from miniimg; nothing here ties it to that list's size.
     */
    private int miniimg_size;
    private String source;
    private String topic;
    private String type;
    private String url;
    private int hotnews;
    private int isJian;
    private int isvideo;
    private String recommendtype;
    private int preload;
    private long videoalltime;
    private String video_link;
    private int comment_count;
    private int filesize;
    private int east;
    private int pgnum;
    private int issptopic;
    private int istuji;
    private String picnums;
    /**
     * Unlike the int flags such as isvideo, isadv, suptop and videonews are Strings, so callers
     * compare them as text.
     */
    private String isadv;
    private String suptop;
    private String videonews;
    private String rowkey;
    private String titledisplay;
    private String dfh_uid;
    private String dfh_nickname;
    private String dfh_headpic;
    private String searchwords;
    private String mUserId;
    private String mUserName;
    private String mUserAvaUrl;

    /**
     * Leaves every field null or 0 until the setters fill them.
     */
    public TopNewsInfo() {
    }

    /**
     * Stores 13 of the 18 arguments; bigpic and the four unused slots are dropped. The picture
     * lists are kept as the caller's own references, not copied.
     */
    public TopNewsInfo(String date, int bigpic, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String unused1, String source, String unused2, String topic, String type, String url,
                       int hotnews, int unused3, int isJian, int isvideo, String recommendtype, String unused4,
                       int preload) {
        this.date = date;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.source = source;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.preload = preload;
    }

    /**
     * Arguments are matched only by position, and many neighbouring parameters share a type
     * (String or int), so swapping two of them still compiles.
     */
    public TopNewsInfo(String date, int bigpic, List<Image> lbimg, List<Image> miniimg, int miniimg_size,
                       String unused1, String source, String unused2, String topic, String type, String url,
                       int hotnews, int unused3, int isJian, int isvideo, String recommendtype, String unused4,
                       int preload, long videoalltime, String video_link, int comment_count) {
        // Java requires this delegation to be the first statement; the three video fields are
        // assigned only after it.
        this(date, bigpic, lbimg, miniimg, miniimg_size, unused1, source, unused2, topic, type, url, hotnews,
                unused3, isJian, isvideo, recommendtype, unused4, preload);
        this.videoalltime = videoalltime;
        this.video_link = video_link;
        this.comment_count = comment_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHotnews() {
        return hotnews;
    }

    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    /**
     * isJian has no setter; only the constructors assign it.
     */
    public int getIsJian() {
        return isJian;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public int getEast() {
        return east;
    }

    public void setEast(int east) {
        this.east = east;
    }

    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    public int getIssptopic() {
        return issptopic;
    }

    public void setIssptopic(int issptopic) {
        this.issptopic = issptopic;
    }

    public int getIstuji() {
        return istuji;
    }

    public void setIstuji(int istuji) {
        this.istuji = istuji;
    }

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getTitledisplay() {
        return titledisplay;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    public String getSearchwords() {
        return searchwords;
    }

    public void setSearchwords(String searchwords) {
        this.searchwords = searchwords;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setmUserAvaUrl(String mUserAvaUrl) {
        this.mUserAvaUrl = mUserAvaUrl;
    }
}
