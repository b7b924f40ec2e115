package unnamed;

import java.util.List;

/**
 * Satellite messaging of one phone maker: connection and power, BeiDou and Tiantong messages,
 * pointing, modem and system state, and the SIM cards that can use the satellite. The facade
 * com.amap.bundle.utils.satellite.SatelliteService chooses the maker's implementation.
 */
public interface BaseSatelliteService {
    boolean checkSatellitePermission();

    int connectSatellite(SatelliteConnectCallback connectCallback);

    void disconnectSatellite();

    void enterSatelliteProcess(int processCode);

    int getMsgWaitTimeBeiDou(int slotId);

    int getSatelliteAuthStateWithSlotIdBeiDou(int slotId);

    List<SatelliteSimCard> getSatelliteCapableSimCardList();

    int getSatelliteSupportType();

    boolean isSupported();

    void onResume();

    int registerForSatelliteModemStateChangedTT(SatelliteConnectCallback connectCallback);

    int registerForSatellitePointingUpdates(SatellitePointingCallback pointingCallback);

    int registerForSatelliteSysStateChangedBeiDou(BeiDouSysStateCallback callback);

    int registerForSmsReceived(SmsReceiveCallback smsReceiveCallback);

    void requestReceiveSatelliteMsgBeiDou(int slotId, SmsReceiveCallback smsReceiveCallback);

    void requestSatellitePermission(SatellitePermissionCallback permissionCallback);

    void sendTextMessage(String target, String source, String msg, SmsSendCallback smsSendCallback);

    void sendTextMessageBeiDou(String destinationAddress, int slotId, double longitude, double latitude,
                               String msg, SmsSendCallback smsSendCallback);

    void setSatelliteCardSlotIndex(int cardSlotIndex);

    void unRegisterForSatelliteModemStateChangedTT();

    void unregisterForSatellitePointingUpdates();

    void unregisterForSatelliteSysStateChangedBeiDou();

    void unregisterForSmsReceived();

    /** A SIM card that can use the satellite, as the maker reports it. */
    class SatelliteSimCard {
        public int slotId;
        public String phoneNumber;
        public String simOperator;
        public int satelliteSupportType;
        public int authState = -1;
        public int unavailableState;
        public String slotNumeric;
        public String satelliteNumber;
        public int supportType;

        @Override
        public String toString() {
            return "SatelliteSimCard{slotId=" + slotId + ", simOperator=" + simOperator
                    + ", satelliteSupportType=" + satelliteSupportType + ", authState=" + authState
                    + ", unavailableState=" + unavailableState + ", supportType=" + supportType + "}";
        }
    }
}
