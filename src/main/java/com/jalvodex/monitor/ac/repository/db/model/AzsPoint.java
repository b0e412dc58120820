/*
 * Holds one fuel station's position and text; the public no-argument constructor and setters let
 * reflection-based mapping fill it, and nothing here checks the values.
 */
package com.jalvodex.monitor.ac.repository.db.model;

/**
 * A fuel station on the map, as the server sends it; code is an HTML description.
 */
public class AzsPoint {
    /**
     * Unset coordinates stay 0.0, not null, so a missing lat or lon reads as zero.
     */
    private double lat;
    private double lon;
    private String name;
    private String address;
    private String code;

    public AzsPoint() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
