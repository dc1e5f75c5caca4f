package com.cyralin.eastfirst.common.network.api;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.utils.AppContextHolder;

import rx.Subscriber;

/**
 * Receives the answer of a stat post. Once the install log (tag "install") is through, it is not
 * sent again, and the running version is kept to tell a later upgrade.
 */
public class RequestConfig extends Subscriber<String> {

    private final String tag;

    public RequestConfig() {
        this(null);
    }

    public RequestConfig(String tag) {
        this.tag = tag;
    }

    @Override
    public void onNext(String s) {
        if ("install".equals(tag)) {
            PreferenceUtils.putString(AppContextHolder.getContext(), "app_ver", AppConstants.appVer);
            PreferenceUtils.putBoolean(AppContextHolder.getContext(), "need_upload_install_app_log", false);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
