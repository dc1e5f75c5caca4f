/*
 * Holds the parsed message-centre answer: a top-level list of entries, each describing one reply
 * or like on a comment together with the article it belongs to. Every field is a String exposed
 * only through a getter, with no setters or constructor, so values can only come from a parser
 * filling the fields. Any key missing from the input reads back as null. The act_ and get_ groups
 * carry the same four kinds of value (accid, img, name, pinglun_content).
 */
package com.cyralin.eastfirst.business.message.bean;

/**
 * Comments on and likes of the user's comments, for the message centre (JSON "data").
 */
public class CommentOrZanInfo {
    /**
     * Null when the answer has no data key; MessageActivity checks for this before it builds an
     * adapter from the list.
     */
    private java.util.List<Data> data;

    public java.util.List<Data> getData() {
        return data;
    }

    /**
     * One entry of the data list. Field names are the entry's keys, so a renamed field no longer
     * receives its value.
     */
    public static class Data {
        private String act_accid;
        private String act_img;
        private String act_name;
        private String act_pinglun_content;
        private String ex_value;
        private String get_accid;
        private String get_img;
        private String get_name;
        private String get_pinglun_content;
        private String get_pinglun_id;
        private String is_real_user;
        private String news_content;
        private String news_img;
        private String news_key;
        private String news_type;
        private String news_url;
        /**
         * Kept as the raw text from the answer; nothing in this class parses or formats it.
         */
        private String time;

        public String getAct_accid() {
            return act_accid;
        }

        public String getAct_img() {
            return act_img;
        }

        public String getAct_name() {
            return act_name;
        }

        public String getAct_pinglun_content() {
            return act_pinglun_content;
        }

        public String getEx_value() {
            return ex_value;
        }

        public String getGet_accid() {
            return get_accid;
        }

        public String getGet_img() {
            return get_img;
        }

        public String getGet_name() {
            return get_name;
        }

        public String getGet_pinglun_content() {
            return get_pinglun_content;
        }

        public String getGet_pinglun_id() {
            return get_pinglun_id;
        }

        public String getIs_real_user() {
            return is_real_user;
        }

        public String getNews_content() {
            return news_content;
        }

        public String getNews_img() {
            return news_img;
        }

        public String getNews_key() {
            return news_key;
        }

        public String getNews_type() {
            return news_type;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getTime() {
            return time;
        }
    }
}
