package com.cyralin.eastfirst.common.domain.interactor.signin;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.data.callback.SignCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's sign-in state: today's sign status and the points, as last fetched from the
 * sign info server (-1 points = never fetched).
 */
public class SignInManager {

    private static final SignInManager instance = new SignInManager();

    public static SignInManager getInstance() {
        return instance;
    }

    /** Fetches the sign info of the signed-in user, keeps it and hands it to the callback. */
    public void requestSignInfo(final Context context, boolean refresh, final SignCallback<SignEntity> callback) {
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        if (!loginHelper.isLogin()) {
            return;
        }
        ApiServiceFactory.create(NewsApiService.class).getSignEntity(ApiUrls.signInfoUrl, loginHelper.getAccid())
                .enqueue(new Callback<SignEntity>() {
                    @Override
                    public void onResponse(Call<SignEntity> call, Response<SignEntity> response) {
                        SignEntity entity = response.body();
                        if (entity != null) {
                            PreferenceUtils.putInt(context, "sign_status", entity.getStatus());
                            PreferenceUtils.putInt(context, "sign_points", entity.getPoints());
                        }
                        if (callback != null) {
                            callback.onResult(entity);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignEntity> call, Throwable t) {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /** 1 = the signed-in user signed in today; 0 when no one is signed in. */
    public int getSignStatus(Context context) {
        return LoginHelper.getInstance(context).isLogin() ? PreferenceUtils.getInt(context, "sign_status", 0) : 0;
    }

    public int getPoints(Context context) {
        return PreferenceUtils.getInt(context, "sign_points", -1);
    }
}
