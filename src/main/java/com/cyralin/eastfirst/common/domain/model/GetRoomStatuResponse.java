/*
 * Response wrapper that holds one live room's details, from owner and title to stream and replay
 * links, all exposed through getters only.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The state of a live room.
 */
public class GetRoomStatuResponse {
    /**
     * Null until set; no default RoomInfo is created.
     */
    private RoomInfo roomInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Serializable, unlike the wrapper, so a RoomInfo can be stored or passed on by itself.
     */
    public static class RoomInfo implements Serializable {
        private String roomid;
        private String roomkey;
        private String accid;
        private String nickname;
        private String headpic;
        private String sex;
        private String title;
        /**
         * Status, viewer count, orientation, replay flag and start and end times are all kept as
         * strings, and nothing here parses them.
         */
        private String livestatus;
        private String flvurl;
        private String coverpic;
        private String all;
        private String vertical;
        private String lookback;
        private String starttime;
        private String endtime;
        /**
         * Null until set; otherwise it holds the list as it was filled.
         */
        private List<String> recordingurl;

        public String getRoomid() {
            return roomid;
        }

        public String getRoomkey() {
            return roomkey;
        }

        public String getAccid() {
            return accid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getSex() {
            return sex;
        }

        public String getTitle() {
            return title;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public String getFlvurl() {
            return flvurl;
        }

        public String getCoverpic() {
            return coverpic;
        }

        public String getAll() {
            return all;
        }

        public String getVertical() {
            return vertical;
        }

        public String getLookback() {
            return lookback;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<String> getRecordingurl() {
            return recordingurl;
        }
    }
}
