package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * The hot search words shown in the feed (JSON "ret").
 */
public class HotKeyword {
    private List<String> ret;

    public List<String> getRet() {
        return ret;
    }
}
