/*
 * Serializable row model shared by news, video, live and ad rows. The served fields carry text
 * flags, counts, image lists, ad report links and an optional live room. The client adds page and
 * index positions, a display object and ad tracking state. The live helpers translate between the
 * text flag and a boolean, and setLiveInfo builds a room record from a client-side LiveInfo, so
 * live rows read their data from one place. Transient fields are dropped when a row is serialized,
 * so a cached copy keeps only the served data and its display object's key.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.adsdk.core.tag.AdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.newdspad.bean.DspAdTag;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a news or ad list, filled by Gson from the list endpoints (field names = JSON keys).
 * The ad tags, the live info and the other object are set on the client and not cached.
 */
public class NewsEntity implements Serializable {
    private String url;
    private String topic;
    private String source;
    private String type;
    private String date;
    private String hiddendate;
    private String titledisplay;
    /**
     * Flags such as isadv, isdsp and isliveshow are kept as text, not booleans. isLive compares
     * against "1", and any other value, null included, reads as false there.
     */
    private String isadv;
    private String isdsp;
    private String isdownload;
    private String isretreatad;
    private String ispicnews;
    private String isliveshow;
    private String videonews;
    private String isvideo;
    private String hotnews;
    private String isJian;
    private String recommendtype;
    private String adv_id;
    private String accurateurl;
    private String downloadurl;
    private String packagename;
    private String reporturl;
    private String video_link;
    private long videoalltime;
    private String suptop;
    private String picnums;
    private String position;
    private String urlfrom;
    /**
     * The counts are held as text and have setters, so the client can replace them with updated
     * values.
     */
    private String praisecnt;
    private String tramplecnt;
    private String urlpv;
    private String rowkey;
    private String dfh_uid;
    private String dfh_nickname;
    private String dfh_headpic;
    /**
     * Arrays of report addresses for shows and clicks; the getters return these same array
     * objects, not copies.
     */
    private String[] showrep;
    private String[] clickrep;
    /**
     * Three separate picture lists; each one may be null on its own.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    private List<Image> imgstr;
    /**
     * The ad position fields stay 0 until they are filled. adidx, adInPageNum and pgnum can be
     * rewritten by the client through their setters.
     */
    private int adidx;
    private int adtype;
    private int adInPageNum;
    /**
     * preload is an int flag, unlike the text flags above.
     */
    private int preload;
    private int issptopic;
    private int isfullscreen;
    private int isclientreport;
    private int isactivity;
    private int pgnum;
    private int east;
    private int istuji;
    /**
     * index and east are plain ints with setters, and nothing here checks their range.
     */
    private int index;
    private int comment_count;
    private int filesize;
    private int isNormalNews;
    /**
     * Room record of a live row, either as served or as built by setLiveInfo.
     */
    private Rooms additional;
    /**
     * Transient, so a serialized copy loses this object but keeps otherObjectKey; only the key
     * survives.
     */
    private transient Object otherObject;
    private String otherObjectKey;
    private transient LiveInfo liveInfo;
    /**
     * Not transient, so unlike the ad tags it survives serialization. It has no setter here.
     */
    private boolean showAdLable;
    /**
     * Transient, so every deserialized copy reads false again, even if the show was reported on
     * the original.
     */
    private transient boolean adReportedShow;
    /**
     * The ad SDK tags live only in memory. adTag and dspAdTag have no setter here, while glAdTag
     * has one.
     */
    private transient AdTag adTag;
    private transient DspAdTag dspAdTag;
    private transient GLAdTag glAdTag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public String getHiddendate() {
        return hiddendate;
    }

    public String getTitledisplay() {
        return titledisplay;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    public String getIsadv() {
        return isadv;
    }

    public String getIsdsp() {
        return isdsp;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public String getIsretreatad() {
        return isretreatad;
    }

    public String getIspicnews() {
        return ispicnews;
    }

    public String getIsliveshow() {
        return isliveshow;
    }

    public String getVideonews() {
        return videonews;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public String getHotnews() {
        return hotnews;
    }

    public String getIsJian() {
        return isJian;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public String getAccurateurl() {
        return accurateurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getReporturl() {
        return reporturl;
    }

    public String getVideo_link() {
        return video_link;
    }

    public long getVideoalltime() {
        return videoalltime;
    }

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }

    public String getPicnums() {
        return picnums;
    }

    public String getPosition() {
        return position;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public String getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }

    public String getRowkey() {
        return rowkey;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public String[] getShowrep() {
        return showrep;
    }

    public String[] getClickrep() {
        return clickrep;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public List<Image> getImgstr() {
        return imgstr;
    }

    public int getAdidx() {
        return adidx;
    }

    public void setAdidx(int adidx) {
        this.adidx = adidx;
    }

    public int getAdtype() {
        return adtype;
    }

    public int getAdInPageNum() {
        return adInPageNum;
    }

    public void setAdInPageNum(int adInPageNum) {
        this.adInPageNum = adInPageNum;
    }

    public int getPreload() {
        return preload;
    }

    public int getIssptopic() {
        return issptopic;
    }

    public int getIsfullscreen() {
        return isfullscreen;
    }

    public int getIsclientreport() {
        return isclientreport;
    }

    public int getIsactivity() {
        return isactivity;
    }

    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    public int getEast() {
        return east;
    }

    public void setEast(int east) {
        this.east = east;
    }

    public int getIstuji() {
        return istuji;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getFilesize() {
        return filesize;
    }

    public int getIsNormalNews() {
        return isNormalNews;
    }

    public void setIsNormalNews(int isNormalNews) {
        this.isNormalNews = isNormalNews;
    }

    public Rooms getAdditional() {
        return additional;
    }

    /**
     * Returned exactly as set; its type is up to the caller, and nothing here checks it.
     */
    public Object getOtherObject() {
        return otherObject;
    }

    public void setOtherObject(Object otherObject) {
        this.otherObject = otherObject;
    }

    public String getOtherObjectKey() {
        return otherObjectKey;
    }

    public void setOtherObjectKey(String otherObjectKey) {
        this.otherObjectKey = otherObjectKey;
    }

    public boolean isLive() {
        // Exact text match: "1" is true, while "true", "01", null and anything else are false.
        return "1".equals(isliveshow);
    }

    public void setLive(boolean live) {
        // False stores null rather than "0", so getIsliveshow then returns null.
        this.isliveshow = live ? "1" : null;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    /** A room the client puts in a feed: the live row draws it from additional, as a served one. */
    public void setLiveInfo(LiveInfo liveInfo) {
        // liveInfo must not be null, because its getters are called below; the given object itself
        // is kept as well.
        this.liveInfo = liveInfo;
        // Any served room record is replaced, not merged. roomid, flvurl, headpic, lookback,
        // vertical and recordingurl of the new record stay null.
        additional = new Rooms();
        additional.coverpic = liveInfo.getCoverUrl();
        additional.all = liveInfo.getOnlineCount();
        // State and sex are turned into text so that Rooms keeps one type; a state of 1 becomes
        // "1".
        additional.livestatus = String.valueOf(liveInfo.getState());
        additional.title = liveInfo.getTitle();
        additional.nickname = liveInfo.getNickname();
        additional.roomkey = liveInfo.getLiveId();
        additional.accid = liveInfo.getAccId();
        additional.sex = String.valueOf(liveInfo.getSex());
    }

    public boolean isShowAdLable() {
        return showAdLable;
    }

    public boolean isAdReportedShow() {
        return adReportedShow;
    }

    public void setAdReportedShow(boolean adReportedShow) {
        this.adReportedShow = adReportedShow;
    }

    public AdTag getAdTag() {
        return adTag;
    }

    public DspAdTag getDspAdTag() {
        return dspAdTag;
    }

    public GLAdTag getGlAdTag() {
        return glAdTag;
    }

    public void setGlAdTag(GLAdTag glAdTag) {
        this.glAdTag = glAdTag;
    }

    /**
     * Live room fields of a row, a subset of the room response's fields. The outer class writes
     * these private fields directly in setLiveInfo, which a nested class allows.
     */
    public static class Rooms implements Serializable {
        private String coverpic;
        private String all;
        private String livestatus;
        private String title;
        private String nickname;
        private String roomid;
        private String roomkey;
        private String accid;
        private String flvurl;
        private String headpic;
        private String sex;
        private String lookback;
        private String vertical;
        /**
         * Replay addresses; stays null for rooms built by setLiveInfo, which leaves it unset.
         */
        private List<String> recordingurl;

        public String getCoverpic() {
            return coverpic;
        }

        public String getAll() {
            return all;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getRoomkey() {
            return roomkey;
        }

        public String getAccid() {
            return accid;
        }

        public String getFlvurl() {
            return flvurl;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getSex() {
            return sex;
        }

        public String getLookback() {
            return lookback;
        }

        public String getVertical() {
            return vertical;
        }

        public List<String> getRecordingurl() {
            return recordingurl;
        }
    }
}
