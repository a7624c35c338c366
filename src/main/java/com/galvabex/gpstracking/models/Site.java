package com.galvabex.gpstracking.models;

import java.util.List;

/**
 * A site of the tracking service. URL is its address, host[:port] and maybe a path, and doubles
 * as the site key; GMT is the site's offset from GMT in hours, as "-5".
 */
public class Site {

    private String SITE;
    private String URL;
    private String PROTOCOL;
    private String CODE;
    private String GMT;
    private double LAT;
    private double LON;

    public String getSITE() {
        return SITE;
    }

    public String getURL() {
        return URL;
    }

    public String getPROTOCOL() {
        return PROTOCOL;
    }

    public String getCODE() {
        return CODE;
    }

    public String getGMT() {
        return GMT;
    }

    public double getLAT() {
        return LAT;
    }

    public double getLON() {
        return LON;
    }

    /**
     * The sites service's answer: {"SITES":[...]}.
     */
    public static class SITES {
        public List<Site> SITES;
    }
}
