package com.cyralin.eastfirst.common.domain.model;

/**
 * The bonus of a user.
 */
public class GetBonusEntity {
    private double bonus;

    public double getBonus() {
        return bonus;
    }
}
