/*
 * Supplies protocol-layer values from the location configuration and the registered upload
 * callback. createProtocolInfo wraps a LocationConfig in a ProtocolInfo whose getters read the
 * config's fields on each call rather than copying them. getStoredText and isGlobalFlag instead
 * read the callback and FpsState at call time. The static helpers look up the UploadTask in
 * LocationConfigHolder on every call and return null or do nothing when none is registered.
 */
package com.amap.location.fingerprint;

import com.amap.location.fps.FpsState;
import com.amap.location.fps.LocationConfig;
import com.amap.location.config.LocationConfigHolder;
import com.amap.location.fps.config.ProviderInfo;
import com.amap.location.config.UploadTask;
import com.amap.location.protocol.ProtocolInfo;

import org.json.JSONObject;

public class ProtocolInfoFactory {

    /**
     * info must be non-null for every getter except getStoredText and isGlobalFlag, which do not
     * touch it.
     */
    public static ProtocolInfo createProtocolInfo(final LocationConfig info) {
        return new ProtocolInfo() {
            @Override
            public String getAppKey() {
                return info.appKey;
            }

            @Override
            public String getSessionId() {
                return info.sessionId;
            }

            @Override
            public String getDeviceId() {
                return info.deviceId;
            }

            @Override
            public String getPackageName() {
                return info.packageName;
            }

            @Override
            public String getStoredText() {
                return ProtocolInfoFactory.getStoredText();
            }

            @Override
            public String getChannel() {
                return info.channel;
            }

            @Override
            public String getRegion() {
                return info.region;
            }

            @Override
            public boolean isEnabled() {
                return info.enabled;
            }

            @Override
            public boolean isGlobalFlag() {
                return FpsState.globalFlag;
            }

            @Override
            public boolean isUseSensor() {
                return info.useSensor;
            }
        };
    }

    /**
     * Level comes from the configured provider, or 3 when no provider is set.
     */
    public static int getProtocolLevel() {
        ProviderInfo providerInfo = LocationConfigHolder.getProvider();
        if (providerInfo != null) {
            return providerInfo.getLevel();
        }

        return 3;
    }

    /**
     * 获取存储的字节
     *
     * @return 存储的字节
     */
    public static byte[] getStoredBytes(boolean useSensor) {
        // When useSensor is set, no bytes are returned even if a callback is registered.
        if (useSensor) {
            return null;
        }
        UploadTask task = LocationConfigHolder.getCallback();
        if (task != null) {
            return task.getUploadData();
        }
        return null;
    }

    /**
     * Passes json to the callback's onUploadResult, and does nothing when no callback is
     * registered.
     */
    public static void appendJson(final JSONObject json) {
        final UploadTask task = LocationConfigHolder.getCallback();
        if (task != null) {
            task.onUploadResult(json);
        }
    }

    /**
     * Returns the current callback's upload key, or null when there is no callback.
     */
    public static String getStoredText() {
        final UploadTask task = LocationConfigHolder.getCallback();
        if (task != null) {
            return task.getUploadKey();
        }
        return null;
    }

}
