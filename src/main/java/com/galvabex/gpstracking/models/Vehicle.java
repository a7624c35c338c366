/*
 * Holds a vehicle's last reported position and state. It is Serializable so it can travel in a
 * Bundle, and getAge hands its Date and a site's GMT offset to Event.getAge.
 */
package com.galvabex.gpstracking.models;

import java.io.Serializable;

/**
 * A vehicle of the user with its latest position.
 */
public class Vehicle implements Serializable {

    /**
     * Field names match the JSON keys that Gson reads, as in {"ID":"9999","Name":"Ajeno",...}.
     */
    private String ID;
    private String Name;
    private String Plate;
    private String Date;
    private String SystemDate;
    private String Event;
    private String Address;
    private Double Latitude;
    private Double Longitude;
    private String Speed;
    private String Course;
    private String CourseIcon;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPlate() {
        return Plate;
    }

    public String getDate() {
        return Date;
    }

    public String getSystemDate() {
        return SystemDate;
    }

    public String getEvent() {
        return Event;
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

    public String getSpeed() {
        return Speed;
    }

    public String getCourseIcon() {
        return CourseIcon;
    }

    public String getAge(String gmt) {
        // The class name is written out in full because the String field Event would otherwise
        // obscure the Event type here.
        return com.galvabex.gpstracking.models.Event.getAge(Date, gmt);
    }
}
