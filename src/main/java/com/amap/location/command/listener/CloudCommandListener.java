package com.amap.location.command.listener;

import com.amap.location.command.CloudCommand;

public interface CloudCommandListener {
    void onCloudCommandUpdated(CloudCommand cloudCommand);

    void onCloudLoadLocalFailed();
}
