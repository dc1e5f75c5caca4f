package com.cyralin.eastfirst.business.live.listener;

import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;

/** Results of LiveRoomListLoader.loadRooms; a null info means no more pages. */
public interface LiveRoomListener {
    void onRoomsLoaded(LiveRoomInfo info, boolean isRefresh);

    void onRoomsFailed(boolean isRefresh);
}
