/*
 * Nested read-only model of a DSP ad answer: ResponseBean wraps AdsBean, and each ad pairs a list
 * of material entries with a list of tracking entries. The outer two classes declare no fields of
 * their own, so only the nested beans carry data. All values are read through getters, and any
 * list or field missing from the input stays null.
 */
package com.cyralin.eastfirst.business.newdspad.bean;

import java.util.List;

/** DSP ad answer: per ad its material (metagroup) and tracking urls (adtracking). */
public class NewGetDspAdHttpResultInfo {

    public static class ResponseBean {

        public static class AdsBean {
            private List<MetagroupBean> metagroup;
            private List<AdtrackingBean> adtracking;

            public List<MetagroupBean> getMetagroup() {
                return metagroup;
            }

            public List<AdtrackingBean> getAdtracking() {
                return adtracking;
            }

            public static class MetagroupBean {
                private String clickurl;
                private String interactiontype;
                /**
                 * A list, so one material entry can carry several notice urls.
                 */
                private List<String> winnoticeurl;

                public String getClickurl() {
                    return clickurl;
                }

                public String getInteractiontype() {
                    return interactiontype;
                }

                public List<String> getWinnoticeurl() {
                    return winnoticeurl;
                }
            }

            public static class AdtrackingBean {
                /**
                 * Each tracking entry pairs an event name with its url; this class does not match
                 * events to urls, so that is left to the caller.
                 */
                private String trackingevent;
                private String trackingurl;

                public String getTrackingevent() {
                    return trackingevent;
                }

                public String getTrackingurl() {
                    return trackingurl;
                }
            }
        }
    }
}
