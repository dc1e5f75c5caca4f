package com.cyralin.eastfirst.common.domain.model;

/**
 * Whether a lucky bag waits for the user (status 1).
 */
public class LucklyBagStatusEntity {
    private int status;

    public int getStatus() {
        return status;
    }
}
