/*
 * Groups the values for an ad request into three lazily created holders: a target, a source with
 * its URL, and click parameters. Each setter creates its holder on the first call and overwrites
 * the same holder's fields on later calls. Each getter returns that live holder, or null if its
 * setter has not yet run.
 */
package com.cyralin.eastfirst.business.ad.helper;

public class AdRequestHolder {

    private RequestTarget targetHolder;
    private RequestSource requestHolder;
    private RequestParams paramHolder;

    /**
     * Inner, non-static class, so each instance belongs to one AdRequestHolder.
     */
    public class RequestTarget {
        private String target;

        public void setTarget(String target) {
            this.target = target;
        }
    }

    public class RequestSource {
        private String url;
        private String source;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Holds the source page URL, ad id, click URL and position for one request.
     */
    public class RequestParams {
        private String frUrl;
        private String adId;
        private String clickUrl;
        private int position;

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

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

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public void setTarget(String target) {
        // Created on first use and then reused, so repeated calls overwrite the same holder.
        if (targetHolder == null) {
            targetHolder = new RequestTarget();
        }
        targetHolder.setTarget(target);
    }

    public void setRequest(String source, String requestUrl) {
        if (requestHolder == null) {
            requestHolder = new RequestSource();
        }
        requestHolder.setUrl(requestUrl);
        requestHolder.setSource(source);
    }

    /**
     * Null until setRequest has been called.
     */
    public RequestSource getRequest() {
        return requestHolder;
    }

    /**
     * All four fields are overwritten together, so a partial update is not possible through this
     * method.
     */
    public void setParams(String frUrl, String adId, String clickUrl, int position) {
        if (paramHolder == null) {
            paramHolder = new RequestParams();
        }
        paramHolder.setFrUrl(frUrl);
        paramHolder.setAdId(adId);
        paramHolder.setClickUrl(clickUrl);
        paramHolder.setPosition(position);
    }

    /**
     * Null until setParams has been called.
     */
    public RequestParams getParams() {
        return paramHolder;
    }

}
