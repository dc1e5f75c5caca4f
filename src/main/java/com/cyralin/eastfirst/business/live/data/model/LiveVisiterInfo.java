/*
 * Lists a room's visitors; each VisiterInfo holds only a picture address, and getData returns null
 * until filled.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.util.List;

/** Visitors of a live room (NewsApiService.getLiveVisitors). */
public class LiveVisiterInfo {
    private List<VisiterInfo> data;

    public List<VisiterInfo> getData() {
        return data;
    }

    public static class VisiterInfo {
        private String headpic;

        public String getHeadpic() {
            return headpic;
        }
    }
}
