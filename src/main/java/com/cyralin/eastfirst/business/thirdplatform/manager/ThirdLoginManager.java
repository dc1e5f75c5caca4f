package com.cyralin.eastfirst.business.thirdplatform.manager;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.api.ShareKeys;
import com.cyralin.eastfirst.business.thirdplatform.callback.ThirdLoginCallBack;
import com.cyralin.eastfirst.business.thirdplatform.login.LoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.login.QQLoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.login.SinaLoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;

/**
 * Starts a third-party sign-in (3 QQ, 4 WeChat, 5 Weibo) and turns the sign-in activity's result
 * into the signed-in user, saved through LoginHelper, or an error code for the caller.
 */
public class ThirdLoginManager {
    private static ThirdLoginManager instance;
    private Tencent tencent;

    public static synchronized ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    public Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(ShareKeys.qqAppId, AppContextHolder.getContext());
        }
        return tencent;
    }

    public void login(final Activity activity, final int platform, boolean saveUser, final ThirdLoginCallBack callBack) {
        if (platform == 3) {
            QQLoginNotifier.getInstance().setListener(new LoginNotifier.Listener<LoginInfo>() {
                @Override
                public void onResult(int code) {
                    fail(callBack, platform, code);
                }

                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    succeed(activity, callBack, loginInfo);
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
                    succeed(activity, callBack, info);
                }
            });
            activity.startActivity(new Intent(activity, SinaLoginActivity.class));
        } else if (callBack != null) {
            // WeChat sign-in has no SDK in this build.
            callBack.onError(platform, -1);
        }
    }

    private void fail(ThirdLoginCallBack callBack, int platform, int code) {
        if (callBack != null) {
            callBack.onError(platform, code == 1 ? -3 : -2);
        }
    }

    private void succeed(Activity activity, ThirdLoginCallBack callBack, LoginInfo info) {
        LoginHelper.getInstance(activity).saveLoginInfo(info);
        if (callBack != null) {
            callBack.onSuccess(info);
        }
    }
}
