/*
 * Shows one news channel as a pull-to-refresh list. A NewsListPresenter, created and initialised
 * in the constructor, loads data and calls back into the view methods here. Those methods rewrite
 * the one newsList instance in place, the same list handed to the adapter and ExposureTracker,
 * then redraw. Pull-down, load-more and reload clicks go back to the presenter. Scroll position,
 * refresh age and failures set statusCode, which is posted through NotifyCenter as a tab icon
 * message only while the page is selected. The fragment also observes NotifyCenter for theme,
 * reset and login events. The "toutiao" channel adds breakfast banner, interest-label and
 * login-guide handling.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelLocationManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelUtils;
import com.cyralin.eastfirst.business.channel.data.model.SaveChannelInfo;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.channel.view.widget.BannerView;
import com.cyralin.eastfirst.business.channel.view.widget.ChangeCityView;
import com.cyralin.eastfirst.business.channel.view.widget.LuckyBuyBannerView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsbreakfirst.BreakfastManager;
import com.cyralin.eastfirst.business.newsbreakfirst.NewsBreakfastView;
import com.cyralin.eastfirst.business.newsdetail.presenter.core.tracker.ExposureTracker;
import com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager;
import com.cyralin.eastfirst.business.newsstream.manager.PushRemindManager;
import com.cyralin.eastfirst.business.newsstream.presenter.core.NewsStreamContract;
import com.cyralin.eastfirst.business.newsstream.presenter.core.impl.NewsListPresenter;
import com.cyralin.eastfirst.business.newsstream.util.NewsEntityUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.BeautyNewsAdapter;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.business.newsstream.view.widget.NewsTopLoginGuideView;
import com.cyralin.eastfirst.business.search.view.widget.SearchBannerHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.AoYunModelInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.CityListActivity;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.fragemnt.NewsFragmentCallback;
import com.cyralin.eastfirst.common.view.widget.CloseNewsPopupView;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment implements NewsStreamContract.NewsStreamView, NewsFragmentCallback, Observer {

    /**
     * Inflated once in onCreateView and reused on later calls; non-null means the list and adapter
     * are set up, which setUserVisibleHint checks before touching views.
     */
    private View rootView;
    @BindView(R.id.listView)
    XListView mLvNewsList;
    @BindView(R.id.layout_notify)
    RelativeLayout mLayoutNotify;
    @BindView(R.id.tv_notify)
    TextView mTvNotify;
    /**
     * The running notice animation. Each new notice cancels it first, and the cancel listener
     * hides the bar before the new set shows it again.
     */
    private AnimatorSet notifyAnimatorSet;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.news_fragment_root)
    RelativeLayout mLayoutRoot;
    private BannerView bannerView;
    private NewsStreamAdapter newsAdapter;
    /**
     * Latest value from setUserVisibleHint. It gates the breakfast banner updates in onScroll and
     * is handed to the presenter when the view is first created.
     */
    private boolean userVisible;
    private boolean wasVisible;
    private TitleInfo titleInfo;
    private ExposureTracker exposureTracker;
    /**
     * dividerPosition, lastVisiblePos and firstVisiblePos are read again from the list and adapter
     * on each scroll callback by updateVisiblePositions.
     */
    private int dividerPosition;
    private int lastVisiblePos;
    private int firstVisiblePos;
    private List<SecondChannelBean> secondChannels = new ArrayList<>();
    private Map<String, SaveChannelInfo> savedChannels = new HashMap<>();
    /**
     * Tab icon status, 0 or 1, changed only through setStatus. Once it is 1,
     * updateVisiblePositions leaves it alone; the failure callbacks, the reset message and
     * non-toutiao channels put it back to 0.
     */
    private int statusCode;
    /**
     * Whether this page is the selected one; postTabIconAnim posts nothing while it is false.
     */
    private boolean selected = false;
    /**
     * Set when a refresh starts and cleared in the failure callbacks. While true, the close-news
     * popup does not open and refreshIfStale asks for the refresh animation.
     */
    private boolean refreshing = false;
    private Handler handler = new Handler();
    private NewsBreakfastView breakfastView;
    /**
     * The one list instance shared with the adapter and exposure tracker. It is filled with clear
     * and addAll rather than reassigned, so both keep seeing the current data.
     */
    private List<NewsEntity> newsList;
    private Activity activity;
    private NewsListPresenter presenter;
    private List<Integer> pendingPositions;
    private CloseNewsPopupView closeNewsPopup;
    private boolean hasScrolled = false;
    /**
     * Set by the reset message (code 166). updatePullLoad consumes it once the list has data
     * again, and onPageShow acts on it at first launch.
     */
    private boolean pendingReload = false;
    /**
     * Makes insertTopItems act only on the first page delivered through onMoreDataLoaded.
     */
    private boolean topInserted;
    /**
     * Counts the showLoginGuide calls that got past the shown-flag and logged-in checks; the guide
     * can appear only on the third.
     */
    private int loginGuideShowCount = 0;
    private NewsTopLoginGuideView loginGuideView;
    /**
     * Counts failed refreshes of the toutiao channel. The push reminder is offered only when it
     * reaches exactly 3, until resetRefreshCount sets it back to 0.
     */
    private int refreshFailCount = 0;
    /**
     * Given to the adapter as its ad click listener; it reports a click action for the tapped
     * entity through the presenter.
     */
    private ItemClickListener newsItemClickListener = new ItemClickListener() {
        @Override
        public void onClick(View v, Object item) {
            NewsEntity entity = (NewsEntity) item;
            presenter.reportAction("click", entity);
        }
    };


    /**
     * Creates newsList and pendingPositions before the presenter, then attaches the presenter and
     * lets it initialise data, all before any view exists.
     */
    @SuppressLint("ValidFragment")
    public NewsFragment(Activity activity, TitleInfo titleInfo, NewsBreakfastView breakfastView) {
        this.titleInfo = titleInfo;
        this.breakfastView = breakfastView;
        newsList = new ArrayList<>();
        this.activity = activity;
        pendingPositions = new ArrayList<>();
        pendingPositions.clear();
        presenter = new NewsListPresenter(activity, titleInfo, this);
        presenter.attach();
        presenter.initData();
        hasScrolled = false;
        pendingReload = false;
        refreshing = false;
        topInserted = false;

    }


    /**
     * Refresh click from the adapter. For the toutiao channel it first marks the interest entry
     * for a pending load, then reloads and reports an event.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("toutiao".equals(titleInfo.getType())) {
                InterestEntryManager.getInstance().setPendingLoad(true);
            }
            reload();
            EventReporter.report("88", null);
        }
    };
    /**
     * Opens the close-news popup for a row. Taps rejected by ClickFilter and taps during a refresh
     * are ignored. The popup is kept in closeNewsPopup so onDestroy can close it.
     */
    private NewsStreamAdapter.OnNewsClickListener closeNewsClickListener = new NewsStreamAdapter.OnNewsClickListener() {
        @Override
        public void onNewsClick(View view, final int position, final NewsEntity newsEntity) {
            if (!ClickFilter.canClick()) return;
            if (refreshing) return;
            closeNewsPopup = new CloseNewsPopupView(activity);
            closeNewsPopup.initData(newsEntity);
            closeNewsPopup.showPopupWindow(view);
            closeNewsPopup.setDeleteNewsListener(new CloseNewsPopupView.DeleteNewsListener() {
                @Override
                public void deleteNews(String reason) {
                    EventReporter.report("163", null);
                    // Removes the entity shown in the popup, then reports the position captured
                    // when the popup was opened and that entity.
                    newsList.remove(newsEntity);
                    newsAdapter.notifyDataSetChanged();
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.close_popup_hint));
                    presenter.reportDelete(position, newsEntity, titleInfo.getType(), reason);
                    presenter.onNewsRemoved(newsEntity);
                }
            });
        }
    };
    /**
     * Both buttons store the guide flag as true, which makes showLoginGuide return early from then
     * on, and remove the guide header from the list.
     */
    private NewsTopLoginGuideView.GuideViewClickListener loginGuideListener = new NewsTopLoginGuideView.GuideViewClickListener() {
        @Override
        public void onOpenClick() {
            //打开登录页面
            PreferenceUtils.put(AppContextHolder.getContext(), "need_show_xxl_login_guide_view", true);
            mLvNewsList.removeHeaderView(loginGuideView);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("login_log_from", 15);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public void onCloseClick() {
            //以后都不展示
            PreferenceUtils.put(AppContextHolder.getContext(), "need_show_xxl_login_guide_view", true);
            mLvNewsList.removeHeaderView(loginGuideView);
        }
    };

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((NewsStreamContract.NewsStreamPresenter) presenter);
    }

    public TitleInfo getTitleInfo() {
        return titleInfo;
    }

    /**
     * selected is stored first because postTabIconAnim only posts while it is true. The interest
     * hint check runs on every call, selected or not.
     */
    public void setSelectedPage(boolean selectedNews) {
        this.selected = selectedNews;
        if (selected) {
            postTabIconAnim(false, false);
        }
        checkInterestHintAfterChange();
    }

    /**
     * Can run before onCreateView, so the view work waits until rootView exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            presenter.onVisible();
            EventReporter.report("44", PageHolder.type);
            if (rootView != null) {
                presenter.refreshOnShow();
                refreshIfStale();

                int visibleHeight = mLvNewsList.getHeadVisibleHeight();
                // When more than 40 px of the pull header shows and there is no data, status drops
                // to 0 and the tab icon is updated; for example, a 60 px header over an empty
                // list.
                if (visibleHeight > 40) {
                    if (newsList == null || newsList.size() == 0) {
                        setStatus(0);
                        postTabIconAnim(false, false);
                    }
                }
            }
        }
    }

    /**
     * The first call registers with NotifyCenter, inflates and binds the layout and builds the
     * list; later calls return the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            NotifyCenter.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_news, null);
            ButterKnife.bind(this, rootView);
            initListView();
            presenter.setUserVisible(userVisible);
        } else {
            // A reused view is detached from its previous parent first, since a view can have only
            // one parent and adding it again would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every call so a reused view also picks up the current day or night colours.
        updateTheme();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks whether interest tags were just loaded and the hint should show.
        checkInterestLabelTip();
    }

    /**
     * Needs the ButterKnife-bound views and rootView, so it runs from onCreateView after bind.
     * Pull-load starts off and is turned on later by setLoadMoreEnabled or updatePullLoad.
     */
    public void initListView() {
        mLvNewsList.setPullRefreshEnable(true);
        mLvNewsList.setAutoLoadEnable(true);
        mLvNewsList.setIsLoadMoreInLastItem(false);
        setLoadMoreEnabled(false);
        mLvNewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Every scroll event recomputes the tab icon status and may re-enable pull-load.
                updateVisiblePositions();

                // hasScrolled becomes true only once the list holds more than five items, and then
                // stays true.
                if (newsList != null && newsList.size() > 5) {
                    hasScrolled = true;
                }
                updatePullLoad();

                if (userVisible) {
                    //早餐吃什么
                    if ("toutiao".equals(titleInfo.getType())) {
                        // List positions are shifted down by one to compare with the adapter's
                        // breakfast position. For example, visible rows 3 to 8 give 2 to 7, and a
                        // breakfast item at 4 hides the floating banner.
                        int firstPosition = mLvNewsList.getFirstVisiblePosition() - 1;
                        int lastPosition = mLvNewsList.getLastVisiblePosition() - 1;
                        if (newsAdapter.getBreakfastPosition() >= firstPosition && newsAdapter.getBreakfastPosition() <= lastPosition) {
                            //newsbreakfirst view 隐藏掉
                            breakfastView.setVisibility(View.GONE);
                        } else {
                            // Outside the visible range, the floating banner shows only if today's
                            // breakfast exists.
                            if (BreakfastManager.getInstance((Context) activity).getTodayBreakfast() == null) {
                                breakfastView.setVisibility(View.GONE);
                            } else {
                                //显示
                                breakfastView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        // Other channels skip the position check, so only today's breakfast
                        // decides.
                        if (BreakfastManager.getInstance((Context) activity).getTodayBreakfast() == null) {
                            breakfastView.setVisibility(View.GONE);
                        } else {
                            //显示
                            breakfastView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
        mLvNewsList.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The last refresh time is stored per channel type; 0 means none was saved, which
                // leaves the tip empty.
                long lastRefreshTime = PreferenceUtils.get(AppContextHolder.getContext(), "channel_refresh_time" + titleInfo.getType(), 0L);
                String timeTip = "";
                if (lastRefreshTime != 0) {
                    timeTip = AppContextHolder.getString(R.string.dragdown_last_refresh_time) + TimeFormatter.format(lastRefreshTime);
                }

                mLvNewsList.setRefreshTime(timeTip);
                presenter.refreshNews();
                // Jumps back to the top while the new data is requested.
                mLvNewsList.setSelection(0);
                LiveStreamManager.getInstance().fetchLiveRooms();
                refreshing = true;
                // A status of 1 asks the tab icon for the refresh animation.
                if (1 == statusCode) {
                    postTabIconAnim(false, true);
                } else {
                    postTabIconAnim(false, false);
                }

                // In a location channel with data, the change-city banner shows unless the first
                // item is the weather card.
                if (ChannelUtils.hasAreaProvinceName()
                        && ChannelUtils.isLocationChannel(titleInfo) && newsList.size() > 0) {
                    if (!"weather_flag".equals(newsList.get(0).getType())) {
                        bannerView.setVisibility(View.VISIBLE);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        mLvNewsList.setmIXListViewHandRefreshListener(new XListView.IXListViewHandRefreshListener() {
            @Override
            public void onHandRefresh() {
                if ("toutiao".equals(titleInfo.getType())) {
                    InterestEntryManager.getInstance().setPendingLoad(true);
                }
            }
        });

        // The meinv channel gets BeautyNewsAdapter with no ad or close listeners; every channel
        // gets the refresh listener.
        if ("meinv".equals(titleInfo.getType())) {
            newsAdapter = new BeautyNewsAdapter(activity, titleInfo, newsList);
        } else {
            newsAdapter = new NewsStreamAdapter(activity, titleInfo, newsList);
            newsAdapter.setAdClickListener(newsItemClickListener);
            newsAdapter.setNewsClickListener(closeNewsClickListener);
        }
        newsAdapter.setClickListener(refreshClickListener);
        InterestEntryManager.getInstance().attachHeaderView(titleInfo, mLvNewsList, activity);
        mLvNewsList.setAdapter(newsAdapter);

        // The tracker is created once and bound to the same list instance the adapter shows.
        if (exposureTracker == null) {
            exposureTracker = new ExposureTracker<>();
        }
        exposureTracker.bindList(mLvNewsList, newsList);

        // bannerView is looked up by hand rather than bound by ButterKnife, and a child is added
        // only when it has none.
        bannerView = (BannerView) rootView.findViewById(R.id.click_change_location);
        if (ChannelUtils.hasAreaProvinceName() && ChannelUtils.isLocationChannel(titleInfo)) {
            if (bannerView.getChildCount() == 0) {
                bannerView.addView(new ChangeCityView(activity));
            }
            // The change-city banner starts hidden; onRefresh decides whether to show it.
            bannerView.setVisibility(View.GONE);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CityListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("FROM_BANNER",
                            ChannelLocationManager.getInstance().getCurrentCity());
                    intent.putExtra("FROM_TITLE", titleInfo.getName());
                    activity.startActivity(intent);
                }
            });
        }

        // The lucky-buy channel's banner is shown at once, with its own background and click
        // action.
        if (SearchBannerHelper.isLuckyBuyChannel(titleInfo.getName())) {
            //本月特卖栏目
            if (bannerView.getChildCount() == 0) {
                bannerView.addView(new LuckyBuyBannerView(activity));
            }
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBackgroundResource(R.drawable.lucky_buy_banner);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchBannerHelper.show(activity);
                }
            });
        }
    }

    /**
     * Runs on every scroll. An empty list keeps pull-load off. With data and a pending reload, it
     * turns pull-load back on, clears the flag so this happens once, and requests a refresh.
     */
    private void updatePullLoad() {
        if (newsList == null || newsList.size() == 0) {
            if (mLvNewsList.getPullLoadEnable()) {
                mLvNewsList.setPullLoadEnable(false);
            }
        } else {
            //有数据且待重载时，恢复上拉加载并重新请求
            if (pendingReload) {
                if (!mLvNewsList.getPullLoadEnable()) {
                    mLvNewsList.setPullLoadEnable(true);
                }

                pendingReload = false;
                presenter.requestRefresh(false);
            }
        }
    }

    public void updateTheme() {
        if (AppState.nightMode) {
            mLayoutRoot.setBackgroundColor(AppContextHolder.getColor(R.color.common_bg_white_night));
        } else {
            mLayoutRoot.setBackgroundColor(AppContextHolder.getColor(R.color.tab_text_color_selected_day));
        }
        mLvNewsList.updateFootView();
        if (null != loginGuideView) {
            loginGuideView.applyTheme();
        }
    }

    /**
     * Slides the notice bar down from above, holds it, and slides it back up, splitting time into
     * 30%, 60% and 30%. For 2000 ms that gives 600, 1200 and 600 ms. The bar's current height sets
     * the slide distance.
     */
    public void showNotifyWithAnimation(String msg, long time) {
        mTvNotify.setText(msg);
        if (AppState.nightMode) {
            mLayoutNotify.setBackgroundColor(AppContextHolder.getColor(R.color.dragdown_bg_night));
            mTvNotify.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_night));
        } else {
            mLayoutNotify.setBackgroundColor(AppContextHolder.getColor(R.color.dragdown_bg_yellow_day));
            mTvNotify.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_yellow_day));
        }
        ViewHelper.setAlpha(mLayoutNotify, 0.9f);
        // Cancelling the old set fires its cancel listener, which hides the bar; the new set's
        // start listener shows it again.
        if (notifyAnimatorSet != null && notifyAnimatorSet.isRunning()) {
            notifyAnimatorSet.cancel();
        }
        notifyAnimatorSet = new AnimatorSet();
        PropertyValuesHolder anim1 = PropertyValuesHolder.ofFloat("y", -mLayoutNotify.getHeight(), 0f);
        PropertyValuesHolder anim2 = PropertyValuesHolder.ofFloat("y", 0f, 0f);
        PropertyValuesHolder anim3 = PropertyValuesHolder.ofFloat("y", 0f, -mLayoutNotify.getHeight());
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, anim1);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, anim2);
        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, anim3);
        animator1.setDuration((long) (time * 300.0f / 1000.0f));
        animator2.setDuration((long) (time * 600.0f / 1000.0f));
        animator3.setDuration((long) (time * 300.0f / 1000.0f));
        notifyAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mLayoutNotify.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLayoutNotify.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLayoutNotify.setVisibility(View.GONE);
            }
        });
        // Chains the three steps so they run one after another.
        notifyAnimatorSet.play(animator2).after(animator1);
        notifyAnimatorSet.play(animator3).after(animator2);
        notifyAnimatorSet.start();
    }

    /**
     * Same sequence with fixed 300, 600 and 300 ms steps, the same timing as
     * showNotifyWithAnimation with time 1000.
     */
    @Override
    @TargetApi(14)
    public void showNotify(String msg) {
        mTvNotify.setText(msg);
        if (AppState.nightMode) {
            mLayoutNotify.setBackgroundColor(AppContextHolder.getColor(R.color.dragdown_bg_night));
            mTvNotify.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_night));
        } else {
            mLayoutNotify.setBackgroundColor(AppContextHolder.getColor(R.color.dragdown_bg_yellow_day));
            mTvNotify.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_yellow_day));
        }
        ViewHelper.setAlpha(mLayoutNotify, 0.9f);
        if (notifyAnimatorSet != null && notifyAnimatorSet.isRunning()) {
            notifyAnimatorSet.cancel();
        }
        notifyAnimatorSet = new AnimatorSet();
        PropertyValuesHolder anim1 = PropertyValuesHolder.ofFloat("y", -mLayoutNotify.getHeight(), 0f);
        PropertyValuesHolder anim2 = PropertyValuesHolder.ofFloat("y", 0f, 0f);
        PropertyValuesHolder anim3 = PropertyValuesHolder.ofFloat("y", 0f, -mLayoutNotify.getHeight());
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, anim1);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, anim2);
        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(mLayoutNotify, anim3);
        animator1.setDuration(300L);
        animator2.setDuration(600L);
        animator3.setDuration(300L);
        notifyAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mLayoutNotify.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLayoutNotify.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mLayoutNotify.setVisibility(View.GONE);
            }
        });
        notifyAnimatorSet.play(animator2).after(animator1);
        notifyAnimatorSet.play(animator3).after(animator2);
        notifyAnimatorSet.start();
    }

    /**
     * Stops the pull refresh, shows the message in the list, and resets the refresh and tab icon
     * state. For the toutiao channel it also clears the pending interest load, may add the login
     * guide and counts the failure.
     */
    @Override
    public void onRefreshFailed(String toastMsg) {
        mLvNewsList.showNotifyText(true, toastMsg);
        mLvNewsList.stopRefresh();
        refreshing = false;
        setStatus(0);
        postTabIconAnim(false, false);
        pendingPositions.clear();

        if ("toutiao".equals(titleInfo.getType())) {
            InterestEntryManager.getInstance().setPendingLoad(false);
            showLoginGuide();
            refreshFailCount++;
            // Equality, not at-least: the reminder is offered on the third failure only, until
            // resetRefreshCount clears the count.
            if (refreshFailCount == 3) {
                PushRemindManager pushRemindManager = new PushRemindManager();
                pushRemindManager.showPushRemindIfDue(activity);
            }
        }
    }

    @Override
    public void onNoNetwork() {
        // The no-network screen covers the list only when there is nothing to show; otherwise the
        // existing items stay visible.
        if (newsList == null || newsList.size() == 0) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.onNonetwork();
        }
        refreshing = false;
        setStatus(0);
        postTabIconAnim(false, false);
        pendingPositions.clear();
    }


    /**
     * Redraws whatever the list holds and shows the no-network screen only for network errors. It
     * resets refresh and tab state as the other failure paths do.
     */
    @Override
    public void onLoadError(boolean networkErr) {
        newsAdapter.notifyDataSetChanged();
        if (networkErr) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.onNonetwork();
        }
        refreshing = false;
        setStatus(0);
        postTabIconAnim(false, false);
        pendingPositions.clear();
    }

    /**
     * Replaces the list contents in place and strips the interest label if due. It resets the
     * divider to 0, which updateVisiblePositions treats as no divider.
     */
    @Override
    public void onDataLoaded(List<NewsEntity> newsEntityList) {
        newsList.clear();
        newsList.addAll(newsEntityList);
        removeInterestLabel();
        newsAdapter.setDividerPosition(0);
        newsAdapter.notifyDataSetChanged();
        mLoadingView.onLoadingSucess();
    }

    @Override
    public void onAdapterChanged() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdapterRefresh() {
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * The incoming page is changed by insertTopItems before what remains of it is appended to the
     * end of newsList.
     */
    @Override
    public void onMoreDataLoaded(List<NewsEntity> newsList) {
        //插入置顶新闻
        insertTopItems(newsList);
        this.newsList.addAll(newsList);
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs only on the first call. It takes countTopNews entries off the head of the incoming
     * page, sets their index to 0 and inserts them at the top of newsList in order. For example,
     * two top items land at positions 0 and 1. An entry already in newsList, by equals, is dropped
     * instead of inserted.
     */
    private void insertTopItems(List<NewsEntity> newsList) {
        if (!topInserted) {
            topInserted = true;
            int insertCounts = NewsEntityUtils.countTopNews(newsList);
            for (int i = 0; i < insertCounts; i++) {
                NewsEntity entity = newsList.remove(0);
                if (entity != null) {
                    entity.setIndex(0);
                }
                if (!this.newsList.contains(entity)) {
                    this.newsList.add(i, entity);
                }
            }
        }
    }

    @Override
    public void onItemsChanged() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemsUpdated() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean hasNews() {
        return newsList != null && newsList.size() > 0;
    }


    /**
     * The redraw is guarded because newsAdapter stays null until initListView runs; the list is
     * filled either way.
     */
    @Override
    public void onRefreshData(List<NewsEntity> newsEntityList) {
        newsList.clear();
        newsList.addAll(newsEntityList);
        removeInterestLabel();
        if (hasAdapter()) {
            newsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Same as onDataLoaded except the divider position is left as it is.
     */
    @Override
    public void onDataRefreshed(List<NewsEntity> newsEntityList) {
        newsList.clear();
        newsList.addAll(newsEntityList);
        removeInterestLabel();
        mLoadingView.onLoadingSucess();
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        mLvNewsList.setPullLoadEnable(enabled);
    }

    @Override
    public boolean hasAdapter() {
        return newsAdapter != null;
    }

    @Override
    public void finishLoadMore() {
        mLvNewsList.stopLoadMore();
    }

    /**
     * Bound to the loading view by the generated binder, through its debounced click listener.
     */
    @OnClick(R.id.loadingView)
    void onReLoadClick() {
        reload();
    }

    /**
     * Closes a close-news popup that may still be open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeNewsPopup != null) {
            closeNewsPopup.closePopupWindow();
        }
    }

    public void bindPresenter(NewsStreamContract.NewsStreamPresenter newsListPresenter) {
    }

    /**
     * Does nothing while a pull refresh runs. Otherwise it shows loading and posts autoRefresh to
     * the loading view, so it runs on a later main-thread message after the current one returns.
     */
    @Override
    public void reload() {
        if (!mLvNewsList.isPullRefreshing()) {
            refreshing = true;
            mLoadingView.onLoading();
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    mLvNewsList.autoRefresh();
                }
            });
        }
    }

    @Override
    public void triggerRefresh() {
        reload();
    }

    /**
     * Only the toutiao channel can reach status 1, and only while the status is not already 1.
     * With a divider at 10, a last visible position of 10 keeps status 0, while 11 sets status 1
     * and asks for the icon change animation. Other channels always get 0.
     */
    private void updateVisiblePositions() {
        firstVisiblePos = mLvNewsList.getFirstVisiblePosition();
        lastVisiblePos = mLvNewsList.getLastVisiblePosition();
        dividerPosition = newsAdapter.getDividerPosition();
        if (isToutiaoChannel(titleInfo)) {
            if (dividerPosition == 0) {
                if (statusCode != 1) {
                    setStatus(0);
                    postTabIconAnim(false, false);
                }
            } else {
                if (statusCode != 1) {
                    boolean animationfalg;
                    if (lastVisiblePos < dividerPosition + 1) {
                        setStatus(0);
                        animationfalg = false;
                    } else {
                        setStatus(1);
                        if (lastVisiblePos < dividerPosition) {
                            animationfalg = false;
                        } else {
                            animationfalg = true;
                        }
                    }
                    postTabIconAnim(animationfalg, false);
                }
            }
        } else {
            setStatus(0);
            postTabIconAnim(false, false);
        }
    }

    //上次刷新时间
    public long getLastRefreshTime() {
        // Returns 0 when no refresh time was saved for this channel type.
        return PreferenceUtils.get(AppContextHolder.getContext(), "channel_refresh_time" + titleInfo.getType(), 0L);
    }

    //距上次刷新的时长
    public long getRefreshElapsed() {
        // With no saved time this equals the whole current epoch time, so refreshIfStale treats
        // the channel as stale.
        return System.currentTimeMillis() - getLastRefreshTime();
    }

    public void refreshIfStale() {
        if (isToutiaoChannel(titleInfo)) {
            long refreshElapsed = getRefreshElapsed();
            // 600000 ms is ten minutes. An older refresh sets status 1; a newer one keeps the
            // status and shows the refresh animation only while refreshing.
            if (refreshElapsed >= 600000L) {
                setStatus(1);
                postTabIconAnim(false, false);
            } else {
                if (refreshing) {
                    postTabIconAnim(false, true);
                } else {
                    postTabIconAnim(false, false);
                }
            }
        } else {
            setStatus(0);
            postTabIconAnim(false, false);
        }
    }


    /**
     * NotifyCenter callback. data is cast to NotifyMsgEntity, so every message posted there must
     * carry one. Codes 17 and 11 are checked on their own, while -3, 166 and 0 form one chain.
     */
    @Override
    public void update(Observable observable, Object data) {

        NotifyMsgEntity o = (NotifyMsgEntity) data;
        int code = o.getCode();
        if (code == 17) {
            //新闻列表刷新夜间模式切换效果
            newsAdapter.notifyDataSetChanged();
            updateTheme();
            mLvNewsList.updateNightView();
            InterestEntryManager.getInstance().refreshHeaderView();
        }
        if (code == 11) {
            newsAdapter.notifyDataSetChanged();
        }
        if (code == -3) {
            newsAdapter.notifyDataSetChanged();
        } else if (code == 166) {
            mLvNewsList.stopRefresh();
            mLvNewsList.stopLoadMore();

            newsList.clear();
            newsAdapter.notifyDataSetChanged();
            presenter.clearCache();
            //将 validTime 设置为当前时间3小时前
            PreferenceUtils.put(activity, titleInfo.getType() + "validTime", System.currentTimeMillis() - 60 * 60 * 3 * 1000L);
            mLvNewsList.setPullLoadEnable(false);
            newsAdapter.setDividerPosition(0);
            pendingReload = true;
            presenter.requestRefresh(true);
            setStatus(0);
            postTabIconAnim(false, false);
        } else if (code == 0) {
            //清除登录引导已展示的标记
            PreferenceUtils.put(AppContextHolder.getContext(), "need_show_xxl_login_guide_view", false);
            mLvNewsList.removeHeaderView(loginGuideView);
        }
    }

    @Override
    public void onAoYunInfo(AoYunModelInfo aoYunModelInfo) {

    }

    /**
     * Stores the status only; nothing is posted until postTabIconAnim runs.
     */
    public void setStatus(int status) {
        statusCode = status;
    }

    /**
     * Only a selected page posts. It wraps statusCode and both animation flags in a TabNewsIcon
     * and sends it through NotifyCenter with code 149.
     */
    private void postTabIconAnim(boolean changeIconAnim, boolean reAnim) {
        if (selected) {
            TabNewsIcon tabNewsIcon = new TabNewsIcon();
            tabNewsIcon.setStatusCode(statusCode);
            tabNewsIcon.setChangsIconAnim(changeIconAnim);
            tabNewsIcon.setRefreshAnim(reAnim);
            NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
            notifyMsgEntity.setCode(149);
            notifyMsgEntity.setData(tabNewsIcon);
            NotifyCenter.getInstance().postMessage(notifyMsgEntity);
        }
    }

    /**
     * Stricter than the plain type checks elsewhere: it also needs a non-null titleInfo and a
     * non-empty name.
     */
    private boolean isToutiaoChannel(TitleInfo titleInfo) {
        return titleInfo != null && !TextUtils.isEmpty(titleInfo.getName()) && "toutiao".equals(titleInfo.getType());
    }

    /**
     * On the app's first launch, a pending reload loads news with a null argument and refreshes.
     * pendingReload itself is cleared later by updatePullLoad.
     */
    public void onPageShow() {
        wasVisible = userVisible;
        final boolean launchShow = AppState.firstLaunch;

        if (pendingReload && launchShow) {
            presenter.loadNews(null);
            triggerRefresh();
        }
        checkInterestHintAfterChange();
    }


    /**
     * Shows the interest hint once after tags load: the loaded flag is reset first, then the
     * notice runs for 2000 ms. A recorded failure is cleared instead of refreshing; either way the
     * entry is marked always closed.
     */
    private void checkInterestLabelTip() {
        //兴趣标签提示修改
        if ("toutiao".equals(titleInfo.getType())) {
            removeInterestLabel();
            if (InterestEntryManager.getInstance().getTagsLoaded()) {
                InterestEntryManager.getInstance().setTagsLoaded(false);
                showNotifyWithAnimation(AppContextHolder.getString(R.string.interest_hint_text_after_choose), 2000L);
                if (InterestEntryManager.getInstance().getFailureRecorded()) {
                    InterestEntryManager.getInstance().setFailureRecorded(false);
                } else {
                    triggerRefresh();
                }
                InterestEntryManager.getInstance().setAlwaysClosed(true);
            }
        }
    }

    /**
     * Same flow as checkInterestLabelTip, keyed on the header-removed flag instead of the
     * tags-loaded flag.
     */
    private void checkInterestHintAfterChange() {
        if ("toutiao".equals(titleInfo.getType())) {
            //兴趣标签提示修改
            removeInterestLabel();
            if (InterestEntryManager.getInstance().getHeaderRemoved()) {
                InterestEntryManager.getInstance().setHeaderRemoved(false);
                showNotifyWithAnimation(AppContextHolder.getString(R.string.interest_hint_text_after_choose), 2000L);
                if (InterestEntryManager.getInstance().getFailureRecorded()) {
                    InterestEntryManager.getInstance().setFailureRecorded(false);
                } else {
                    triggerRefresh();
                }
                InterestEntryManager.getInstance().setAlwaysClosed(true);
            }
        }
    }

    /**
     * 移除订阅兴趣标签
     * 当列表数据发生变化时，将正在使用的数据源里面的 兴趣标签 给移除
     */
    private void removeInterestLabel() {
        if ("toutiao".equals(titleInfo.getType())) {
            // Does nothing until the stored count reaches 2, and removes only the first
            // interest_label item per call.
            int removeStatus = PreferenceUtils.get(AppContextHolder.getContext(), "INTEREST_LABEL_XXL_MIDDLE_SELECT_TIME", 0);
            if (removeStatus < 2 || newsList == null) {
                return;
            }
            //寻找订阅兴趣标签的信息位置
            int index = -1;
            for (int i = 0; i < newsList.size(); i++) {
                NewsEntity newsEntity = newsList.get(i);
                if (newsEntity != null && "interest_label".equals(newsEntity.getOtherObjectKey())) {
                    index = i;
                    break;
                }
            }
            //移除订阅兴趣标签的新闻数据
            if (index != -1) {
                newsList.remove(index);
                if (hasAdapter()) {
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 头条栏目第3次刷新时，满足打开app次数条件则展示登录引导
     */
    private void showLoginGuide() {
        //判断上次是否展示过登录引导
        boolean showLoginGuide = PreferenceUtils.get(AppContextHolder.getContext(), "need_show_xxl_login_guide_view", false);
        // A true flag means the guide was shown or dismissed before; only the code 0 message sets
        // it back to false.
        if (showLoginGuide) {
            return;
        }
        //判断是否已经登录
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        if (loginHelper.isLoggedIn()) {
            return;
        }

        // Counted only for logged-out users who have not seen the guide.
        loginGuideShowCount++;
        String openNumberSetting = PreferenceUtils.get(AppContextHolder.getContext(), "login_guide_xxl_top", "0");
        //用户打开app次数
        int openApp = PreferenceUtils.get(AppContextHolder.getContext(), "local_open_app_number", 0);
        int guideOpenCount = 0;
        // An unparseable setting leaves 0, which never shows the guide.
        try {
            guideOpenCount = Integer.parseInt(openNumberSetting);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // All three must hold: a non-zero setting, an open count equal to it, and this being the
        // third counted call. For example: setting "5", the fifth app open and the third counted
        // failure.
        if (guideOpenCount != 0 && openApp == guideOpenCount && loginGuideShowCount == 3) {
            if (null == loginGuideView) {
                loginGuideView = new NewsTopLoginGuideView(activity);
                loginGuideView.setOnGuideViewClickListener(loginGuideListener);
            }
            PreferenceUtils.put(AppContextHolder.getContext(), "need_show_xxl_login_guide_view", true);
            // Added as a non-selectable header, and the flag is stored so it is not added again.
            mLvNewsList.addHeaderView(loginGuideView, null, false);
        }
    }

    /**
     * Lets the push reminder be offered again once the count climbs back to three.
     */
    public void resetRefreshCount() {
        refreshFailCount = 0;
    }
}
