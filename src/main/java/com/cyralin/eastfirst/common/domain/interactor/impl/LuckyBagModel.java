/*
 * bindView decides the prompt in two steps. A signed-out user gets it hidden at once, with no
 * request. For a signed-in user the accid is sent to the lucky-bag status address, and the view is
 * updated when the answer comes. Every bindView ends in exactly one show or hide call on the view.
 * The "lucklybag_out" flag is read from preferences at answer time, so a bag opened while the
 * request is in flight already counts.
 */
package com.cyralin.eastfirst.common.domain.interactor.impl;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.interactor.LuckyBagInteractor;
import com.cyralin.eastfirst.common.domain.interactor.LuckyBagView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LucklyBagStatusEntity;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the lucky-bag prompt while the server says a bag waits (status 1) and the user has not
 * opened it yet ("lucklybag_out"); hides it otherwise.
 */
public class LuckyBagModel implements LuckyBagInteractor {

    @Override
    public void bindView(final LuckyBagView view) {
        // Login and preferences are read through the application context, not through the view.
        final Context context = AppContextHolder.getAppContext();
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        if (!loginHelper.isLogin()) {
            view.hidenLucklyBagPrompt();
            return;
        }
        ApiServiceFactory.create(NewsApiService.class).getLuckyBagStatus(ApiUrls.luckyBagStatusUrl, loginHelper.getAccid())
                .enqueue(new Callback<LucklyBagStatusEntity>() {
                    @Override
                    public void onResponse(Call<LucklyBagStatusEntity> call, Response<LucklyBagStatusEntity> response) {
                        LucklyBagStatusEntity status = response.body();
                        // For example, status 1 with the flag false shows the prompt. Status 1
                        // with the flag true hides it. Status 0, or an error answer with no body,
                        // also hides it.
                        if (status != null && status.getStatus() == 1
                                && !PreferenceUtils.getBoolean(context, "lucklybag_out", false)) {
                            view.displeyLucklyBagPrompt();
                        } else {
                            view.hidenLucklyBagPrompt();
                        }
                    }

                    @Override
                    public void onFailure(Call<LucklyBagStatusEntity> call, Throwable t) {
                        // A network failure hides the prompt, so a prompt shown by an earlier bind
                        // doesn't linger.
                        view.hidenLucklyBagPrompt();
                    }
                });
    }
}
