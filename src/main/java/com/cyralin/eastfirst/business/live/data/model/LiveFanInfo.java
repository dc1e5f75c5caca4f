/*
 * Holds an anchor's fan list as Data entries, each with picture, nickname and introduction;
 * getData returns null until something fills the list.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.util.List;

/** Fan list of an anchor. */
public class LiveFanInfo {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String headpic;
        private String nickname;
        private String introduce;

        public String getHeadpic() {
            return headpic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
