/*
 * Shows one channel's pull-to-refresh news list and serves as the view side of a
 * NewsListPresenter. The constructor inflates the layout, wires the adapter and list listeners,
 * then creates the presenter and starts the first load. The presenter reports back through the
 * NewsListView callbacks, which refill or extend the shared newsList that the adapter draws;
 * failures reset refreshState to 0. Scrolling, resume and the stored per-channel refresh time
 * choose refreshState (0, 1 or 2) before each loadNews call. A notice bar drops down for about one
 * second, by timer on old platforms or by a slide-in, hold, slide-out animation on newer ones.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastfirst.business.newsstream.presenter.newslist.NewsContract;
import com.cyralin.eastfirst.business.newsstream.presenter.newslist.impl.NewsListPresenter;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.business.newsstream.view.fragment.PicFragment;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.widget.CloseNewsPopupView;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新闻列表界面
 */
public class SecondChannelNewsView extends LinearLayout implements NewsContract.NewsListView {

    private Activity activity;

    private PicFragment picFragment;

    private XListView newsListView;

    private NewsStreamAdapter newsAdapter;

    /**
     * Handed to the adapter at setup; every update in this class clears and refills this one
     * instance instead of assigning a new list.
     */
    private List<NewsEntity> newsList = new ArrayList<>();

    /**
     * First-visible positions recorded while scrolling away from the top, capped at 10 entries.
     * Only its size matters: onScrollUpdate uses it for needRendering. It is cleared after each
     * no-network, failed or errored load.
     */
    private List<Integer> positions = new ArrayList<>();

    private LoadingView loadingView;

    private RelativeLayout notifyLayout;

    private TextView notifyText;

    private CloseNewsPopupView closePopup;

    private boolean pullRefreshing = false;

    private AnimatorSet animatorSet;

    private TitleInfo titleInfo;

    /**
     * Joined with titleInfo's type into the preference key channel_refresh_time-type-channelId
     * that getRemainingRefreshTime reads.
     */
    private String channelId;

    //滑动标志
    private boolean hasScrolled = false;

    //当前刷新状态
    private int refreshState;

    //无图和有图模式切换标志
    private boolean isNoImgChange = false;

    private int firstVisiblePosition;

    private int lastVisiblePosition;

    private int itemCount;

    /**
     * One-shot timer that hides the notice bar on pre-Honeycomb devices; kept so a newer notice or
     * detaching the view can cancel it.
     */
    private Timer hideTimer;

    /**
     * Created after initViews. The listeners wired there use it only when they fire, which is
     * after the constructor has returned.
     */
    private NewsListPresenter presenter;

    public SecondChannelNewsView(Activity activity, AttributeSet attrs , PicFragment picFragment,
                                 TitleInfo titleInfo , String channelId) {
        super(activity, attrs);
        this.activity = activity;
        this.picFragment = picFragment;
        this.titleInfo = titleInfo;
        this.channelId = channelId;
        // Must run before the presenter exists, because presenter callbacks such as setNewsList
        // use newsAdapter and loadingView, which initViews creates.
        initViews(activity);
        presenter = new NewsListPresenter(activity, titleInfo, this, channelId);
        presenter.init();

        presenter.loadData(false);
    }

    public SecondChannelNewsView(Activity activity, PicFragment picFragment,
                                 TitleInfo titleInfo,String channelId) {
        this(activity, null, picFragment, titleInfo,channelId);
    }

    /**
     * 初始化界面
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.second_channel_news, this, true);
        notifyLayout = (RelativeLayout) findViewById(R.id.layout_notify);
        notifyText = (TextView) findViewById(R.id.tv_notify);
        newsListView = (XListView) findViewById(R.id.listview_content);
        setupListView();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Tapping the loading view, for example in its no-network state, restarts loading through
        // startLoading.
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoading();
            }
        });
    }

    /**
     * 初始化新闻条目
     */
    private void setupListView() {
        newsAdapter = new NewsStreamAdapter(activity, titleInfo, newsList);
        newsAdapter.setClickListener(retryClickListener);
        newsAdapter.setNewsClickListener(newsItemListener);
        newsAdapter.setAdClickListener(itemClickListener);
        newsListView.setAdapter(newsAdapter);

        // 下拉刷新使能
        newsListView.setPullRefreshEnable(true);
        // 上拉加载使能
        newsListView.setPullLoadEnable(false);
        // 自动加载使能
        newsListView.setAutoLoadEnable(true);
        newsListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // pullRefreshing stays true until a new list arrives or startLoading, showNoNetwork,
                // onLoadFailed or onRefreshError clears it. While it is true, the close-news popup is
                // not offered.
                presenter.refresh();

                pullRefreshing = true;
                // Both branches pass isChange false. updateTime is true only when state 1 or 2 was
                // already set by scrolling or by the refresh-time check.
                if (1 == refreshState || 2 == refreshState) {
                    loadNews(false, true);
                } else {
                    loadNews(false, false);
                }
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                onScrollUpdate();

                // hasScrolled becomes true only once more than five items are loaded, and it is
                // never cleared here. refreshByTime needs it before it changes the state on timing
                // grounds.
                if (newsList != null && newsList.size() > 5) {
                    hasScrolled = true;
                }
            }
        });

    }

    /**
     * 根据可见位置更新刷新状态
     */
    private void onScrollUpdate() {
        firstVisiblePosition = newsListView.getFirstVisiblePosition();
        lastVisiblePosition = newsListView.getLastVisiblePosition();
        itemCount = newsAdapter.getCount();

        // At the very top nothing is recorded and the state is left alone.
        if (firstVisiblePosition == 0) {
            return;
        }
        // Example: first scroll to position 1 records [1], size 1, so needRendering is true; the
        // next scroll event adds another entry, size 2, so it becomes false. The size >= 0 half of
        // that test always holds.
        if (firstVisiblePosition >= 1
                && positions.size() < 10) {
            positions.add(firstVisiblePosition);
        }
        // With an empty adapter, state becomes 1 unless it is already 2.
        if (itemCount == 0) {
            if (refreshState == 2) {
                return;
            }
            boolean needRendering = 1 >= positions.size() && positions.size() >= 0;

            setRefreshState(1);
            loadNews(needRendering, false);
            return;
        }

        // Once state 2 is reached, scrolling no longer changes it. Only a failure, resetList,
        // refreshIfEmpty or refreshByTime sets it again.
        if (refreshState == 2) {
            return;
        }
        boolean needRendering;
        // Example: itemCount 20 and lastVisible 21 give state 2, and needRendering is then always
        // true. lastVisible 18 gives state 1, with needRendering taken from the positions count.
        if (lastVisiblePosition >= itemCount + 1) {
            setRefreshState(2);
            needRendering = lastVisiblePosition >= itemCount;
        } else {
            needRendering = 1 >= positions.size() && positions.size() >= 0;
            setRefreshState(1);

        }
        loadNews(needRendering, false);
    }

    /**
     * 计算剩余刷新时间
     */
    public long getRemainingRefreshTime() {
        // Reads the stored timestamp in milliseconds; when nothing is stored the default 0 makes
        // the result hugely negative.
        long refreshTime = PreferenceUtils.getLong(AppContextHolder.getContext(),
                "channel_refresh_time" + "-" + titleInfo.getType() + "-" + channelId, 0L);
        // Three hours minus the time elapsed. Example: a refresh 2 h 50 min ago leaves 600000 ms.
        // The value turns negative once more than three hours have passed.
        return 3 * 60 * 60 * 1000 - (System.currentTimeMillis() - refreshTime);
    }

    /**
     * 处理根据时间刷新页面
     */
    private void refreshByTime() {
        long remindTime = getRemainingRefreshTime();

        // Within ten minutes of the three-hour mark, and only after scrolling: 8 min left gives
        // state 1; 3 min, or an overdue negative value, gives state 2.
        if (remindTime <= 10 * 60 * 1000 && hasScrolled) {
            if (remindTime <= 5 * 60 * 1000) {
                setRefreshState(2);
                loadNews(false, false);
            } else {
                setRefreshState(1);
                loadNews(false, false);
            }
            hasScrolled = true;
        } else {
            // Here the state is left unchanged; only updateTime follows pullRefreshing.
            if (pullRefreshing) {
                loadNews(false, true);
            } else {
                loadNews(false, false);
            }
        }
    }


    @Override
    public void setPresenter(NewsContract.Presenter presenter) {

    }

    /**
     * 下拉通知
     */
    @Override
    public void showNotifyText(String text) {
        notifyText.setText(text);
        if (AppState.nightMode) {
            notifyLayout.setBackgroundColor(
                    AppContextHolder.getColor(R.color.dragdown_bg_night));
            notifyText.setTextColor(AppContextHolder.getColor(R.color.dragdown_font_night));
        } else {
            notifyLayout.setBackgroundColor(
                    AppContextHolder.getColor(R.color.dragdown_bg_yellow_day));
            notifyText.setTextColor(
                    AppContextHolder.getColor(R.color.dragdown_font_yellow_day));
        }
        // Old-platform path: any pending hide is cancelled and the bar hidden before it is shown
        // again, so a repeated notice restarts the one-second countdown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            if(hideTimer != null){
                hideTimer.cancel();
                notifyLayout.setVisibility(GONE);
            }
            notifyText.setText(text);
            notifyLayout.setVisibility(VISIBLE);

            final Timer timer = new Timer();
            hideTimer = timer;
            // The task runs on the timer's own thread, so the visibility change is posted to the
            // UI thread. Cancelling its own timer ends that thread.
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyLayout.setVisibility(GONE);
                        }
                    });
                }
            }, 1 * 1000);
        } else {
            ViewHelper.setAlpha(notifyLayout, 0.9f);
            // A running set is cancelled first. Its cancel listener hides the bar, and the new set
            // shows it again when it starts.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            // The heights are read now; if the bar has not been laid out, getHeight is 0 and the
            // slide has no travel.
            PropertyValuesHolder valuesAnim1 =
                    PropertyValuesHolder.ofFloat("y", -notifyLayout.getHeight(), 0);

            PropertyValuesHolder valuesAnim2 =
                    PropertyValuesHolder.ofFloat("y", 0, 0);

            PropertyValuesHolder valuesAnim3 =
                    PropertyValuesHolder.ofFloat("y", 0, -notifyLayout.getHeight());

            ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, valuesAnim1);
            ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, valuesAnim2);
            ObjectAnimator anim3 = ObjectAnimator.ofPropertyValuesHolder(notifyLayout, valuesAnim3);

            // Timing: 300 ms down, 600 ms still at y 0, 300 ms up, 1200 ms in all.
            anim1.setDuration(300);
            anim2.setDuration(2 * 300);
            anim3.setDuration(300);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    notifyLayout.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    notifyLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    notifyLayout.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            // These after links chain the three animators one after another instead of running
            // them together.
            animatorSet.play(anim2).after(anim1);
            animatorSet.play(anim3).after(anim2);
            animatorSet.start();
        }
    }

    /**
     * 点击重试按钮
     */
    @Override
    public void refreshData() {
        startLoading();
    }

    @Override
    public void showNoNetwork() {
        // The no-network state is shown only when the list is empty; otherwise the existing items
        // stay visible.
        if (newsList == null || newsList.size() == 0) {
            loadingView.setVisibility(VISIBLE);
            loadingView.onNonetwork();
        }
        // Back to state 0 with the position history cleared, so the next scroll starts
        // needRendering afresh.
        pullRefreshing = false;
        setRefreshState(0);
        loadNews(false, false);
        positions.clear();
    }

    @Override
    public void onLoadFailed(boolean showNonetwork) {
        newsAdapter.notifyDataSetChanged();

        // Unlike showNoNetwork, the caller's flag alone decides, whether or not items are already
        // shown.
        if (showNonetwork) {
            loadingView.setVisibility(VISIBLE);
            loadingView.onNonetwork();
        }
        pullRefreshing = false;
        setRefreshState(0);
        loadNews(false, false);
        positions.clear();
    }

    @Override
    public void setNewsList(List<NewsEntity> newsList) {
        pullRefreshing = false;
        this.newsList.clear();
        this.newsList.addAll(newsList);
        newsAdapter.notifyDataSetChanged();
        loadingView.onLoadingSucess();
    }

    @Override
    public void notifyListChanged() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyListUpdated() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendNewsList(List<NewsEntity> newsList) {
        // Adds to the end of the current items and leaves pullRefreshing as it is.
        this.newsList.addAll(newsList);
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemsChanged() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyContentChanged() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void replaceNewsList(List<NewsEntity> newsList) {
        // Same refill as setNewsList, but the loading view is not touched.
        pullRefreshing = false;
        this.newsList.clear();
        this.newsList.addAll(newsList);
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNewsListLoaded(List<NewsEntity> newsList) {
        pullRefreshing = false;
        this.newsList.clear();
        this.newsList.addAll(newsList);
        newsAdapter.notifyDataSetChanged();
        loadingView.onLoadingSucess();
    }

    @Override
    public void onRefreshError(String info) {
        // The error text goes through the list's own notice, not the bar used by showNotifyText,
        // and the pull header is stopped.
        newsListView.showNotifyText(true,info);
        newsListView.stopRefresh();
        pullRefreshing = false;
        setRefreshState(0);
        loadNews(false, false);
        positions.clear();

    }

    @Override
    public void setListPullLoadEnable(boolean enable) {
        newsListView.setPullLoadEnable(enable);
    }

    @Override
    public boolean hasAdapter() {
        // True once the constructor has run, because setupListView creates the adapter there.
        return newsAdapter != null;
    }

    @Override
    public void stopLoadMore() {
        newsListView.stopLoadMore();
    }



    public Activity getActivity() {
        return null;
    }




    private void loadNews(boolean isChange, boolean updateTime) {

    }


    /**
     * 点击加载
     */
    public void startLoading(){
        pullRefreshing = false;
        loadingView.onLoading();
        // autoRefresh runs one second later, posted on loadingView so it runs on the UI thread.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                newsListView.autoRefresh();
            }
        },1000);
    }

    //点击重试的监听器
    private OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            startLoading();
            // The event is reported after loading has been restarted.
            EventReporter.report("88", null);
        }
    };

    // 点击关闭新闻
    private NewsStreamAdapter.OnNewsClickListener newsItemListener
            = new NewsStreamAdapter.OnNewsClickListener() {

        @Override
        public void onNewsClick(final View v, final int position, final NewsEntity news) {
            // Rapid repeat taps are dropped by ClickFilter before anything else.
            if (!ClickFilter.isClickAllowed()) {
                return;
            }
            if (!pullRefreshing) {
                // A new popup is made on every tap and kept in closePopup, so closePopupWindow can
                // dismiss the latest one.
                closePopup = new CloseNewsPopupView(activity);
                closePopup.initData(news);
                closePopup.showPopupWindow(v);
                closePopup.setDeleteNewsListener(new CloseNewsPopupView.DeleteNewsListener() {
                    @Override
                    public void deleteNews(String reason) {
                        EventReporter.report("163", null);
                        // The item is removed from the local list and the adapter is redrawn
                        // before the presenter is told. The entry is matched by object, not by the
                        // index captured when the popup opened.
                        newsList.remove(news);
                        newsAdapter.notifyDataSetChanged();
                        AppContextHolder.showToast(activity.getResources().getString(R.string.close_popup_hint));
                        // The presenter gets the position from when the popup opened, together
                        // with the channel type and the chosen reason.
                        presenter.deleteNews(position, news, titleInfo.getType(), reason);

                        presenter.onNewsRemoved(news);
                    }
                });
            }
        }
    };

    // 条目点击
    private ItemClickListener itemClickListener = new ItemClickListener() {

        @Override
        public void onClick(View view, Object item) {
            // The cast needs the adapter to pass a NewsEntity; any other item throws
            // ClassCastException.
            NewsEntity news = (NewsEntity) item;
            presenter.reportAction("click", news);
        }
    };

    /**
     * 关闭新闻弹窗
     */
    public void closePopupWindow() {
        if (closePopup != null) {
            closePopup.closePopupWindow();
        }
    }

    public void onResume() {
        presenter.onResume();

        // The presenter resumes first, then the time and emptiness checks run.
        refreshIfEmpty();
    }

    /**
     * 重置界面
     */
    public void resetList() {
        // Clears the items, turns off pull-to-load, then clears the presenter's cursor and init
        // flag and marks it as needing a refresh before reset.
        if (newsList != null && newsList.size() > 0) {
            newsList.clear();
            newsAdapter.notifyDataSetChanged();
        }

        newsListView.setPullLoadEnable(false);
        newsAdapter.notifyDataSetChanged();
        presenter.setCursor(null);
        presenter.setInited(false);
        presenter.setNeedRefresh(true);
        presenter.reset();

        setRefreshState(0);
    }

    // 刷新列表并标记无图模式切换
    public void refreshNoImgData() {
        // The flag is set only when an adapter exists. It stays true until setIsNoImgChange clears
        // it, and callers read it through getIsNoImgChange.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
            setIsNoImgChange(true);
        }
    }

    public void notifyAdapter(){
        if(newsAdapter != null)
            newsAdapter.notifyDataSetChanged();
    }

    /**
     * 根据刷新时间和列表状态进行刷新判断
     */
    public void refreshIfEmpty() {
        // The time-based check always runs. The empty-list reset follows only if the pull header
        // is shown more than 40 high, for example 60 with no items gives state 0.
        refreshByTime();

        if (newsListView.getHeadVisibleHeight() <= 40) {
            return;
        }
        if (newsList == null || newsList.size() == 0) {
            setRefreshState(0);
            loadNews(false, false);
        }
    }

    /**
     * Forwards directly to the presenter's init flag.
     */
    public void setmIsInited(boolean isInited) {
        presenter.setInited(isInited);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the pending hide here stops the timer task from posting to a view that has
        // left the window.
        if (hideTimer != null) {
            hideTimer.cancel();
            notifyLayout.setVisibility(GONE);
        }
    }

    public void setRefreshState(int refreshState) {
        this.refreshState = refreshState;
    }

    public boolean getIsNoImgChange() {
        return isNoImgChange;
    }

    public void setIsNoImgChange(boolean isNoImgChange) {
        this.isNoImgChange = isNoImgChange;
    }

    public void setName(String name) {
        if (presenter != null) {
            presenter.setName(name);
        }
    }
}
