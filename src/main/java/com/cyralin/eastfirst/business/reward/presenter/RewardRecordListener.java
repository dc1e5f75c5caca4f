/*
 * Callbacks a reward record row raises to open its article or to pay its order.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.app.Activity;
import android.content.Context;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.business.reward.view.RewardPayDialog;

/** Row actions of the reward record list. */
public interface RewardRecordListener {
    void openArticle(Context context, RewardRecordInfo info);

    /**
     * Pays the order orderId for newsInfo, using the given dialog screen and activity.
     */
    void payOrder(RewardPayDialog dialog, Activity activity, TopNewsInfo newsInfo, String orderId, int a, int b);
}
