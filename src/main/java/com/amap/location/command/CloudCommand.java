package com.amap.location.command;

/**
 * One cloud sync answer: the payload string, with its sections (locsdk_basic, locsdk_plugin).
 */
public class CloudCommand {
    private final String data;

    public CloudCommand(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
