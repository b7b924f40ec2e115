package com.cynetia.solution.cloudconfig.request;

/**
 * The cloud-control request: last location, last adcode and the modules' cached versions (JSON).
 */
public class CloudControlQuery {
    public final String location;
    public final String adcode;
    public final String modules;

    public CloudControlQuery(String location, String adcode, String modules) {
        this.location = location;
        this.adcode = adcode;
        this.modules = modules;
    }
}
