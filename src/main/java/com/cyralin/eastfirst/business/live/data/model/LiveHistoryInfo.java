package com.cyralin.eastfirst.business.live.data.model;

import java.util.List;

/** One page of /liveshow/history: rooms plus the cursor (colparam, empty at the end). */
public class LiveHistoryInfo {
    private String colparam;
    private List<LiveRoomInfo.Rooms> rooms;

    public String getColparam() {
        return colparam;
    }

    public List<LiveRoomInfo.Rooms> getRooms() {
        return rooms;
    }
}
