package com.amap.location.support.cloud;

/**
 * The plugin section of the SDK's cloud config, kept apart from the basic section.
 */
public class PluginCloudManager extends AmapCloudManager {
    private static final PluginCloudManager INSTANCE = new PluginCloudManager();

    private PluginCloudManager() {
        super("amap_loc_plugin_cloud");
    }

    public static PluginCloudManager getInstance() {
        return INSTANCE;
    }
}
