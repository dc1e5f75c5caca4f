/*
 * Gson model of one search answer page. The rows are NewsData objects that share one class for
 * news, subscribe headers, web one-boxes and word rows, and compositeType tells them apart. The
 * paging fields are sent back unchanged to fetch the next page.
 */
package com.cyralin.eastfirst.business.search.data;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.ArrayList;
import java.util.List;

/** Search answer: news rows plus the paging cursors (news "zixun" and video) to send back. */
public class NewsSearchInfo {
    private List<NewsData> newsList = new ArrayList<>();
    /**
     * The same split words as a list, used for marking matches in rows.
     */
    private List<String> splitword;
    /**
     * The split words in the single string form that the search requests take back as splitWords.
     */
    private String splitwordsarr;
    /**
     * The news cursor pair below goes back as stkeyZixun and lastcolZixun on the next composite
     * request.
     */
    private String stkey_zixun;
    private String lastcol_zixun;
    /**
     * The video cursor pair goes back as stkeyVideo and lastcolVideo, for both the composite and
     * the video-only search.
     */
    private String stkey_video;
    private String lastcol_video;
    private int videosize;

    public List<NewsData> getNewsList() { return newsList; }
    public List<String> getSplitword() { return splitword; }
    public String getSplitwordsarr() { return splitwordsarr; }
    public String getStkey_zixun() { return stkey_zixun; }
    public String getLastcol_zixun() { return lastcol_zixun; }
    public String getStkey_video() { return stkey_video; }
    public String getLastcol_video() { return lastcol_video; }
    public int getVideosize() { return videosize; }

    /**
     * One row. compositeType 0 news, 1 subscribe head, 2 web one-box (otherObject = its view),
     * 3 related words (otherObject = SearchCompsiteWordsInfo.SearchSug).
     */
    public static class NewsData {
        /**
         * Most fields are filled only by Gson from the answer. A few setters exist so code can
         * build or relabel rows itself.
         */
        private String title;
        private String url;
        private String ts;
        private String type;
        private String headUrl;
        /**
         * Set by code through setOrder as well as by the server.
         */
        private int order;
        private String lastcol;
        private String mainTypePinYin;
        private int compositeType;
        /**
         * Transient, so Gson neither reads nor writes it: it exists only on rows that code builds
         * or fills in, and is null on freshly parsed rows.
         */
        private transient Object otherObject;
        /**
         * Per-row split words, set only through the ten-argument constructor.
         */
        private List<String> splitWords;
        private List<Image> imgstr;
        private int bigpic;
        private String videonews;
        private String ispicnews;
        private int istuji;
        private String picnums;
        private int east;
        private int preload;
        private String date;
        private String source;
        private String titledisplay;
        private String video_link;
        /**
         * Kept as a long, unlike the other numeric fields, and passed as is into TopNewsInfo for
         * video pages.
         */
        private long videoalltime;
        private int comment_count;
        private int filesize;
        private String dfh_uid;
        private String dfh_nickname;
        private String dfh_headpic;

        /**
         * Used by Gson, and for rows filled in through setters.
         */
        public NewsData() {
        }

        /**
         * Builds a header-style row. url, type and split words stay null, so row code must not
         * rely on them.
         */
        public NewsData(String title, String headUrl, int order, String lastcol, int compositeType, String mainTypePinYin) {
            this.title = title;
            this.headUrl = headUrl;
            this.order = order;
            this.lastcol = lastcol;
            this.compositeType = compositeType;
            this.mainTypePinYin = mainTypePinYin;
        }

        /**
         * Builds a full news row from separate values. Fields not listed, such as images and video
         * data, stay at their defaults.
         */
        public NewsData(String url, String title, String ts, String headUrl, String type, List<String> splitWords,
                        int order, String lastcol, int bigpic, int compositeType) {
            this.url = url;
            this.title = title;
            this.ts = ts;
            this.headUrl = headUrl;
            this.type = type;
            this.splitWords = splitWords;
            this.order = order;
            this.lastcol = lastcol;
            this.bigpic = bigpic;
            this.compositeType = compositeType;
        }

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTs() { return ts; }
        public String getType() { return type; }
        public String getHeadUrl() { return headUrl; }
        public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
        public int getOrder() { return order; }
        public void setOrder(int order) { this.order = order; }
        public String getMainTypePinYin() { return mainTypePinYin; }
        public void setMainTypePinYin(String mainTypePinYin) { this.mainTypePinYin = mainTypePinYin; }
        public int getCompositeType() { return compositeType; }
        public void setCompositeType(int compositeType) { this.compositeType = compositeType; }
        public Object getOtherObject() { return otherObject; }
        /**
         * The caller must store the type its compositeType expects, since readers check it with
         * instanceof.
         */
        public void setOtherObject(Object otherObject) { this.otherObject = otherObject; }
        public List<String> getSplitWords() { return splitWords; }
        public List<Image> getImgstr() { return imgstr; }
        public int getBigpic() { return bigpic; }
        public String getVideonews() { return videonews; }
        public String getIspicnews() { return ispicnews; }
        public int getIstuji() { return istuji; }
        public String getPicnums() { return picnums; }
        public int getEast() { return east; }
        public int getPreload() { return preload; }
        public String getDate() { return date; }
        public String getSource() { return source; }
        public String getTitledisplay() { return titledisplay; }
        public String getVideo_link() { return video_link; }
        public long getVideoalltime() { return videoalltime; }
        public int getComment_count() { return comment_count; }
        public int getFilesize() { return filesize; }
        public String getDfh_uid() { return dfh_uid; }
        public String getDfh_nickname() { return dfh_nickname; }
        public String getDfh_headpic() { return dfh_headpic; }
    }
}
