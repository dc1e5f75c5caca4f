/*
 * Runs pull-to-refresh and load-more for a ListView. While the list is at its top, onTouchEvent
 * resizes a header through setHeaderHeight. On release it either snaps the header to refreshHeight
 * and calls startRefresh, or collapses it; the caller ends a refresh with stopRefresh. Load-more
 * starts from a footer tap or from onScroll when the end rows show, and the caller ends it with
 * stopLoadMore. A load-more never starts while a refresh runs or another load-more is pending, and
 * one IXListViewListener receives both calls. Subclasses hook in through pullAction,
 * onHeaderHeightChanged and updateNightView.
 */
package com.cyralin.eastfirst.common.view.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;

/**
 * ListView with pull-down refresh (a header that grows while pulled and refreshes when released
 * past a threshold) and load-more (a footer tapped, or reached while auto loading is on).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface IXListViewHandRefreshListener {
        void onHandRefresh();
    }

    /**
     * Finger travel per pixel of header growth: a 108 px drag opens the header by 60 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    protected LinearLayout headerView;
    protected TextView headerText;
    protected TextView headerTime;
    protected TextView notifyText;
    protected TextView footerView;
    private IXListViewListener listener;
    private IXListViewHandRefreshListener handRefreshListener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable = true;
    private boolean loadMoreInLastItem = true;
    private boolean refreshing;
    /**
     * Set by startLoadMore and cleared only by stopLoadMore, so no new load starts until the
     * caller ends the current one.
     */
    private boolean loading;
    /**
     * Raw Y of the last touch event in the gesture; -1 means no baseline yet.
     */
    private float lastY = -1;
    /**
     * Current header height in px; setHeaderHeight keeps it at 0 or more.
     */
    private int headerHeight;
    /**
     * Header height at or past which a release refreshes. It is 60 dp, for example 180 px at
     * density 3, which needs a 324 px drag.
     */
    private int refreshHeight;
    /** What letting go of the pulled header does, as the header says it. */
    protected String pullAction = "刷新";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerView.addView(headerText);
        headerTime = new TextView(context);
        headerView.addView(headerTime);
        // A list measures a header row of height 0 as wrap_content, so the header sits in a
        // holder that keeps its height as set.
        LinearLayout headerHolder = new LinearLayout(context);
        headerHolder.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerHolder, null, false);
        notifyText = new TextView(context);
        notifyText.setGravity(Gravity.CENTER);
        notifyText.setVisibility(GONE);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setText("点击加载更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Registered through super so this list receives its own scroll events; the overridden
        // setOnScrollListener only stores an outer listener to forward to.
        super.setOnScrollListener(this);
        // Runs last, after every text view exists, because subclasses override it and style
        // headerView.
        updateNightView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added on the first setAdapter only, so a new adapter does not stack
        // footers. It sits outside the adapter's data and cannot be selected.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
            footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Turning this off also blocks loads, because startLoadMore checks the flag.
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean getPullLoadEnable() {
        return pullLoadEnable;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setIsLoadMoreInLastItem(boolean inLastItem) {
        loadMoreInLastItem = inLastItem;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setmIXListViewHandRefreshListener(IXListViewHandRefreshListener listener) {
        handRefreshListener = listener;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public boolean isPullRefreshing() {
        return refreshing;
    }

    public int getHeadVisibleHeight() {
        return headerHeight;
    }

    /** Shows the header as refreshing and asks the listener for new data. */
    public void autoRefresh() {
        // Jumps to the top so the header row is on screen before it opens.
        setSelection(0);
        setHeaderHeight(refreshHeight);
        // Runs after setHeaderHeight, so the in-progress text set here replaces the release
        // prompt. Unlike a pull by hand, it does not call IXListViewHandRefreshListener.
        startRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        // Collapsing also resets the header text, because refreshing is already false when
        // setHeaderHeight picks it.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        updateFootView();
    }

    public void updateFootView() {
        footerView.setText(loading ? "正在加载..." : "点击加载更多");
    }

    /** Shows (or hides) a one-line notice under the header, e.g. "10 new items". */
    public void showNotifyText(boolean show, String text) {
        // The notice view is added to the header on the first call only.
        if (notifyText.getParent() == null) {
            headerView.addView(notifyText);
        }
        notifyText.setText(text);
        notifyText.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            // Opens the header to at least half the refresh height (30 dp) and does not shrink a
            // header that is already open wider.
            setHeaderHeight(Math.max(headerHeight, refreshHeight / 2));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyText.setVisibility(GONE);
                    // If a refresh started in the meantime, its header stays open and only the
                    // notice line is hidden.
                    if (!refreshing) {
                        setHeaderHeight(0);
                    }
                }
            }, 1500);
        }
    }

    public void updateNightView() {
        int color = AppState.nightMode ? Color.GRAY : Color.DKGRAY;
        headerText.setTextColor(color);
        headerTime.setTextColor(color);
        footerView.setTextColor(color);
        notifyText.setTextColor(color);
    }

    protected void setHeaderHeight(int height) {
        // Negative heights from upward drags clamp to 0, which hides the header.
        headerHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = headerHeight;
        headerView.setLayoutParams(lp);
        // Refreshing takes priority. Otherwise a height at or over refreshHeight shows the release
        // prompt and a smaller one shows the pull prompt, each built with pullAction.
        headerText.setText(refreshing ? "正在" + pullAction + "..." : headerHeight >= refreshHeight ? "松开" + pullAction : "下拉" + pullAction);
        // Called on every change, including the collapse to 0.
        onHeaderHeightChanged(headerHeight);
    }

    protected void onHeaderHeightChanged(int height) {
    }

    private void startRefresh() {
        // Set before the listener runs, so a listener that calls stopRefresh straight away leaves
        // the list idle.
        refreshing = true;
        headerText.setText("正在" + pullAction + "...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Drops requests while load-more is off, a load is pending or a refresh runs, so repeated
        // onScroll calls near the end give one onLoadMore per stopLoadMore.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        updateFootView();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no DOWN was recorded, the first move only sets the baseline, which gives a
                // delta of 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Resizes only at the list top, with pull refresh on and no refresh running, and
                // only when the header is already open or the finger moves down. An upward drag on
                // an open header shrinks it.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
                    // Consumed so the list itself does not scroll while the header resizes.
                    return true;
                }
                break;
            // Every other action, UP and CANCEL included, ends the gesture.
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerHeight > 0) {
                    // Example with refreshHeight 180: a release at 200 snaps the header to 180 and
                    // refreshes, while a release at 120 collapses it.
                    if (headerHeight >= refreshHeight) {
                        setHeaderHeight(refreshHeight);
                        if (handRefreshListener != null) {
                            // The hand-pull listener is told before onRefresh runs.
                            handRefreshListener.onHandRefresh();
                        }
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored rather than passed on, so this list stays the ListView's scroll listener and
        // forwards each event to l.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Auto load starts when the footer (or, with loadMoreInLastItem, the last data row) shows.
        int threshold = loadMoreInLastItem ? 1 : 0;
        // Example with one header row, one footer and 10 data rows, so totalItemCount is 12. With
        // loadMoreInLastItem, the load starts once first + visible reaches 11, when the last data
        // row (position 10) shows; otherwise it starts at 12, when the footer shows. The first
        // check needs at least one data row, so an empty list never auto-loads.
        if (autoLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount - threshold) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
