package com.cyralin.eastfirst.business.video.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/** Related videos of a video detail page. */
public class RelevantVideoInfos {
    private List<NewsEntity> data;

    public List<NewsEntity> getData() {
        return data;
    }
}
