/*
 * Runs a third-party sign-in and then a sign-in to the app's own server. login registers a
 * listener on the QQ or Weibo notifier and starts that platform's activity, or, for every other
 * platform value, asks WeChatAuth directly; each platform success becomes a LoginInfo handed to
 * succeed. succeed posts the account to normalLogin off the main thread and reports back on it,
 * filling in accid and account and optionally saving the user. Failures at any step reach the
 * caller as onError with -3 for a cancel or -2 otherwise.
 */
package com.cyralin.eastfirst.business.thirdplatform.manager;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.api.ShareKeys;
import com.cyralin.eastfirst.business.login.bean.NormalLoginInfo;
import com.cyralin.eastfirst.business.thirdplatform.callback.ThirdLoginCallBack;
import com.cyralin.eastfirst.business.thirdplatform.login.LoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.login.QQLoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.login.SinaLoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;
import com.wechat.auth.WeChatAuth;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Starts a third-party sign-in (3 QQ, 4 WeChat, 5 Weibo), signs the user in to the app's server
 * and saves the account through LoginHelper, or gives the caller an error code.
 */
public class ThirdLoginManager {
    /**
     * Created on the first getInstance call and kept after that; getInstance is synchronized so
     * two threads cannot each create a manager.
     */
    private static ThirdLoginManager instance;
    private Tencent tencent;

    public static synchronized ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    /**
     * Creates the Tencent client on first use with the QQ app id and the application context, then
     * returns that same client on later calls.
     */
    public Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(ShareKeys.qqAppId, AppContextHolder.getContext());
        }
        return tencent;
    }

    /**
     * The listener is set before the activity starts so the activity's result has a listener to
     * reach. Any platform other than 3 or 5, not only 4, takes the WeChat branch.
     */
    public void login(final Activity activity, final int platform, final boolean saveUser, final ThirdLoginCallBack callBack) {
        if (platform == 3) {
            QQLoginNotifier.getInstance().setListener(new LoginNotifier.Listener<LoginInfo>() {
                @Override
                public void onResult(int code) {
                    fail(callBack, platform, code);
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    succeed(activity, callBack, loginInfo, saveUser);
                }
            });
            activity.startActivity(new Intent(activity, QQLoginActivity.class));
        } else if (platform == 5) {
            SinaLoginNotifier.getInstance().setListener(new LoginNotifier.Listener<Oauth2AccessToken>() {
                @Override
                public void onResult(int code) {
                    fail(callBack, platform, code);
                }

                @Override
                public void onSuccess(Oauth2AccessToken token) {
                    LoginInfo info = new LoginInfo(5, token, 0, token.getUid(), "", "", "");
                    succeed(activity, callBack, info, saveUser);
                }
            });
            activity.startActivity(new Intent(activity, SinaLoginActivity.class));
        } else {
            WeChatAuth.authorize(new WeChatAuth.Listener() {
                @Override
                public void onComplete(String openId, String accessToken, String nickname) {
                    Oauth2AccessToken token = new Oauth2AccessToken();
                    token.setUid(openId);
                    token.setToken(accessToken);
                    // The token is stored before succeed runs because succeed reads the uid back
                    // from ThirdTokenStore for platform 4, not from the LoginInfo.
                    ThirdTokenStore.saveToken(activity, 4, token);
                    succeed(activity, callBack, new LoginInfo(4, token, 0, nickname, "", "", ""), saveUser);
                }
            });
        }
    }

    /**
     * Maps notifier codes to caller codes: 1 (cancelled) becomes -3, and any other code, such as 2
     * (failed), becomes -2; with no callback the failure is dropped.
     */
    private void fail(ThirdLoginCallBack callBack, int platform, int code) {
        if (callBack != null) {
            callBack.onError(platform, code == 1 ? -3 : -2);
        }
    }

    /** Signs in to the app's own server as the platform's user (loginname: its uid) and, if saveUser, saves the account. */
    private void succeed(final Activity activity, final ThirdLoginCallBack callBack, final LoginInfo info, final boolean saveUser) {
        // The uid sent as the login name comes from ThirdTokenStore for info's platform;
        // subscribeOn(io) runs the request off the main thread and observeOn delivers the answer
        // or error on the main thread, where the callbacks run.
        ApiServiceFactory.create(NewsApiService.class).normalLogin(ApiUrls.loginNoSignUrl, null,
                ThirdTokenStore.readToken(activity, info.getPlatform()).getUid(), String.valueOf(info.getPlatform()),
                info.getNickname(), info.getFigureurl(), String.valueOf(info.getSex()), null, UserManager.getInstance().getKey(),
                AppConstants.appVer, DeviceUtils.getUserId(activity), DeviceUtils.getDeviceId(activity),
                PreferenceUtils.getString(activity, "app_qid", null), AppConfig.softName, AppConstants.appTypeId,
                AppConstants.appVer, DeviceUtils.getOs(activity), DeviceUtils.getOsVersion(), DeviceUtils.getModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NormalLoginInfo>() {
                    @Override
                    public void call(NormalLoginInfo answer) {
                        // A reply without accid counts as a failed login, so the caller gets -2
                        // and nothing is saved.
                        if (answer.getAccid() == null) {
                            fail(callBack, info.getPlatform(), 2);
                            return;
                        }
                        info.setAccid(answer.getAccid());
                        info.setAccount(answer.getAccount());
                        // accid and account are set on info before saving, so both the saved
                        // account and the one passed to onSuccess carry them.
                        if (saveUser) {
                            LoginHelper.getInstance(activity).saveLoginInfo(info);
                        }
                        if (callBack != null) {
                            callBack.onSuccess(info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Any error of the request is reported like a refused login: code 2, which
                        // the caller receives as -2.
                        fail(callBack, info.getPlatform(), 2);
                    }
                });
    }
}
