/*
 * Holds one vehicle event record and derives two values from it: a key joined from mnemonic and
 * date, and a short age text for the date.
 */
package com.galvabex.gpstracking.models;

import com.galvabex.gpstracking.utils.Util;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class Event extends Rsp implements Serializable{

    private String ID;
    private String Name;
    private String Plate;
    private String Date;
    private String Event;
    private String Group;
    private Double Latitude;
    private Double Longitude;
    private String Address;
    private String Fleet;
    private String Speed;
    private String Course;
    private String Mnemonic;


    public Event(String ID, String name, String plate, String date, String event, String group, Double latitude, Double longitude, String address, String fleet, String speed, String course, String mnemonic) {
        this.ID = ID;
        Name = name;
        Plate = plate;
        Date = date;
        Event = event;
        Group = group;
        Latitude = latitude;
        Longitude = longitude;
        Address = address;
        Fleet = fleet;
        Speed = speed;
        Course = course;
        Mnemonic = mnemonic;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPlate() {
        return Plate;
    }

    public void setPlate(String plate) {
        Plate = plate;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFleet() {
        return Fleet;
    }

    public void setFleet(String fleet) {
        Fleet = fleet;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getCourse() {
        return Course;
    }

    public void setCourse(String course) {
        Course = course;
    }

    public String getMnemonic() {
        return Mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        Mnemonic = mnemonic;
    }

    /**
     * The key is the mnemonic text followed directly by the date text. A null in either becomes
     * the text "null".
     */
    public String getUNIQ(){
        return getMnemonic() + getDate();
    }

    /**
     * Uses this event's own date with the given time zone value.
     */
    public String getAge(String gmt){
        return getAge(getDate(), gmt);
    }

    /**
     * Parses the date with the "yyyy/MM/dd HH:mm:ss" pattern through Util.getDate, then subtracts
     * it from the current time. The difference in seconds is split by repeated modulo and division
     * into seconds, minutes, hours and whole days. For example, 93784 s gives ss=4, mm=3, hh=2 and
     * dd=1.
     */
    public static String getAge(String date, String gmt){
        long diffInMillisec = System.currentTimeMillis() - Util.getDate(date, "yyyy/MM/dd HH:mm:ss", gmt).getTime();
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);

        long ss = diffInSec % 60;
        diffInSec /= 60;

        long mm = diffInSec % 60;
        diffInSec /= 60;

        long hh = diffInSec % 24;
        diffInSec /= 24;

        long dd = diffInSec;

        // Only the two largest non-zero units are shown. The example above gives "1d 2h", and 3725
        // s (dd=0, hh=1, mm=2) gives "1h 2m".
        return dd > 0 ? String.format("%sd %sh", dd, hh) : hh > 0 ? String.format("%sh %sm", hh, mm) : String.format("%sm %ss", mm, ss);
    }
}
