/*
 * Handles the live user's profile through LiveApi. uploadImage sends a portrait file and reports
 * either the returned image src or a failure. updateUserInfo registers edited profile fields,
 * caches the returned LiveCenterInfo in LoginHelper and reports it. Both methods parse JSON with
 * Gson and route parse errors to the same failure callback as network errors. When the listener is
 * null, responses are not parsed, so updateUserInfo then caches nothing.
 */
package com.cyralin.eastfirst.business.live.api;

import com.google.gson.Gson;
import com.f.a.x;
import com.j.a.a.b.b_2;
import com.live.api.LiveApi;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUploadImageResult;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.listener.LiveUserListener;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;

public class LiveUserPresenter {

    /**
     * Set once in the constructor and null-checked before every callback.
     */
    LiveUserListener listener;

    public LiveUserPresenter(LiveUserListener listener) {
        this.listener = listener;

    }


    /** 上传头像
     * @param playerId 云id
     * @param accountId 直播平台id
     * @param filePath 文件名全路径
     */
    public void uploadImage(String playerId,String accountId, String filePath) {
        // The file path comes first in the call, before the two ids.
        LiveApi.uploadPortrait(filePath,playerId,accountId, new b_2() {
            @Override
            public void a(x request, Exception e) {
                if (listener != null) {
                    listener.onUploadFailed();
                }
            }

            @Override
            public void a(String response) {
                if (listener != null) {
                    try {
                        LiveUploadImageResult liveUploadImageResult = new Gson().fromJson(response, LiveUploadImageResult.class);
                        // Only stat 0 counts as success and passes src along. Any other stat
                        // reports failure.
                        if(liveUploadImageResult.getStat() == 0){
                            listener.onImageUploaded(liveUploadImageResult.getSrc());
                        }else{
                            listener.onUploadFailed();
                        }

                    } catch (Exception e) {
                        listener.onUploadFailed();
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 更新直播人信息
     */
    public void updateUserInfo(LiveUserInfo liveUserInfo) {
        // A null input or missing login info returns with no callback at all.
        if (liveUserInfo == null) {
            return;
        }
        if (LoginHelper.getInstance(AppContextHolder.getContext()).getLoginInfo(AppContextHolder.getContext()) == null) {
            return;
        }
        LoginInfo loginInfo = LoginHelper.getInstance(AppContextHolder.getContext()).getLoginInfo(AppContextHolder.getContext());
        int sex = 0;
        int age = 0;
        // Both values fall back to 0. For example, sex "1" with age "" gives sex 1 and age 0,
        // while a non-numeric sex skips the age parse and leaves both at 0.
        try {
            sex = Integer.parseInt(liveUserInfo.getSex());
            age = Integer.parseInt(liveUserInfo.getAge());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        LiveApi.registerLiveUser(loginInfo.getAccid(), loginInfo.getAccount(), liveUserInfo.getNickname(), liveUserInfo.getHeadpic(), sex, age, liveUserInfo.getIntroduce(), liveUserInfo.getAddress(), new b_2() {
            @Override
            public void a(x request, Exception e) {
                if (listener != null) {
                    listener.onUserInfoFailed();
                }
            }

            @Override
            public void a(String response) {
                if (listener != null) {
                    try {
                        LiveCenterInfo liveCenterInfo = new Gson().fromJson(response, LiveCenterInfo.class);
                        // The profile is cached before the listener runs, so a listener that reads
                        // LoginHelper in onUserInfoUpdated sees the new values.
                        LoginHelper.getInstance(AppContextHolder.getContext()).setLiveCenterInfo(liveCenterInfo);
                        listener.onUserInfoUpdated(liveCenterInfo);
                    } catch (Exception e) {
                        listener.onUserInfoFailed();
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
