package com.galvabex.gpstracking.models;

/**
 * The service's reply to a vehicle command.
 */
public class Response {

    private String Response;

    public String getResponse() {
        return Response;
    }
}
