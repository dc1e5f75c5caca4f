/*
 * A response holding only a list of news items, read through its single getter.
 */
package com.cyralin.eastfirst.business.newsstream.data.model;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import java.util.List;

public class InformationSup {
    private List<NewsEntity> data;

    public List<NewsEntity> getData() {
        return data;
    }
}
