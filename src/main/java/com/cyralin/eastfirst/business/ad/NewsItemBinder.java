/*
 * Handles clicks, image-layout choice and title badges for news items shown under one host
 * activity and one current TopNewsInfo. clickListener lets an SDK AdTag consume the click, then
 * handles self ads (GLAdTag, or a DSP statistic followed by the ad page), and otherwise opens a
 * video, topic, east or plain news page. getImageLayout maps image count and ad status to a layout
 * code. bindDateAndTags calls resetTags, which rebuilds the shared markFlags and markIndexes lists
 * from the title's last eight characters, then shows either a date or one badge per flag.
 */
package com.cyralin.eastfirst.business.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.core.tag.AdTag;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.helper.HiddenDateChecker;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.utils.NewsJumper;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsItemBinder {

    /**
     * The listener reads context, activity and newsInfo when a click happens, so they are set by
     * the constructor by then; data must be a NewsEntity or the cast throws.
     */
    public ItemClickListener clickListener = new ItemClickListener() {

        @Override
        public void onClick(View v, Object data) {
            NewsEntity newsEntity = (NewsEntity) data;
            String newsTitle = newsEntity.getTitledisplay();
            // The title click is recorded before any tag or routing, even when a tag then consumes
            // the click.
            NewsViewBinder.recordTitleClick(context, newsTitle);

            AdTag adTag = newsEntity.getAdTag();
            if (adTag != null) {
                boolean flag = adTag.handleClick(v);
                if (flag) {
                    return;
                }
            }

            // The source comes from the entity's own type, not from a column as in AdHelper.
            String srcfrom = newsEntity.getType();
            // The host page URL, or null without one, is passed as the last argument to each news
            // navigation.
            String name = newsInfo != null ? newsInfo.getUrl() : null;
            int news_type = 0;
            int isJian = 0;
            int isvideo = 0;
            news_type = StringUtils.toInt(newsEntity.getHotnews());
            isJian = StringUtils.toInt(newsEntity.getIsJian());
            isvideo = StringUtils.toInt(newsEntity.getIsvideo());
            final int imgcount = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
            TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(), newsEntity.getMiniimg(),
                    imgcount, "", newsEntity.getSource(), "", newsEntity.getTopic(), newsEntity.getType(),
                    newsEntity.getUrl(), news_type, 0, isJian, isvideo, newsEntity.getRecommendtype(), "", newsEntity.getPreload());
            topNewsInfo.setIsadv(newsEntity.getIsadv());
            topNewsInfo.setSuptop(newsEntity.getSuptop());
            // The page number is fixed at 1 rather than copied from the entity.
            topNewsInfo.setPgnum(1);
            // The east flag is derived from the title by NewsViewBinder.getEastFlag and later
            // selects openEastNews when it equals 1.
            int position = NewsViewBinder.getEastFlag(newsEntity.getTitledisplay());
            topNewsInfo.setEast(position);
            // An entity whose SDK tag declined the click skips this branch and is routed as
            // ordinary news below.
            if ("1".equals(newsEntity.getIsadv()) && adTag == null) {    //自定义原生广告
                // Non-DSP self ads post no statistic here; if their GLAdTag declines the click
                // they still fall through to the ad page below.
                if (!"1".equals(newsEntity.getIsdsp())) {
                    GLAdTag glAdTag = newsEntity.getGlAdTag();
                    if (glAdTag != null) {
                        boolean flag = glAdTag.handleClick(v, topNewsInfo, srcfrom);
                        if (flag) {
                            return;
                        }
                    }
                } else {
                    //dsp广告
                    AdModel mAdModel = new AdModel(context);
                    // The page label is the encoded host URL, and "null" when there is no host or
                    // the encoding is null or empty; the position label is "detail".
                    String url = "null";
                    if (newsInfo != null) {
                        url = StringUtils.encodeUrl(newsInfo.getUrl());
                    }
                    mAdModel.postStatistToServer("click", url == null || url.equals("") ? "null" : url
                            , newsEntity.getUrl(), newsEntity.getAdv_id(), newsEntity.getAccurateurl(), "detail",
                            newsEntity.getAdInPageNum() + "", newsEntity.getAdidx() + "",
                            new Callback<SimpleHttpResposeEntity>() {
                                @Override
                                public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {

                                }

                                @Override
                                public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

                                }
                            });
                }

                //兑兑看广告跳转
                if ("兑兑看".equals(newsEntity.getSource())) {
                    // Started from the host activity, so no new-task flag is needed.
                    Intent intent = new Intent(activity, IntegralActivity.class);
                    intent.putExtra("rurl", newsEntity.getUrl());
                    intent.putExtra("source", IntegralActivity.SOURCE_FROM_AD);
                    activity.startActivity(intent);
                } else {
                    // Unlike AdHelper this passes the TopNewsInfo's own type, not PageHolder.type.
                    NewsJumper.openAdPage(activity, newsEntity.getUrl(), topNewsInfo, topNewsInfo.getType(), "from_dsp");
                }

            } else if ("1".equals(newsEntity.getVideonews())) {
                topNewsInfo.setVideo_link(newsEntity.getVideo_link());
                topNewsInfo.setVideonews(newsEntity.getVideonews());
                topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());
                topNewsInfo.setComment_count(newsEntity.getComment_count());
                // A preload of 0 opens the plain video page; any other value opens the preloading
                // variant.
                if (newsEntity.getPreload() == 0) {
                    NewsNavigator.openVideoNews(activity, topNewsInfo, "-1", topNewsInfo.getType(), name);
                } else {
                    NewsNavigator.openVideoNewsWithPreload(activity, topNewsInfo, true, "-1", topNewsInfo.getType(), name, false);
                }
            } else if (newsEntity.getIssptopic() == 1) {
                topNewsInfo.setIssptopic(1);
                NewsNavigator.openTopicNews(activity, topNewsInfo, "-1", topNewsInfo.getType(), name);
            } else if (topNewsInfo.getEast() == 1) {
                NewsNavigator.openEastNews(activity, topNewsInfo, "-1", topNewsInfo.getType(), name);
            } else {
                NewsNavigator.openNews(activity, topNewsInfo, "-1", topNewsInfo.getType(), name);
            }
        }
    };

    /**
     * Parallel lists built by parseTitleTags: every flag added is true, and each index is a
     * character position 0 to 7 within the title's last eight characters, stored in descending
     * order.
     */
    private List<Boolean> markFlags = new ArrayList<>();
    private List<Integer> markIndexes = new ArrayList<>();
    private Context context;
    private Activity activity;
    private TopNewsInfo newsInfo;

    /**
     * The activity serves as both the context and the activity.
     */
    public NewsItemBinder(Activity activity, TopNewsInfo newsInfo) {
        this.context = activity;
        this.activity = activity;
        this.newsInfo = newsInfo;
    }

    /**
     * 获取指定新闻的小图类型，包括广告
     */
    public int getImageLayout(NewsEntity newsEntity, boolean includeAd) {
        // Returns -1 for null. With no images the code is 5; with 1 or 2 images it is 3, or 5 when
        // includeAd is true and the entity is not an ad; with 3 or more it is 4, or 5 under the
        // same condition. For example, 2 images on a non-ad with includeAd true gives 5.
        if (newsEntity == null) {
            return -1;
        }
        List<Image> images = newsEntity.getMiniimg();
        if (images == null || images.size() == 0) {
            return 5;
        } else if (images.size() < 3) {
            if (!includeAd || AdHelper.isAnyAd(newsEntity)) {
                return 3;
            } else {
                return 5;
            }
        } else {
            if (!includeAd || AdHelper.isAnyAd(newsEntity)) {
                return 4;
            } else {
                return 5;
            }
        }
    }

    public void bindDateAndTags(NewsEntity newsEntity, LinearLayout dateContainer, TextView newsSrc) {
        resetTags(newsEntity);
        // Without title badges the date is shown, and only when HiddenDateChecker allows it for
        // the entity's hiddendate value.
        if (markFlags.size() == 0) {
            String date = AppContextHolder.formatDate(newsEntity.getDate());
            dateContainer.removeAllViews();
            newsSrc.setVisibility(View.VISIBLE);
            if (HiddenDateChecker.getInstance().shouldShowDate(newsEntity.getHiddendate())) {
                TextView textView;
                if(dateContainer.getChildCount() > 0){
                    textView = (TextView) dateContainer.getChildAt(0);
                }else {
                    textView = new TextView(AppContextHolder.getContext());
                    dateContainer.addView(textView);
                }
                textView.setTextSize(10.0F);
                textView.setText(date);
                textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                // The colour is chosen by AppState.nightMode, the same switch passed to
                // applyTagStyle for badges.
                if (AppState.nightMode) {
                    textView.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.day_source));
                }
                // Adds 5 dp of right padding to separate the date from the next view.
                textView.setPadding(0, 0, AppContextHolder.dp2px(5), 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);        // 设置字体垂直居中
            }
        } else {
            // With badges the source text is hidden and one 8sp badge is added per flag, styled by
            // its index and the night-mode switch.
            dateContainer.removeAllViews();
            for (int i = 0; i < markFlags.size(); i++) {
                boolean value = markFlags.get(i);
                if (value) {
                    newsSrc.setVisibility(View.GONE);
                    TextView textView = new TextView(AppContextHolder.getContext());
                    textView.setTextSize(8.0F);
                    int index = markIndexes.get(i);
                    AppContextHolder.applyTagStyle(textView, index, AppState.nightMode);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, AppContextHolder.dp2px(5), 0);
                    dateContainer.addView(textView, layoutParams);
                }
            }
        }
    }

    /**
     * Must run before the lists are read; bindDateAndTags calls it first so tags from an earlier
     * item never carry over.
     */
    public void resetTags(NewsEntity newsEntity) {
        markFlags.clear();
        markIndexes.clear();

        parseTitleTags(newsEntity);
    }

    /**
     * A title that is empty or shorter than 8 characters yields no tags. For a title ending in
     * "00010010", scanning from the end finds '1' at positions 6 and 3, so markIndexes becomes [6,
     * 3].
     */
    private void parseTitleTags(NewsEntity newsEntity) {
        String title = newsEntity.getTitledisplay();
        if (!TextUtils.isEmpty(title)) {

            int titleLength = title.length();
            if (titleLength < 8) {
                return;
            }

            String freakStr = title.substring(titleLength - 8);
            char[] tagChars = freakStr.toCharArray();
            for (int i = tagChars.length - 1; i >= 0; --i) {
                char c = tagChars[i];
                if ('1' == c) {
                    markFlags.add(true);
                    markIndexes.add(i);
                }
            }
        }
    }
}
