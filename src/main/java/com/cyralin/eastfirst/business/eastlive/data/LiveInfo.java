/*
 * Holds one live room's fields, filled through the Builder or the setters and read through
 * getters, some of which expose a field under another name: getState is liveStatus, getLiveId is
 * roomKey, getCoverUrl is coverPic, and getDescription repeats title. Identity for equals and
 * hashCode is roomKey alone, so lists and sets treat two infos with the same roomKey as the same
 * room.
 */
package com.cyralin.eastfirst.business.eastlive.data;

import java.io.Serializable;

/** One live room as the feed, the video list and the live screens show it. */
public class LiveInfo implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String nickname;
    private int liveStatus;
    private String title;
    private String roomId;
    private String roomKey;
    private String accid;
    private String chatRoomId;
    private String flvUrl;
    private String headPic;
    private String videoUrl;
    private String recordingUrl;
    private int recordingStatus;
    private int sex;
    private String coverPic;
    private int lookback;
    private String vertical;
    /**
     * Kept as text: the Builder turns an int into it, so setAll(1200) stores "1200", while the
     * plain setter stores the string as given.
     */
    private String all;

    public String getNickname() { return nickname; }
    public String getTitle() { return title; }
    public String getCoverUrl() { return coverPic; }
    /** Viewers so far (the room's "all" count). */
    public String getOnlineCount() { return all; }
    public int getState() { return liveStatus; }
    public String getLiveId() { return roomKey; }
    public String getUserId() { return accid; }
    /**
     * Same field as getUserId; both return accid.
     */
    public String getAccId() { return accid; }
    public int getSex() { return sex; }
    public String getDescription() { return title; }
    public String getRoomId() { return roomId; }
    public String getFlvUrl() { return flvUrl; }
    public String getHeadPic() { return headPic; }

    public void setNickname(String v) { nickname = v; }
    public void setLiveStatus(int v) { liveStatus = v; }
    public void setTitle(String v) { title = v; }
    public void setRoomId(String v) { roomId = v; }
    public void setRoomKey(String v) { roomKey = v; }
    public void setAccid(String v) { accid = v; }
    public void setFlvUrl(String v) { flvUrl = v; }
    public void setHeadPic(String v) { headPic = v; }
    public void setSex(int v) { sex = v; }
    public void setRecordingUrl(String v) { recordingUrl = v; }
    public void setCoverPic(String v) { coverPic = v; }
    public void setAll(String v) { all = v; }
    public void setVertical(String v) { vertical = v; }

    @Override
    public boolean equals(Object o) {
        // Only roomKey is compared; an info whose roomKey is null equals no object, and fields
        // such as title or status may differ between equal infos.
        return o instanceof LiveInfo && roomKey != null && roomKey.equals(((LiveInfo) o).roomKey);
    }

    @Override
    public int hashCode() {
        // A null roomKey hashes to 0; equal infos share a roomKey and therefore a hash.
        return roomKey == null ? 0 : roomKey.hashCode();
    }

    /**
     * Fills one LiveInfo in place; unlike the outer setters it also reaches chatRoomId, videoUrl,
     * recordingStatus and lookback, and both setAccid and setAccId write accid.
     */
    public static class Builder {
        private final LiveInfo info = new LiveInfo();

        public Builder setNickname(String v) { info.nickname = v; return this; }
        public Builder setLiveStatus(int v) { info.liveStatus = v; return this; }
        public Builder setTitle(String v) { info.title = v; return this; }
        public Builder setRoomId(String v) { info.roomId = v; return this; }
        public Builder setRoomKey(String v) { info.roomKey = v; return this; }
        public Builder setAccid(String v) { info.accid = v; return this; }
        public Builder setAccId(String v) { info.accid = v; return this; }
        public Builder setChatRoomId(String v) { info.chatRoomId = v; return this; }
        public Builder setFlvUrl(String v) { info.flvUrl = v; return this; }
        public Builder setHeadPic(String v) { info.headPic = v; return this; }
        public Builder setVideoUrl(String v) { info.videoUrl = v; return this; }
        public Builder setRecordingUrl(String v) { info.recordingUrl = v; return this; }
        public Builder setRecordingStatus(int v) { info.recordingStatus = v; return this; }
        public Builder setSex(int v) { info.sex = v; return this; }
        public Builder setCoverPic(String v) { info.coverPic = v; return this; }
        public Builder setLookback(int v) { info.lookback = v; return this; }
        public Builder setVertical(String v) { info.vertical = v; return this; }
        public Builder setAll(int v) { info.all = String.valueOf(v); return this; }

        /**
         * Returns the same instance on each call, so setters called after build still change the
         * info already handed out.
         */
        public LiveInfo build() { return info; }
    }
}
