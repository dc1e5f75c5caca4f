/*
 * Read-only parse target for the push history answer. The outer object wraps a list of items, and
 * each item exposes its fields through getters. The one exception is read, which also has a
 * setter. data stays null when the answer lacks it, so callers check it before looping.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * The push history answer: the pushed news items (JSON "data").
 */
public class PushNewsListBean {
    private List<PushNewsItemBean> data;

    public List<PushNewsItemBean> getData() {
        return data;
    }

    /**
     * Static nested class, so Gson or any other reflective parser can create items without an
     * outer instance.
     */
    public static class PushNewsItemBean {
        private String pushdate;
        private String url;
        private String date;
        /**
         * Primitive boolean that defaults to false, so every parsed item starts unread unless the
         * input sets it.
         */
        private boolean read;
        private String topic;
        private String titledisplay;
        private String type;
        private String video_link;
        /**
         * The image lists are null, not empty, when absent, so check them before indexing.
         */
        private List<Image> lbimg;
        private List<Image> miniimg;
        private String rowkey;
        private String dfh_uid;
        private String dfh_nickname;
        private String dfh_headpic;
        private String videonews;
        private String source;
        /**
         * Counts, durations and sizes (picnums, videoalltime, filesize) are kept as Strings, so
         * callers must parse them and handle null or non-numeric text.
         */
        private String picnums;
        private String videoalltime;
        private String miniimg_size;
        private String filesize;
        private String issptopic;
        private String istuji;
        private String preload;
        /**
         * The one int field of an item, so it reads as 0 when missing.
         */
        private int east;

        public String getPushdate() {
            return pushdate;
        }

        public String getUrl() {
            return url;
        }

        public String getDate() {
            return date;
        }

        public boolean isRead() {
            return read;
        }

        /**
         * The only mutator on an item, so read is the single field code can change after parsing.
         */
        public void setRead(boolean read) {
            this.read = read;
        }

        public String getTopic() {
            return topic;
        }

        public String getTitledisplay() {
            return titledisplay;
        }

        public String getType() {
            return type;
        }

        public String getVideo_link() {
            return video_link;
        }

        public List<Image> getLbimg() {
            return lbimg;
        }

        public List<Image> getMiniimg() {
            return miniimg;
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

        public String getVideonews() {
            return videonews;
        }

        public String getSource() {
            return source;
        }

        public String getPicnums() {
            return picnums;
        }

        public String getVideoalltime() {
            return videoalltime;
        }

        public String getMiniimg_size() {
            return miniimg_size;
        }

        public String getFilesize() {
            return filesize;
        }

        public String getIssptopic() {
            return issptopic;
        }

        public String getIstuji() {
            return istuji;
        }

        public String getPreload() {
            return preload;
        }

        public int getEast() {
            return east;
        }
    }
}
