package com.amap.api.services.network;

/**
 * The SDK that a connection is made for: its name (the "spcode" the push server is told), version
 * ("div"), product key, whether it is enabled and the packages it may run in.
 */
public final class SdkInfo {
    public final String name;
    public final String version;
    public final String productKey;
    public final boolean enabled;
    public final String[] packageNames;

    public SdkInfo(Builder builder) {
        this.name = builder.name;
        this.version = builder.version;
        this.productKey = builder.productKey;
        this.enabled = builder.enabled;
        this.packageNames = builder.packageNames;
    }

    public static final class Builder {
        final String name;
        final String productKey;
        public String version;
        public boolean enabled;
        public String[] packageNames = new String[0];

        public Builder(String name, String version, String productKey) {
            this.name = name;
            this.version = version;
            this.productKey = productKey;
        }
    }
}
