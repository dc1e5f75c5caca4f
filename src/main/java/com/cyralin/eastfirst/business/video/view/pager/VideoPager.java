/*
 * Hosts a VideoContentView in a BasePager page, hiding the pager's title bar and creating the
 * widget the first time initData runs. The lifecycle methods forward to the widget and do nothing
 * before it exists.
 */
package com.cyralin.eastfirst.business.video.view.pager;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyralin.eastfirst.business.video.view.widget.VideoContentView;
import com.cyralin.eastfirst.common.view.widget.BasePager;

/**
 * 内嵌视频内容控件的pager
 */

public class VideoPager extends BasePager {
    private FragmentActivity activity;
    private VideoContentView videoWidget;

    public VideoPager(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        super.initData();
        rl_title.setVisibility(View.GONE);
        // The widget is created once and reused; each initData call resumes it.
        if (videoWidget == null) {
            videoWidget = new VideoContentView(activity);
            fl_content.addView(videoWidget);
        }
        videoWidget.resume();
    }

    public void resume() {

        if (videoWidget != null) {
            videoWidget.resume();
        }
    }

    public void pause() {
        if (videoWidget != null) {
            videoWidget.pause();
        }
    }

    public void destroy() {
        if (videoWidget != null) {
            videoWidget.destroy();
        }
    }

    public void stop() {
        if (videoWidget != null) {
            videoWidget.stop();
        }
    }

    public void release() {
        if (videoWidget != null) {
            videoWidget.release();
        }
    }

    /**
     * Unlike the other forwarding methods, this one needs initData to have created the widget
     * first.
     */
    public void onPlayerReady() {
        videoWidget.onPlayerReady();
    }
}
