/*
 * Sends the accid of the given LoginInfo to the bonus address. On a successful answer with a body,
 * it writes the bonus into that same LoginInfo and passes it to the dispose's OnSucess. An
 * unsuccessful HTTP answer or an empty body goes to onError with the status code, and a transport
 * failure goes to onNotWorkError. Each of these closes the dispose's dialog, if one is showing.
 * The context argument is unused.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.data.net.dispose.NetCallbackDispose;
import com.cyralin.eastfirst.common.domain.model.GetBonusEntity;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the bonus of the signed-in user into its LoginInfo and hands that LoginInfo on.
 */
public class BonusRequest {

    public void requestBonus(Context context, final LoginInfo info, final NetCallbackDispose dispose) {
        ApiServiceFactory.create(NewsApiService.class).getBonusEntity(ApiUrls.bonusUrl, info.getAccid())
                .enqueue(new Callback<GetBonusEntity>() {
                    @Override
                    public void onResponse(Call<GetBonusEntity> call, Response<GetBonusEntity> response) {
                        // For example, a 500 answer calls onError(500). A 200 answer with no body
                        // calls onError(200).
                        if (response.isSuccessful() && response.body() != null) {
                            info.setBonus(response.body().getBonus());
                            dispose.OnSucess(info);
                        } else {
                            dispose.onError(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetBonusEntity> call, Throwable t) {
                        dispose.onNotWorkError();
                    }
                });
    }
}
