package com.galvabex.gpstracking.models;

/**
 * The signed-in user, stored by Pref as JSON. The empty user that Pref builds after a log-out has
 * no username and no site.
 */
public class User {

    private String username;
    private String password;
    private Site SITE;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Site getSITE() {
        return SITE;
    }

    public void setSITE(Site SITE) {
        this.SITE = SITE;
    }

    public boolean isLogged() {
        return username != null && SITE != null;
    }
}
