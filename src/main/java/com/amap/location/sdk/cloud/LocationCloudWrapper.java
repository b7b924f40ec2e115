/*
 * Starts the shared LocationCloud instance and relays each cloud command's data string to the
 * CloudCallback given at construction. The anonymous CloudCommandListener is the bridge: it
 * forwards getData() and swallows any exception the callback throws, while a failed local load is
 * only logged.
 */
package com.amap.location.sdk.cloud;

import com.amap.location.command.CloudCommand;
import com.amap.location.command.LocationCloud;
import com.amap.location.command.listener.CloudCommandListener;
import com.amap.location.sdk.BuildConfig;
import com.amap.location.support.log.ALLog;

public class LocationCloudWrapper {
    private CloudCallback callback;
    private LocationCloud locationCloud;
    private CloudCommandListener cloudListener = new CloudCommandListener() {
        @Override
        public void onCloudCommandUpdated(CloudCommand cloudCommand) {
            if (BuildConfig.debug) {
                ALLog.d("cloudwp", "LocationCloudWrapper onCloudCommandUpdated data is " + cloudCommand.getData());
            }
            try {
                // A null callback is allowed, and updates are then only logged.
                if (LocationCloudWrapper.this.callback != null) {
                    LocationCloudWrapper.this.callback.onCloudUpdated(cloudCommand.getData());
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        @Override
        public void onCloudLoadLocalFailed() {
            if (BuildConfig.debug) {
                ALLog.d("cloudwp", "LocationCloudWrapper onCloudLoadLocalFailed");
            }
        }
    };

    public interface CloudCallback {
        void onCloudUpdated(String data);
    }

    public LocationCloudWrapper(CloudCallback cloudCallback) {
        if (BuildConfig.debug) {
            ALLog.d("cloudwp", "LocationCloudWrapper start!");
        }
        this.callback = cloudCallback;
        this.locationCloud = LocationCloud.getInstance();
        this.locationCloud.start();
        this.locationCloud.addListener(this.cloudListener);
    }

    /**
     * This acts on the LocationCloud singleton, so it stops the instance for every holder of it,
     * not just this wrapper.
     */
    public void stop() {
        LocationCloud.getInstance().stop();
    }
}
