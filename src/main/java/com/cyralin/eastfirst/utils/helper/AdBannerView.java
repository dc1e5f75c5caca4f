package com.cyralin.eastfirst.utils.helper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyralin.eastfirst.common.domain.callback.AdShowCallback;

/**
 * The banner ad laid over a screen on return from background. The ad service is a stand-in that
 * loads no ad: the banner frame shows for the countdown, then hides and reports finished.
 */
public class AdBannerView {
    private final FrameLayout view;

    public AdBannerView(Activity activity) {
        view = new FrameLayout(activity);
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void startCountdown(long millis, final AdShowCallback callback) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, millis);
    }
}
