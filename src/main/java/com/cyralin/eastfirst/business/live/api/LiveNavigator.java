/*
 * Routes the user into starting a broadcast. startLive first checks the cached live-center profile
 * through LoginHelper and opens the create-room screen only when the profile has a head picture, a
 * nickname and an ismodifyname value of "1". Otherwise it opens the profile-completion screen
 * instead. A passing check also copies the nickname and head picture into the UserInfo2 singleton.
 * Each screen receives the caller's from value as an extra.
 */
package com.cyralin.eastfirst.business.live.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.live.api.client.model.UserInfo2;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.view.activity.LivePersonInfoActivity;
import com.cyralin.eastfirst.business.live.view.activity.LivePlayCreateRoomActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.utils.AppContextHolder;

/**
 * 跳转类
 */
public class LiveNavigator {


    /**
     * 跳转直播
     */
    public static void startLive(Activity context, int from) {
        // When redirectIfIncomplete returns true it has already started the profile screen, so
        // returning here keeps both screens from opening.
        if (redirectIfIncomplete(context, from)) {
            return;
        }
        openCreateRoom(context, from);
    }


    /**
     * 检测用户是否填入头像和昵称
     *
     * @return 是否跳转
     */
    public static boolean redirectIfIncomplete(Activity context, int from) {
        // Stays false only on the path where all three profile fields pass. Every other branch
        // opens the profile screen and sets it to true.
        boolean needRedirect = false;


        LiveCenterInfo liveCenterInfo = LoginHelper.getInstance(AppContextHolder.getContext()).getLiveCenterInfo();

        if (liveCenterInfo == null) {
            openPersonInfo(context, from);
            needRedirect = true;
        } else {

            LiveUserInfo userInfo = liveCenterInfo.getUserinfo();
            if (userInfo == null) {
                openPersonInfo(context, from);
                needRedirect = true;
            } else {
                String headpic = userInfo.getHeadpic();
                String nickname = userInfo.getNickname();
                // Only the exact string "1" counts as a changed name. A null or any other value
                // forces the redirect even when the name and picture are filled in.
                boolean isModifyName = "1".equals(userInfo.getIsmodifyname()) ? true : false;
                if (TextUtils.isEmpty(headpic) || TextUtils.isEmpty(nickname) || !isModifyName) {
                    openPersonInfo(context, from);
                    needRedirect = true;
                } else {
                    // The singleton is updated only when the check passes, so a redirected user's
                    // old values stay in it.
                    UserInfo2 info = UserInfo2.getInstance();
                    info.setNickname(nickname);
                    info.setHeadpic(headpic);
                }
            }
        }
        return needRedirect;
    }

    /**
     * 打开完善资料页
     */
    private static void openPersonInfo(Activity context, int from) {
        Intent intent = new Intent(context, LivePersonInfoActivity.class);
        LiveUserInfo userInfo = null;
        // The profile is read again here rather than passed in. When it or its userinfo is null,
        // the screen opens without a liveCenterInfo extra.
        LiveCenterInfo liveCenterInfo = LoginHelper.getInstance(AppContextHolder.getContext()).getLiveCenterInfo();
        if (liveCenterInfo != null) {
            userInfo = liveCenterInfo.getUserinfo();
        }
        if (userInfo != null) {
            intent.putExtra("liveCenterInfo", userInfo);
        }
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 打开创建房间页
     */
    public static void openCreateRoom(Activity context,int from) {
        Intent liveCreateRoomIntent = new Intent(context, LivePlayCreateRoomActivity.class);
        liveCreateRoomIntent.putExtra("from", from);
        context.startActivity(liveCreateRoomIntent);
    }
}
