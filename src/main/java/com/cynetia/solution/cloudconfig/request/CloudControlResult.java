package com.cynetia.solution.cloudconfig.request;

/**
 * The configs by key, as JSON text (the answer's "Data").
 */
public class CloudControlResult {
    public String data;
}
