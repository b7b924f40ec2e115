package com.cynetia.bundle.logs;

import com.cynetia.jni.alc.ALCDefaultNetwork;
import com.cynetia.network.api.INetworkService;

/**
 * Settings handed to the ALC log engine at init.
 */
public class LogConfig {
    public static final int DEFAULT_FILE_COUNT = 100;
    public static final int DEFAULT_FILE_SIZE = 40960;

    public boolean mBDebug;
    public String mDIV;
    public String mLogSaveDir;
    public int mMaxFiles;
    public int mMaxFileSize;
    public int mRecordLogLevel;
    public long mRecordGroup;
    public INetworkService mNetworkService;
    public ALCDefaultNetwork mNetwork;

    public INetworkService getNetworkService() {
        return mNetworkService;
    }

    public boolean isDebug() {
        return mBDebug;
    }
}
