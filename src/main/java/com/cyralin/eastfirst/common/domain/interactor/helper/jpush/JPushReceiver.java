/*
 * Handles two push SDK actions and ignores every other broadcast. A received message is parsed
 * with Gson and posted at once. For an opened notification, the extra JSON is copied field by
 * field into a TopNewsInfo, a tag is chosen, and a Bundle with fixed keys is built. The splash
 * activity is then started in a new task.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsPushInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.google.gson.Gson;
import com.oa.eastfirst.activity.WelcomeActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * The push SDK's broadcasts. A custom message (JSON of a NewsPushInfo) goes to the screen in front as
 * NotifyCenter code 20, BaseActivity's push dialog. An opened notification starts the splash with the
 * IntentTag and IntentExtraBundle of the page that the push dialog opens for the same push
 * (MainActivity.dispatchIntentTag: 7 video, 6 author article, 2 topic, 4 live room, 1 news).
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            NotifyMsgEntity msg = new NotifyMsgEntity();
            msg.setCode(20);
            // Gson errors are not caught here, so malformed message JSON throws out of onReceive.
            msg.setData(new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), NewsPushInfo.class));
            NotifyCenter.getInstance().post(msg);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            NewsPushInfo push = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), NewsPushInfo.class);
            TopNewsInfo info = new TopNewsInfo();
            info.setUrl(push.getUrl());
            info.setTopic(push.getV_topic());
            info.setPreload(push.getPreload());
            info.setVideo_link(push.getV_link());
            info.setDate(push.getV_date());
            info.setSource(push.getV_source());
            info.setDfh_uid(push.getD_uid());
            info.setDfh_headpic(push.getD_img());
            info.setDfh_nickname(push.getD_nick());
            Bundle bundle = new Bundle();
            // Tag 1 (plain news) is the fallback when no branch matches, for example push_type 2
            // with no video link and no author id.
            int tag = 1;
            // The checks run in order, so a video link wins over everything: push_type 3 with a
            // video link opens as video 7, not live 4. An author article needs both an author id
            // and push_type 0; with push_type 1 and an author id, the tag is 2.
            if (!StringUtils.isEmpty(info.getVideo_link())) {
                // For videos the pushed preload value is replaced by 2. east becomes 1 when an
                // author id is present and 0 otherwise.
                info.setPreload(2);
                info.setEast(StringUtils.isEmpty(info.getDfh_uid()) ? 0 : 1);
                tag = 7;
            } else if (!StringUtils.isEmpty(info.getDfh_uid()) && push.getPush_type() == 0) {
                tag = 6;
            } else if (push.getPush_type() == 1) {
                tag = 2;
            } else if (push.getPush_type() == 3) {
                LivePushInfo live = new LivePushInfo();
                live.setRoomkey(push.getRoomkey());
                live.setApp_id(push.getApp_id());
                // Only live pushes carry "type_live"; every tag gets the news-info keys below.
                bundle.putSerializable("type_live", live);
                tag = 4;
            }
            bundle.putSerializable("topNewsInfo", info);
            bundle.putString("topic", info.getTopic());
            // Index "-1" and the "notify" type and source are the same for every tag.
            bundle.putString("index", "-1");
            bundle.putString("type", "notify");
            bundle.putString("from", "notify");
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(new Intent(context, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("IntentTag", tag).putExtra("IntentExtraBundle", bundle));
        }
    }
}
