package com.amap.location.support.app;

import com.amap.location.support.bean.LocalSemantic;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.type.location.LocationMatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host app's state as the location SDK sees it: foreground, navigation, scene, indoor
 * (iod) state, the last road match, local semantics and GNSS fix. The host sets it; listeners
 * of each change are told on the setting thread.
 */
public final class MessageCenter {
    public static final int ACTION_FOREGROUND = 1;
    public static final int ACTION_SCENE = 2;
    public static final int ACTION_IOD = 4;
    public static final int ACTION_NAVI = 32;

    private static final List<MessageCenterListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile boolean foreground;
    private static volatile boolean navi;
    private static volatile boolean driveNavi;
    private static volatile int scene;
    private static volatile int iod;
    private static volatile int iodConfidence;
    private static volatile LocationMatch lastLocationMatch;
    private static volatile LocalSemantic lastLocalSemantic;
    private static volatile AmapLocation lastLocationGnss;

    private MessageCenter() {
    }

    public static void addStatListener(MessageCenterListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeStatListener(MessageCenterListener listener) {
        LISTENERS.remove(listener);
    }

    private static void notify(int action) {
        for (MessageCenterListener l : LISTENERS) {
            if ((l.getAction() & action) != 0) {
                l.onChange(action);
            }
        }
    }

    public static boolean onForeground() {
        return foreground;
    }

    public static void setForeground(boolean isForeground) {
        if (foreground != isForeground) {
            foreground = isForeground;
            notify(ACTION_FOREGROUND);
        }
    }

    public static boolean onNavi() {
        return navi;
    }

    public static boolean onDriveNavi() {
        return driveNavi;
    }

    /** driving: a drive navigation, not a walk or ride. */
    public static void setNavi(boolean isNavi, boolean driving) {
        if (navi != isNavi || driveNavi != (isNavi && driving)) {
            navi = isNavi;
            driveNavi = isNavi && driving;
            AmapContext.sOnNavi = isNavi;
            notify(ACTION_NAVI);
        }
    }

    public static int getScene() {
        return scene;
    }

    public static void setScene(int newScene) {
        if (scene != newScene) {
            scene = newScene;
            notify(ACTION_SCENE);
        }
    }

    public static int getIod() {
        return iod;
    }

    public static int getIodConfidence() {
        return iodConfidence;
    }

    public static void setIod(int newIod, int confidence) {
        iodConfidence = confidence;
        if (iod != newIod) {
            iod = newIod;
            notify(ACTION_IOD);
        }
    }

    public static LocationMatch getLastLocationMatch() {
        return lastLocationMatch;
    }

    public static void setLastLocationMatch(LocationMatch match) {
        lastLocationMatch = match;
    }

    public static LocalSemantic getLastLocalSemantic() {
        return lastLocalSemantic;
    }

    public static void setLastLocalSemantic(LocalSemantic semantic) {
        lastLocalSemantic = semantic;
    }

    public static AmapLocation getLastLocationGnss() {
        return lastLocationGnss;
    }

    public static void setLastLocationGnss(AmapLocation location) {
        lastLocationGnss = location;
    }

    /** This is the app's main process, not one of its service processes. */
    public static boolean isMainProcess() {
        return HeaderConfig.getPackageName().equals(HeaderConfig.getProcessName());
    }
}
