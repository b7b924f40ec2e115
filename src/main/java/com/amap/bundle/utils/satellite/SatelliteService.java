/*
 * Wraps a single vendor-specific satellite messaging implementation behind a process-wide
 * singleton. HONOR, vivo, Xiaomi or OPPO code is picked from the device manufacturer when the
 * instance is first built. Every interface method forwards to that delegate. When there is none,
 * methods return fixed fallbacks instead (false, -1, 2, an empty list or SATELLITE_NOT_SUPPORT),
 * and the send methods report (false, 99) to their callback. connectSatellite and most register
 * methods reject a null callback with 3 before looking at the delegate. getInstance must run
 * before the static resume has any effect.
 */
package com.amap.bundle.utils.satellite;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.amap.api.services.network.FourStringConcat;
import com.amap.bundle.utils.satellite.honor.HnSatelliteService;
import com.amap.bundle.utils.satellite.oppo.OppoSatelliteService;
import com.amap.bundle.utils.satellite.vivo.VivoSatelliteService;
import com.amap.bundle.utils.satellite.xiaomi.XiaomiSatelliteService;
import com.xiaomi.satellite.LogGaode;

import java.util.ArrayList;
import java.util.List;

import proguard.annotation.KeepClassMembers;

import unnamed.BaseSatelliteService;
import unnamed.SatelliteConnectCallback;
import unnamed.BeiDouSysStateCallback;
import unnamed.SatellitePermissionCallback;
import unnamed.SatellitePointingCallback;
import unnamed.SmsReceiveCallback;
import unnamed.SmsSendCallback;

@Keep
@KeepClassMembers
public class SatelliteService implements BaseSatelliteService {

    /**
     * These are the values getSatelliteSupportType returns: the combined value 3 equals TT (1)
     * plus BD (2), and 0 is the fallback when no vendor implementation exists.
     */
    public static final int SATELLITE_NOT_SUPPORT = 0;
    public static final int SATELLITE_SUPPORT_TYPE_BD = 2;
    public static final int SATELLITE_SUPPORT_TYPE_TT = 1;
    public static final int SATELLITE_SUPPORT_TYPE_TT_AND_BD = 3;
    private static final String TAG = "SatelliteService";
    /**
     * The vendor implementation is chosen once in the constructor and never reassigned. It is null
     * when the manufacturer is none of the four handled or when its construction threw, and then
     * every method takes its fallback path.
     */
    private BaseSatelliteService mBaseService;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SatelliteService sInstance;

    private SatelliteService(Context context) {
        // Compared case-insensitively, so for example both "Xiaomi" and "XIAOMI" select the Xiaomi
        // implementation.
        String deviceManufacturer = Build.MANUFACTURER;
        // Catching Throwable also covers Errors, such as a vendor class that cannot be loaded on
        // this device. Construction therefore never fails, and the delegate just stays null.
        try {
            if ("HONOR".equalsIgnoreCase(deviceManufacturer)) {
                mBaseService = new HnSatelliteService(context);
            } else if ("vivo".equalsIgnoreCase(deviceManufacturer)) {
                mBaseService = new VivoSatelliteService(context);
            } else if ("xiaomi".equalsIgnoreCase(deviceManufacturer)) {
                mBaseService = new XiaomiSatelliteService(context);
            } else if ("oppo".equalsIgnoreCase(deviceManufacturer)) {
                mBaseService = new OppoSatelliteService(context);
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static SatelliteService getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (SatelliteService.class) {
                if (sInstance == null) {
                    // The application context is passed so the singleton does not keep a reference
                    // to the caller's Activity or Service.
                    sInstance = new SatelliteService(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 恢复。
     */
    public static void resume() {
        // Does nothing until getInstance has created the instance; resume never creates it.
        if (sInstance != null) {
            sInstance.onResume();
        }
    }

    @Override
    public boolean checkSatellitePermission() {
        if (mBaseService != null) {
            return mBaseService.checkSatellitePermission();
        }
        return false;
    }

    @Override
    public int connectSatellite(SatelliteConnectCallback connectCallback) {
        // Returns 3 for a null callback, checked before the delegate so it is reported even on
        // unsupported devices. Returns 2 when there is no delegate, and otherwise the delegate's
        // own code. The callback-taking register methods below follow the same order.
        if (connectCallback == null) {
            return 3;
        } else if (mBaseService != null) {
            return mBaseService.connectSatellite(connectCallback);
        } else {
            return 2;
        }
    }

    @Override
    public void disconnectSatellite() {
        // Without a delegate, this and the other void methods silently do nothing, so callers get
        // no signal that the request was ignored.
        if (mBaseService != null) {
            mBaseService.disconnectSatellite();
        }
    }

    @Override
    public void enterSatelliteProcess(int processCode) {
        if (mBaseService != null) {
            mBaseService.enterSatelliteProcess(processCode);
        }
    }

    @Override
    public int getMsgWaitTimeBeiDou(int slotId) {
        if (mBaseService != null) {
            return mBaseService.getMsgWaitTimeBeiDou(slotId);
        }
        // -1 signals that no vendor implementation is available; the same holds for the auth state
        // below.
        return -1;
    }

    @Override
    public int getSatelliteAuthStateWithSlotIdBeiDou(int slotId) {
        if (mBaseService != null) {
            return mBaseService.getSatelliteAuthStateWithSlotIdBeiDou(slotId);
        }
        return -1;
    }

    @Override
    public List<BaseSatelliteService.SatelliteSimCard> getSatelliteCapableSimCardList() {
        if (mBaseService != null) {
            return mBaseService.getSatelliteCapableSimCardList();
        }
        // A fresh empty list on each call, so callers never receive null from this method.
        return new ArrayList<>(0);
    }

    @Override
    public int getSatelliteSupportType() {
        if (mBaseService != null) {
            return mBaseService.getSatelliteSupportType();
        }
        return SATELLITE_NOT_SUPPORT;
    }

    @Override
    public boolean isSupported() {
        if (mBaseService != null) {
            return mBaseService.isSupported();
        }
        return false;
    }

    @Override
    public void onResume() {
        if (mBaseService != null) {
            // Reached from the static resume as well as from direct calls on the instance.
            mBaseService.onResume();
        }
    }

    @Override
    public int registerForSatelliteModemStateChangedTT(SatelliteConnectCallback connectCallback) {
        if (connectCallback == null) {
            return 3;
        } else if (mBaseService != null) {
            return mBaseService.registerForSatelliteModemStateChangedTT(connectCallback);
        } else {
            return 2;
        }
    }

    @Override
    public int registerForSatellitePointingUpdates(SatellitePointingCallback pointingCallback) {
        if (pointingCallback == null) {
            return 3;
        } else if (mBaseService != null) {
            return mBaseService.registerForSatellitePointingUpdates(pointingCallback);
        } else {
            return 2;
        }
    }

    @Override
    public int registerForSatelliteSysStateChangedBeiDou(BeiDouSysStateCallback callback) {
        // Unlike the other register methods, a null callback is not turned into 3 here; it is
        // passed to the delegate, and 2 is returned only when there is no delegate.
        if (mBaseService != null) {
            return mBaseService.registerForSatelliteSysStateChangedBeiDou(callback);
        }
        return 2;
    }

    @Override
    public int registerForSmsReceived(SmsReceiveCallback smsReceiveCallback) {
        if (smsReceiveCallback == null) {
            return 3;
        } else if (mBaseService != null) {
            return mBaseService.registerForSmsReceived(smsReceiveCallback);
        } else {
            return 2;
        }
    }

    @Override
    public void requestReceiveSatelliteMsgBeiDou(int slotId, SmsReceiveCallback smsReceiveCallback) {
        if (mBaseService != null) {
            mBaseService.requestReceiveSatelliteMsgBeiDou(slotId, smsReceiveCallback);
        }
    }

    @Override
    public void requestSatellitePermission(SatellitePermissionCallback permissionCallback) {
        if (mBaseService != null) {
            mBaseService.requestSatellitePermission(permissionCallback);
        }
    }

    @Override
    public void sendTextMessage(String target, String source, String msg, @NonNull SmsSendCallback smsSendCallback) {
        // Only target and msg are required; source is forwarded even when empty. Invalid input and
        // a missing delegate both report failure through the callback as (false, 99) rather than
        // by throwing.
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(msg)) {
            // Checked despite the @NonNull annotation, since the annotation does not stop a null
            // being passed at runtime.
            if (smsSendCallback != null) {
                smsSendCallback.onResult(false, 99);
            }
        } else {
            if (mBaseService != null) {
                mBaseService.sendTextMessage(target, source, msg, smsSendCallback);
            } else if (smsSendCallback != null) {
                smsSendCallback.onResult(false, 99);
            }
        }
    }

    @Override
    public void sendTextMessageBeiDou(String destinationAddress, int slotId, double longitude, double latitude, String msg, SmsSendCallback smsSendCallback) {
        // Every call is logged to file before validation, with the destination, slot, coordinates
        // and message text, so rejected requests are recorded too.
        LogGaode.writeLogToFile("sendTextMessage: " + destinationAddress
                        + ", slotId:" + slotId
                + ", longitude:" + longitude
                + ", latitude:" +
                latitude +
                ", message:" +
                msg);
        // Follows the same rules as sendTextMessage: an empty destination or message, or a missing
        // delegate, reports (false, 99) to the callback if one is given. Each failure path also
        // writes its reason to the log.
        if (!TextUtils.isEmpty(destinationAddress) && !TextUtils.isEmpty(msg)) {
            if (mBaseService != null) {
                LogGaode.writeLogToFile("sendTextMessage: " + destinationAddress + ", slotId:" + slotId
                        + ", longitude:" + longitude + ", latitude:" + latitude + ", message:" + msg);
                mBaseService.sendTextMessageBeiDou(destinationAddress, slotId, longitude, latitude, msg, smsSendCallback);
            } else {
                if (smsSendCallback != null) {
                    smsSendCallback.onResult(false, 99);
                }
                LogGaode.writeLogToFile("sendTextMessage baseService is null.");
            }
        } else {
            if (smsSendCallback != null) {
                smsSendCallback.onResult(false, 99);
            }
            LogGaode.writeLogToFile(FourStringConcat.concat("sendTextMessage invalid params, destinationAddress: ", destinationAddress, ", message: ", msg));
        }
    }

    @Override
    public void setSatelliteCardSlotIndex(int cardSlotIndex) {
        if (mBaseService != null) {
            mBaseService.setSatelliteCardSlotIndex(cardSlotIndex);
        }
    }

    @Override
    public void unRegisterForSatelliteModemStateChangedTT() {
        if (mBaseService != null) {
            mBaseService.unRegisterForSatelliteModemStateChangedTT();
        }
    }

    @Override
    public void unregisterForSatellitePointingUpdates() {
        if (mBaseService != null) {
            mBaseService.unregisterForSatellitePointingUpdates();
        }
    }

    @Override
    public void unregisterForSatelliteSysStateChangedBeiDou() {
        if (mBaseService != null) {
            mBaseService.unregisterForSatelliteSysStateChangedBeiDou();
        }
    }

    @Override
    public void unregisterForSmsReceived() {
        if (mBaseService != null) {
            mBaseService.unregisterForSmsReceived();
        }
    }

}
