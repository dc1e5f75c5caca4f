/*
 * Models a live-room response. The wrapper can hold a page of rooms, a single liveroom, a roomInfo
 * entry and the fields stat, colparam, page and msg. Rooms is one room's record: stream and
 * recording URLs, host profile fields, counters, and a string livestatus. Rooms finds rooms by
 * roomid through equals, and checkValid accepts or rejects a room. Only Rooms implements
 * Serializable; the wrapper does not.
 */
package com.cyralin.eastfirst.business.live.data.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class LiveRoomInfo {

    /**
     * The list of rooms in a paged response; LiveReplayAdapter takes lists of this element type.
     */
    private List<Rooms> rooms;
    /** 直播间信息*/
    private Rooms liveroom;
    private int stat;
    private String colparam;
    private int page;
    private String msg;
    /**
     * A third independent Rooms slot, separate from rooms and liveroom.
     */
    private Rooms roomInfo;

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getColparam() {
        return colparam;
    }

    public void setColparam(String colparam) {
        this.colparam = colparam;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Rooms> getRooms() {
        return rooms;
    }

    public void setRooms(List<Rooms> rooms) {
        this.rooms = rooms;
    }

    public Rooms getLiveroom() {
        return liveroom;
    }

    public void setLiveroom(Rooms liveroom) {
        this.liveroom = liveroom;
    }

    public Rooms getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(Rooms roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Serializable so that a single room can go through Java serialization without the wrapper.
     */
    public static class Rooms implements Serializable {
        private int actual;
        private int clicklike;
        /**
         * The int counters read 0 until a setter or parser assigns them.
         */
        private int all;

        private String accid;
        private String accountname;
        private String app_id;
        private String blk;
        private String coverpic;
        private String endtime;
        private String exp;
        private String flvurl;
        private String headpic;
        private String historyrow;
        private String hlsurl;
        private String info;
        private String intervaltime;
        private String introduce;
        private String level;
        private String livecode;
        /**
         * 直播状态，"0" 表示直播中
         */
        private String livestatus;

        private String nickname;
        private String pushurl;

        private String roomid;
        private String roomkey;
        private String rtmpurl;
        private String sex;
        private String starttime;
        private String tag;
        private String title;
        private String video_url;
        /**
         * Can be null. checkValid rejects a null list for every status, and LiveRoomConverter
         * picks a single playback URL from it.
         */
        private List<String> recordingurl;
        /** 累计观看*/
        private int lookback;

        /**
         * Kept as a raw string and handed to LiveInfo unchanged.
         */
        private String vertical;

        public void setVertical(String vertical) {
            this.vertical = vertical;
        }

        public String getVertical() {
            return this.vertical;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getAccountname() {
            return accountname;
        }

        public void setAccountname(String accountname) {
            this.accountname = accountname;
        }

        public int getActual() {
            return actual;
        }

        public void setActual(int actual) {
            this.actual = actual;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getBlk() {
            return blk;
        }

        public void setBlk(String blk) {
            this.blk = blk;
        }

        public int getClicklike() {
            return clicklike;
        }

        public void setClicklike(int clicklike) {
            this.clicklike = clicklike;
        }

        public String getCoverpic() {
            return coverpic;
        }

        public void setCoverpic(String coverpic) {
            this.coverpic = coverpic;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getFlvurl() {
            return flvurl;
        }

        public void setFlvurl(String flvurl) {
            this.flvurl = flvurl;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getHistoryrow() {
            return historyrow;
        }

        public void setHistoryrow(String historyrow) {
            this.historyrow = historyrow;
        }

        public String getHlsurl() {
            return hlsurl;
        }

        public void setHlsurl(String hlsurl) {
            this.hlsurl = hlsurl;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getIntervaltime() {
            return intervaltime;
        }

        public void setIntervaltime(String intervaltime) {
            this.intervaltime = intervaltime;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLivecode() {
            return livecode;
        }

        public void setLivecode(String livecode) {
            this.livecode = livecode;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(String livestatus) {
            this.livestatus = livestatus;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPushurl() {
            return pushurl;
        }

        public void setPushurl(String pushurl) {
            this.pushurl = pushurl;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomkey() {
            return roomkey;
        }

        public void setRoomkey(String roomkey) {
            this.roomkey = roomkey;
        }

        public String getRtmpurl() {
            return rtmpurl;
        }

        public void setRtmpurl(String rtmpurl) {
            this.rtmpurl = rtmpurl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public List<String> getRecordingurl() {
            return recordingurl;
        }

        public void setRecordingurl(List<String> recordingurl) {
            this.recordingurl = recordingurl;
        }

        public int getLookback() {
            return lookback;
        }

        public void setLookback(int lookback) {
            this.lookback = lookback;
        }

        /**
         * Rooms are equal when roomid matches, whatever the other fields hold, so list lookups
         * such as contains and indexOf find a room by its id. A non-Rooms argument gives false,
         * and this room's roomid must be non-null for the comparison to run.
         */
        @Override
        public boolean equals(Object obj) {
            boolean equal = false;
            if (obj instanceof Rooms) {
                Rooms comment = (Rooms) obj;
                equal = roomid.equals(comment.getRoomid());
            }
            return equal;
        }

        /**
         * A room passes only when headpic and rtmpurl are non-empty, livestatus parses to 0 or 2,
         * and recordingurl is non-null. Status 2 also needs at least one recording. For example,
         * "0" with an empty list passes; "2" with an empty list fails; "1" fails.
         */
        public boolean checkValid() {
            boolean result = false;
            List<String> videos = getRecordingurl();
            try {
                // A null or non-numeric livestatus throws here, and the result stays false.
                int livestatus = Integer.parseInt(getLivestatus());
                result = !TextUtils.isEmpty(getHeadpic())
                        && !TextUtils.isEmpty(getRtmpurl())
                        && (livestatus == 0 || livestatus == 2)
                        && videos != null && (videos.size() != 0 || livestatus != 2);
            } catch (Exception e) {
                // Every exception is only printed, so a malformed room is reported as invalid and
                // is never thrown to the caller.
                e.printStackTrace();
            }

            return result;
        }
    }


}
