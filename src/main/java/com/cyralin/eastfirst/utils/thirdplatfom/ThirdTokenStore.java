package com.cyralin.eastfirst.utils.thirdplatfom;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Sign-in tokens kept per platform slot (3 QQ, 4 WeChat, 5 Weibo) in the settings. */
public class ThirdTokenStore {

    public static void saveToken(Context context, int platform, Oauth2AccessToken token) {
        PreferenceUtils.putString(context, "third_token_" + platform, token.getToken());
        PreferenceUtils.putString(context, "third_uid_" + platform, token.getUid());
        PreferenceUtils.putLong(context, "third_expires_" + platform, token.getExpiresTime());
    }

    /** The saved token; an empty one when the slot was never filled. */
    public static Oauth2AccessToken readToken(Context context, int platform) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(PreferenceUtils.getString(context, "third_token_" + platform, ""));
        token.setUid(PreferenceUtils.getString(context, "third_uid_" + platform, ""));
        token.setExpiresTime(PreferenceUtils.getLong(context, "third_expires_" + platform, 0L));
        return token;
    }
}
