/*
 * Mutable holder for one latitude and longitude pair, written through its setters and read by
 * MainActivity to find the nearest station.
 */
package com.ua.syrovio.metrotimednepr.model;

/**
 * The last position that MyLocation received; 0, 0 until the first fix.
 */
public class ModelCurrentLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
