package com.cynetia.solution.cloudconfig.bean;

/**
 * A cloud-control config item: the raw value, parsed by the subclass. The constructor does not
 * call parseValue, because subclass fields are initialised after it; subclasses call it.
 */
public abstract class BaseCloudConfig {
    public final String value;

    public BaseCloudConfig(String value) {
        this.value = value;
    }

    public abstract void parseValue();
}
