package com.cyralin.common.utils;

import java.util.concurrent.Executor;

/** The background pool under the name the location lookup uses. */
public class ThreadPoolManager {
    public static Executor getInstance() {
        return SchedulerUtils.getExecutor();
    }
}
