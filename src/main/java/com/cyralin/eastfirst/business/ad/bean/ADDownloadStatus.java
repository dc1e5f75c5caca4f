package com.cyralin.eastfirst.business.ad.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/** Download state of an ad APK (2 downloading, 3 paused, 4 done, 5 queued). */
public class ADDownloadStatus {
    private int status;
    private NewsEntity newsEntity;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }
}
