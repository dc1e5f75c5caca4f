package com.cyralin.eastfirst;

import android.app.Application;

import com.ali.auth.third.core.context.KernelContext;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ShareKeys;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.location.LocationManager;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupWorker;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.JPushHelper;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

/**
 * The app: before the first screen it sets up what every screen reads - the application context
 * holders, the qid (AppState.lastUrl), the share keys, the auth SDK's context and push; then it
 * starts the config and sup-top pollers, the interest tags and the location.
 */
public class EastNewsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInstance.getInstance().init(this);
        AppContextHolder.init(this);
        KernelContext.context = this;
        AppState.lastUrl = PreferenceUtils.getString(this, "app_qid", getString(R.string.qid));
        ShareKeys.init(this);
        JPushHelper.getInstance(this).startJpush();
        PollingConfigWorker.getInstance().pollStart();
        InformationSupWorker.getInstance().start();
        InterestEntryManager.getInstance().initialize();
        LocationManager.getInstance(this).start();
    }
}
