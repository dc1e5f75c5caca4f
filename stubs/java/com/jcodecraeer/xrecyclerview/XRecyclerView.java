package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for XRecyclerView (not served by a registry): a RecyclerView that asks its
 * LoadingListener for the next page when scrolled to its last row, until setNoMore(true).
 * Pull-to-refresh has no header here; onRefresh is left to the app.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean loadingMore;
    private boolean noMore;
    boolean night;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || noMore
                || !(lm instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public void refreshComplete() {
        noMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
    }

    /** Day (false) or night (true) style of the loading rows, as the app calls it (obfuscated name). */
    public void c(boolean night) {
        this.night = night;
    }
}
