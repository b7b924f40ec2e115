package com.cynetia.solution.cloudconfig.request;

/**
 * The configs by key, as JSON text (a).
 */
public class CloudControlResult {
    public String a;
}
