/*
 * Runs a Weibo SSO authorization and reports the result through SinaLoginNotifier. onCreate builds
 * the AuthInfo and SsoHandler and starts authorize, and onActivityResult forwards the returned
 * intent to the handler, which then calls SinaAuthListener. A valid token is saved under slot 5 of
 * ThirdTokenStore and sent on. An invalid token or an exception reports 2, a cancel reports 1, and
 * each of these paths finishes the activity.
 */
package com.cyralin.eastfirst.business.thirdplatform.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.cyralin.eastfirst.api.ShareKeys;
import com.cyralin.eastfirst.business.thirdplatform.login.SinaLoginNotifier;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdTokenStore;

/**
 * 新浪登录
 */
public class SinaLoginActivity extends Activity {
    private AuthInfo authInfo;//登录授权相关
    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Catching Error as well as Exception means anything thrown while starting
            // authorization still reports 2 and closes the activity instead of crashing it.
            startAuthorize();//登录授权
        } catch (Exception | Error e) {
            reportLoginResult(2);
            finish();
        }
    }

    // 登录授权
    private void startAuthorize() {
        /**
         * AuthInfo参数详解：
         * Context
         * Sina App key
         * 重定向
         * 权限列表：允许应用请求的功能
         */
        authInfo = new AuthInfo(this, ShareKeys.sinaAppKey, ShareKeys.sinaRedirectUrl, "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write");

        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(new SinaAuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void reportLoginResult(int code) {
        SinaLoginNotifier.getInstance().notifyResult(code);
    }

    private void reportLoginToken(Oauth2AccessToken token) {
        SinaLoginNotifier.getInstance().notifyToken(token);
    }

    class SinaAuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            // parseAccessToken may yield a token that isSessionValid rejects, so both checks guard
            // the save. Either failure reports 2.
            if (token != null && token.isSessionValid()) {
                //保存uid、token、过期时间
                ThirdTokenStore.saveToken(SinaLoginActivity.this, 5, token);

                reportLoginToken(token);

                // 正在获取授权信息
                MToast.showToast(getApplicationContext(), "正在获取授权信息", Toast.LENGTH_SHORT);
            } else {
                //登录失败
                reportLoginResult(2);
            }
            // Runs on both branches, so the activity closes whether or not the token was usable.
            finish();
        }

        @Override
        public void onCancel() {
            //登录取消
            reportLoginResult(1);
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();

            //登录失败
            reportLoginResult(2);
            finish();
        }
    }
}
