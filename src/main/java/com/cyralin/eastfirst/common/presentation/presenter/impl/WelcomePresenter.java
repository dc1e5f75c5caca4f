package com.cyralin.eastfirst.common.presentation.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.common.view.AdListView;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.fragemnt.OnNewsTypeSelectedListener;

/**
 * Splash logic: asks for the splash ads and starts the main screen.
 */
public class WelcomePresenter {

    /** News places of the splash: room for three ads at the default ad interval. */
    private static final int SPLASH_NEWS_COUNT = 9;

    private Context context;
    private OnNewsTypeSelectedListener newsTypeListener;

    public WelcomePresenter(Context context, AdListView adListView, OnNewsTypeSelectedListener listener) {
        this.context = context;
        this.newsTypeListener = listener;
    }

    public void init() {
        if (newsTypeListener != null) {
            newsTypeListener.onNewsTypeSelected(SPLASH_NEWS_COUNT);
        }
    }

    /**
     * Starts MainActivity with the splash's IntentTag / IntentExtraBundle, which MainActivity
     * dispatches; the splash closes unless keepSplash.
     */
    public void jumpToMain(int tag, Bundle bundle, boolean keepSplash) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("IntentTag", tag);
        if (bundle != null) {
            intent.putExtra("IntentExtraBundle", bundle);
        }
        context.startActivity(intent);
        if (!keepSplash && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void destroy() {
        context = null;
        newsTypeListener = null;
    }
}
