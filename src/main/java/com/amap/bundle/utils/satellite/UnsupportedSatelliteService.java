package com.amap.bundle.utils.satellite;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSatelliteService;
import unnamed.SatelliteConnectCallback;
import unnamed.SatellitePermissionCallback;
import unnamed.SatellitePointingCallback;
import unnamed.BeiDouSysStateCallback;
import unnamed.SmsReceiveCallback;
import unnamed.SmsSendCallback;

/**
 * A maker whose satellite SDK the app does not carry: the same answers as the facade gives with no
 * maker at all.
 */
public abstract class UnsupportedSatelliteService implements BaseSatelliteService {
    @Override
    public boolean checkSatellitePermission() {
        return false;
    }

    @Override
    public int connectSatellite(SatelliteConnectCallback connectCallback) {
        return 2;
    }

    @Override
    public void disconnectSatellite() {
    }

    @Override
    public void enterSatelliteProcess(int processCode) {
    }

    @Override
    public int getMsgWaitTimeBeiDou(int slotId) {
        return -1;
    }

    @Override
    public int getSatelliteAuthStateWithSlotIdBeiDou(int slotId) {
        return -1;
    }

    @Override
    public List<SatelliteSimCard> getSatelliteCapableSimCardList() {
        return new ArrayList<>(0);
    }

    @Override
    public int getSatelliteSupportType() {
        return SatelliteService.SATELLITE_NOT_SUPPORT;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public int registerForSatelliteModemStateChangedTT(SatelliteConnectCallback connectCallback) {
        return 2;
    }

    @Override
    public int registerForSatellitePointingUpdates(SatellitePointingCallback pointingCallback) {
        return 2;
    }

    @Override
    public int registerForSatelliteSysStateChangedBeiDou(BeiDouSysStateCallback callback) {
        return 2;
    }

    @Override
    public int registerForSmsReceived(SmsReceiveCallback smsReceiveCallback) {
        return 2;
    }

    @Override
    public void requestReceiveSatelliteMsgBeiDou(int slotId, SmsReceiveCallback smsReceiveCallback) {
    }

    @Override
    public void requestSatellitePermission(SatellitePermissionCallback permissionCallback) {
        if (permissionCallback != null) {
            permissionCallback.onResult(false);
        }
    }

    @Override
    public void sendTextMessage(String target, String source, String msg, SmsSendCallback smsSendCallback) {
        if (smsSendCallback != null) {
            smsSendCallback.onResult(false, 99);
        }
    }

    @Override
    public void sendTextMessageBeiDou(String destinationAddress, int slotId, double longitude, double latitude,
                                      String msg, SmsSendCallback smsSendCallback) {
        if (smsSendCallback != null) {
            smsSendCallback.onResult(false, 99);
        }
    }

    @Override
    public void setSatelliteCardSlotIndex(int cardSlotIndex) {
    }

    @Override
    public void unRegisterForSatelliteModemStateChangedTT() {
    }

    @Override
    public void unregisterForSatellitePointingUpdates() {
    }

    @Override
    public void unregisterForSatelliteSysStateChangedBeiDou() {
    }

    @Override
    public void unregisterForSmsReceived() {
    }
}
