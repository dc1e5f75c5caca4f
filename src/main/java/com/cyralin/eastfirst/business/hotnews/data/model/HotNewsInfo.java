package com.cyralin.eastfirst.business.hotnews.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/** Hot news of a channel (shown under an article): {"data":[NewsEntity..]}. */
public class HotNewsInfo {
    private List<NewsEntity> data;

    public List<NewsEntity> getData() {
        return data;
    }
}
