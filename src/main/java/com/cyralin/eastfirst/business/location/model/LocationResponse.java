/*
 * Gson-mapped position API response, also saved as JSON under "location_key". LocationManager
 * treats status 1 as success and 0 as an invalid user ID. It compares cacheDuration against a
 * millisecond age and sets timestamp locally when saving.
 */
package com.cyralin.eastfirst.business.location.model;

public class LocationResponse {

    private int status;
    private LocationInfo location;
    /**
     * Compared directly against a difference of System.currentTimeMillis values, so it is treated
     * as milliseconds.
     */
    private int cacheDuration;
    private long timestamp;

    public int getStatus() {
        return status;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public int getCacheDuration() {
        return cacheDuration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class LocationInfo {

        private String province;
        private String city;

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }
    }
}
