/*
 * Feeds a list of news entities into a ListView, choosing one of fifteen row layouts per item from
 * its flags and handing inflation and binding to the static getView helpers of each layout class.
 * getItemViewType classifies an entity and getView dispatches on that number. Ordinary news rows
 * also get a NewsItemClickHandler that routes a tap to a live, ad, video, activity, topic, gallery
 * or article screen. notifyDataSetChanged re-reads the image-mode setting before refreshing and
 * then rescans for the breakfast row. Classifying a row also updates dividerPosition, so both
 * positions depend on rows having been classified. Each click records the item URL in a
 * comma-joined cache string on an IO thread and then refreshes the list.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.adsdk.core.tag.AdTag;
import com.cyralin.common.utils.net.NetworkTypeUtil;
import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.layout.BigAdViewHolder;
import com.cyralin.eastfirst.business.ad.layout.VideoAdViewHolder;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.business.newsstream.view.item.AoYunLayout;
import com.cyralin.eastfirst.business.newsstream.view.item.BreakfastItemHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.DefaultNewsLayout;
import com.cyralin.eastfirst.business.newsstream.view.item.DividerLayout;
import com.cyralin.eastfirst.business.newsstream.view.item.HotWordLayout;
import com.cyralin.eastfirst.business.newsstream.view.item.InterestLabelHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.LiveItemHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.NoImageItemHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.NewsThreeImageHolder;
import com.cyralin.eastfirst.business.newsstream.view.item.SingleImageLayout;
import com.cyralin.eastfirst.business.newsstream.view.item.VideoItemLayout;
import com.cyralin.eastfirst.business.newsstream.view.item.VideoNewsLayout;
import com.cyralin.eastfirst.business.newsstream.view.item.WeatherHeaderFactory;
import com.cyralin.eastfirst.common.domain.model.AoYunModelInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.NewsJumper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.stats.EventReporter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页新闻Adapter
 */
public class NewsStreamAdapter extends BaseAdapter {

    /**
     * Held by reference and not copied, so changes the owner makes to the list appear after the
     * next notifyDataSetChanged; getCount treats null as an empty list.
     */
    protected List<NewsEntity> newsList;
    private Activity activity;
    protected TitleInfo titleInfo;
    private ItemClickListener adClickListener;
    private View.OnClickListener itemClickListener;
    private AoYunModelInfo aoYunInfo;
    /**
     * -2 means no breakfast row is present; only notifyDataSetChanged changes it, by setting it to
     * the index of the first type-9 row.
     */
    private int breakfastPosition = -2;
    /**
     * Rewritten by getItemViewType whenever it classifies a divider row, so it holds the index of
     * the last divider classified; it is passed to each news row builder.
     */
    protected int dividerPosition = 0;//分割线开始的位置
    /**
     * True only when the "image_mode" preference is on and the network type is 2 or 0; picture
     * rows that are not pinned then fall back to type 0.
     */
    protected boolean loadImages = false;//为true时新闻条目以无图样式显示
    protected OnNewsClickListener newsClickListener;

    /**
     * Reads the image mode at once, so rows classified before the first notifyDataSetChanged
     * already follow the current preference.
     */
    public NewsStreamAdapter(Activity activity, TitleInfo titleInfo,
                             List<NewsEntity> newsList) {
        this.activity = activity;
        this.newsList = newsList;
        this.titleInfo = titleInfo;
        updateImageMode();

    }

    @Override
    public int getItemViewType(int position) {
        // The first matching test wins. Marker types come first, then otherObjectKey values, live
        // shows, ads, and finally picture, video and thumbnail news. A null list or null entity
        // yields 0.
        int itemViewType = 0;
        boolean hasPic = loadImages;
        if (newsList != null && newsList.get(position) != null) {
            NewsEntity newsEntity = newsList.get(position);

            if ("aoyun_flag".equals(newsEntity.getType())) {
                itemViewType = 8;
            } else if ("divider_flag".equals(newsEntity.getType())) {
                itemViewType = 6;
                // Side effect: every classification of a divider row moves dividerPosition to that
                // row.
                dividerPosition = position;
            } else if ("weather_flag".equals(newsEntity.getType())) {
                itemViewType = 5;
            } else if ("news_breakfast"
                    .equals(newsEntity.getOtherObjectKey())) {
                itemViewType = 9;
            } else if ("hot_word".equals(newsEntity.getOtherObjectKey())) {
                itemViewType = 10;
            } else if ("interest_label".equals(newsEntity.getOtherObjectKey())) {
                itemViewType = 13;
            } else if ("1".equals(newsEntity.getIsliveshow())) {
                itemViewType = 12;
            } else if ("1".equals(newsEntity.getIsadv()) && 1 == newsEntity.getAdtype()) {
                itemViewType = 14;
            } else if ("1".equals(newsEntity.getIsadv()) && "1".equals(newsEntity.getIspicnews())) {
                itemViewType = 4;
            } else {
                String suptop = newsEntity.getSuptop();//是否置顶新闻
                boolean hasVideo = false;
                // Example: ispicnews "1", videonews not "1" and suptop "1001" give 3 in any image
                // mode. The same entity with another suptop, loadImages true and no ad gives 0.
                if ("1".equals(newsEntity.getIspicnews()) && !"1".equals(newsEntity.getVideonews())) {
                    if ("1001".equals(suptop)) {
                        itemViewType = 3;
                    } else {
                        itemViewType = hasPic && !AdHelper.isAnyAd(newsEntity) ? 0 : 3;
                    }
                } else {
                    // Column type 1 marks video with isvideo; every other column uses videonews.
                    // The click handler applies the same rule.
                    if (titleInfo.getColumntype() == 1) {
                        hasVideo = "1".equals(newsEntity.getIsvideo());//订阅号视频在isvideo表征
                    } else {
                        hasVideo = "1".equals(newsEntity.getVideonews());
                    }
                    if (hasVideo && "1".equals(newsEntity.getIspicnews())) {
                        if ("1001".equals(suptop)) {
                            itemViewType = 7;
                        } else {
                            itemViewType = hasPic ? 0 : 7;
                        }
                    } else if (hasVideo && !"1".equals(newsEntity.getIspicnews())) {
                        if ("1001".equals(suptop)) {
                            itemViewType = 11;
                        } else {
                            itemViewType = hasPic ? 0 : 11;
                        }
                    } else {
                        // An ispicnews of "-1" forces the no-image layout whatever thumbnails the
                        // entity carries.
                        if ("-1".equals(newsEntity.getIspicnews())) {
                            itemViewType = 0;
                        } else {
                            // The thumbnail count selects the layout. For example, two images, not
                            // pinned, with loadImages false give 1 (single image). Three or more
                            // give 2. None gives 0.
                            List<Image> miniimg = newsEntity.getMiniimg();
                            if (miniimg == null || miniimg.size() == 0) {
                                itemViewType = 0;
                            } else if (miniimg.size() < 3) {
                                if ("1001".equals(suptop)) {
                                    itemViewType = 1;
                                } else {
                                    itemViewType = hasPic && !AdHelper.isAnyAd(newsEntity) ? 0 : 1;
                                }
                            } else {
                                if ("1001".equals(suptop)) {
                                    itemViewType = 2;
                                } else {
                                    itemViewType = hasPic && !AdHelper.isAnyAd(newsEntity) ? 0 : 2;
                                }
                            }
                        }
                    }
                }


            }
        }
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the highest type returned plus one, so adding a new type number means
        // raising this value.
        return 15;
    }

    @Override
    public int getCount() {
        if (newsList != null && newsList.size() != 0) {
            return newsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No null or range check here; the click handler relies on this to fetch the entity for
        // its stored position.
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 0, 1, 2, 3, 7 and 11 get a new NewsItemClickHandler on every bind, so a recycled
        // view always carries the position it now shows. The other types set no click handler
        // here.
        int itemViewType = getItemViewType(position);
        // 奥运会
        if (itemViewType == 8) {
            convertView = AoYunLayout.getView(activity, this, position, convertView,
                    parent, aoYunInfo, titleInfo);
        }//天气开始
        else if (itemViewType == 5) {
            convertView = WeatherHeaderFactory.getView(activity, this, position, convertView, parent);
        }//天气结束
        else if (itemViewType == 9) {
            convertView = BreakfastItemHolder.getView(activity, this, position,
                    convertView, parent);
        }//直播
        else if (itemViewType == 12) {
            convertView = LiveItemHolder.getView(activity, this, position, convertView,
                    parent);
        }//热词
        else if (itemViewType == 10) {
            convertView = HotWordLayout.getView(activity, this, position, convertView, parent);
        } else if (itemViewType == 3) {
            convertView = DefaultNewsLayout.getView(activity, this, position,
                    convertView, parent, titleInfo, newsClickListener, dividerPosition);
            convertView.setOnClickListener(new NewsItemClickHandler(position,
                    convertView, parent));
        } else if (itemViewType == 4) {
            convertView = BigAdViewHolder.getView(activity, this, position,
                    convertView, parent, titleInfo, newsClickListener, dividerPosition);
        } else if (itemViewType == 0) {//无图
            convertView = NoImageItemHolder.getView(activity, this, position, convertView,
                    parent, titleInfo, newsClickListener, dividerPosition);

            convertView
                    .setOnClickListener(new NewsItemClickHandler(position,
                            convertView, parent));
        } else if (itemViewType == 2) {//三图展示
            convertView = NewsThreeImageHolder.getView(activity, this, position, convertView,
                    parent, titleInfo, newsClickListener, dividerPosition);
            convertView
                    .setOnClickListener(new NewsItemClickHandler(position,
                            convertView, parent));
        } else if (itemViewType == 6) {
            // The divider row ignores position and convertView and takes the listener set through
            // setClickListener.
            convertView = DividerLayout.getView(activity, parent, titleInfo, itemClickListener);
        } else if (itemViewType == 1) {//单图展示
            convertView = SingleImageLayout.getView(activity, this, position, convertView,
                    parent, titleInfo, newsClickListener, dividerPosition);
            convertView
                    .setOnClickListener(new NewsItemClickHandler(position,
                            convertView, parent));
        } else if (itemViewType == 7) {
            convertView = VideoNewsLayout.getView(activity, this, position, convertView,
                    parent, titleInfo, newsClickListener, dividerPosition);
            convertView
                    .setOnClickListener(new NewsItemClickHandler(position,
                            convertView, parent));
        } else if (itemViewType == 11) {
            convertView = VideoItemLayout.getView(activity, this, position, convertView,
                    parent, titleInfo, newsClickListener, dividerPosition);
            convertView
                    .setOnClickListener(new NewsItemClickHandler(position,
                            convertView, parent));
        } else if (itemViewType == 13) {
            convertView = InterestLabelHolder.getView(activity, this, position, convertView,
                    parent);
        } else if (itemViewType == 14) {
            convertView = VideoAdViewHolder.getView(activity, this, position, convertView, parent, titleInfo, newsClickListener, dividerPosition);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before the super call so that rows rebuilt by this refresh already use the current
        // image mode.
        updateImageMode();
        super.notifyDataSetChanged();
        //早餐位置记录
        boolean exist = false;
        if (newsList != null) {
            // The scan goes through getItemViewType, so it also refreshes dividerPosition. When
            // newsList is null, breakfastPosition keeps its old value.
            for (int i = 0; i < newsList.size(); i++) {
                if (getItemViewType(i) == 9) {
                    exist = true;
                    breakfastPosition = i;
                    break;
                }
            }
            if (!exist) {
                breakfastPosition = -2;//没有早餐时置为-2
            }
        }
    }

    private void updateImageMode() {
        // Queries the network type up to twice; the type is only checked when the preference is
        // on.
        loadImages = PreferenceUtils.getBoolean(activity, "image_mode", false) && (NetworkTypeUtil.getNetworkType(activity) == 2
                || NetworkTypeUtil.getNetworkType(activity) == 0);
    }

    public int getDividerPosition() {
        return dividerPosition;
    }

    public void setDividerPosition(int dividerPosition) {
        this.dividerPosition = dividerPosition;
    }

    /**
     * Keeps a comma-joined string under "news_ids_cache"; the click handler passes the item URL.
     * An empty cache stores newsId as given. Otherwise newsId is appended only if it is non-empty
     * and not already a substring. Example: cache "a,b" with "c" becomes "a,b,c", while "b" leaves
     * it unchanged.
     */
    protected void recordNewsId(final String newsId) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> resultCallBack) {
                String ids = CacheUtils.getString(AppContextHolder.getContext(), "news_ids_cache", "");
                if (TextUtils.isEmpty(ids)) {
                    CacheUtils.putString(AppContextHolder.getContext(), "news_ids_cache", newsId);

                } else {
                    if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(ids) && !ids.contains(newsId)) {
                        ids = ids + "," + newsId;
                        CacheUtils.putString(AppContextHolder.getContext(), "news_ids_cache", ids);
                    }
                }
                resultCallBack.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onNext(Void result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                        // Calls the superclass method directly, which skips the overriding
                        // notifyDataSetChanged, so neither the image-mode read nor the breakfast
                        // scan runs here.
                        NewsStreamAdapter.super.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 获取当前早餐位置
     */
    public int getBreakfastPosition() {
        // Returns -2 when the last scan found no breakfast row.
        return breakfastPosition;
    }

    /**
     * 点击分割线事件处理
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * 设置广告点击事件处理
     */
    public void setAdClickListener(ItemClickListener listener) {
        this.adClickListener = listener;
    }

    /**
     * 设置新闻点击事件处理
     */
    public void setNewsClickListener(OnNewsClickListener clickListener) {
        this.newsClickListener = clickListener;
    }

    /**
     * Passed to each news row builder in getView; this class never calls it.
     */
    public interface OnNewsClickListener {
        void onNewsClick(View view, int position, NewsEntity newsEntity);
    }

    /**
     * Stores the row position fixed at bind time; onClick resolves the entity again through
     * getItem at click time.
     */
    private class NewsItemClickHandler implements View.OnClickListener {
        int position;
        View itemView;
        ViewGroup parent;

        public NewsItemClickHandler(int position, View itemView, ViewGroup parent) {
            this.position = position;
            this.itemView = itemView;
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            // Taps that ClickFilter rejects do nothing; the URL is recorded before any routing.
            if (ClickFilter.isValidClick()) {
                NewsEntity newsEntity = (NewsEntity) getItem(position);
                recordNewsId(newsEntity.getUrl());
                String groupName = newsEntity.getTitledisplay();
                NewsViewBinder.onItemClick(activity, groupName);
                AdTag adTag = newsEntity.getAdTag();
                // An AdTag that reports it handled the click ends processing, so no navigation or
                // recording beyond the URL happens.
                if (adTag == null || !adTag.handleClick(v)) {
                    int index = newsEntity.getIndex();
                    if (newsEntity.isLive()) {// 直播
                        EventReporter.report("250", null);
                        if ("toutiao".equals(titleInfo.getType())) {
                            InterestEntryManager.getInstance().onChannelOpened();
                        }

                        LiveInfo liveInfo = newsEntity.getLiveInfo();
                        NewsNavigator.openLive(activity, liveInfo);
                    } else {// 正常新闻条目
                        String actionSource = titleInfo.getType();
                        String searchwords = "";

                        int columnType = titleInfo.getColumntype();
                        // Subscription columns overwrite the entity's type with "subscribe" in the
                        // shared list, and they use the column name as the search words.
                        if (columnType == 1) {// 订阅号
                            newsEntity.setType("subscribe");
                            searchwords = titleInfo.getName();
                            actionSource = "subscribe";
                        }
                        int hotnews = 0, isJian = 0, isvideo = 0;
                        // Each value is parsed on its own; a bad value leaves only that one at 0.
                        hotnews = StringUtils.toInt(newsEntity.getHotnews());
                        isJian = StringUtils.toInt(newsEntity.getIsJian());
                        isvideo = StringUtils.toInt(newsEntity.getIsvideo());

                        List<Image> miniimg = newsEntity.getMiniimg();
                        // This thumbnail count only seeds the constructor; the setter below
                        // replaces it with the entity's own picnums.
                        int picnums = miniimg != null ? miniimg.size() : 0;

                        List<Image> lbImgs = newsEntity.getLbimg();
                        TopNewsInfo newsInfo = new TopNewsInfo(newsEntity.getDate(), 0, lbImgs, miniimg,
                                picnums, "", newsEntity.getSource(), "", newsEntity.getTopic(), newsEntity.getType(),
                                newsEntity.getUrl(), hotnews, 0, isJian, isvideo,
                                newsEntity.getRecommendtype(), "", newsEntity.getPreload());
                        newsInfo.setIsadv(newsEntity.getIsadv());
                        newsInfo.setIstuji(newsEntity.getIstuji());
                        newsInfo.setPicnums(newsEntity.getPicnums());
                        newsInfo.setComment_count(newsEntity.getComment_count());
                        newsInfo.setEast(newsEntity.getEast());
                        newsInfo.setSuptop(newsEntity.getSuptop());
                        newsInfo.setPgnum(newsEntity.getPgnum());
                        newsInfo.setSearchwords(searchwords);

                        // Ads without an AdTag come here. Non-DSP ads are first offered to the
                        // GLAdTag, and if it handles the click the method returns before
                        // adClickListener is notified. Otherwise one particular source opens
                        // IntegralActivity as an ad, and all others open a web page.
                        if ("1".equals(newsEntity.getIsadv()) && adTag == null) {
                            if (!"1".equals(newsEntity.getIsdsp())) {//非DSP广告先交给聚合广告处理点击
                                GLAdTag glAdTag = newsEntity.getGlAdTag();
                                if (glAdTag != null) {
                                    if (glAdTag.handleClick(v, newsInfo, actionSource)) {
                                        return;
                                    }
                                }
                            }
                            if ("兑兑看".equals(newsEntity.getSource())) {
                                Intent intent = new Intent(activity, IntegralActivity.class);
                                intent.putExtra("rurl", newsEntity.getUrl());
                                intent.putExtra("source", IntegralActivity.FROM_AD);
                                activity.startActivity(intent);
                            } else {
                                NewsJumper.openWebPage(activity, newsEntity.getUrl(),
                                        newsInfo, PageHolder.type, "from_dsp");
                            }
                            adClickListener.onClick(v,newsEntity);
                        } else {
                            if ("toutiao".equals(titleInfo.getType())) {
                                InterestEntryManager.getInstance().onChannelOpened();
                            }

                            // Uses the same column-type rule as getItemViewType, so rows drawn as
                            // video also open as video.
                            if (titleInfo.getColumntype() == 1 ? "1".equals(newsEntity.getIsvideo()) : "1".equals(newsEntity.getVideonews())) {// 视频
                                newsInfo.setVideo_link(newsEntity.getVideo_link());
                                newsInfo.setVideonews(newsEntity.getVideonews());
                                newsInfo.setIsvideo(1);
                                newsInfo.setVideoalltime(newsEntity.getVideoalltime());
                                newsInfo.setComment_count(newsEntity.getComment_count());
                                // For subscription videos, the first imgstr entry becomes the only
                                // big image passed to the player.
                                if (titleInfo.getColumntype() == 1 && newsEntity.getImgstr() != null && newsEntity.getImgstr().size() > 0) {
                                    List<Image> mLbimg = new ArrayList<Image>();
                                    Image image = new Image();
                                    image.setSrc(newsEntity.getImgstr().get(0).getSrc());
                                    mLbimg.add(image);
                                    newsInfo.setLbimg(mLbimg);
                                }

                                newsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
                                newsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
                                newsInfo.setDfh_uid(newsEntity.getDfh_uid());
                                newsInfo.setFilesize(newsEntity.getFilesize());
                                //视频预加载
                                if (newsEntity.getPreload() == 0) {
                                    NewsNavigator.openVideo(activity, newsInfo, index + "",
                                            newsEntity.getType(), actionSource);
                                } else {
                                    NewsNavigator.openPreloadVideo(activity, newsInfo,
                                            true, index + "", newsEntity.getType(), actionSource, false);
                                }
                            } else {
                                // The checks run in order: activity, then special topic, then
                                // gallery, then normal article. An entity with several flags
                                // follows the first that matches.
                                if (newsEntity.getIsactivity() == 1) {// 是活动
                                    Intent intent = new Intent(activity, IntegralActivity.class);
                                    intent.putExtra("rurl", newsEntity.getUrl());
                                    intent.putExtra("source", IntegralActivity.FROM_ACTIVITY);
                                    activity.startActivity(intent);
                                } else if (newsEntity.getIssptopic() == 1) {// 是专题
                                    newsInfo.setIssptopic(1);
                                    EventReporter.report("154", "");
                                    NewsNavigator.openTopic(activity, newsInfo,
                                            index + "", newsEntity.getType(), actionSource);
                                } else if (newsEntity.getIstuji() == 1) {// 是图集
                                    NewsNavigator.openGallery(activity, newsInfo,
                                            index + "", newsEntity.getType(), actionSource);
                                } else {// 普通新闻
                                    // An ad only reaches this branch when it has an AdTag that
                                    // declined the click, so adClickListener is still told about
                                    // it here.
                                    if ("1".equals(newsInfo.getIsadv())){
                                        adClickListener.onClick(v,newsEntity);
                                    }
                                    //置顶头条
                                    if ("1001".equals(newsInfo.getSuptop())) {
                                        EventReporter.report("237", null);
                                    }
                                    // An east value of 1 selects the east news page; any other
                                    // value opens the standard article page.
                                    if (newsEntity.getEast() == 1) {
                                        NewsNavigator.openEastNews(activity, newsInfo,
                                                index + "", newsEntity.getType(), actionSource);
                                    } else {
                                        NewsNavigator.openNews(activity, newsInfo,
                                                index + "", newsEntity.getType(), actionSource);
                                    }

                                }
                            }
                        }

                    }
                }
            }
        }


    }
}
