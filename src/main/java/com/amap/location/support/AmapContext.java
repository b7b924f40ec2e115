package com.amap.location.support;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;

import com.amap.location.support.db.DbHelper;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.jni.NativeAbility;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.log.ILog;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.nl.INetworkLocator;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.rtk.diffgnss.IDiffGnssDataProvider;
import com.amap.location.support.signal.SignalManager;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.uptunnel.IUpTunnel;
import com.amap.location.sdk.wrapper.NetworkWrapper;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What the location SDK asks its host for: the app context, clocks and storage, threads and
 * handlers, the device's signals, the log, the up-tunnel and the providers that the SDK installs.
 */
public final class AmapContext {
    public static boolean DEBUG = false;
    /** Set while the host navigates. */
    public static volatile boolean sOnNavi;

    private static final PlatformStatus PLATFORM_STATUS = new PlatformStatus();
    private static final HandlerThreadManager HANDLER_THREAD_MANAGER = new HandlerThreadManager();
    private static final KeyValueStorerManager KEY_VALUE_STORER_MANAGER = new KeyValueStorerManager();
    private static final DbManager DB_MANAGER = new DbManager();
    private static volatile SignalManager signalManager;
    private static volatile IUpTunnel upTunnel;
    private static volatile IDiffGnssDataProvider diffGnssDataProvider;
    private static volatile AmapLooper workLooper;
    private static volatile INetwork network;
    private static volatile INetworkLocator networkLocator;
    private static final NativeAbility NATIVE_ABILITY = new NativeAbility();

    private AmapContext() {
    }

    /** The application, as the app's start set it. */
    public static Context getContext() {
        return AMapAppGlobal.getApplication();
    }

    public static PlatformStatus getPlatformStatus() {
        return PLATFORM_STATUS;
    }

    public static HandlerThreadManager getHandlerThreadManager() {
        return HANDLER_THREAD_MANAGER;
    }

    public static KeyValueStorerManager getKeyValueStorerManager() {
        return KEY_VALUE_STORER_MANAGER;
    }

    /** The network locating engine that the network provider installed. */
    public static void initNetworkLocator(INetworkLocator locator) {
        networkLocator = locator;
    }

    /** The network locating engine; until one is installed, requests get no fixes. */
    public static INetworkLocator getNetworkLocator() {
        INetworkLocator locator = networkLocator;
        return locator != null ? locator : NO_NETWORK_LOCATOR;
    }

    private static final INetworkLocator NO_NETWORK_LOCATOR = new INetworkLocator() {
        @Override
        public void requestLocationUpdates(NetworkLocationListener listener, boolean immediately, AmapLooper looper) {
        }

        @Override
        public void requestLocationOnce(NetworkLocationListener listener, AmapLooper looper,
                                        java.util.HashMap<String, String> extras) {
        }

        @Override
        public void removeUpdates(NetworkLocationListener listener) {
        }

        @Override
        public AmapLocationNetwork getLastAmapLocationNetwork() {
            return null;
        }
    };

    /** The native RTK and offline engines. */
    public static NativeAbility getNativeAbility() {
        return NATIVE_ABILITY;
    }

    public static DbManager getDbManager() {
        return DB_MANAGER;
    }

    public static SignalManager getSignalManager() {
        if (signalManager == null) {
            synchronized (AmapContext.class) {
                if (signalManager == null) {
                    signalManager = new SignalManager();
                }
            }
        }
        return signalManager;
    }

    /** The SDK's HTTP access: NetworkWrapper over the maker's client. */
    public static INetwork getNetwork() {
        if (network == null) {
            synchronized (AmapContext.class) {
                if (network == null) {
                    network = new NetworkWrapper();
                }
            }
        }
        return network;
    }

    /** The SDK's shared background looper, started on first use. */
    public static AmapLooper getWorkLooper() {
        if (workLooper == null) {
            synchronized (AmapContext.class) {
                if (workLooper == null) {
                    AmapHandlerThread thread = new AmapHandlerThread("amap_loc_work", 0, null);
                    thread.start();
                    workLooper = thread.getAmapLooper();
                    while (workLooper == null) {
                        Thread.yield();
                        workLooper = thread.getAmapLooper();
                    }
                }
            }
        }
        return workLooper;
    }

    public static void initLog(ILog log) {
        ALLog.setLog(log);
    }

    public static void initUptunnel(IUpTunnel tunnel) {
        upTunnel = tunnel;
    }

    public static IUpTunnel getUpTunnel() {
        return upTunnel;
    }

    public static void initDiffGnssDataProvider(IDiffGnssDataProvider provider) {
        diffGnssDataProvider = provider;
    }

    public static IDiffGnssDataProvider getDiffGnssDataProvider() {
        return diffGnssDataProvider;
    }

    public static final class PlatformStatus {
        public long getCurrentTimeMillis() {
            return System.currentTimeMillis();
        }

        public long getElapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }

        /** Free bytes of the app's data storage. */
        public long getSystemAvailableSpace() {
            File dir = getContext() != null ? getContext().getFilesDir() : Environment.getDataDirectory();
            return new StatFs(dir.getPath()).getAvailableBytes();
        }

        /** Copies an asset file to path; false when the asset can't be read or written. */
        public boolean releaseAssetsFile(String asset, String path) {
            try (InputStream in = getContext().getAssets().open(asset)) {
                File target = new File(path);
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                return true;
            } catch (Exception e) {
                ALLog.w("AmapContext", "release asset " + asset, e);
                return false;
            }
        }
    }

    public static final class HandlerThreadManager {
        /** Once started, the thread tells prepared its looper, on that thread. */
        public AmapHandlerThread createHandlerThread(String name, int priority, OnLooperPrepared prepared) {
            return new AmapHandlerThread(name, priority, prepared);
        }

        public AmapHandler createHandler(AmapLooper looper, OnHandleMessage callback) {
            return new AmapHandler(looper, callback);
        }

        /** The Android looper of the calling thread, comparable to getAndroidLooperObject. */
        public Object getMyLooperObject() {
            return Looper.myLooper();
        }
    }

    public static final class KeyValueStorerManager {
        public KeyValueStorer create(String name) {
            return new KeyValueStorer(getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
        }
    }

    public static final class DbManager {
        /** The SQLite database of that name and version, in the app's databases. */
        public IDbHelper getDbHelper(String name, int version) {
            return new DbHelper(getContext(), name, version);
        }
    }
}
