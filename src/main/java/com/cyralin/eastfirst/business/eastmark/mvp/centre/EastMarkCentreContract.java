/*
 * Declares the presenter lifecycle calls and the view callbacks of the author centre page; no
 * logic lives here.
 */
package com.cyralin.eastfirst.business.eastmark.mvp.centre;

import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;

import java.util.ArrayList;

/** Author centre page: author info, paged articles, subscribe toggle. */
public interface EastMarkCentreContract {
    interface Presenter {
        void onStart();

        void onResume();

        void onPause();

        void onDestroy();
    }

    /**
     * Subscribe and cancel each have a failure callback taking a message and a result callback
     * taking a boolean.
     */
    interface View {
        void onLoginRequired();

        void onNetworkUnavailable();

        /**
         * Receives the author description together with the subscribe state, so both are set in
         * one call.
         */
        void showCentreInfo(String desc, boolean subscribed);

        void showPageList(ArrayList<EastMarkInfo> list);

        void appendPageList(ArrayList<EastMarkInfo> list);

        void showEmpty(String message);

        void appendEmpty(String message);

        void setLoadMoreEnabled(boolean enabled);

        void showNoNewArticles(String message);

        void showSubscribeFailure(String message);

        void setSubscribeResult(boolean subscribed);

        void showCancelFailure(String message);

        void setCancelResult(boolean cancelled);
    }
}
