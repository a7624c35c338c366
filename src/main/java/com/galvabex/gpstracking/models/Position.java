/*
 * Holds one history point: date, event, speed and course as text, plus the address and boxed
 * coordinates.
 */
package com.galvabex.gpstracking.models;

/**
 * One point of a vehicle's history.
 */
public class Position {

    private String Date;
    private String Event;
    private String Speed;
    private String Course;
    private String Address;
    /**
     * Boxed Double, so an absent coordinate is null rather than 0.
     */
    private Double Latitude;
    private Double Longitude;

    public String getDate() {
        return Date;
    }

    public String getEvent() {
        return Event;
    }

    public String getSpeed() {
        return Speed;
    }

    public String getCourse() {
        return Course;
    }

    public String getAddress() {
        return Address;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }
}
