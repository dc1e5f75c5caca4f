/*
 * Pages through the live room list with LiveApi.getLiveRooms, 20 rooms per request, and reports
 * each parsed LiveRoomInfo to a LiveRoomListener along with the refresh flag. The page, colParam
 * and hasNoMore fields carry paging state between calls. A refresh resets page and colParam, and a
 * load-more after the end reports null without a request. refreshUserInfo separately re-fetches
 * the live profile for a logged-in user without authority, caches it in LoginHelper, and posts
 * notification 168 when authority is then present.
 */
package com.cyralin.eastfirst.business.live.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.f.a.x;
import com.j.a.a.b.b_2;
import com.live.api.LiveApi;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.listener.LiveRoomListener;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

/**
 * 类描述：直播列表接口相关
 */
public class LiveRoomListLoader {
    private LiveRoomListener listener;
    /**
     * The page number to send next. It is 0 while the server is paging by colParam.
     */
    private int page = 1;
    /**
     * Server cursor sent with each request. It is "" on a fresh list and replaced by every
     * response's colparam.
     */
    private String colParam = "";
    /**
     * Becomes true only when a response has an empty colparam and page 0, and stops further
     * load-more requests.
     */
    private boolean hasNoMore;

    public LiveRoomListLoader(LiveRoomListener listener) {
        this.listener = listener;
    }


    /**
     * 获取直播列表
     *
     * @param isRefresh true刷新数据，下拉加载false
     */
    public void loadRooms(final boolean isRefresh) {
        // A refresh does not clear hasNoMore, but the refresh response sets it again.
        if (isRefresh) {
            page = 1;
            colParam = "";
        } else {
            if (hasNoMore) {
                if (listener != null) {
                    listener.onRoomsLoaded(null, isRefresh);
                }
                return;
            }
        }

        // A logged-out user is sent as account "0".
        String accid = "0";
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            accid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid();
        }

        // The mark id comes from a string resource parsed as an int, so a non-numeric value throws
        // here before any request is made.
        int markId = Integer.valueOf(AppContextHolder.getContext().getString(R.string.east_live_mark_id));
        LiveApi.getLiveRooms(accid, colParam, markId, 20, page, new b_2() {
            @Override
            public void a(x request, Exception e) {
                if (listener != null) {
                    listener.onRoomsFailed(isRefresh);
                }
            }

            @Override
            public void a(String response) {
                if (listener != null) {
                    try {
                        LiveRoomInfo result = new Gson().fromJson(response, LiveRoomInfo.class);
                        // The listener gets the result before page, colParam and hasNoMore are
                        // updated from it.
                        listener.onRoomsLoaded(result, isRefresh);

                        int curPage = result.getPage();
                        colParam = result.getColparam();
                        // For example, colparam "abc" sets page to 0 and sends "abc" next time. An
                        // empty colparam with response page 3 advances the local page (1 becomes
                        // 2). An empty colparam with response page 0 ends paging.
                        if (!TextUtils.isEmpty(colParam)) {
                            page = 0;
                            hasNoMore = false;
                        } else {
                            if (curPage == 0) {
                                hasNoMore = true;
                            } else {
                                page++;
                                hasNoMore = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onRoomsFailed(isRefresh);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 未认证时重新获取用户身份
     */
    public void refreshUserInfo() {
        // Runs only for a logged-in user whose login info lacks authority, so users who already
        // have authority make no request.
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            if (!LoginHelper.getInstance(AppContextHolder.getContext()).getLoginInfo(AppContextHolder.getContext()).isHasAuthority()) {
                LoginInfo loginInfo = LoginHelper.getInstance(AppContextHolder.getContext()).getLoginInfo(AppContextHolder.getContext());
                LiveApi.getLiveUserInfo(loginInfo.getAccid(), loginInfo.getAccount(), loginInfo.getNickname(), loginInfo.getFigureurl(), loginInfo.getSex(), new b_2() {
                    // A network failure is ignored and the cached profile stays as it was.
                    @Override
                    public void a(x request, Exception e) {

                    }

                    @Override
                    public void a(String response) {
                        try {
                            LiveCenterInfo liveCenterInfo = new Gson().fromJson(response, LiveCenterInfo.class);
                            // The profile is cached whether or not authority is granted, and
                            // notification 168 is posted only when the login info then reports
                            // authority.
                            LoginHelper.getInstance(AppContextHolder.getContext()).setLiveCenterInfo(liveCenterInfo);
                            if (LoginHelper.getInstance(AppContextHolder.getContext()).getLoginInfo(AppContextHolder.getContext()).isHasAuthority()) {
                                NotifyCenter.getInstance().notify(168);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
