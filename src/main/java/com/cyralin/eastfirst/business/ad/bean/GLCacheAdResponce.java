/*
 * Holds an ad response returned by AdRequestModel.requestAd: the ad entries in data, three lists
 * of ADPositionInfo placements, a cache size, a status and a request time. The class has only
 * getters and setters and no logic, so callers read whatever the response carried, including nulls
 * for absent lists.
 */
package com.cyralin.eastfirst.business.ad.bean;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public class GLCacheAdResponce {

    /**
     * Three separate placement lists, kept apart and returned as stored.
     */
    private List<ADPositionInfo> fillidxdetail ;
    private List<ADPositionInfo> fillidxdo ;
    private List<ADPositionInfo> fillidxup ;
    /**
     * Ad entries, each a NewsEntity that GLAdTag can wrap for reporting and click handling.
     */
    private List<NewsEntity> data ;
    private int cachesize ;
    private int status ;
    private String requesttime ;

    public List<ADPositionInfo> getFillidxdetail() {
        return fillidxdetail;
    }

    public void setFillidxdetail(List<ADPositionInfo> fillidxdetail) {
        this.fillidxdetail = fillidxdetail;
    }

    public List<ADPositionInfo> getFillidxdo() {
        return fillidxdo;
    }

    public void setFillidxdo(List<ADPositionInfo> fillidxdo) {
        this.fillidxdo = fillidxdo;
    }

    public List<ADPositionInfo> getFillidxup() {
        return fillidxup;
    }

    public void setFillidxup(List<ADPositionInfo> fillidxup) {
        this.fillidxup = fillidxup;
    }

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }

    public int getCachesize() {
        return cachesize;
    }

    public void setCachesize(int cachesize) {
        this.cachesize = cachesize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }
}
