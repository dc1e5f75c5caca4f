/*
 * Answer to an interest upload, holding only a status string.
 */
package com.cyralin.eastfirst.business.channel.data.model;

public class UploadInterestResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
