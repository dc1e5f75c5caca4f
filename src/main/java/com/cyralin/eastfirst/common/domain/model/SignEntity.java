package com.cyralin.eastfirst.common.domain.model;

/**
 * The sign info of a user: today's sign status (1 = signed) and the points.
 */
public class SignEntity {
    private int status;
    private int points;

    public int getStatus() {
        return status;
    }

    public int getPoints() {
        return points;
    }
}
