/*
 * Runs a QQ login through the Tencent SDK in two callback steps and reports the outcome through
 * QQLoginNotifier. onCreate starts the login with the shared Tencent instance, and
 * onActivityResult hands the SDK's result back so that loginListener fires. loginListener stores
 * the returned openid, token and expiry under slot 3 of ThirdTokenStore, loads them into the
 * Tencent instance and requests the profile with userInfoListener. userInfoListener reads the
 * token back from slot 3 and reports a LoginInfo. Every failure path finishes the activity and
 * reports 2, and a cancel reports 1.
 */
package com.cyralin.eastfirst.business.thirdplatform.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyralin.eastfirst.business.thirdplatform.login.QQLoginNotifier;
import com.cyralin.eastfirst.business.thirdplatform.manager.ThirdLoginManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.thirdplatfom.ThirdTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 */
public class QQLoginActivity extends Activity {
    Tencent tencent;//qq登录授权相关
    /**
     * A missing key makes getString or getLong throw, which lands in the catch and is reported as
     * failure. On success the activity stays open until the profile request answers.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void onJsonResult(JSONObject values) {
            try {
                //存储授权信息
                String openlId = values.getString("openid");
                long expires_in = values.getLong("expires_in");
                String access_token = values.getString("access_token");

                // The QQ credentials are packed into the Weibo SDK's token type because
                // ThirdTokenStore saves that type. The expiry is stored as a string.
                Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken();
                oauth2AccessToken.setExpiresIn(expires_in + "");
                oauth2AccessToken.setToken(access_token);
                oauth2AccessToken.setUid(openlId);

                ThirdTokenStore.saveToken(QQLoginActivity.this, 3, oauth2AccessToken);

                // The Tencent instance must hold the token and openid before getQQToken is read
                // two lines below, or the profile request would go out without them.
                tencent.setAccessToken(access_token, expires_in + "");
                tencent.setOpenId(openlId);

                UserInfo qqUserInfo = new UserInfo(QQLoginActivity.this, tencent.getQQToken());
                qqUserInfo.getUserInfo(userInfoListener);

                // 正在获取授权信息
                MToast.showToast(getApplicationContext(), "正在获取授权信息", Toast.LENGTH_SHORT);

            } catch (Exception e) {
                e.printStackTrace();
                finish();
                reportLoginResult(2);
            }
        }
    };
    IUiListener userInfoListener = new BaseUiListener() {
        @Override
        protected void onJsonResult(JSONObject response) {
            try {
                String profile_image_url = response.getString("figureurl_qq_2");
                String screen_name = response.getString("nickname");//qq用户名
                String sex = response.getString("gender");//性别
                // Gender "男" maps to 1 and "女" maps to 2. Any other value, including an empty one,
                // stays 0.
                int sexInt = 0;
                if (sex.equals("男")) {
                    sexInt = 1;
                } else if (sex.equals("女")) {
                    sexInt = 2;
                }

                // Reads back the token that loginListener saved under slot 3, so that save must
                // happen before this callback runs.
                Oauth2AccessToken accessToken = ThirdTokenStore.readToken(QQLoginActivity.this, 3);
                LoginInfo userInfo = new LoginInfo(3, accessToken, sexInt, screen_name, "", profile_image_url, "");
                reportLoginInfo(userInfo);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                //登录失败
                reportLoginResult(2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tencent = ThirdLoginManager.getInstance().getTencent();
        tencent.login(QQLoginActivity.this, "all", loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the SDK's login result never reaches loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    private void reportLoginResult(int code) {
        QQLoginNotifier.getInstance().notifyResult(code);
    }

    private void reportLoginInfo(LoginInfo loginInfo) {
        QQLoginNotifier.getInstance().notifyLoginInfo(loginInfo);
    }

    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Holds the checks both listeners share. A null or empty JSON response counts as
            // failure; otherwise the response is cast to JSONObject and passed to the subclass's
            // onJsonResult.
            if (null == response) {
                finish();
                //登录失败
                reportLoginResult(2);
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                finish();
                //登录失败
                reportLoginResult(2);
                return;
            }
            onJsonResult((JSONObject) response);
        }

        protected void onJsonResult(JSONObject jsonObject) {
        }

        @Override
        public void onError(UiError e) {
            finish();
            //登录失败
            reportLoginResult(2);
        }

        @Override
        public void onCancel() {
            finish();
            //登录取消
            reportLoginResult(1);
        }
    }
}
