/*
 * Shows a strip of second-level channels and, below it, one news page per channel. Channels load
 * on demand through the pull-to-refresh list: startAutoRefresh shows the list and a spinner, then
 * a second later fires autoRefresh, whose onRefresh calls loadChannels. The loader callback hides
 * the list, adds the channel strip once and shows the selected page. Pages are built lazily and
 * cached in pageViews by channel type, and showPage or attachCurrentPage swaps the cached view
 * into newsContainer. NotifyCenter messages, subscribed to when the views are first built, restyle
 * the strip or reset and refresh every cached page.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.mvp.adapter.ChannelListAdapter;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.channel.data.source.SecondChannelLoader;
import com.cyralin.eastfirst.business.newsstream.view.widget.SecondChannelNewsView;
import com.cyralin.eastfirst.business.newsstream.view.widget.SecondChannelView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.fragemnt.ChannelClickListener;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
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
 * 趣图Fragment - 二级频道
 */
@SuppressLint("ValidFragment")
public class PicFragment extends BaseFragment implements Observer {

    /**
     * Used as the context for the channel loader, the list adapter, the channel strip and every
     * page view.
     */
    private Activity activity;

    private TitleInfo titleInfo;

    private View rootView;

    /**
     * 整个上半部分
     */
    private LinearLayout containerLayout;

    /**
     * 频道列表
     */
    private SecondChannelView channelTabView;

    /**
     * 内容区域
     */
    private LinearLayout newsContainer;

    private XListView listView;

    private LoadingView loadingView;

    private SecondChannelLoader channelLoader;

    private List<SecondChannelBean> channelList = new ArrayList<>();

    private Map<String, SecondChannelNewsView> pageViews = new HashMap<>();

    /**
     * Stays true until setUserVisibleHint starts a load on a visible, empty fragment; after that
     * onCreateView no longer starts one itself.
     */
    private boolean pendingAutoLoad = true;

    /**
     * Set by message code 166; refreshSelectedPage reads it, and refreshIfNeeded clears it after
     * one refresh.
     */
    private boolean needRefresh = false;

    /**
     * Set when attachCurrentPage runs before the views exist, so onCreateView can replay the
     * attach and clear it.
     */
    private boolean pendingRender = false;

    /**
     * Index into channelList of the restored selection; it is only changed in
     * createChannelTabView.
     */
    private int selectedPosition = 0;

    /**
     * Key into pageViews of the page on screen; null until the first showPage.
     */
    private String currentType = null;

    private String currentName = null;

    /**
     * Dependencies come through the constructor instead of arguments, hence the ValidFragment lint
     * suppression.
     */
    @SuppressLint("ValidFragment")
    public PicFragment(Activity activity, TitleInfo titleinfo) {
        this.activity = activity;
        this.titleInfo = titleinfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation and observer registration happen once,
        // while the adapter and list listener are set again on every call.
        if (rootView == null) {
            initViews(inflater);
        }
        setupListView();

        // Auto-loads only when visible, not already started from setUserVisibleHint, and with no
        // channels loaded yet.
        if (getUserVisibleHint() && pendingAutoLoad && (channelList == null || channelList.size() <= 0)) {
            startAutoRefresh();
        }

        // If there's a pending render request, render now.
        if (pendingRender) {
            attachCurrentPage();
            pendingRender = false;
        }
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        // Registers for update() callbacks; because initViews runs only while rootView is null,
        // this happens once.
        NotifyCenter.getInstance().addObserver(this);
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_pic_layout, null);
        listView = (XListView) rootView.findViewById(R.id.listview_content);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        newsContainer = (LinearLayout) rootView.findViewById(R.id.news_container);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // Tapping the loading view, for example on its no-network screen, retries through the same
        // delayed auto refresh.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAutoRefresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Report pageview
            EventReporter.report("44", PageHolder.type);
            if (AppState.firstLaunch) {
                showTabIconAnim(false, false);
            }
        }
        if (rootView != null) {
            // On becoming visible with a page already chosen, reloads that page if it is empty and
            // attaches it again.
            if (isVisibleToUser && currentType != null && pageViews.get(currentType) != null) {
                pageViews.get(currentType).refreshIfEmpty();
                showPage(currentType, currentName);
            }

            if (isVisibleToUser && (channelList == null || channelList.size() <= 0)) {
                // Clearing the flag keeps onCreateView from starting a second refresh for the same
                // visible state.
                pendingAutoLoad = false;
                startAutoRefresh();
            }
        }
    }

    @Override
    public void refreshSelectedPage() {
        if (channelList != null && channelList.size() > 0) {
            String type = PreferenceUtils.getString(AppContextHolder.getContext(), "second_channel_selected", "-1");
            if ("-1".equals(type)) {
                type = channelList.get(0).getType();
            }
            SecondChannelNewsView pageView = pageViews.get(type);
            if (pageView != null) {
                pageView.startLoading();
            }
            // Only after a code-166 message, and only if that page is cached, is
            // setmIsInited(true) called on it.
            if (needRefresh && pageView != null) {
                pageView.setmIsInited(true);
            }

        } else {
            startAutoRefresh();
        }
    }

    /**
     * 设置 XListView
     */
    private void setupListView() {
        // A new adapter is attached each time onCreateView runs.
        ChannelListAdapter adapter = new ChannelListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more is off, so pull-down refresh is the only loading path this list offers.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Loads channels only while none are loaded; once they are, a pull refresh does
                // nothing here.
                if (channelList == null || channelList.size() <= 0) {
                    loadChannels();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void startAutoRefresh() {
        // Skips when a refresh is already running, so repeated taps or visibility changes do not
        // stack up loads.
        if (!listView.isPullRefreshing()) {
            listView.setVisibility(View.VISIBLE);
            loadingView.onLoading();
            // The spinner shows for 1000 ms before autoRefresh, which then runs onRefresh and so
            // loadChannels.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.autoRefresh();
                }
            }, 1000);
        }
    }

    /**
     * 加载二级频道
     */
    private void loadChannels() {
        // The loader is created lazily and reused for later loads.
        if (channelLoader == null) {
            channelLoader = new SecondChannelLoader(activity);
        }
        channelLoader.loadSecondChannels(channelCallback);
    }

    // 加载二级频道回调
    private SecondChannelLoader.SecondChannelListener channelCallback = new SecondChannelLoader.SecondChannelListener() {
        @Override
        public void onSecondChannelsLoaded(List<SecondChannelBean> channels) {
            // Ends the refresh header whichever way the load turned out.
            if (listView != null) {
                listView.stopRefresh();
            }
            // A null or empty result is handled like a failure.
            if (channels != null && channels.size() > 0) {
                channelList = channels;
                listView.setVisibility(View.GONE);
                // The strip is added only on the first successful load, so later loads keep the
                // earlier selectedPosition.
                if (containerLayout.getChildCount() == 0) {
                    containerLayout.addView(createChannelTabView());
                    containerLayout.setVisibility(View.VISIBLE);
                }
                showPage(channelList.get(selectedPosition).getType(), channelList.get(selectedPosition).getName());
            } else {
                showNoNetwork();
            }
        }

        @Override
        public void onSecondChannelsFailed() {
            if (listView != null) {
                Resources resources = AppContextHolder.getContext().getResources();
                listView.showNotifyText(true, resources.getString(R.string.net_connect_failed));
                listView.stopRefresh();
            }
            showNoNetwork();
        }
    };

    private void showNoNetwork() {
        // The no-network screen appears only when nothing has loaded; once channels exist, a
        // failure only shows the list's notify text.
        if (channelList == null || channelList.size() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.onNonetwork();
        }
    }

    /**
     * Tab clicks go straight to showPage, which records the new current page.
     */
    private ChannelClickListener channelClickListener = new ChannelClickListener() {
        @Override
        public void onChannelClick(String type, String name) {
            showPage(type, name);
        }
    };

    /**
     * 创建频道类型
     **/
    private View createChannelTabView() {
        if (channelList != null && channelList.size() > 0) {
            // Same preference key as refreshSelectedPage; if the saved type matches the channel at
            // index 2, selectedPosition becomes 2 and that bean is checked, and if nothing matches
            // nothing is checked and selectedPosition keeps its value.
            String type = PreferenceUtils.getString(AppContextHolder.getContext(), "second_channel_selected", "-1");
            if (!"-1".equals(type)) {
                for (int i = 0; i < channelList.size(); i++) {
                    if (type.equals(channelList.get(i).getType())) {
                        selectedPosition = i;
                        channelList.get(i).setChecked(true);
                        break;
                    }
                }
            } else {
                selectedPosition = 0;
                channelList.get(0).setChecked(true);
            }

            // An existing strip is only restyled and reselected, not rebuilt.
            if (channelTabView != null) {
                // 更新背景
                channelTabView.updateBackground();
                // 设置选中索引
                channelTabView.setSelectedPosition(selectedPosition);
            } else {
                channelTabView = new SecondChannelView(activity, channelList);
                // 设置频道点击监听
                channelTabView.setChannelClickListener(channelClickListener);
                // 设置选中索引
                channelTabView.setSelectedPosition(selectedPosition);
            }
        } else {
            // With no channels a strip is still created, selecting index 0.
            channelTabView = new SecondChannelView(activity, channelList);
            // 设置频道点击监听
            channelTabView.setChannelClickListener(channelClickListener);
            // 设置选中索引
            channelTabView.setSelectedPosition(0);
        }
        return channelTabView;
    }

    /**
     * 展示指定页面
     **/
    private void showPage(String type, String name) {
        // Recorded first so setUserVisibleHint and attachCurrentPage can show the same page again
        // later.
        currentType = type;
        currentName = name;
        SecondChannelNewsView newsView;
        // Pages are created once per type and cached; the name is set only at creation.
        if (pageViews.get(type) == null) {
            newsView = new SecondChannelNewsView(activity, this, titleInfo, type);
            newsView.setName(currentName);
            pageViews.put(type, newsView);
        } else {
            newsView = pageViews.get(type);
        }
        if (newsView != null) {
            newsView.onResume();
        }
        // Removing all children first detaches the cached view if it is already shown, since
        // adding a view that still has a parent throws.
        newsContainer.removeAllViews();
        newsContainer.addView(newsView);
        newsContainer.setVisibility(View.VISIBLE);
        // 无图模式 数据刷新
        if (newsView != null && newsView.getIsNoImgChange()) {
            newsView.notifyAdapter();
            newsView.setIsNoImgChange(false);
        }
    }

    /**
     * Public entry that renders now or, before the views exist, defers to onCreateView.
     */
    public void renderCurrentPage() {
        attachCurrentPage();
    }

    /**
     * Unlike showPage, does not set a name on a newly created page and does not check the no-image
     * flag.
     */
    private void attachCurrentPage() {
        if (newsContainer == null) {
            pendingRender = true;
        } else {
            SecondChannelNewsView newsView;
            if (pageViews.get(currentType) == null) {
                newsView = new SecondChannelNewsView(activity, this, titleInfo, currentType);
                pageViews.put(currentType, newsView);
            } else {
                newsView = pageViews.get(currentType);
            }
            if (newsView != null) {
                newsView.onResume();
            }
            if (newsContainer != null) {
                newsContainer.removeAllViews();
                newsContainer.addView(newsView);
                newsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every argument is cast to NotifyMsgEntity; three codes are handled and any other code is
        // ignored.
        NotifyMsgEntity msg = (NotifyMsgEntity) arg;
        int code = msg.getCode();
        if (code == 17) {
            // 主题更新
            if (channelTabView != null)
                channelTabView.updateBackground();
        } else if (code == 166) {
            // Code 166 resets the list of each cached page and flags needRefresh for the next
            // refreshSelectedPage.
            needRefresh = true;
            for (SecondChannelNewsView pageView : pageViews.values()) {
                if (pageView != null) {
                    pageView.resetList();
                }
            }
        } else if (code == -3) {
            // Code -3 asks each cached page to refresh its no-image data.
            for (SecondChannelNewsView pageView : pageViews.values()) {
                if (pageView != null) {
                    pageView.refreshNoImgData();
                }
            }
        }
    }

    public void refreshIfNeeded() {
        boolean isFirstFragment = AppState.firstLaunch;
        // Refreshes only while AppState.firstLaunch is set, then clears needRefresh so it runs
        // once per flag.
        if (needRefresh && isFirstFragment) {
            refreshSelectedPage();
            needRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any popup window owned by each cached page when the fragment is destroyed.
        if (pageViews != null) {
            for (SecondChannelNewsView pageView : pageViews.values()) {
                if (pageView != null) {
                    pageView.closePopupWindow();
                }
            }
        }
    }

    /**
     * Broadcasts code 149 through NotifyCenter with status 0 and the two animation flags; this
     * fragment's own update ignores that code.
     */
    public void showTabIconAnim(boolean changeIconAnim, boolean refreshAnim) {
        TabNewsIcon tabNewsIcon = new TabNewsIcon();
        tabNewsIcon.setStatusCode(0);
        tabNewsIcon.setChangsIconAnim(changeIconAnim);
        tabNewsIcon.setRefreshAnim(refreshAnim);
        NotifyMsgEntity msgEntity = new NotifyMsgEntity();
        msgEntity.setCode(149);
        msgEntity.setData(tabNewsIcon);
        NotifyCenter.getInstance().dispatchMessage(msgEntity);
    }

}
