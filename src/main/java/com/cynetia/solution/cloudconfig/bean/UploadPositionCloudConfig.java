package com.cynetia.solution.cloudconfig.bean;

/**
 * Config "SCTXDriverCarEmptyUploadConfig" for position upload of an empty car; its users read the
 * raw value.
 */
public class UploadPositionCloudConfig extends BaseCloudConfig {

    public UploadPositionCloudConfig(String configValue) {
        super(configValue);
        parseValue();
    }

    @Override
    public void parseValue() {
    }
}
