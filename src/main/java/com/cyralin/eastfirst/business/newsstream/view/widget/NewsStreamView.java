/*
 * Shows the channel tab strip and a ViewPager with one fragment per subscribed channel, plus a
 * loading animation and an error view while channels load. The constructor registers with
 * NotifyCenter and asks the channel manager for data; update routes the load result to
 * onDataLoaded or onLoadFailed. On the first successful load, updateTabsTask builds fresh
 * fragments into the staging lists and the main-thread handler swaps them into the live lists
 * shared with the adapter and indicator. Later channel edits go through updateChannels(true),
 * which debounces into rebuildFragments and reuses cached fragments by channel name. Page
 * selection writes the static channel-type fields, TabState and PageHolder.page.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.TabState;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelLocationManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelUtils;
import com.cyralin.eastfirst.business.channel.columns.DongfanghaoChannelManager;
import com.cyralin.eastfirst.business.channel.view.activity.ChannelManageActivity;
import com.cyralin.eastfirst.business.channel.view.fragement.DongFangHaoFragment;
import com.cyralin.eastfirst.business.newsbreakfirst.NewsBreakfastView;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsFragmentPagerAdapter;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.business.newsstream.view.fragment.PicFragment;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.common.domain.interactor.signin.SignInManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.viewpagerindicator.TabPageIndicator;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as a NotifyCenter observer in the constructor, and deregistered only when the
 * activity finishes or changes configuration.
 */
public class NewsStreamView extends LinearLayout implements Observer {

    private ViewPager newsViewPager;
    private TabPageIndicator tabIndicator;

    private LinearLayout tabContainer;

    private ImageView arrowIcon;
    private NewsFragmentPagerAdapter pagerAdapter;

    /**
     * Passed to the pager adapter in initViews and afterwards only cleared and refilled in place,
     * never reassigned; entry i is the page for the channel at titleInfos index i.
     */
    private List<BaseFragment> fragments;
    /**
     * Keyed by channel name, so a channel that stays subscribed across a rebuild keeps its
     * fragment instance; two channels with the same name would share one entry.
     */
    private Map<String, BaseFragment> fragmentCache;
    /**
     * Staging copies filled by updateTabsTask and moved into fragments and fragmentCache by the
     * UPDATE_TABS message.
     */
    private List<BaseFragment> newFragments;
    private Map<String, BaseFragment> newFragmentCache;

    /**
     * Passed both to the adapter and to tabIndicator.setUserChannelList, so it must stay
     * index-aligned with fragments.
     */
    private List<TitleInfo> titleInfos;
    private List<TitleInfo> newTitleInfos;

    FragmentActivity activity;

    private RelativeLayout rootLayout;
    private ImageView nativeLoadingImage;
    private RelativeLayout tabBar;

    private ChannelListManager channelManager;

    private SignInManager pointManager;
    /**
     * Static, so every instance shares it; written on page selection and by UPDATE_TABS, and its
     * old value becomes TabState's previous tab.
     */
    public static String currentChannelType = TabState.TAB_NONE;
    public static String lastChannelType = TabState.TAB_NONE;
    /**
     * Compared with a NewsFragment's channel type in refreshCurrentPage and resetHomeRefreshCount
     * to find the home channel page.
     */
    private final String homeChannelType = "toutiao";

    private BaseFragment currentFragment;

    private NewsBreakfastView breakfastView;

    private LoadingView loadingView;

    private AnimationDrawable loadingAnimation;

    /**
     * Last index from onPageSelected, starting at 0; used to mark which NewsFragment is the
     * selected page when fragment lists are built.
     */
    private int currentPage;

    /**
     * Order matters: the layout is inflated before initViews looks up children, applyTheme needs
     * the views initViews assigns, and the observer is registered before the channel request is
     * issued so its result notification can reach update.
     */
    public NewsStreamView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        channelManager = ChannelListManager.getInstance(this.activity);
        LayoutInflater inflaterDl = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflaterDl.inflate(R.layout.pager_news1, this, true);
        NotifyCenter.getInstance().addObserver(this);

        fragments = new ArrayList<BaseFragment>();
        fragmentCache = new HashMap<String, BaseFragment>();
        newFragments = new ArrayList<BaseFragment>();
        newFragmentCache = new HashMap<String, BaseFragment>();

        titleInfos = new ArrayList<TitleInfo>();
        newTitleInfos = new ArrayList<TitleInfo>();

        pointManager = SignInManager.getInstance();

        initViews();
        applyTheme();
        startLoadingAnimation();
        channelManager.refreshOrNotify();
    }

    /**
     * Acts only when the network is up and the error view is showing; the cached city may be null
     * and is passed on as is.
     */
    public void retryLoad() {
        if (NetworkUtils.isNetworkConnected(activity)
                && loadingView.getVisibility() == View.VISIBLE) {
            startLoadingAnimation();
            loadingView.onLoading();
            String currentCityInfo = PreferenceUtils.getString(activity, "gps_city_cache_key",
                    null);
            channelManager.loadChannelByType(currentCityInfo, true);
        }
    }

    public void initViews() {
        tabContainer = (LinearLayout) findViewById(R.id.ll_news_tab);
        tabBar = (RelativeLayout) findViewById(R.id.rl_news_tab);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_news_root);
        arrowIcon = (ImageView) findViewById(R.id.iv_news_arrow);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        newsViewPager = (ViewPager) findViewById(R.id.newsviewpager);
        nativeLoadingImage = (ImageView) findViewById(R.id.iv_nativeLoading);
        breakfastView = (NewsBreakfastView) findViewById(R.id.newBreakfastView);
        loadingView.setOnClickListener(retryClickListener);

        // Adapter and indicator are bound to the same titleInfos and fragments lists, so every
        // later change needs both notified.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        pagerAdapter = new NewsFragmentPagerAdapter(activity,
                fragmentManager, fragments, titleInfos);
        newsViewPager.setAdapter(pagerAdapter);

        // Created in code and added to tabContainer with wrap-content width, after being wired to
        // the pager and the page listener.
        tabIndicator = new TabPageIndicator(getContext());
        tabIndicator.setUserChannelList(titleInfos);
        tabIndicator.setViewPager(newsViewPager);
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setIsSetTextSizeDelayB(true);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabContainer.addView(tabIndicator, tabParams);
        tabIndicator.notifyDataSetChanged();
        arrowIcon.setOnClickListener(manageClickListener);
    }

    public void refreshAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same reload as retryLoad but without the visibility check, since a click implies the error
     * view is showing.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                startLoadingAnimation();
                loadingView.onLoading();
                String currentCityInfo = PreferenceUtils
                        .getString(activity, "gps_city_cache_key", null);
                channelManager.loadChannelByType(currentCityInfo, true);
            }
        }
    };

    private View.OnClickListener manageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EventReporter.report("13", null);
            Intent dlIntent = new Intent(activity, ChannelManageActivity.class);
            activity.startActivity(dlIntent);
            activity.overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    /**
     * Besides the palette, asks the loading view, indicator and breakfast view to redraw, notifies
     * the adapter so pages rebind, and sends a local "update_theme" broadcast for receivers
     * elsewhere in the app.
     */
    public void applyTheme() {
        // The night palette is chosen when AppState.nightMode is set.
        if (AppState.nightMode) {
            tabIndicator.setBackgroundResource(R.color.main_red_night);
            arrowIcon.setImageResource(R.drawable.addordel_tab_drag_down_night);
            tabBar.setBackgroundResource(R.color.main_red_night);
            rootLayout.setBackgroundResource(R.color.bg_news_night);
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload_night);
        } else {
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload);
            tabIndicator.setBackgroundResource(R.color.main_red_day);
            tabBar.setBackgroundResource(R.color.main_red_day);
            arrowIcon.setImageResource(R.drawable.addordel_tab_drag_down);
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        if (loadingView != null) {
            loadingView.updateNightView();
        }
        if (tabIndicator != null) {
            tabIndicator.updateNightView();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        breakfastView.updateNightView();

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getContext());
        Intent intent = new Intent();
        intent.setAction("update_theme");
        localBroadcastManager.sendBroadcast(intent);

    }

    /**
     * Posts code 169 through NotifyCenter only for page 0 when the points lookup returns -1; this
     * view's own update ignores that code.
     */
    public void checkRedPoint(int position) {
        if (position == 0) {
            if (pointManager.getPoints(getContext()) == -1) {
                NotifyMsgEntity mNotifyMsgEntity = new NotifyMsgEntity();
                mNotifyMsgEntity.setCode(169);
                mNotifyMsgEntity.setContent("first_enter_show_red_point");
                NotifyCenter.getInstance().post(mNotifyMsgEntity);
            }
        }
    }

    /**
     * Out-of-range or null input is a no-op; a NewsFragment gets a user-visible hint, a
     * PicFragment renders its page, and other fragment types are left alone.
     */
    public void setFragmentVisible(int page) {
        if (fragments == null || page < 0 || page >= fragments.size()) {
            return;
        }

        Fragment fragment = fragments.get(page);
        if (fragment instanceof NewsFragment) {
            fragment.setUserVisibleHint(true);
        } else if(fragment instanceof PicFragment) {
            ((PicFragment) fragment).renderCurrentPage();
        }
    }

    /**
     * Refreshes whatever fragment is current; when that is the home channel's NewsFragment it also
     * flags InterestEntryManager to load.
     */
    public void refreshCurrentPage() {
        int page = newsViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > page) {
            BaseFragment fragment = fragments.get(page);
            //刷新
            fragment.refresh();
            if (fragment instanceof NewsFragment && homeChannelType.equals(((NewsFragment) fragment).getTitleInfo().getType())) {
                InterestEntryManager.getInstance().setPendingLoad(true);
            }
        }
    }

    /**
     * Returns 0 when the current page is out of range or is not a NewsFragment.
     */
    public long getCurrentPageLastRefreshTimeDifference() {
        int page = newsViewPager.getCurrentItem();
        long elpased = 0;
        if (fragments != null && fragments.size() > page) {
            BaseFragment fragment = fragments.get(page);
            if (fragment instanceof NewsFragment) {
                elpased = ((NewsFragment) fragment).getRefreshElapsed();
            }
        }
        return elpased;
    }

    /**
     * Returns nothing; dispatches by fragment type, with three types getting their tab icon or
     * animation call with false, false and a NewsFragment refreshing only if stale.
     */
    public void getAutoRefreshChangsIcon() {
        int page = newsViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > page) {
            BaseFragment fragment = fragments.get(page);
            if (fragment instanceof DongFangHaoFragment) {
                ((DongFangHaoFragment) fragment).postRefreshAnimation(false, false);
            } else if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).postTabIconStatus(false, false);
            } else if (fragment instanceof PicFragment) {
                ((PicFragment) fragment).showTabIconAnim(false, false);
            } else if (fragment instanceof NewsFragment){
                ((NewsFragment) fragment).refreshIfStale();
            }

        }
    }

    /**
     * A user change drops every pending message and callback on the handler, including queued
     * UPDATE_TABS or updateTabsTask, and schedules one UPDATE_NDEX 50 ms later, so a burst of
     * changes collapses into a single rebuild. Otherwise it only moves the pager back to
     * PageHolder.page.
     */
    public void updateChannels( boolean isUserChange) {
        if (isUserChange) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(UPDATE_NDEX, 50);
        } else {
            if (PageHolder.page != newsViewPager.getCurrentItem()) {
                newsViewPager.setCurrentItem(PageHolder.page);
            }
        }
    }

    /**
     * A null channel list leaves every list untouched. The adapter is notified while fragments is
     * empty, then the caller notifies it again after the refill.
     */
    private void rebuildFragments() {
        List<TitleInfo> channels = channelManager.getSubscribedChannels();
        if (null != channels) {
            titleInfos.clear();
            titleInfos.addAll(channels);
            fragments.clear();
            pagerAdapter.notifyDataSetChanged();
            for (int i = 0; i < titleInfos.size(); i++) {
                TitleInfo title = titleInfos.get(i);
                // A cached fragment is reused, except that a DongFangHaoFragment is replaced by a
                // new instance when the channel is still of that type; the new instance is not
                // written back to the cache.
                if (fragmentCache.containsKey(title.getName())) {
                    BaseFragment fragment = fragmentCache.get(title.getName());
                    if (fragment instanceof DongFangHaoFragment) {
                        if (ChannelUtils.isDongfanghaoType(title.getType())) {
                            fragment = new DongFangHaoFragment(activity, title);
                        }
                    }
                    fragments.add(fragment);
                } else {
                    BaseFragment fragment = null;
                    // Fragment kind is chosen in this order: Dongfanghao type, shelved picture
                    // channel, type "shipin" as video, and anything else as news.
                    if (ChannelUtils.isDongfanghaoType(title.getType())) {
                        fragment = new DongFangHaoFragment(activity, title);
                    } else if (ChannelUtils.isPictureChannelShelved(title)) {
                        fragment = new PicFragment(activity, title);
                    } else if ("shipin".equals(title.getType())) {
                        fragment = new VideoFragment(activity, title, 1);
                    } else {
                        fragment = new NewsFragment(activity, title, breakfastView);
                        ((NewsFragment) fragment).setSelectedPage(currentPage == i);
                    }
                    fragmentCache.put(title.getName(), fragment);
                    fragments.add(fragment);
                }
                // Applies to cached and new fragments alike; for example with currentPage 2 and
                // four channels, only the NewsFragment at index 2 is marked selected.
                if (fragments.get(i) instanceof NewsFragment) {
                    ((NewsFragment) (fragments.get(i)))
                            .setSelectedPage(i == currentPage);
                }
            }
            // The loading view is switched to success only when at least one page exists.
            if (fragments.size() > 0) {
                loadingView.onLoadingSucess();
            }
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int page, float positionOffset, int postionOffsetPixel) {
        }

        // The previous tab is recorded from currentChannelType before it is overwritten. A
        // columntype of 0 uses the channel's own type; any other value sets all four fields to
        // TAB_SUBSCRIBE.
        public void onPageSelected(final int page) {
            currentPage = page;
            currentFragment = fragments.get(page);
            TitleInfo title = titleInfos.get(page);
            TabState.setPreviousTab(currentChannelType);
            if (title.getColumntype() == 0) {
                currentChannelType = title.getType();
                MainActivity.currentTabKey = title.getType();
                lastChannelType = title.getType();
                MainActivity.currentTabValue = title.getType();
            } else {
                currentChannelType = TabState.TAB_SUBSCRIBE;
                MainActivity.currentTabKey = TabState.TAB_SUBSCRIBE;
                lastChannelType = TabState.TAB_SUBSCRIBE;
                MainActivity.currentTabValue = TabState.TAB_SUBSCRIBE;
            }

            // The current tab receives the value just assigned above.
            TabState.setCurrentTab(lastChannelType);

            // The badge is cleared once and the channel list synced so the cleared state persists.
            if (title.isShowbadge()) {
                title.setShowbadge(false);
                channelManager.syncChannels();
            }

            // Remembered so updateChannels(false) and both handler rebuilds can restore this page.
            PageHolder.page = page;

            checkRedPoint(page);

            // Every NewsFragment gets its selected flag; only the selected DongFangHaoFragment
            // refreshes, and refreshOnResume runs only when the host is MainActivity.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof NewsFragment) {
                    ((NewsFragment) fragment).setSelectedPage(i == page);
                } else if (fragment instanceof DongFangHaoFragment && i == page) {
                    if (activity != null && activity instanceof MainActivity) {
                        ((DongFangHaoFragment) fragment).refreshOnResume();
                    }
                    ((DongFangHaoFragment) fragment).postRefreshAnimation(false,  false);
                }
            }

            // When an area province is set but the subscribed list is null, this returns early and
            // VideoManager.updateState is skipped.
            if (ChannelUtils.hasAreaProvinceName()){
                if(channelManager.getSubscribedChannels() == null){
                    return;
                }
                if(ChannelLocationManager.getInstance().getAreaColumn(title.getType()) != null){
                    ChannelLocationManager.getInstance().reportLocation(activity, title.getName());
                }
            }
            VideoManager.getInstance(activity).updateState();

        }
    };

    /**
     * Message codes understood only by this handler.
     */
    private static final int UPDATE_TABS = 300;
    private static final int SHOW_NON_NETWORK = 400;
    private static final int UPDATE_NDEX=500;

    /**
     * Bound to the main looper, so list swaps and adapter notifications run on the UI thread
     * whatever thread sends the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TABS:
                    // Moves the staged lists into the live ones, re-marks the selected
                    // NewsFragment, and replaces the whole cache, so fragments of channels no
                    // longer present are dropped.
                    titleInfos.clear();
                    titleInfos.addAll(newTitleInfos);
                    fragments.clear();
                    fragments.addAll(newFragments);
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof NewsFragment) {
                            ((NewsFragment) fragment).setSelectedPage(currentPage == i);
                        }
                    }
                    fragmentCache.clear();
                    fragmentCache.putAll(newFragmentCache);
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    tabIndicator.setCurrentItem(PageHolder.page);
                    checkRedPoint(0);

                    // Tab state is taken from the first channel even though the indicator was set
                    // to PageHolder.page; previous and current tab both end up with the same
                    // value.
                    if (titleInfos != null && titleInfos.size() > 0) {
                        TitleInfo title = titleInfos.get(0);
                        if (title.getColumntype() == 0) {
                            currentChannelType = title.getType();
                            MainActivity.currentTabKey = title.getType();
                            lastChannelType = title.getType();
                            MainActivity.currentTabValue = title.getType();
                        } else {
                            currentChannelType = TabState.TAB_SUBSCRIBE;
                            MainActivity.currentTabKey = TabState.TAB_SUBSCRIBE;
                            lastChannelType = TabState.TAB_SUBSCRIBE;
                            MainActivity.currentTabValue = TabState.TAB_SUBSCRIBE;
                        }

                        TabState.setPreviousTab(currentChannelType);
                        TabState.setCurrentTab(lastChannelType);
                    }
                    break;
                case SHOW_NON_NETWORK:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.onNonetwork();
                    break;
                // If the Dongfanghao manager's enabled flag is set, it is consumed (set back to
                // false) and the tabs jump to that channel; otherwise the remembered page is
                // restored.
                case UPDATE_NDEX: {
                    rebuildFragments();
                    pagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();

                    if (DongfanghaoChannelManager.getInstance().getEnabled()) {
                        DongfanghaoChannelManager.getInstance().setEnabled(false);
                        int currentDongFanghaoIndex = ChannelUtils.indexOfDongfanghaoChannel();
                        tabIndicator.setCurrentItem(currentDongFanghaoIndex);
                    } else {
                        tabIndicator.setCurrentItem(PageHolder.page);
                    }
                    break;
                }
            }
        }
    };

    /**
     * 频道数据异步加载完成，处理数据
     */
    private void onDataLoaded() {

        // Tabs are built here only when none exist yet; later loads leave the current tabs alone
        // and reach the pager through updateChannels. The build is posted, so it runs on the main
        // looper after the current message.
        stopLoadingAnimation();
        if (titleInfos == null || titleInfos.size() == 0) {
            loadingView.setVisibility(View.GONE);
            handler.post(updateTabsTask);
        }
    }

    /**
     * 频道数据加载失败
     */
    private void onLoadFailed() {

        // The error view appears only when no tabs are shown; existing tabs stay usable after a
        // failed reload.
        stopLoadingAnimation();
        if (titleInfos == null || titleInfos.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.onNonetwork();
        }
    }

    /**
     * Builds a fresh fragment for every channel with no reuse, using the same kind order as
     * rebuildFragments, then sends UPDATE_TABS so the swap into the live lists happens as a
     * separate main-thread message.
     */
    private Runnable updateTabsTask = new Runnable() {
        @Override
        public void run() {
            synchronized (NewsStreamView.this) {
                newTitleInfos.clear();
                newTitleInfos.addAll(channelManager.getSubscribedChannels());
                newFragments.clear();
                newFragmentCache.clear();
                for (int i = 0; i < newTitleInfos.size(); i++) {
                    TitleInfo title = newTitleInfos.get(i);
                    BaseFragment fragment = null;
                    if (ChannelUtils.isDongfanghaoType(title.getType())) {
                        fragment = new DongFangHaoFragment(activity, title);
                    } else if (ChannelUtils.isPictureChannelShelved(title)) {
                        fragment = new PicFragment(activity, title);
                    } else if ("shipin"
                            .equals(title.getType())) {
                        fragment = new VideoFragment(activity, title, 1);
                    } else {
                        fragment = new NewsFragment(activity, title, breakfastView);
                    }
                    newFragmentCache.put(title.getName(), fragment);
                    newFragments.add(fragment);
                }
                handler.sendEmptyMessage(UPDATE_TABS);
            }
        }
    };

    /**
     * The background is set again on each start so the animation matches the current night mode;
     * the cast assumes both drawables are AnimationDrawable.
     */
    private void startLoadingAnimation() {
        nativeLoadingImage.setVisibility(View.VISIBLE);
        if(AppState.nightMode){
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload_night);
        }else{
            nativeLoadingImage.setBackgroundResource(R.drawable.anim_nativeload);
        }
        loadingAnimation = ((AnimationDrawable) nativeLoadingImage.getBackground());
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    /**
     * Clearing the field makes a repeated stop a no-op for the animation; the image is hidden
     * either way.
     */
    private void stopLoadingAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        nativeLoadingImage.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only when the activity goes away: the main pager also detaches this page while the
        // search or mine tab shows, and channel results must still reach it then.
        if (activity.isFinishing() || activity.isChangingConfigurations()) {
            NotifyCenter.getInstance().deleteObserver(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Code 26 is handled as a failed load and 27 as a finished load; every other code, including
     * 169 from checkRedPoint, is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) data;
        if (msgEntity.getCode() == 26) {
            onLoadFailed();
        } else if (msgEntity.getCode() == 27) {
            onDataLoaded();
        }
    }

    /**
     * Only the first NewsFragment of the home channel has its refresh count reset; the loop stops
     * there.
     */
    public void resetHomeRefreshCount() {
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                if (fragment instanceof NewsFragment && homeChannelType.equals(((NewsFragment) fragment).getTitleInfo().getType())) {
                    ((NewsFragment) fragment).resetRefreshCount();
                    break;
                }
            }
        }
    }

    /**
     * A NewsFragment refreshes only if stale, a VideoFragment or PicFragment only if it needs to,
     * and other fragment types do nothing.
     */
    public void refreshCurrentIfNeeded() {
        int page = newsViewPager.getCurrentItem();
        if (fragments != null && fragments.size() > page) {
            BaseFragment fragment = fragments.get(page);
            if (fragment instanceof NewsFragment) {
                ((NewsFragment) fragment).refreshIfStale();
            }

            if ((fragment instanceof VideoFragment)) {
                ((VideoFragment) fragment).refreshIfNeeded();
            } else if(fragment instanceof PicFragment) {
                ((PicFragment) fragment).refreshIfNeeded();
            }
        }
    }
}
