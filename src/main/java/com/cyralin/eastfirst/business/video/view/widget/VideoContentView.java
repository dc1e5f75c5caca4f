/*
 * Builds the video tab's channel strip and pager. resume starts channel loading, and the result
 * comes back as a NotifyCenter message that update turns into showChannels; onAttachedToWindow
 * also shows channels that arrived while the view was detached. showChannels rebuilds the titles
 * and fragments lists shared with the adapter, adds one clickable tab per channel and notifies the
 * adapter. pause, stop, release and destroy act on the activity's VideoManager player.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoChannelManager;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.business.video.presentation.adapter.VideoFragmentPagerAdapter;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Content of the video tab: the video channel names from VideoChannelManager over a pager with one
 * VideoFragment per channel. Channels arrive through NotifyCenter code 62.
 */
public class VideoContentView extends LinearLayout implements Observer {
    private final FragmentActivity activity;
    private final LinearLayout tabs;
    private final ViewPager pager;
    /**
     * These lists are shared by reference with the adapter, so they are changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<TitleInfo> titles = new ArrayList<>();
    private final VideoFragmentPagerAdapter adapter;

    public VideoContentView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.view_video_content, this, true);
        tabs = (LinearLayout) findViewById(R.id.video_channel_tabs);
        pager = (ViewPager) findViewById(R.id.video_channel_pager);
        adapter = new VideoFragmentPagerAdapter(activity, activity.getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
    }

    /** Channel news is followed while the view is on screen; channels that came earlier show now. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed on detach, so a detached view no longer receives
        // NotifyCenter updates.
        NotifyCenter.getInstance().addObserver(this);
        List<TitleInfo> channels = VideoChannelManager.getInstance(activity).getChannels();
        // Runs only when nothing is shown yet, so reattaching does not rebuild the fragments.
        if (titles.isEmpty() && !channels.isEmpty()) {
            showChannels(channels);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        NotifyCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other messages and codes are ignored; the channels are read again from
        // VideoChannelManager rather than taken from the message.
        if (arg instanceof NotifyMsgEntity && ((NotifyMsgEntity) arg).getCode() == 62) {
            showChannels(VideoChannelManager.getInstance(activity).getChannels());
        }
    }

    private void showChannels(List<TitleInfo> channels) {
        // Clearing first means a repeated code 62 replaces the tabs and pages instead of adding
        // duplicates.
        titles.clear();
        titles.addAll(channels);
        fragments.clear();
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(new VideoFragment(activity, titles.get(i), 2));
            TextView tab = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_video_channel_tab, tabs, false);
            tab.setText(adapter.getPageTitle(i));
            // A final copy of i for the click listener; clicking a tab moves the pager to that
            // channel.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab);
        }
        adapter.notifyDataSetChanged();
    }

    /** Channels are loaded the first time the tab shows. */
    public void resume() {
        // Loads only while no channel is shown; the list then arrives through update.
        if (titles.isEmpty()) {
            VideoChannelManager.getInstance(activity).loadChannels();
        }
    }

    public void pause() {
        // Stops playback only; the player stays in its row, unlike stop and destroy, which remove
        // and release it through VideoManager.stop.
        VideoManager.getInstance(activity).getPlayer().stopPlayback();
    }

    public void stop() {
        VideoManager.getInstance(activity).stop();
    }

    /** The video tab was tapped again: the current channel reloads. */
    public void release() {
        VideoManager.getInstance(activity).stop();
        if (!fragments.isEmpty()) {
            // The empty check avoids indexing before any channels have loaded.
            fragments.get(pager.getCurrentItem()).refresh();
        }
    }

    /** The shared player is taken out of its row and released. */
    public void destroy() {
        VideoManager.getInstance(activity).stop();
    }

    /** The tab became current: its channel reloads if a reset asked for it. */
    public void onPlayerReady() {
        // The cast holds because showChannels only adds VideoFragment instances.
        if (!fragments.isEmpty()) {
            ((VideoFragment) fragments.get(pager.getCurrentItem())).refreshIfNeeded();
        }
    }
}
