/*
 * Handles likes and dislikes of video news and records which news a user has read. Like and
 * dislike first report an event and then hand off to NewsFeedbackManager. recordNewsRead keeps two
 * preference caches. The first is a per-user, per-day list of read items that also drives a capped
 * daily report; the second is a comma-separated list of read news ids.
 */
package com.cyralin.eastfirst.business.video.domain.interactor.impl;

import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.storage.CachePreferenceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.domain.interactor.VideoNewsContract;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NewsFeedbackManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：用户相关业务
 */
public class VideoNewsRepository implements VideoNewsContract {
    private final android.content.Context CONTEXT = AppContextHolder.getContext();

    @Override
    public void likeNews(TopNewsInfo newsInfo, BaseSubscriber<Boolean> subscriber) {
        EventReporter.report("3", null);
        NewsFeedbackManager.getInstance().likeNews(newsInfo, subscriber);
    }

    @Override
    public void dislikeNews(TopNewsInfo newsInfo, BaseSubscriber<Boolean> subscriber) {
        EventReporter.report("4", null);
        NewsFeedbackManager.getInstance().dislikeNews(newsInfo, subscriber);
    }

    /**
     * 记录用户点击的新闻
     */
    public void saveReadCache(String readClickNew){
        LoginHelper helper = LoginHelper.getInstance(CONTEXT);
        int readCount =0;
        String readCacheNews = null;
        String userId = null;
        // A logged-out user gets userId null, which string concatenation turns into the key suffix
        // "null", so all logged-out reads share one set of keys.
        if(helper.isLogin()){
            userId = helper.getUserId();
        }else {
            userId = null;
        }
        String yetDate = PreferenceUtils.getString(AppContextHolder.getContext(), "read_date", "160201");
        long time = System.currentTimeMillis();

        String nowDate=new SimpleDateFormat("yyMMdd").format(new Date(time));
        // Only the current user's list and count are reset on a new day. read_date itself is one
        // key shared by every user.
        if(!nowDate.equals(yetDate)){
            //如果不是同一天
            PreferenceUtils.putString(AppContextHolder.getContext(), "read_cache_url"+userId, "");
            PreferenceUtils.putInt(AppContextHolder.getContext(), "read_count"+userId, 0);
        }

        PreferenceUtils.putString(AppContextHolder.getContext(), "read_date", nowDate);

        readCacheNews =  PreferenceUtils.getString(AppContextHolder.getContext(), "read_cache_url"+userId, "");
        readCount = PreferenceUtils.getInt(AppContextHolder.getContext(), "read_count"+userId, 0);

        // Entries are stored wrapped in bars, such as "|a||b|", so the contains check for "|b|"
        // matches whole entries rather than part of a longer one.
        if(TextUtils.isEmpty(readCacheNews)){
            PreferenceUtils.putString(AppContextHolder.getContext(), "read_cache_url"+userId, "|"+readClickNew+"|");
        }else {
            if(readCacheNews.contains("|"+readClickNew+"|")){
                // A repeated item returns before the count is touched, so it is reported at most
                // once while the day's list lasts.
                return;
            }
            StringBuffer sb = null;
            if(null==sb){
                sb = new StringBuffer();
            }
            sb.delete(0, sb.length());
            sb.append(readCacheNews).append("|"+readClickNew+"|");
            PreferenceUtils.putString(AppContextHolder.getContext(), "read_cache_url"+userId, sb.toString());
        }
        // The counter is checked before the increment, so counts 0 to 15 each post once, which
        // allows at most 16 reports a day per key.
        if(readCount<=15){
            AppStatReporter.postWithAccountCheck(ApiUrls.readNewsTaskUrl);
            PreferenceUtils.putInt(AppContextHolder.getContext(), "read_count"+userId, readCount+1);
        }
    }

    @Override
    public void recordNewsRead(String newsIds) {
        // 记录详情
        saveReadCache(newsIds);
        String cachedIds = CachePreferenceUtils.getString(AppContextHolder.getContext(), "news_ids_cache", "2015");
        if(TextUtils.isEmpty(cachedIds)){
            CachePreferenceUtils.putString(AppContextHolder.getContext(), "news_ids_cache", newsIds);
        }else{
            if(!TextUtils.isEmpty(newsIds)){
                // Both sides are wrapped in commas for the same whole-entry match. With cache
                // "a,b", id "b" finds ",b," in ",a,b," and is skipped, while id "c" gives "a,b,c".
                if(!TextUtils.isEmpty(cachedIds) && !(","+cachedIds+",").contains(","+newsIds+",")){
                    String readIds=cachedIds+","+newsIds;
                    CachePreferenceUtils.putString(AppContextHolder.getContext(), "news_ids_cache", readIds);
                }
            }
        }
    }
}
