package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import java.util.List;

/**
 * The push tag group of this install's qid (code "0" = found).
 */
public class GetTagInfo {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String qid_group_id;

        public String getQid_group_id() {
            return qid_group_id;
        }
    }
}
