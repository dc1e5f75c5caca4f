/*
 * Wraps the user page into a pager page and forwards the pager's lifecycle to it. Showing and
 * hiding map to the page's resume and pause, selection refetches the bonus, and both initData and
 * refreshRedPacketStatus redraw it through updateView.
 */
package com.cyralin.eastfirst.common.view.pager;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyralin.eastfirst.common.view.widget.BasePager;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;

/**
 * The "mine" tab of the main pager: holds the MainUserPage.
 */
public class MineView extends BasePager {

    private MainUserPage userPage;

    public MineView(FragmentActivity activity) {
        super(activity);
        // The title area inherited from BasePager stays hidden, so the user page fills the whole
        // pager page.
        rl_title.setVisibility(View.GONE);
        userPage = new MainUserPage(activity);
        fl_content.addView(userPage);
    }

    @Override
    public void initData() {
        userPage.updateView();
    }

    public void onShow() {
        userPage.onResume();
    }

    public void onHide() {
        userPage.onPause();
    }

    /** The user picked the tab: the bonus is fetched again. */
    public void onSelected() {
        userPage.getBouns();
    }

    public void applyTheme() {
        userPage.updateNightView();
    }

    public boolean hasUnreadMessage() {
        return userPage.isTaskRedPointShow();
    }

    public void refreshRedPacketStatus() {
        userPage.updateView();
    }
}
