package com.cyralin.eastfirst.common.domain.model;

/**
 * The task list answer; its data holds the per-invite and the overall invite settings.
 */
public class TaskListBean {

    public static class DataBean {

        public static class EachInfoBean {
        }

        public static class GlobalInfoBean {
        }
    }
}
