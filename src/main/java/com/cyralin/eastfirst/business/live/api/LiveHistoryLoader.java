/*
 * Loads a live room's history list one page of 20 at a time through LiveApi, parses each JSON
 * response with Gson and passes it to a LiveHistoryListener. The cursor field carries the position
 * between calls: it starts as "", takes each response's colparam, and becomes null when colparam
 * comes back empty. After that, loadHistory reports null as the end of the list without sending a
 * request. sendReport sends a delete request and ignores its outcome.
 */
package com.cyralin.eastfirst.business.live.api;

import com.google.gson.Gson;
import com.f.a.x;
import com.j.a.a.b.b_2;
import com.live.api.LiveApi;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.listener.LiveHistoryListener;

/**
 * 类描述：直播列表接口相关
 */
public class LiveHistoryLoader {

    private LiveHistoryListener listener;

    /**
     * 历史房间最后一页查询标识
     */
    private String cursor = "";

    public LiveHistoryLoader(LiveHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * 获取直播历史房间列表
     *
     * @param roomId 房间标识
     * @param accId  云信id
     */
    public void loadHistory(int roomId, String accId) {
        // A null cursor means the previous response had an empty colparam, so no page is left and
        // the listener gets null instead of a request.
        if (cursor == null) {
            if (listener != null) {
                listener.onHistoryLoaded(null);
            }
            return;
        }
        LiveApi.getHistory(accId, roomId, cursor, 20, new b_2() {
            @Override
            public void a(x request, Exception e) {
                if (listener != null) {
                    listener.onHistoryError();
                }
            }

            @Override
            public void a(String response) {
                if (listener != null) {
                    try {
                        LiveHistoryInfo liveHistoryInfo = new Gson().fromJson(response, LiveHistoryInfo.class);
                        // For example, colparam "abc" is sent as the cursor on the next call,
                        // while colparam "" sets cursor to null and ends paging.
                        cursor = "".equals(liveHistoryInfo.getColparam()) ? null : liveHistoryInfo.getColparam();
                        listener.onHistoryLoaded(liveHistoryInfo);
                    } catch (Exception e) {
                        listener.onHistoryError();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 删除显示的消息
     *
     * @param playerId 云信id
     * @param uid      直播生成id
     * @param srcType  来源
     * @param mid      消息id
     */
    public void sendReport(String playerId, int uid, int srcType, String mid) {

        // Both callbacks are empty, so the caller never learns whether the delete succeeded.
        LiveApi.deleteVisitorHistory(playerId, uid, srcType, mid, new b_2() {
            @Override
            public void a(x request, Exception e) {
            }

            @Override
            public void a(String response) {
            }
        });
    }

    /**
     * Callers can test for null here to tell whether more history pages remain.
     */
    public String getCursor() {
        return cursor;
    }
}
