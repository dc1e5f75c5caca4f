/*
 * Holds the values for an ad statistics report in two lazily created holders: a target and the
 * stat parameters. A setter creates its holder on the first call and overwrites the same fields
 * afterwards. getStatParams returns null until setStatParams has run.
 */
package com.cyralin.eastfirst.business.ad.helper;

public class AdStatHolder {

    private StatTarget targetParams;
    private StatParams statParams;

    public class StatTarget {
        private String target;

        public void setTarget(String target) {
            this.target = target;
        }
    }

    /**
     * Carries the ad id, source URL, click data and DSP name for one report.
     */
    public class StatParams {
        private String adId;
        private String frUrl;
        private String clickUrl;
        private String dspName;

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getFrUrl() {
            return frUrl;
        }

        public void setFrUrl(String frUrl) {
            this.frUrl = frUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public String getDspName() {
            return dspName;
        }

        public void setDspName(String dspName) {
            this.dspName = dspName;
        }
    }

    public void setTarget(String target) {
        if (targetParams == null) {
            targetParams = new StatTarget();
        }
        targetParams.setTarget(target);
    }

    /**
     * extraData is stored as the click URL, so getClickUrl returns whatever was passed here.
     */
    public void setStatParams(String adId, String frUrl, String extraData, String dspName) {
        if (statParams == null) {
            statParams = new StatParams();
        }
        statParams.setAdId(adId);
        statParams.setFrUrl(frUrl);
        statParams.setClickUrl(extraData);
        statParams.setDspName(dspName);
    }

    /**
     * Returns the live holder, or null before the first setStatParams call.
     */
    public StatParams getStatParams() {
        return statParams;
    }
}
