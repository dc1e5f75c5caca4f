package com.cyralin.eastfirst.common.view;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/**
 * A screen that shows a list of ads (the splash).
 */
public interface AdListView {
    void showAdList(List<NewsEntity> ads);
}
