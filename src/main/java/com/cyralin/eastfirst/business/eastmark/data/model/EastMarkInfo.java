/*
 * Serializable model of one article in an author's article list, extending `BaseNewsInfo`. Flags
 * are kept as ints and timestamps as a long. When a row is clicked, the presenter copies these
 * fields into a `TopNewsInfo` to open the article; `ts` and `recommendtype` are turned into
 * strings on the way.
 */
package com.cyralin.eastfirst.business.eastmark.data.model;

import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.domain.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 东方号作者详情新闻列表
 */
public class EastMarkInfo extends BaseNewsInfo implements Serializable {
    /**
     * The presenter converts this to a string and passes it as the first `TopNewsInfo` constructor
     * argument.
     */
    private long ts;
    /**
     * Held as an int flag, not a boolean, and passed unchanged to `TopNewsInfo`.
     */
    private int bigpic;                    //有无大图
    /**
     * Passed to `TopNewsInfo` next to the `miniimg` list; nothing here checks that it matches that
     * list's size.
     */
    private int miniimg_size;        //小图个数
    private int isvideo;                    //是不是视频新闻
    private int isJian;                    //是不是经典新闻
    private int hotnews;                    //是不是热点新闻
    /**
     * The presenter does not copy this flag when opening an article.
     */
    private int videonews;                    //是不是小视频新闻
    private int recommendtype;            //推荐类型
    private int videoalltime;            //视频全时长
    private String source;                    //来源
    private String video_link;            //视频原地址
    private int comment_count;        //评论个数
    /**
     * The presenter does not copy this flag when opening an article.
     */
    private int ispicnews;//是否是组图新闻
    /**
     * Kept with the item so the clicked position travels with it; the presenter uses the adapter
     * position instead.
     */
    private int recyclePosition;//recyclerView点击position

    public int getRecyclePosition() {
        return recyclePosition;
    }

    public void setRecyclePosition(int recyclePosition) {
        this.recyclePosition = recyclePosition;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getBigpic() {
        return bigpic;
    }

    public void setBigpic(int bigpic) {
        this.bigpic = bigpic;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getIsJian() {
        return isJian;
    }

    public void setIsJian(int isJian) {
        this.isJian = isJian;
    }

    public int getHotnews() {
        return hotnews;
    }

    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    public int getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(int recommendtype) {
        this.recommendtype = recommendtype;
    }

    public int getVideonews() {
        return videonews;
    }

    public void setVideonews(int videonews) {
        this.videonews = videonews;
    }
    public int getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(int videoalltime) {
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

    /**
     * Both image lists start as empty lists, so the getters return non-null unless a setter stores
     * null. Serializing an item also serializes the `Image` elements, so `Image` must be
     * serializable for that to succeed.
     */
    private List<Image> miniimg = new ArrayList<>();//单图集合
    /**
     * The presenter does not pass this to `TopNewsInfo`.
     */
    private String urlpv;
    /**
     * Not passed to `TopNewsInfo` by the presenter; only `miniimg` is.
     */
    private List<Image> lbimg = new ArrayList<>();//组图集合

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public String getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }
}
