package com.baidu.location;

/** Stand-in for the Baidu location SDK's fix: address parts and coordinates. */
public class BDLocation {
    /**
     * Holds only these five values, fixed at construction; Baidu's BDLocation also has setters and
     * reports more, such as getLocType and getRadius.
     */
    private final String province, city, district;
    private final double latitude, longitude;

    BDLocation(String province, String city, String district, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
