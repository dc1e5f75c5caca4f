package com.cyralin.eastfirst.utils.helper;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs the user in to the points site (runs on the caller's thread). Without an app account the
 * sign-in screen opens instead and the result is false.
 */
public class LoginTask {
    private final Activity activity;

    public LoginTask(Activity activity) {
        this.activity = activity;
    }

    public boolean login(String url) {
        LoginHelper helper = LoginHelper.getInstance(activity);
        if (!helper.isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
        FormBody body = new FormBody.Builder()
                .add("accid", String.valueOf(helper.getAccid()))
                .add("token", String.valueOf(helper.getAccidToken()))
                .build();
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute();
            boolean ok = response.isSuccessful();
            response.close();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
