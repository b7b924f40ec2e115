package com.amap.api.services.network;

import com.amap.cloudconfig.api.ICloudConfigListener;

import unnamed.MockSessionController;

/** Keeps the session's engine config in step with the "engine_eyrie" cloud config. */
public class EyrieConfigListener implements ICloudConfigListener {
    private final MockSessionController controller;

    public EyrieConfigListener(MockSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigChanged(String moduleId, String value) {
        controller.engineConfig = value;
        controller.eyrieConfigPrefs.putStringValue(moduleId, value);
    }
}
