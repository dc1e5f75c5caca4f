/*
 * Read-only holder of the interest-tag data: tag groups as a list of lists plus four status flags,
 * with getters and no setters.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

public class InterestBasicInfo {
    /**
     * Each inner list is one group; InterestLabelActivity flattens all groups, in order, into a
     * single list of rows.
     */
    private List<List<InterestBasicTagInfo>> tags;
    private boolean interest_open_status;
    private boolean interest_top_status;
    private boolean interest_xxl_status;
    private boolean interest_my_status;

    public List<List<InterestBasicTagInfo>> getTags() {
        return tags;
    }

    public boolean isInterest_open_status() {
        return interest_open_status;
    }

    public boolean isInterest_top_status() {
        return interest_top_status;
    }

    public boolean isInterest_xxl_status() {
        return interest_xxl_status;
    }

    public boolean isInterest_my_status() {
        return interest_my_status;
    }
}
