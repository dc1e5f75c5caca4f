package com.cyralin.eastfirst.common.domain.model;

/**
 * A city in the city list.
 */
public class CityModel {
    private String city;

    public CityModel(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
