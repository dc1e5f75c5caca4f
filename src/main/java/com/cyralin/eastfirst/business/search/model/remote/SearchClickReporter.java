/*
 * Sends one click statistic as a POST with named parameters, and tags it with the device id.
 */
package com.cyralin.eastfirst.business.search.model.remote;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/** Reports a tap inside a search one-box component (ApiUrls.search360ActiveUrl). */
public class SearchClickReporter {

    /**
     * All values go in as given; the position is passed as a string.
     */
    public static void reportComponentClick(String type, String statName, String keyword, String position, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("ime", DeviceUtils.getImei(AppContextHolder.getContext()));
        params.put("type", type);
        params.put("name", statName);
        params.put("keyword", keyword);
        params.put("position", position);
        params.put("url", url);
        // Nothing is returned, and the caller gets no result from the post.
        AppStatReporter.postWithParams(ApiUrls.search360ActiveUrl, params);
    }
}
