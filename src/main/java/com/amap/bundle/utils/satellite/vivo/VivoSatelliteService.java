/*
 * Implements BaseSatelliteService on top of VturboManager. Capability, availability and permission
 * queries read Bundles returned by getVTurboSatelliteAvailability. BeiDou sending and receiving
 * instead hand VturboManager a broadcast PendingIntent, and the result comes back to one of two
 * nested BroadcastReceivers. The send receiver is built on the first send that has a callback,
 * matches each result to its callback by a generated id, and is torn down by disconnectSatellite.
 * The receive receiver holds one callback and is torn down by unregisterForSmsReceived. Several
 * interface methods are empty or return 0 without calling VturboManager.
 */
package com.amap.bundle.utils.satellite.vivo;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.amap.api.services.network.SatellitePermissionUtils;
import com.vivo.vturbo.VturboManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import proguard.annotation.KeepClassMembers;

import unnamed.SatelliteConnectCallback;
import unnamed.SatellitePointingCallback;
import unnamed.SatellitePermissionCallback;
import unnamed.BaseSatelliteService;
import unnamed.BeiDouSysStateCallback;
import unnamed.SmsReceiveCallback;
import unnamed.SmsSendCallback;

@Keep
@KeepClassMembers
public class VivoSatelliteService implements BaseSatelliteService {

    private static final String TAG = "VivoSatelliteService";
    /**
     * Both numbers are passed together as the sender list on every receive request made by
     * requestReceiveSatelliteMsgBeiDou.
     */
    private static final String RECEIVE_NUMBER_1 = "10000000000";
    private static final String RECEIVE_NUMBER_2 = "10000000001";

    /**
     * Used for permission checks and for registering both receivers; unregistering must use this
     * same context.
     */
    private final Context mContext;

    public VivoSatelliteService(Context context) {
        mContext = context;
        // Runs the VTurbo network authentication check with argument 4 once per instance; its
        // result is not kept.
        VturboManager.getInstance().checkVTurboNetworkAuthenticated(4);
    }

    /**
     * Both receivers start null and are created lazily, only when a send or receive request
     * carries a callback, so the teardown paths null-check them.
     */
    private VivoSMSSendReceiver mSMSSendReceiver;
    private VivoSMSReceiveReceiverBeiDou mSMSReceiveReceiverBeiDou;

    @Override
    public boolean checkSatellitePermission() {
        // The permission set checked depends on getCurSimCardSupportType, which only ever yields 2
        // or 0.
        return SatellitePermissionUtils.hasPermissions(mContext, getCurSimCardSupportType());
    }

    @Override
    public void setSatelliteCardSlotIndex(int slotId) {

    }

    @Override
    public int connectSatellite(SatelliteConnectCallback connectCallback) {
        // Returns 0 without connecting, and the callback is never invoked.
        return 0;
    }

    @Override
    public void disconnectSatellite() {
        // Only the send receiver is torn down here, which also drops every pending send callback;
        // the receive receiver stays registered until unregisterForSmsReceived.
        if (mSMSSendReceiver != null) {
            mSMSSendReceiver.tryUnRegister(mContext);
        }
    }

    private int getCurSimCardSupportType() {
        // Returns 2 only when the bundle for 2 reports satellite_available and slot two alone is
        // supported. For example, with both slots supported innerGetSatelliteSupportType gives 3
        // and this returns 0, as it also does for a null bundle.
        Bundle bundle = VturboManager.getInstance().getVTurboSatelliteAvailability(2);
        if (bundle == null) {
            return 0;
        }
        boolean available = bundle.getBoolean("satellite_available");
        //卡2不可用
        if (!available) {
            return 0;
        }
        int supportType = innerGetSatelliteSupportType();
        if (supportType == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isSupported() {
        // Only the bundle for argument 1 is consulted, so the result is slot one's
        // satellite_supported flag, and a null bundle counts as unsupported.
        Bundle bundle = VturboManager.getInstance().getVTurboSatelliteAvailability(1);
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("satellite_supported");
    }

    @Override
    public int registerForSatelliteSysStateChangedBeiDou(BeiDouSysStateCallback sysStateCallback) {
        return 0;
    }

    @Override
    public void unregisterForSatelliteSysStateChangedBeiDou() {

    }

    @Override
    public int registerForSatelliteModemStateChangedTT(SatelliteConnectCallback satelliteModemCallback) {
        return 0;
    }

    @Override
    public void unRegisterForSatelliteModemStateChangedTT() {

    }

    @Override
    public int registerForSatellitePointingUpdates(SatellitePointingCallback callback) {
        return 0;
    }

    @Override
    public void unregisterForSatellitePointingUpdates() {

    }

    @Override
    public int getMsgWaitTimeBeiDou(int subscriptionId) {
        // subscriptionId is ignored. -1 means no bundle was returned, while a missing key reads as
        // Bundle's default of 0.
        Bundle bundle = VturboManager.getInstance().getVTurboSatelliteAvailability(2);
        if (bundle == null) {
            return -1;
        }

        return  bundle.getInt("beidou_next_allowed_time");
    }

    @Override
    public void requestReceiveSatelliteMsgBeiDou(int subscriptionId, SmsReceiveCallback smsReceiveCallback) {
        // Stays null when no callback is given, so VturboManager is then asked to receive with
        // nothing to report back to.
        PendingIntent pendingIntent = null;
        if(smsReceiveCallback!=null){
            if(mSMSReceiveReceiverBeiDou==null){
                mSMSReceiveReceiverBeiDou = new VivoSMSReceiveReceiverBeiDou();
            }
            // Registering replaces any earlier callback, so only the latest callback gets
            // messages; the receiver itself registers only once while registered.
            mSMSReceiveReceiverBeiDou.tryRegister(mContext, smsReceiveCallback);
            pendingIntent = mSMSReceiveReceiverBeiDou.buildReceiveIntent(mContext);
        }

        VturboManager.getInstance().receiveVturboBeidouMessage(
                new String[]{RECEIVE_NUMBER_1, RECEIVE_NUMBER_2},
                pendingIntent
        );
    }

    @Override
    public void sendTextMessageBeiDou(String destAddr, int subscriptionId,
                                      double longitude, double latitude, String msg,
                                      SmsSendCallback sendCallback) {
        // Stays null without a callback, so the send still happens but its result is never
        // delivered.
        PendingIntent pendingIntent = null;
        if (sendCallback != null) {
            if (mSMSSendReceiver == null) {
                mSMSSendReceiver = new VivoSMSSendReceiver();
            }
            mSMSSendReceiver.tryRegister(mContext);
            // Each send gets its own id, carried as an extra in its PendingIntent, so the result
            // broadcast can be matched back to this callback.
            String id = mSMSSendReceiver.addSmsSendStateCallback(sendCallback);
            pendingIntent = mSMSSendReceiver.buildSentIntent(mContext, id);
        }

        // The message always goes to a single destination; subscriptionId is not used.
        VturboManager.getInstance().sendVturboBeidouMessage(
                new String[]{destAddr},
                msg,
                longitude,
                latitude,
                pendingIntent);
        Objects.toString(sendCallback);
    }

    @Override
    public void enterSatelliteProcess(int modemId) {

    }

    @Override
    public void unregisterForSmsReceived() {
        // Clears the callback and unregisters the receiver, but keeps the instance so a later
        // request can register it again.
        if(mSMSReceiveReceiverBeiDou!=null) {
            mSMSReceiveReceiverBeiDou.tryUnregister(mContext);
        }
    }

    @Override
    public int registerForSmsReceived(SmsReceiveCallback smsReceiveCallback) {
        // Returns 0 without registering anything; receiving is set up only through
        // requestReceiveSatelliteMsgBeiDou.
        return 0;
    }

    @Override
    public void sendTextMessage(String number, String text, String subject, SmsSendCallback sendCallback) {
    }

    @Override
    public int getSatelliteSupportType() {
        return innerGetSatelliteSupportType();
    }

    // 0: none, 1: slot 1 only, 2: slot 2 only, 3: both slots
    private int innerGetSatelliteSupportType() {
        // Both slots are queried on every call. For example, a null bundle for slot one and a
        // supported slot two give 2, because a null bundle counts as unsupported.
        Bundle bundleSlotOne = VturboManager.getInstance().getVTurboSatelliteAvailability(1);
        Bundle bundleSlotTwo = VturboManager.getInstance().getVTurboSatelliteAvailability(2);
        boolean supportedSlotOne = bundleSlotOne != null && bundleSlotOne.getBoolean("satellite_supported");
        boolean supportedSlotTwo = bundleSlotTwo != null && bundleSlotTwo.getBoolean("satellite_supported");
        int supportType = 0;
        if (supportedSlotOne && supportedSlotTwo) {
            supportType = 3;
        } else if (supportedSlotOne) {
            supportType = 1;
        } else if (supportedSlotTwo) {
            supportType = 2;
        }
        return supportType;
    }

    @Override
    public void onResume() {

    }

    @Override
    public int getSatelliteAuthStateWithSlotIdBeiDou(int subscriptionId) {
        // Maps the bundle for 2 to an auth state: 0 when available, and 1 when unavailable with
        // reason 2. Any other reason, or a null bundle, gives -1.
        Bundle bundle = VturboManager.getInstance().getVTurboSatelliteAvailability(2);
        if (bundle == null) {
            return -1;
        }
        if (!bundle.getBoolean("satellite_available")) {
            int reason = bundle.getInt("satellite_unavailable_reason");
            if (reason == 2) {
                return 1;
            }
            return -1;
        }
        return 0;
    }

    @Override
    public void requestSatellitePermission(SatellitePermissionCallback satellitePermissionCallback) {
        // The permission group requested follows the same 2-or-0 type used by
        // checkSatellitePermission.
        SatellitePermissionUtils.requestPermissions(getCurSimCardSupportType(), satellitePermissionCallback);
    }

    @Override
    public List<SatelliteSimCard> getSatelliteCapableSimCardList() {
        // The list is built before the null check, so a null bundle returns null rather than an
        // empty list; otherwise the list holds exactly one card.
        List<SatelliteSimCard> satelliteSimCardList = new ArrayList<>();
        Bundle bundle = VturboManager.getInstance().getVTurboSatelliteAvailability(2);
        if (bundle == null) {
            return null;
        }
        SatelliteSimCard satelliteSimCard = new SatelliteSimCard();
        boolean available = bundle.getBoolean("satellite_available");
        // 0 means available and 1 unavailable; missing int or string keys read as 0 or null.
        satelliteSimCard.unavailableState = available ? 0 : 1;
        satelliteSimCard.slotId = bundle.getInt("current_satellite_slot");
        satelliteSimCard.slotNumeric = bundle.getString("satellite_slot_numeric");
        satelliteSimCard.satelliteNumber = bundle.getString("satellite_number");

        // Computed from both slots, so it can be 3 even though the other fields come only from the
        // bundle for 2.
        satelliteSimCard.supportType = getSatelliteSupportType();

        satelliteSimCardList.add(satelliteSimCard);
        return satelliteSimCardList;
    }

    @Keep
    @KeepClassMembers
    public static class VivoSMSSendReceiver extends BroadcastReceiver {
        private static final String TAG = "VivoSMSSendReceiver";
        /**
         * compareAndSet guards registration, so repeated tryRegister or tryUnRegister calls each
         * act at most once per state change.
         */
        private final AtomicBoolean mRegistered = new AtomicBoolean(false);
        /**
         * Pending callbacks keyed by sms id; an entry is added per send and removed when its
         * result arrives or when tryUnRegister runs.
         */
        private final Map<String, SmsSendCallback> mSmsSendStateCallbacks = new ConcurrentHashMap<>();
        /**
         * Static, so ids stay unique within the process even if a new receiver instance is
         * created.
         */
        private static final AtomicInteger sAtomicInteger = new AtomicInteger(0);
        //请求码生成器，用于生成唯一的请求码
        private static final AtomicInteger sRequestCodeGenerator = new AtomicInteger(77);

        private static final int RESULT_CODE_SUCCESS = 0;
        private static final String VIVO_KEY_SMS_ID = "vivo.satellite.sms.id";
        private static final String ACTION_VIVO_SMS_SEND = "com.autonavi.minimap.action.vivo.satellite.sms.sent";

        private String generateSmsId() {
            // For example, pid 1234 with the counter at 5 gives "1234_5".
            return Process.myPid() + "_" + sAtomicInteger.addAndGet(1);
        }

        public String addSmsSendStateCallback(SmsSendCallback callback) {
            String id = generateSmsId();
            mSmsSendStateCallbacks.put(id, callback);
            return id;
        }

        public PendingIntent buildSentIntent(Context context, String id) {

            Intent intent = new Intent(ACTION_VIVO_SMS_SEND);
            // Limits the broadcast to this app's package, matching the non-exported registration
            // in tryRegister.
            intent.setPackage(context.getPackageName());
            intent.putExtra(VIVO_KEY_SMS_ID, id);

            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= 34) {
                // getAndDecrement hands out 77, 76 and so on, so each PendingIntent has its own
                // request code. FLAG_UPDATE_CURRENT therefore cannot overwrite the sms id extra of
                // one still pending, since extras are not part of PendingIntent matching.
                pendingIntent = PendingIntent.getBroadcast(context, sRequestCodeGenerator.getAndDecrement(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent =  PendingIntent.getBroadcast(context, sRequestCodeGenerator.getAndDecrement(), intent, PendingIntent.FLAG_UPDATE_CURRENT | 33554432);
            }
            return pendingIntent;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_VIVO_SMS_SEND.equals(intent.getAction())) {
                String id = intent.getStringExtra(VIVO_KEY_SMS_ID);
                if (id != null) {
                    SmsSendCallback callback = mSmsSendStateCallbacks.get(id);
                    if (callback != null) {
                        // cause reads as 0 when absent, which getSendSmsErrorCode also maps to 0.
                        int errorCode = intent.getIntExtra("cause", 0);
                        int resultCode = getResultCode();
                        // Success is judged by the broadcast result code, not by cause.
                        boolean isSuccessful = (resultCode == RESULT_CODE_SUCCESS);
                        callback.onResult(isSuccessful, getSendSmsErrorCode(errorCode));
                        // Removing the entry after delivery means each callback fires at most
                        // once; a later broadcast with the same id finds nothing.
                        mSmsSendStateCallbacks.remove(id);
                    }
                }
            }
        }

        public void tryRegister(Context context) {
            if (mRegistered.compareAndSet(false, true)) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_VIVO_SMS_SEND);
                if (Build.VERSION.SDK_INT >= 33) {
                    // From API 33 the receiver is registered as not exported.
                    context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(this, intentFilter);
                }
            }
        }

        public void tryUnRegister(Context context) {
            if (mRegistered.compareAndSet(true, false)) {
                context.unregisterReceiver(this);
            }
            // Runs even when not registered, so callbacks for sends still in flight are dropped
            // and their results are ignored.
            mSmsSendStateCallbacks.clear();
        }


        public int getSendSmsErrorCode(int nativeCode) {
            // Only native code 52 maps to 1; every other code, including the default 0, maps to 0.
            switch (nativeCode) {
                case 52:
                    return 1;
                default:
                    //兜底
                    return 0;
            }
        }
    }

    /**
     * The type Vivo sms receive receiver.
     */
    @Keep
    @KeepClassMembers
    public static class VivoSMSReceiveReceiverBeiDou extends BroadcastReceiver {
        private static final String TAG = "VivoSMSReceiveReceiverBeiDou";
        private final AtomicBoolean mRegistered = new AtomicBoolean(false);
        private static final String ACTION_VIVO_SMS_RECEIVED = "com.autonavi.minimap.action.vivo.satellite.sms.receiver";
        private static final String KEY_MAILBOX_MSG = "beidou_receive_msg";
        private static final String KEY_ISREMAIN = "beidou_receive_msg_isRemain";
        /**
         * A single callback slot: each tryRegister overwrites it and tryUnregister clears it.
         */
        private SmsReceiveCallback mSmsReceiveCallback;
        //请求码生成器，用于生成唯一的请求码
        private static final AtomicInteger sRequestCodeGenerator = new AtomicInteger(77);

        public PendingIntent buildReceiveIntent(Context context) {

            // No per-request extra is added, so receive PendingIntents differ only by their
            // request code.
            Intent intent = new Intent(ACTION_VIVO_SMS_RECEIVED);
            intent.setPackage(context.getPackageName());

            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= 34) {
                pendingIntent = PendingIntent.getBroadcast(context, sRequestCodeGenerator.getAndDecrement(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent =  PendingIntent.getBroadcast(context, sRequestCodeGenerator.getAndDecrement(), intent, PendingIntent.FLAG_UPDATE_CURRENT | 33554432);
            }
            return pendingIntent;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(ACTION_VIVO_SMS_RECEIVED.equals(intent.getAction())){
                String pdu = intent.getStringExtra(KEY_MAILBOX_MSG);
                // Defaults to false when the extra is absent.
                boolean isRemainMsg = intent.getBooleanExtra(KEY_ISREMAIN, false);
                // Empty or missing message text is dropped without a callback.
                if (!TextUtils.isEmpty(pdu)) {
                    // Copied to a local so that a concurrent tryUnregister nulling the field
                    // cannot break the null check.
                    SmsReceiveCallback callback = mSmsReceiveCallback;
                    if (callback != null) {
                        SmsReceiveCallback.SmsReceiveMessage receiveMessage =
                                new SmsReceiveCallback.SmsReceiveMessage(pdu, "", isRemainMsg);
                        // Delivers the raw text with an empty second field and status 0.
                        callback.onSmsReceived(receiveMessage, 0);
                    }
                }
            }
        }

        public void tryRegister(Context context, SmsReceiveCallback smsReceiveCallback) {
            mSmsReceiveCallback = smsReceiveCallback;
            if (mRegistered.compareAndSet(false, true)) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_VIVO_SMS_RECEIVED);
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(this, intentFilter);
                }
            }
        }

        public void tryUnregister(Context context) {
            // The callback is cleared before unregistering, so a broadcast that still arrives
            // finds no callback.
            mSmsReceiveCallback = null;
            if (mRegistered.compareAndSet(true, false)) {
                context.unregisterReceiver(this);
            }
        }
    }

}
