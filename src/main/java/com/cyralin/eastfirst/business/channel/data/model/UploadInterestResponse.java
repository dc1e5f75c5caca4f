package com.cyralin.eastfirst.business.channel.data.model;

public class UploadInterestResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
