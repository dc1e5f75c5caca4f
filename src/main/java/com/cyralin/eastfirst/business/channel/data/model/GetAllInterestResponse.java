/*
 * Holds one response: just a list of interest entries, with a getter.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import java.util.List;

public class GetAllInterestResponse {
    private List<InterestBasicInfo> data;

    public List<InterestBasicInfo> getData() {
        return data;
    }
}
