/*
 * Holds three channel lists from one response: col_rank and col_down of TitleInfo, and col_up of
 * ServerAddChannelInfo. Each getter returns its field as is, so a list that was never set is null
 * and callers must check.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import java.util.List;

public class GetServerControlChannelResponse {
    private List<TitleInfo> col_rank;
    private List<ServerAddChannelInfo> col_up;
    private List<TitleInfo> col_down;

    public List<TitleInfo> getCol_rank() {
        return col_rank;
    }

    public List<ServerAddChannelInfo> getCol_up() {
        return col_up;
    }

    public List<TitleInfo> getCol_down() {
        return col_down;
    }
}
