/*
 * Read-only model of the breakfast audio card: a status flag and a list of daily items. Each item
 * has an id, display texts, a day, the audio url and a long named longX. There are no setters, so
 * missing values stay null, false or 0.
 */
package com.cyralin.eastfirst.business.newsbreakfirst.bean;

import java.util.List;

/**
 * The breakfast audio news card: status and one or more daily items.
 */
public class NewsBreakfastInfo {
    private boolean status;
    private List<Data> data;

    public boolean isStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String title;
        private String name;
        private String day;
        private String url;
        private long longX;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getDay() {
            return day;
        }

        public String getUrl() {
            return url;
        }

        public long getLongX() {
            return longX;
        }
    }
}
