package com.galvabex.gpstracking.models;

/**
 * Base class of the service's answer models.
 */
public class Rsp {
}
