/*
 * Holds a coordinate pair and a name; only lat and lng are read back through getters.
 */
package com.galvabex.gpstracking.models;

public class Point {

    private double lat;
    private double lng;
    private String name;

    public Point(double lat, double lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
