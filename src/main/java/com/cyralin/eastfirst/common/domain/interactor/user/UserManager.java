/*
 * Keeps one session key string, replaced each time the key server answers, and hands it out under
 * several getter names that all return the same value. Every refresh method, whatever its name,
 * runs the same request. It sends the signed-in account id on an IO thread, stores the trimmed
 * answer on the main thread, then forwards onNext, onCompleted or onError to the caller's
 * observer.
 */
package com.cyralin.eastfirst.common.domain.interactor.user;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the session key the news servers ask for ("key"; also read as user id, token and session
 * id). A request answered with an expired-key status asks for a new key here and is repeated from
 * the callback, which gets the new key through onNext and then onCompleted.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();
    /**
     * Written on the main thread by the refresh subscriber and read from any thread; volatile
     * makes a new key visible to readers at once. It is null until the first answer arrives.
     */
    private volatile String key;

    public interface UserIdCallback {
        void onUserIdReady();
    }

    public static UserManager getInstance() {
        return instance;
    }

    public String getKey() {
        return key;
    }

    public String getUserId() { return getKey(); }

    public String getToken() { return getKey(); }

    public String getSessionId() { return getKey(); }

    /**
     * Returns the key as well, not a time value.
     */
    public String getTimestamp() { return getKey(); }

    /** Asks the key server for a new key (sent with the signed-in accid, "0" when signed out). */
    public void refreshKey(final Observer<? super String> callback) {
        String accid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid();
        Map<String, String> params = new HashMap<>();
        // A signed-out user is sent as the literal "0" rather than as a missing parameter.
        params.put("ttaccid", accid == null ? "0" : accid);
        ApiServiceFactory.create(NewsApiService.class).postFormText(ApiUrls.getKeyUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // Surrounding whitespace is cut, so " ab12\n" is stored as "ab12". A null
                        // answer clears the key.
                        key = s == null ? null : s.trim();
                        if (callback != null) {
                            // The caller gets the stored, trimmed key, not the raw answer.
                            callback.onNext(key);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    public void refreshUserId(Observer<? super String> callback) { refreshKey(callback); }

    public void refreshSession(Observer<? super String> callback) { refreshKey(callback); }

    public void refreshToken(Observer<? super String> callback) { refreshKey(callback); }

    public void refreshLogin(Observer<? super String> callback) { refreshKey(callback); }

    public void refreshUser(Observer<? super String> callback) { refreshKey(callback); }

    public void relogin(Observer<? super String> callback) { refreshKey(callback); }

    public void fetchUser(Observer<? super String> callback) { refreshKey(callback); }

    public void request(Observer<? super String> callback) { refreshKey(callback); }

    public void addCallback(Observer<? super String> callback) { refreshKey(callback); }

    /**
     * With no observer, only the stored key changes.
     */
    public void onLoginExpired() { refreshKey(null); }

    /**
     * The callback must not be null. It runs only after onCompleted, so a failed request never
     * calls it, and the new key is read through getKey.
     */
    public void requestUserId(final UserIdCallback callback) {
        refreshKey(new Subscriber<String>() {
            @Override
            public void onNext(String s) {
            }

            @Override
            public void onCompleted() {
                callback.onUserIdReady();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
