/*
 * Builds one of two subscription header rows for search results, always inflating a fresh layout
 * and ignoring the passed-in view. With infoType 2 it shows a bottom header with a circular image
 * and a title only. Otherwise it shows a full-width header image scaled to the screen, a title and
 * a subscribe button whose visibility, state and click handling follow the same path as
 * SubscribeCompositeHead: the click reports an event, then either calls unsubscribe or adds the
 * channel through addChannel and ChannelListManager. The static subscribed flag is shared by all
 * rows and listeners, and each getView call resets it.
 */
package com.cyralin.eastfirst.business.search.view.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.widget.SearchBannerHelper;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtGetBonusModel;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.StatisticsHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ConfigInit;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.text.StringUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeHead {
    /**
     * One flag for the whole class: set from isSubscribe on each bind, raised by a name match or a
     * subscribe tap, and cleared by unsubscribe; clicks read whatever value it holds at tap time.
     */
    private static boolean subscribed = false;

    /**
     * subType 19 takes precedence over type when choosing the statistics event; typeId is
     * preferred over the data's type string for type 4 reports.
     */
    public static View getView(final Activity activity, int infoType, final int subType, View view,
                               final NewsSearchInfo.NewsData data, boolean isSubscribe,
                               final List<TitleInfo> subscribedChannels, final List<TitleInfo> channels,
                               int position, final int type, final Object obj, final String typeId) {
        subscribed = isSubscribe;

        // The bottom variant has no subscribe button and no click handling.
        if (infoType == 2) {
            view = AppContextHolder.inflateView(R.layout.item_subscribe_bottom_head);
            CircularImage image = (CircularImage) view.findViewById(R.id.img_head);
            TextView itemTitle = (TextView) view.findViewById(R.id.txt_title);
            itemTitle.setText(data.getTitle());
            if (AppState.nightMode) {
                com.nineoldandroids.view.ViewHelper.setAlpha(image, 0.9F);
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(image, 1.0F);
            }
            // This variant expects at least one image in getImgstr; its first entry supplies the
            // circular image URL.
            String src = ((Image) data.getImgstr().get(0)).getSrc();
            ImageLoader.displayCircleImage(AppContextHolder.getAppContext(), image, src, R.drawable.detail_backgroud_night);
        } else {
            view = AppContextHolder.inflateView(R.layout.item_subscribe_head);
            ImageView rlHead = (ImageView) view.findViewById(R.id.rl_subscribe_head);
            final TextView textView = (TextView) view.findViewById(R.id.txt_title);
            final TextView subscribeView = (TextView) view.findViewById(R.id.btn_subscribe);
            boolean isBanner = false;
            String title;
            int headBackground;
            // A banner title swaps in the banner background and makes the header image open the
            // banner; headBackground remembers which drawable was chosen so its size can be
            // measured below.
            if (textView != null && SearchBannerHelper.isSpecialTitle(data.getTitle())) {
                isBanner = true;
                title = SearchBannerHelper.getBannerTitle(data.getTitle());
                headBackground = R.drawable.lucky_buy_search_banner;
                rlHead.setBackgroundResource(R.drawable.lucky_buy_search_banner);
                rlHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.report("230",null);
                        SearchBannerHelper.openBanner(activity);
                    }
                });
            } else {
                title = data.getTitle();
                headBackground = R.drawable.bg_subscribe_head;
                rlHead.setBackgroundResource(R.drawable.bg_subscribe_head);
            }
            // scale the header to the screen width, keeping the background's aspect ratio
            int screenPixelWidth = DeviceUtils.getScreenWidth(AppContextHolder.getAppContext());
            ViewGroup.LayoutParams params = rlHead.getLayoutParams();
            Drawable drawable = AppContextHolder.getAppContext().getResources().getDrawable(headBackground);
            if (drawable != null) {
                if (drawable.getIntrinsicHeight() != 0) {
                    float ratio = 1.0f * drawable.getIntrinsicWidth() / (1.0f * drawable.getIntrinsicHeight());
                    float height = screenPixelWidth / ratio;
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the width fills the parent
                    // while the height is fixed from the ratio.
                    params.width = -1;
                    params.height = (int) height;
                    rlHead.setLayoutParams(params);
                }
            }
            // Both limits are the screen width, which keeps a tall drawable from growing the
            // header beyond a square of that size.
            rlHead.setMaxWidth(screenPixelWidth);
            rlHead.setMaxHeight(screenPixelWidth);

            textView.setText(title);
            final String typeStr = data.getType();
            if (AppState.nightMode) {
                com.nineoldandroids.view.ViewHelper.setAlpha(rlHead, 0.7F);
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(rlHead, 1.0F);
            }
            final String channelName = title;

            // obj must be a NewsSearchInfo.NewsData with a numeric ts in epoch milliseconds, or
            // the cast or Long.parseLong throws.
            final String ts = ((NewsSearchInfo.NewsData) obj).getTs();
            String hostName = AppContextHolder.formatTs(Long.parseLong(ts));

            if (!isBanner) {
                // For rows that are not banners, the button is hidden when position is below 21,
                // or when the formatted time or the channel name is empty.
                if (position - 1 < 20 || "".equals(hostName) || "".equals(channelName) || "".equals(channelName)) {
                    subscribeView.setVisibility(View.GONE);
                }
                // hide the subscribe button for items older than three days
                long newsTime = Long.parseLong(ts);
                long curTime = System.currentTimeMillis();
                // 3*24*60*60*1000L is 259,200,000 ms, so items stamped more than 72 hours before
                // now lose the button.
                if (curTime - newsTime > 3 * 24 * 60 * 60 * 1000L) {
                    subscribeView.setVisibility(View.GONE);
                }
            }

            // A subscribed channel whose name equals channelName forces the subscribed state,
            // whatever isSubscribe said.
            if (subscribedChannels != null && subscribedChannels.size() > 0) {
                for (int i = 0; i < subscribedChannels.size(); i++) {
                    if (subscribedChannels.get(i).getName().equals(channelName)) {
                        subscribed = true;
                        subscribeView.setText("");
                        break;
                    }
                }
            }

            if (subscribed) {
                subscribeView.setText("");
                subscribeView.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
            } else {
                subscribeView.setText("");
                subscribeView.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
            }
            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subscribed) {
                        // The tap is reported before any limit check, so a subscribe blocked by
                        // the 50-channel limit is still counted.
                        if (type == 1) {
                            EventReporter.report("70", "0");
                        } else if (type == 3) {
                            EventReporter.report("66", "0");
                        } else if (TextUtils.isEmpty(typeStr)) {
                            EventReporter.report("65", "0");
                        } else {
                            EventReporter.report("65", "0");
                        }
                        unsubscribe(type, subType, typeStr, channelName, subscribeView, typeId);
                    } else {
                        if (type == 1) {
                            EventReporter.report("70", "1");
                        } else if (type == 3) {
                            EventReporter.report("66", "1");
                        } else if (TextUtils.isEmpty(typeStr)) {
                            EventReporter.report("65", "1");
                        } else {
                            EventReporter.report("65", "1");
                        }

                        // At 50 or more subscribed channels, a toast is shown and the channel is
                        // not added.
                        if (subscribedChannels != null && subscribedChannels.size() >= 50) {
                            AppContextHolder.showToast("亲，订阅条数过多！");
                        } else {
                            subscribed = true;
                            addChannel(data.getTitle(), typeStr, channels);
                            subscribeView.setText("");
                            subscribeView.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
                            AppContextHolder.showToast("");

                            // Example: subType 19 with type 4 reports event 19, and no bonus
                            // request is made.
                            if (subType == 19) {
                                StatisticsHelper.report(19, channelName, "1", "");
                            } else if (type == 3) {
                                StatisticsHelper.report(16, channelName, "1", "");
                            } else if (type == 1) {
                                StatisticsHelper.report(11, channelName, "1", "");
                            } else if (type == 4) {
                                // The type name falls back from typeId to the data's type string,
                                // then to the empty string, so the report never receives null.
                                String typeName = typeId;
                                if (StringUtils.isEmpty(typeName)) {
                                    typeName = typeStr;
                                }
                                if (typeName == null) {
                                    typeName = "";
                                }
                                StatisticsHelper.report(15, channelName, "1", typeName);
                                // Only a type 4 subscribe by a logged-in user posts the bonus
                                // request; bonusCallback only logs the reply.
                                if (LoginHelper.getInstance(AppContextHolder.getAppContext()).isLoggedIn()) {
                                    new SubscribtGetBonusModel().PostSubToGetBonus(AppContextHolder.getAppContext(), bonusCallback);
                                }
                            } else {
                                StatisticsHelper.report(14, channelName, "1", "");
                            }
                        }
                    }
                }
            });

        }
        return view;
    }

    /**
     * Same rule as in SubscribeCompositeHead: an entry equal to one already in channels reuses
     * that object, marked selected with column type 0, while a new entry gets column type 1. The
     * entry is badged before it is handed to ChannelListManager.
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
     * Mirrors the subscribe branch: it clears the shared flag, removes the channel by name only,
     * resets the button, and reports "0" using the same subType, type and typeId precedence.
     */
    protected static void unsubscribe(int type, int subType, String typeStr, String channelName, TextView subscribeView, String typeId) {
        subscribed = false;
        AppContextHolder.showToast("");
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(channelName);
        ChannelListManager.getInstance(AppContextHolder.getAppContext()).removeChannel(titleInfo);
        subscribeView.setText("");
        subscribeView.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
        if (subType == 19) {
            StatisticsHelper.report(19, channelName, "0", "");
        } else if (type == 3) {
            StatisticsHelper.report(16, channelName, "0", "");
        } else if (type == 1) {
            StatisticsHelper.report(11, channelName, "0", "");
        } else if (type == 4) {
            String typeName = typeId;
            if (StringUtils.isEmpty(typeName)) {
                typeName = typeStr;
            }
            if (typeName == null) {
                typeName = "";
            }
            StatisticsHelper.report(15, channelName, "0", typeName);
        } else {
            StatisticsHelper.report(14, channelName, "0", "");
        }
    }

    /**
     * A single static callback used for every bonus request from this class; it logs the reply
     * body's toString, an empty string when there is no body, or the failure's throwable.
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
