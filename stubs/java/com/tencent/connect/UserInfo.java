package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.api.AppConstants;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's profile request: answers, on the main thread, with the local test
 * profile of a signed-in token (its picture on the app's stand-in server), or an error (100030,
 * not signed in) when the token has no open id.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.getOpenId() == null) {
                    listener.onError(new UiError(100030, "not signed in", null));
                    return;
                }
                try {
                    JSONObject profile = new JSONObject();
                    profile.put("ret", 0);
                    profile.put("nickname", "QQ测试用户");
                    profile.put("gender", "男");
                    profile.put("figureurl_qq_2", "https://" + AppConstants.SERVER + "/img/qq_user.png");
                    listener.onComplete(profile);
                } catch (Exception e) {
                    listener.onError(new UiError(-1, e.getMessage(), null));
                }
            }
        });
    }
}
