package com.cyralin.eastfirst.business.eastmark.data.provider;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.google.gson.Gson;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Shared parts of the author (dfh) requests: the account and device fields, and JSON delivery. */
final class DfhRequests {
    static String accid(Context context) {
        LoginHelper login = LoginHelper.getInstance(context);
        return login.isLogin() ? login.getAccid() : "";
    }

    static String os() {
        return "Android" + DeviceUtils.getOsVersion();
    }

    static String deviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    static String ime() {
        return AppState.imei;
    }

    static String appVer() {
        return AppConstants.appVer;
    }

    /** Parses the JSON answer as type, runs the subscriber's hook off the main thread, delivers on it. */
    static <T> void deliver(Observable<String> call, final Class<T> type, final BaseSubscriber<T> subscriber) {
        call.map(new Func1<String, T>() {
            @Override
            public T call(String json) {
                T data = new Gson().fromJson(json, type);
                subscriber.runHooks(data);
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
