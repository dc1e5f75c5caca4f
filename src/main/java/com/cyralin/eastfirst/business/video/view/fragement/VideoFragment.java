/*
 * Shows one video channel as a pull-to-refresh list, driven by a presenter that reports every load
 * outcome through the refreshCallback field. Each callback updates the shared dataList, renumbers
 * the normal news items, shows a result banner and stops the shared player, while the adapter
 * sends play requests back here. The fragment also observes NotifyCenter for theme, network and
 * reload messages. In onPause and onConfigurationChanged it decides whether to tear down the
 * player or put it back into its row after a rotation. The view is inflated once and reused on
 * later onCreateView calls.
 */
package com.cyralin.eastfirst.business.video.view.fragement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.utils.net.NetworkTypeUtil;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager;
import com.cyralin.eastfirst.business.video.callback.VideoPlayCallback;
import com.cyralin.eastfirst.business.video.data.model.VideoConstant;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoReporter;
import com.cyralin.eastfirst.business.video.presentation.adapter.VideoChannelAdapter;
import com.cyralin.eastfirst.business.video.presentation.presenter.impl.VideoListPresenterImpl;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.business.video.view.fragement.RefreshCallback;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class VideoFragment extends BaseFragment implements Observer {

    /**
     * Inflated on the first onCreateView and kept; later calls return this same view.
     */
    private View rootView;
    private TitleInfo channel;
    private int position;//判断当前是第几个视频tab页
    private RelativeLayout rootLayout;
    private LoadingView loadingView;
    private XListView listView;
    private VideoChannelAdapter adapter;
    private List<NewsEntity> dataList;
    private Activity activity;
    private VideoReporter playerReporter;
    /**
     * Player taken from VideoManager and shared with the adapter; it is moved between parents
     * rather than recreated.
     */
    private VideoPlayerView playerView;
    private VideoListPresenterImpl presenter;
    /**
     * Mirrors setUserVisibleHint; player teardown, reloads and the file size toast only happen
     * while this is true.
     */
    private boolean visible;
    /**
     * Adapter position of the row whose video last reached onReady; -1 means no video has played
     * yet.
     */
    private int playingPosition = -1;

    /**
     * Cleared when the adapter reports an action, which makes the next qualifying onPause leave
     * the player alone once.
     */
    private boolean autoPlay = true;
    /**
     * Set false by onPause when it forces portrait from landscape, so the portrait change that
     * follows does not move the player back into its row.
     */
    private boolean restoreOrientation = true;

    //收到166通知后需要重新加载视频列表
    private boolean needReload = false;

    private String restText;
    private String failText;
    /**
     * Tapping the loading view retries through the same path as a pull refresh.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshCallback.refresh();
        }
    };

    /**
     * Single sink for presenter results; the fragment also calls hasData to decide whether a
     * result banner should be shown.
     */
    private RefreshCallback refreshCallback = new RefreshCallback() {

        @Override
        public void refresh() {
            // Skipped while a pull refresh is already running, so repeated taps do not stack
            // refreshes.
            if (!listView.isPullRefreshing()) {
                loadingView.onLoading();
                // autoRefresh is posted to this thread's looper, so it runs after the loading
                // state is set rather than inside the current call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listView.autoRefresh();
                    }
                });
            }
        }

        @Override
        public void onRefreshSuccess(List<NewsEntity> data) {
            // Normal news items are numbered from 1 in list order, and other items keep their
            // index. For example, normal, ad, normal become 1, unchanged, 2. An empty or null
            // result leaves the old list untouched but still ends the loading state.
            if (data != null && data.size() > 0) {
                int index = 0;
                for (NewsEntity entity : data) {
                    if (entity.getIsNormalNews() == 1) {
                        index++;
                        entity.setIndex(index);
                    }
                }
                dataList.clear();
                dataList.addAll(data);
            }
            adapter.notifyDataSetChanged();
            loadingView.onLoadingSucess();
            updateLoadEnable();
        }

        @Override
        public void onRefreshFailed() {
            if (refreshCallback.hasData()) {
                showRefreshResult(failText);
                updateLoadEnable();
                refreshPlayerView();
            }
        }

        @Override
        public void onRefreshRest() {
            if (refreshCallback.hasData()) {
                showRefreshResult(restText);
                updateLoadEnable();
                refreshPlayerView();
            }
        }

        @Override
        public void onNewDataPrepended(List<NewsEntity> data) {
            // New items are prepended only when a list already exists; otherwise the call is
            // ignored.
            if (refreshCallback.hasData()) {
                insertDivider(data);
                adapter.notifyDataSetChanged();
                String str = buildUpdateText(data);
                showRefreshResult(str);
                updateLoadEnable();
                refreshPlayerView();
            }
        }

        @Override
        public void onNetworkError() {
            // The full-page no-network state appears only when there is nothing to show; when data
            // exists, only the banner reports the failure.
            if (dataList == null || dataList.size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.onNonetwork();
            }
            showRefreshResult(failText);
            updateLoadEnable();
            refreshPlayerView();
        }

        @Override
        public void onRestError() {
            showRefreshResult(restText);
            updateLoadEnable();
            refreshPlayerView();
        }

        @Override
        public void onDataReplaced(List<NewsEntity> data) {
            replaceList(data);
            updateLoadEnable();
            refreshPlayerView();
        }

        @Override
        public void onNoMoreData() {
            // stopLoadMore(false) also animates the failure banner at the top of the list.
            adapter.notifyDataSetChanged();
            stopLoadMore(false);
            updateLoadEnable();
            refreshPlayerView();
        }

        @Override
        public void onLoadingStart() {
            adapter.notifyDataSetChanged();
            stopLoadMore(true);
            // Load-more stays disabled while a load runs, so the list cannot start a second one;
            // later callbacks turn it back on through updateLoadEnable.
            listView.setPullLoadEnable(false);
            refreshPlayerView();
        }

        @Override
        public void onLoadMore(List<NewsEntity> data) {
            // Numbering continues from the index of the last normal item already in the list, or 0
            // if there is none. For example, a last index of 12 and two new normal items give 13
            // and 14.
            int lastTmpId = 0;
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).getIsNormalNews() == 1) {
                    lastTmpId = dataList.get(i).getIndex();
                    break;
                }
            }
            if (data != null && data.size() > 0) {
                for (NewsEntity entity : data) {
                    if (entity.getIsNormalNews() == 1) {
                        lastTmpId++;
                        entity.setIndex(lastTmpId);
                    }
                }
                dataList.addAll(data);
            }
            adapter.notifyDataSetChanged();
            stopLoadMore(true);
            updateLoadEnable();
            refreshPlayerView();
        }

        @Override
        public boolean hasData() {
            return dataList != null && dataList.size() > 0;
        }
    };
    private AnimatorSet notifyAnimator;
    private RelativeLayout notifyLayout;
    private TextView notifyText;

    /**
     * The presenter is wired to refreshCallback here. Its callbacks use listView and loadingView,
     * so they expect bindViews to have run.
     */
    public VideoFragment(Activity activity, TitleInfo channel, int position) {
        this.channel = channel;
        this.position = position;
        dataList = new ArrayList<>();
        this.activity = activity;
        presenter = new VideoListPresenterImpl(this.activity, this.channel, refreshCallback);
        restText = AppContextHolder.getString(R.string.ss_have_a_rest);
        failText = AppContextHolder.getString(R.string.net_connect_failed);
        needReload = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
        if (adapter != null) {
            adapter.setAutoPlay(visible);
        }
        if (visible) {
            syncChannelState();
            if (rootView != null) {
                presenter.refreshIfExpired();
            }
            // During first launch, each time the tab becomes visible it posts a tab icon status
            // with both animations off.
            if (AppState.firstLaunch) {
                postTabIconStatus(false, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call registers with NotifyCenter, inflates and binds the view, then requests
        // the list, passing whether the tab is visible now. Later calls reuse the view and first
        // detach it from its old parent, because a view that still has a parent cannot be added to
        // another one.
        if (rootView == null) {
            NotifyCenter.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_video, container, false);
            bindViews(rootView);
            presenter.requestVideoList(visible);
        } else {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        applyTheme();
        return rootView;
    }

    /**
     * This must run before any callback or notification touches the list, since those use the
     * views found here; the adapter shares dataList and playerView with this fragment.
     */
    public void bindViews(View rootView) {
        notifyLayout = (RelativeLayout)rootView.findViewById(R.id.layout_video_notify);
        notifyText = (TextView)rootView.findViewById(R.id.tv_video_notify);
        rootLayout = (RelativeLayout)rootView.findViewById(R.id.video_fragment_root);
        listView = (XListView)rootView.findViewById(R.id.videolistView);
        loadingView = (LoadingView)rootView.findViewById(R.id.videoloadingView);
        loadingView.setOnClickListener(retryListener);
        playerView = VideoManager.getInstance(getActivity()).getPlayer();
        playerReporter = VideoReporter.getInstance(activity);
        initRefresh();
        initAdapter();
        listView.setAdapter(adapter);
        applyTheme();
    }

    private void applyTheme() {
        // AppState.nightMode selects the night background colour.
        if (AppState.nightMode) {
            rootLayout.setBackgroundColor(AppContextHolder.getColor(R.color.common_bg_white_night));
        } else {
            rootLayout.setBackgroundColor(AppContextHolder.getColor(R.color.white));
        }
        listView.updateNightView();
    }

    private void initRefresh() {
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        updateLoadEnable();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Reads the time that showRefreshResult saved under the same per-channel key; 0
                // means never refreshed and leaves the label empty.
                long refreshTime = PreferenceUtils.getLong(AppContextHolder.getContext(), "video_channel_refresh_time" + channel.getType(), 0L);
                String refreshTimeStr = "";
                if (refreshTime != 0) {
                    refreshTimeStr = AppContextHolder.getString(R.string.dragdown_last_refresh_time) + TimeFormatter.formatTime(refreshTime);
                }
                listView.setRefreshTime(refreshTimeStr);
                presenter.refreshVideos();
                // Scrolls to the top and stops playback before reloading, so the player is not
                // left inside a row that is about to change.
                listView.setSelection(0);
                refreshPlayerView();
                // Live rooms are fetched again on every pull refresh.
                LiveStreamManager.getInstance().fetchLiveRooms();
            }

            @Override
            public void onLoadMore() {
                presenter.loadFirstPage();
            }
        });
    }

    private void initAdapter() {
        adapter = new VideoChannelAdapter(activity, channel, dataList, listView, playerView);
        adapter.setAutoPlay(visible);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the adapter's item listener report event "134" and then reload through
                // the normal refresh path.
                EventReporter.report("134", "");
                refreshCallback.refresh();
            }
        });
        adapter.setVideoPlayListener(new VideoChannelAdapter.OnVideoPlayListener() {
            @Override
            public void onPlayRequested(int position) {
                playVideo(position);
            }
        });
        adapter.setActionListener(new VideoChannelAdapter.OnActionListener() {
            @Override
            public void onActionPerformed() {
                autoPlay = false;
            }
        });
    }

    @Override
    public void refresh() {
        refreshCallback.refresh();
    }

    private void syncChannelState() {
        // Copies the channel type into both AppState fields each time the tab becomes visible.
        AppState.buildTime = channel.getType();
        AppState.versionName = AppState.buildTime;
    }

    /**
     * Puts pulled-down items above a single divider, so the list reads new items, divider, old
     * items. The new items are numbered downward from the top normal item, so indexes can reach
     * zero or below. For example, a top index of 1 and three new normal items give -2, -1 and 0
     * from first to last.
     */
    private void insertDivider(List<NewsEntity> data) {
        //先删除原来的divider分割线
        removeDivider();
        //下拉刷新需要往dataList前部插入数据
        int updateLastTmpId = 0;
        for (int i = 0; i <= dataList.size() - 1; i++) {
            if (dataList.get(i).getIsNormalNews() == 1) {
                updateLastTmpId = dataList.get(i).getIndex();
                break;
            }
        }
        // With no new data nothing is inserted, but the old divider has already been removed.
        if (data != null && data.size() > 0) {
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getIsNormalNews() == 1) {
                    updateLastTmpId--;
                    data.get(i).setIndex(updateLastTmpId);
                }
            }
            //更新数据前先插分割线
            NewsEntity dv = new NewsEntity();
            dv.setType("divider_flag");
            dataList.add(0, dv);
            dataList.addAll(0, data);
        }
    }

    /**
     * Counts how many incoming items are new: it subtracts one for every non-empty URL found among
     * the first min(current size, incoming size) existing items. It then replaces the list and
     * shows either that count or the rest text. For example, 10 incoming items with 3 matching
     * URLs report 7; a URL that appears twice in the old list is subtracted twice.
     */
    private void replaceList(List<NewsEntity> items) {
        int oldDataCount = 0;
        if (items != null) {
            oldDataCount = items.size();
            for (int i = 0; i < items.size(); i++) {
                NewsEntity item = items.get(i);
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    int dataLength = dataList.size();
                    if (dataLength > items.size()) {
                        dataLength = items.size();
                    }
                    for (int j = 0; j < dataLength; j++) {
                        NewsEntity data = dataList.get(j);
                        String temp = data.getUrl();
                        if (url.equals(temp)) {
                            oldDataCount--;
                        }
                    }
                }
            }
        }
        // After a reload notification, every incoming item counts as new.
        if (items != null && needReload) {
            oldDataCount = items.size();
        }
        String str;

        int lastTmpId = 0;
        // Numbering restarts at 1 for a replacement, as in onRefreshSuccess.
        if (items != null && items.size() > 0) {
            for (NewsEntity entity : items) {
                if (entity.getIsNormalNews() == 1) {
                    lastTmpId++;
                    entity.setIndex(lastTmpId);
                }
            }
        }
        // An empty or null result keeps the current list.
        if (items != null && items.size() > 0) {
            dataList.clear();
            dataList.addAll(items);
        }

        adapter.notifyDataSetChanged();

        // A count of zero or less shows the rest text instead of a number.
        if (oldDataCount > 0) {
            str = buildUpdateCountText(oldDataCount);
        } else {
            str = restText;
        }
        loadingView.onLoadingSucess();
        showRefreshResult(str);
    }

    /**
     * Formats the list size into the update pattern and prefixes the app name, with a null list
     * counting as 0. Every item is counted here, unlike buildUpdateCountText, which takes a
     * precomputed count.
     */
    public String buildUpdateText(List<NewsEntity> datalist) {
        String pattern = AppContextHolder.getString(R.string.ss_pattern_update);
        String str = String.format(pattern, (datalist == null ? 0 : datalist.size()) + "");
        return AppContextHolder.getString(R.string.app_name) + str;
    }

    public String buildUpdateCountText(int count) {
        String pattern = AppContextHolder.getString(R.string.ss_pattern_update);
        String str = String.format(pattern, count + "");
        return AppContextHolder.getString(R.string.app_name) + str;
    }


    /**
     * Saves the current time as the channel's refresh time, which the next pull refresh shows as
     * its last refresh label.
     */
    private void showRefreshResult(String showMessage) {
        PreferenceUtils.putLong(AppContextHolder.getContext(), "video_channel_refresh_time" + channel.getType(), System.currentTimeMillis());
        listView.showNotifyText(true, showMessage);
        listView.stopRefresh();
        refreshPlayerView();
        //刷新后处理下上拉刷新的可用性
        updatePullLoadState();
    }

    /**
     * This only acts on the flag when the size is not exactly 10: after a reload notification it
     * turns load-more on and clears needReload. Exactly 10 items turns load-more off. Every caller
     * of showRefreshResult then runs updateLoadEnable, which sets load-more again from the 10-item
     * threshold.
     */
    private void updatePullLoadState() {
        if (dataList != null && dataList.size() != 10) {
            if (needReload) {
                if (!listView.getPullLoadEnable()) {
                    listView.setPullLoadEnable(true);
                }
                needReload = false;
            }
        } else {
            if (listView.getPullLoadEnable()) {
                listView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * A failed load animates the failure banner; a successful one only ends the footer state.
     */
    private void stopLoadMore(boolean succeed) {
        listView.stopLoadMore();
        if (!succeed) {
            showNotifyAnimation(failText);
        }
    }

    /**
     * Load-more is offered only once the list holds at least 10 items. For example, 9 items
     * disable it and 10 enable it.
     */
    private void updateLoadEnable() {
        if (dataList != null && dataList.size() >= 10) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Asks VideoManager to play this row in the shared player; position must be a valid dataList
     * index.
     */
    private void playVideo(final int position) {
        final NewsEntity news = dataList.get(position);
        VideoManager.getInstance(activity).play(1, news, playerView, new VideoPlayCallback() {
            @Override
            public void onReady() {
                // The position is recorded only once playback is ready; the file size toast and
                // the reattach after rotation both use it.
                playingPosition = position;
                playerView.setLocalActivityContext(activity);
                playerView.setVideoInfo(news, position + "", "newslist", "list", channel.getType());
                //添加播放埋点
                playerReporter.reportVideoAction(channel.getType(),
                        news.getType(),
                        position + "",
                        news.getVideo_link(), news.getVideoalltime() + "",
                        "0", "0", "play", "newslist");
                playerReporter.reportNewsClick(news, news.getUrl(), channel.getType(), news.getIndex() + "", "newslist");
            }

            @Override
            public void onError() {

            }
        });
    }

    private void removeDivider() {
        // Removes only the first divider found; insertDivider keeps at most one in the list.
        for (int i = 0; i < dataList.size(); i++) {
            NewsEntity data = dataList.get(i);
            if ("divider_flag".equals(data.getType())) {
                dataList.remove(i);
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showNotifyAnimation(String message) {
        notifyText.setText(message);
        notifyLayout.setBackgroundColor(AppContextHolder.getColor(R.color.dragdown_bg_night));
        notifyText.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_night));
        ViewHelper.setAlpha(notifyLayout, 0.9f);
        // A running banner is cancelled first. Its cancel listener hides the layout, and the new
        // set shows it again when it starts.
        if (notifyAnimator != null && notifyAnimator.isRunning()) {
            notifyAnimator.cancel();
        }

        notifyAnimator = new AnimatorSet();
        // Three phases on y: slide in from one layout height above over 300 ms, hold at 0 for 600
        // ms, then slide back out over 300 ms, 1200 ms in all.
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("y", -notifyLayout.getHeight(), 0.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("y", 0.0f, 0.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("y", 0.0f, -notifyLayout.getHeight());

        ObjectAnimator animatorShow = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, holder1);
        ObjectAnimator animatorHide = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, holder2);
        ObjectAnimator animatorDismiss = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, holder3);

        animatorShow.setDuration(300L);
        animatorHide.setDuration(600L);
        animatorDismiss.setDuration(300L);

        notifyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                notifyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Chains the phases in the order show, hold, dismiss.
        notifyAnimator.play(animatorHide).after(animatorShow);
        notifyAnimator.play(animatorDismiss).after(animatorHide);
        notifyAnimator.start();
    }

    private void showFileSizeToast(Context context) {
        int netType = NetworkTypeUtil.getNetworkType(context);
        // Shows only when the network type is 2, the tab is visible, the player is playing and
        // playingPosition lies inside the list; a null entry gives a size of 0.
        if (netType == 2 && visible
                && playerView.isPlaying() && playingPosition > -1 && playingPosition < dataList.size()) {
            NewsEntity news = dataList.get(playingPosition);
            int filesize = news != null ? news.getFilesize() : 0;
            String message = AppContextHolder.getFileSizeText(filesize);
            MToast.showToastVideo(AppContextHolder.getContext(), message);
        }
    }

    /**
     * 获取该position在列表中可见视图的ViewHolder，如果不可见，或不为VideoViewHolder、LiveViewHolder类型，则返回null
     */
    private Object getVisibleHolder(int position) {
        Object holder = null;
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // An adapter position sits one child later in the list view, counted from the first
        // visible child. For example, position 5 with first visible position 3 gives child 3. A
        // negative index or a missing child returns null.
        int index = position + 1 - firstVisiblePosition;
        if (index >= 0) {
            View child = listView.getChildAt(index);
            if (child != null) {
                if (child.getTag() instanceof VideoChannelAdapter.VideoViewHolder) {
                    holder = child.getTag();
                } else if (child.getTag() instanceof VideoChannelAdapter.LiveViewHolder) {
                    holder = child.getTag();
                }
            }
        }
        return holder;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every NotifyCenter message is expected to carry a NotifyMsgEntity, since arg is cast
        // without a check.
        NotifyMsgEntity entity = (NotifyMsgEntity)arg;
        int code = entity.getCode();
        // Code 17 reapplies the theme and redraws the rows; -7 may show the file size toast; 0 and
        // 2 only redraw the rows.
        if (code == 17) {
            applyTheme();
            adapter.notifyDataSetChanged();
        } else if (code == -7) {
            if (getActivity() != null && visible) {
                showFileSizeToast(getActivity());
            }
        } else if (code == 166) {
            // Code 166 stops both list states, empties the list and the paging, and stores a
            // videoValidTime entry 10800000 ms before now. It also blocks load-more; needReload
            // then makes refreshIfNeeded and replaceList treat the next load as a full reload.
            listView.stopRefresh();
            listView.stopLoadMore();
            dataList.clear();
            adapter.notifyDataSetChanged();
            presenter.resetPaging();
            PreferenceUtils.putLong(activity,
                    channel.getType() + "videoValidTime",
                    System.currentTimeMillis() - 10800000L);
            listView.setPullLoadEnable(false);
            needReload = true;
        } else if (code == 0 || code == 2) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // Only the visible tab of the top activity handles rotation, and not while VideoManager is
        // in full screen.
        if (activity != topActivity || !visible || VideoManager.getInstance(activity).isFullScreen()) {
            return;
        }
        if (playerView != null) {
            playerView.handleConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The playing row is checked against the visible range with the same one-row
                // offset as getVisibleHolder; the player goes back into the row only if it is a
                // video row still on screen.
                if (restoreOrientation) {
                    int lastItem = listView.getLastVisiblePosition() - 1;
                    int firstItem = listView.getFirstVisiblePosition() - 1;
                    if (playingPosition <= lastItem && playingPosition >= firstItem
                            && getVisibleHolder(playingPosition) instanceof VideoChannelAdapter.VideoViewHolder) {
                        VideoChannelAdapter.VideoViewHolder playingViewHolder = (VideoChannelAdapter.VideoViewHolder)getVisibleHolder(playingPosition);
                        if (playingViewHolder != null) {
                            FrameLayout layout = playingViewHolder.o;
                            if (layout != null) {
                                // Clears the player's current parent before adding it, since a
                                // view can have only one parent; removeAllViews empties that whole
                                // container.
                                ViewGroup vp = (ViewGroup)playerView.getParent();
                                if (vp != null) {
                                    vp.removeAllViews();
                                }
                                layout.removeAllViews();
                                layout.addView(playerView);
                            }
                        }
                    }
                } else {
                    // After onPause has forced portrait, the player is not reattached; only
                    // autoPlay is restored.
                    autoPlay = true;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Acts only for the visible tab at VideoConstant.currentPosition, and only outside full
        // screen.
        if (!visible || VideoManager.getInstance(activity).isFullScreen() || position != VideoConstant.currentPosition) {
            return;
        }
        // With autoPlay true, the player is detached and released; a pause in landscape also
        // forces portrait and sets restoreOrientation false, so the coming portrait change leaves
        // the player detached. With autoPlay false, this pause keeps playback going and re-arms
        // autoPlay for the next pause.
        if (autoPlay) {
            ViewGroup vp = (ViewGroup)playerView.getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                restoreOrientation = false;
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                restoreOrientation = true;
            }
            playerView.stopPlay();
            playerView.release();
        } else {
            autoPlay = true;
        }
    }

    private void refreshPlayerView() {
        // The shared player is stopped and detached only while this tab is visible, so results
        // arriving for a hidden tab leave it alone.
        if (visible && playerView != null) {
            ViewGroup vp = (ViewGroup)playerView.getParent();
            if (vp != null) {
                vp.removeAllViews();
            }
            playerView.stopPlay();
            playerView.release();
        }
    }

    public void refreshIfNeeded() {
        // Acts only after a 166 notification and while the tab is visible; needReload stays set
        // until updatePullLoadState clears it.
        if (needReload && visible) {
            presenter.refreshIfExpired();
        }
    }

    public void postTabIconStatus(boolean chansIconAnim, boolean refreshAnim) {
        // Posts message 149 through NotifyCenter, carrying a TabNewsIcon with status 0 and the two
        // animation flags.
        TabNewsIcon icon = new TabNewsIcon();
        icon.setStatusCode(0);
        icon.setChangsIconAnim(chansIconAnim);
        icon.setRefreshAnim(refreshAnim);
        NotifyMsgEntity entity = new NotifyMsgEntity();
        entity.setCode(149);
        entity.setData(icon);
        NotifyCenter.getInstance().postMessage(entity);
    }
}
