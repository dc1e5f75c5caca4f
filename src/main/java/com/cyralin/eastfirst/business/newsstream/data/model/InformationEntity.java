/*
 * A Serializable page of feed results, as the news requests return it and as NewsCache writes it
 * to disk. It holds the news items, endkey and newkey, the stkey and lastcol strings for zixun and
 * video, the split words, a stat string and the ad fill positions.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import java.io.Serializable;
import java.util.List;

public class InformationEntity implements Serializable {
    /**
     * May be null when the source left it unset; FeedPresenterBase treats null like an empty list.
     */
    private List<NewsEntity> data;
    private String endkey;
    private String newkey;
    private String stkey_zixun;
    private String lastcol_zixun;
    private String stkey_video;
    private String lastcol_video;
    private String splitwordsarr;
    /**
     * stat and fillidx have no setters here, so only a deserializer fills them.
     */
    private String stat;
    /**
     * Since the class is Serializable, the NewsEntity and ADPositionInfo elements must be
     * serializable too, or writeObject in NewsCache fails.
     */
    private List<com.cyralin.eastfirst.business.ad.bean.ADPositionInfo> fillidx;

    public List<com.cyralin.eastfirst.business.ad.bean.ADPositionInfo> getFillidx() {
        return fillidx;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public String getEndkey() {
        return endkey;
    }

    public void setEndkey(String endkey) {
        this.endkey = endkey;
    }

    public String getNewkey() {
        return newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey;
    }

    public String getStkey_zixun() {
        return stkey_zixun;
    }

    public void setStkey_zixun(String stkey_zixun) {
        this.stkey_zixun = stkey_zixun;
    }

    public String getLastcol_zixun() {
        return lastcol_zixun;
    }

    public void setLastcol_zixun(String lastcol_zixun) {
        this.lastcol_zixun = lastcol_zixun;
    }

    public String getStkey_video() {
        return stkey_video;
    }

    public void setStkey_video(String stkey_video) {
        this.stkey_video = stkey_video;
    }

    public String getLastcol_video() {
        return lastcol_video;
    }

    public void setLastcol_video(String lastcol_video) {
        this.lastcol_video = lastcol_video;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public void setSplitwordsarr(String splitwordsarr) {
        this.splitwordsarr = splitwordsarr;
    }

    public String getStat() {
        return stat;
    }
}
