/*
 * News tab page for a BasePager-based pager. initData hides the base title bar and adds the
 * channel widget to the content frame once. Every other method forwards to that widget and does
 * nothing until initData has created it.
 */
package com.cyralin.eastfirst.business.newsstream.view.pager;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.view.widget.BasePager;

/**
 * The news tab's page in MainActivity's pager: holds the channel tabs and their feeds
 * (widget.NewsStreamView), built once on first initData.
 */
public class NewsStreamView extends BasePager {
    private FragmentActivity activity;
    /**
     * Written with its full name because the widget's simple name matches this page class.
     */
    private com.cyralin.eastfirst.business.newsstream.view.widget.NewsStreamView streamWidget;

    public NewsStreamView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        super.initData();
        rl_title.setVisibility(View.GONE);
        // initData can run more than once, and this check keeps a second widget from being added.
        if (streamWidget == null) {
            streamWidget = new com.cyralin.eastfirst.business.newsstream.view.widget.NewsStreamView(activity);
            fl_content.addView(streamWidget);
        }
    }

    public void onTabSelected() {
        if (streamWidget != null) {
            // Passes the shared PageHolder.page unchanged.
            streamWidget.setFragmentVisible(PageHolder.page);
        }
    }

    public void onResume() {
        if (streamWidget != null) {
            // Each resume asks the widget to retry its load.
            streamWidget.retryLoad();
        }
    }

    public void onShow() {
        if (streamWidget != null) {
            streamWidget.checkRedPoint(PageHolder.page);
        }
    }

    public void refreshHome() {
        if (streamWidget != null) {
            // Forwards to the widget's getAutoRefreshChangsIcon, which returns nothing used here.
            streamWidget.getAutoRefreshChangsIcon();
        }
    }

    public void refreshCurrentPage() {
        if (streamWidget != null) {
            streamWidget.refreshCurrentPage();
        }
    }

    public void applyTheme() {
        if (streamWidget != null) {
            streamWidget.applyTheme();
        }
    }

    public void onResumeFromBackground() {
        if (streamWidget != null) {
            // Coming back from the background leaves it to the widget whether a refresh is due.
            streamWidget.refreshCurrentIfNeeded();
        }
    }

    public void reloadChannels() {
        if (streamWidget != null) {
            // Same as setRefreshEnabled(true).
            streamWidget.updateChannels(true);
        }
    }

    /**
     * Code 25 carries whether the channel set changed: the tabs are rebuilt when it did.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (streamWidget != null) {
            // The flag is passed to the widget unchanged.
            streamWidget.updateChannels(enabled);
        }
    }

    public void onRefreshLayout() {
        if (streamWidget != null) {
            streamWidget.refreshAdapter();
        }
    }
}
