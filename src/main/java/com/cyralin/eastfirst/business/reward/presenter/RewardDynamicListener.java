package com.cyralin.eastfirst.business.reward.presenter;

import android.content.Context;

import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;

/** Row actions of the reward dynamic list. dyflag "1" subscribes, "0" cancels. */
public interface RewardDynamicListener {
    void openArticle(Context context, RewardDynamicInfo info);

    void changeSubscribe(String dfhid, String dyflag, int position);
}
