package com.cyralin.eastfirst.common.domain.model;

/**
 * The task list answer: how many of the user's daily tasks are unfinished, and the per-invite and
 * overall invite settings.
 */
public class TaskListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int unfinished;

        public int getUnfinished() {
            return unfinished;
        }

        public static class EachInfoBean {
        }

        public static class GlobalInfoBean {
        }
    }
}
