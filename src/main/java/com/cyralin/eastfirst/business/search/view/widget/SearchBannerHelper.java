package com.cyralin.eastfirst.business.search.view.widget;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.api.PointUrls;
import com.cyralin.eastfirst.business.ad.view.VideoDownloadWebViewActivity;

/**
 * The lucky-buy channel ("本月特卖") gets a banner in its feed and on the search results of its
 * name; the banner opens the lucky-buy page. An instance carries the keywords of one search.
 */
public class SearchBannerHelper {
    private static final String LUCKY_BUY = "本月特卖";

    private final String searchKeys;

    public SearchBannerHelper(String searchKeys) {
        this.searchKeys = searchKeys;
    }

    public String getSearchKeys() {
        return searchKeys;
    }

    public static boolean isLuckyBuyChannel(String name) {
        return LUCKY_BUY.equals(name);
    }

    public static boolean isSpecialTitle(String title) {
        return isLuckyBuyChannel(title);
    }

    public static boolean hasBanner(String keyword) {
        return isLuckyBuyChannel(keyword);
    }

    public static String getBannerTitle(String keyword) {
        return keyword;
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, VideoDownloadWebViewActivity.class);
        intent.putExtra("url", PointUrls.duobaoUrl);
        activity.startActivity(intent);
    }

    public static void openBanner(Activity activity) {
        show(activity);
    }
}
