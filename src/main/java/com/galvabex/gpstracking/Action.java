/*
 * String constants used as intent action names. The navigation group keys the screen map in
 * ActivityMain, and an action with no entry there, such as NAV_PROCESS, falls back to the home
 * screen.
 */
package com.galvabex.gpstracking;

public class Action {

    public static final String ALARM="com.galvabex.gpstracking.ALARM";
    public static final String MESSAGE_CLIENT ="com.galvabex.gpstracking.MESSAGE_CLIENT";
    public static final String NEW_EVENT ="com.galvabex.gpstracking.NEW_EVENT";
    public static final String RACE_CANCELED ="com.galvabex.gpstracking.RACE_CANCELED";

    // Navigation actions
    public static final String NAV_MAIN = "ted.MAIN";
    public static final String NAV_NOTIFICATIONS = "ted.NOTIFICATIONS";
    public static final String NAV_EVENT = "disatellite.EVENT";
    public static final String NAV_PROCESS = "ted.PROCESS";

}
