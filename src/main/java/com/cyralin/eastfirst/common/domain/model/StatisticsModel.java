package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

/**
 * Base of the models that send device-tagged requests; keeps the context they read device info
 * from.
 */
public class StatisticsModel {
    protected Context context;

    public StatisticsModel(Context context) {
        this.context = context;
    }
}
