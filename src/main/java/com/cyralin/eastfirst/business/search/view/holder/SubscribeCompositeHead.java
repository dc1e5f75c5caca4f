/*
 * Builds a header row for a subscribable search result, with a head image or the title's first
 * letter, an order count and a subscribe toggle, themed for day or night. getView inflates a fresh
 * row each call. It decides whether the toggle is shown and what state it starts in, and wires a
 * click that either calls unsubscribe or adds the channel through addChannel and
 * ChannelListManager, sending statistics events. The static subscribed flag is shared by every row
 * this class builds and by all their click listeners, and each getView call overwrites it. For
 * logged-in users, a subscribe of type 4 also posts a bonus request answered by bonusCallback.
 */
package com.cyralin.eastfirst.business.search.view.holder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.widget.SearchBannerHelper;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtGetBonusModel;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.StatisticsHelper;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ConfigInit;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.text.StringUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeCompositeHead {
    /**
     * One flag for the whole class rather than one per row: set from isSubscribe on each bind,
     * raised by a name match or a subscribe tap, and cleared by unsubscribe.
     */
    private static boolean subscribed = false;

    /**
     * A banner title replaces the shown title and makes the whole row open the banner. obj must be
     * a NewsSearchInfo.NewsData whose ts parses as a long, or the cast or Long.parseLong throws.
     */
    public static View getView(final Activity activity, final NewsSearchInfo.NewsData data, boolean isSubscribe,
                               final List<TitleInfo> subscribedChannels, final List<TitleInfo> channels,
                               int position, final int type, final Object obj) {
        subscribed = isSubscribe;
        View view = null;
        final String typeStr = data.getType();
        final EastMarkSubscribeView marktext1;
        final View line;
        view = AppContextHolder.inflateView(R.layout.item_subscribe_composite_head);
        final ImageView headImage = (ImageView) view.findViewById(R.id.img_head);
        final TextView titleView = (TextView) view.findViewById(R.id.txt_title);
        TextView firsLetter = (TextView) view.findViewById(R.id.name_single);
        final TextView detailView = (TextView) view.findViewById(R.id.text_detail);
        marktext1 = (EastMarkSubscribeView) view.findViewById(R.id.text_sub);
        line = view.findViewById(R.id.line);
        String title;
        boolean isBanner = false;
        // Banner detection runs only when the title view exists. The banner title, not the raw
        // title, becomes channelName below, and that is what gets matched and reported.
        if (titleView != null && SearchBannerHelper.isSpecialTitle(data.getTitle())) {
            isBanner = true;
            title = SearchBannerHelper.getBannerTitle(data.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventReporter.report("230",null);
                    SearchBannerHelper.openBanner(activity);
                }
            });
        } else {
            title = data.getTitle();
        }
        String headUrl = data.getHeadUrl();
        ImageLoader.displayImage(activity, headImage, headUrl, R.drawable.head_composite_backgroud);
        titleView.setText(title);
        int order = data.getOrder();
        if (order != 0) {
            // Counts of 10000 or more are shown divided by 10000 with integer division: 25000
            // shows "2", while 9999 shows "9999". A count of 0 hides the view.
            detailView.setText("" + (order >= 10000 ? order / 10000 + "" : "" + order) + "");
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
        // With no head image URL, the first character of the title stands in for it. An empty
        // title hides the letter instead, so substring never sees an empty string.
        if (TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty(title)) {
            firsLetter.setText(title.substring(0, 1));
            firsLetter.setVisibility(View.VISIBLE);
        } else {
            firsLetter.setVisibility(View.GONE);
        }
        final String channelName = title;
        if (AppState.nightMode) {
            // Lowering the head image's alpha to 0.7 dims it in night mode; day mode restores it
            // to 1.0, because the image may have been dimmed before.
            com.nineoldandroids.view.ViewHelper.setAlpha(headImage, 0.7F);
            titleView.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.night_tv_topic));
            view.setBackgroundDrawable(AppContextHolder.getDrawableById(R.drawable.night_listview_item_backgroud));
            line.setBackgroundColor(AppContextHolder.getColorById(R.color.common_line_night));
            detailView.setTextColor(AppContextHolder.getColorById(R.color.sub_catalog_detail_night));
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(headImage, 1.0F);
            titleView.setTextColor(Color.BLACK);
            view.setBackgroundDrawable(AppContextHolder.getDrawableById(R.drawable.listview_item_backgroud_day));
            line.setBackgroundColor(AppContextHolder.getColorById(R.color.common_line_day));
            detailView.setTextColor(AppContextHolder.getColorById(R.color.font_list_item_title1_day));
        }

        // ts is read as epoch milliseconds, both for formatting here and for the age check below.
        final String ts = ((NewsSearchInfo.NewsData) obj).getTs();
        String hostName = AppContextHolder.formatTs(Long.parseLong(ts));

        if (!isBanner) {
            // For rows that are not banners, the toggle is hidden when position is below 21, or
            // when the formatted time or the channel name is empty.
            if (position - 1 < 20 || "".equals(hostName) || "".equals(channelName) || "".equals(channelName)) {
                marktext1.setVisibility(View.GONE);
            }
            // hide the subscribe button for items older than three days
            long newsTime = Long.parseLong(ts);
            long curTime = System.currentTimeMillis();
            // 3*24*60*60*1000L is 259,200,000 ms, so an item stamped more than 72 hours before now
            // loses its toggle.
            if (curTime - newsTime > 3 * 24 * 60 * 60 * 1000L) {
                marktext1.setVisibility(View.GONE);
            }
        }

        // Any already-subscribed channel whose name equals channelName forces the toggle on,
        // whatever isSubscribe said.
        if (subscribedChannels != null && subscribedChannels.size() > 0) {
            for (int i = 0; i < subscribedChannels.size(); i++) {
                if (subscribedChannels.get(i).getName().equals(channelName)) {
                    subscribed = true;
                    marktext1.setSubscribe(true);
                    break;
                }
            }
        }
        marktext1.setSubscribe(subscribed);
        marktext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads the shared static flag at tap time, not the value this row was
                // bound with.
                if (subscribed) {
                    unsubscribe(type, typeStr, channelName, marktext1, data);
                } else {
                    // At 50 or more subscribed channels, a toast is shown and nothing is added.
                    if (subscribedChannels != null && subscribedChannels.size() >= 50) {
                        AppContextHolder.showToast("亲，订阅条数过多！");
                    } else {
                        subscribed = true;

                        EventReporter.report("283",null);

                        // The raw data title, not the banner title, is used to build the channel.
                        addChannel(data.getTitle(), typeStr, channels);
                        marktext1.setSubscribe(subscribed);
                        AppContextHolder.showToast("");
                        // type picks the statistics event; "1" marks a subscribe, matching the "0"
                        // that unsubscribe sends for the same types.
                        if (type == 3) {
                            StatisticsHelper.report(16, channelName, "1", "");
                        } else if (type == 1) {
                            StatisticsHelper.report(11, channelName, "1", "");
                        } else if (type == 4) {
                            StatisticsHelper.report(15, channelName, "1", typeStr);
                            // The bonus request is sent only for type 4 and only when logged in;
                            // its reply is only logged.
                            if (LoginHelper.getInstance(AppContextHolder.getAppContext()).isLoggedIn()) {
                                new SubscribtGetBonusModel().PostSubToGetBonus(AppContextHolder.getAppContext(), bonusCallback);
                            }
                        } else {
                            StatisticsHelper.report(14, channelName, "1", data.getMainTypePinYin());
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds a channel entry keyed by the lowercased pinyin of the title. If an equal entry, as
     * judged by TitleInfo.equals, is already in channels, that existing object is marked selected
     * with column type 0 and is passed on instead; otherwise the new entry gets column type 1.
     * Either way it is badged and added through ChannelListManager.
     */
    private static void addChannel(String title, String type, List<TitleInfo> channels) {
        TitleInfo titleInfo = new TitleInfo(StringUtils.getPinyin(title).toLowerCase(), title, "", 1, type);
        if (channels != null && channels.size() > 0 && channels.contains(titleInfo)) {
            titleInfo = channels.get(channels.indexOf(titleInfo));
            titleInfo.setSelected(1);
            titleInfo.setColumntype(0);
        } else {
            titleInfo.setColumntype(1);
        }
        titleInfo.setShowbadge(true);
        ChannelListManager.getInstance(AppContextHolder.getAppContext()).addChannel(titleInfo);
    }

    /**
     * Clears the shared flag, removes the channel by a TitleInfo carrying only its name, updates
     * the toggle and sends the matching "0" statistics event.
     */
    protected static void unsubscribe(int type, String typeStr, String channelName, EastMarkSubscribeView marktext1, NewsSearchInfo.NewsData data) {
        subscribed = false;
        AppContextHolder.showToast("");
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(channelName);
        ChannelListManager.getInstance(AppContextHolder.getAppContext()).removeChannel(titleInfo);
        marktext1.setSubscribe(subscribed);
        if (type == 3) {
            StatisticsHelper.report(16, channelName, "0", "");
        } else if (type == 1) {
            StatisticsHelper.report(11, channelName, "0", "");
        } else if (type == 4) {
            StatisticsHelper.report(15, channelName, "0", typeStr);
        } else {
            StatisticsHelper.report(14, channelName, "0", data.getMainTypePinYin());
        }
    }

    /**
     * Shared by every subscribe tap; a reply's body is logged through its toString, and an empty
     * string is logged when the response or body is null.
     */
    private static Callback<SimpleHttpResposeEntity> bonusCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {

            SimpleHttpResposeEntity bonusEntity = null;
            String logMsg = "";
            if (response != null) {
                bonusEntity = response.body();
                if (bonusEntity != null) {
                    logMsg = bonusEntity.toString();
                }
            }
            ConfigInit.logMessage(logMsg);
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
            ConfigInit.logError("", t);
        }
    };
}
