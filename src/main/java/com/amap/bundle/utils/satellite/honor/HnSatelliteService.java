/*
 * Adapts HnSatelliteManager and HnSatelliteSmsManager to the BaseSatelliteService interface. It
 * connects and disconnects the satellite link, forwards modem, system-state and pointing events,
 * works out a permission mode from the SIM list, and sends and receives satellite text messages.
 * The three listener wrappers follow one pattern: a volatile app callback plus an AtomicBoolean,
 * so each wrapper is registered with the manager once until it is unregistered. The manager
 * delivers their events through SatelliteTaskExecutor onto the task scheduler.
 * SatellitePowerSwitch issues the enable and disable requests and holds stateFlag, which
 * connectSatellite moves from 0 to 1, reevaluate acts on only at 2, and the internal connect
 * callback resets to 0. Send results come back as broadcasts to SmsSentReceiver, which matches
 * them to stored callbacks by an id extra.
 */
package com.amap.bundle.utils.satellite.honor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.amap.api.services.network.SatellitePermissionUtils;
import com.autonavi.common.utils.DebugConstant;
import com.autonavi.minimap.lifehook.LifeHookManager;
import com.hihonor.android.telephony.satellite.HnAvailableSatSim;
import com.hihonor.android.telephony.satellite.HnSatelliteManager;
import android.os.SystemClock;
import com.amap.api.services.network.ThreadPoolTaskScheduler;
import com.amap.api.services.network.SchedulerClock;
import com.amap.api.services.network.SchedulerClockRefresher;
import com.amap.api.services.network.MainHandler;
import com.autonavi.scheduler.api.AMapTask;
import com.autonavi.scheduler.api.ScheduledTask;
import com.autonavi.scheduler.api.TaskScheduler;
import com.hihonor.android.telephony.satellite.HnSatelliteRequestCallback;
import com.hihonor.android.telephony.satellite.HnSatellitePointingCallback;
import com.hihonor.android.telephony.satellite.HnSatellitePointingUpdates;
import com.hihonor.android.telephony.satellite.HnSatelliteServiceState;
import com.hihonor.android.telephony.satellite.HnSatelliteSignalStrength;
import com.hihonor.android.telephony.satellite.HnSatelliteSmsManager;
import com.hihonor.android.telephony.satellite.HnSatelliteStateCallback;
import com.hihonor.android.telephony.satellite.SatelliteSysStateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import proguard.annotation.KeepClassMembers;

import unnamed.SatelliteConnectCallback;
import unnamed.BaseSatelliteService;
import unnamed.SatellitePermissionCallback;
import unnamed.SatellitePointingCallback;
import unnamed.BeiDouSysStateCallback;
import unnamed.SmsReceiveCallback;
import unnamed.SmsSendCallback;

/**
 * 荣耀卫星服务实现
 * */
public final class HnSatelliteService implements BaseSatelliteService {
    public final Context context;
    public final HnSatelliteManager satelliteManager;
    public final HnSatelliteSmsManager smsManager;
    public final HonorSatellitePointingCallback pointingCallback;
    public final HonorSatelliteSysStateCallback sysStateCallback;
    public final HonorSatelliteStateCallback stateCallback;
    /**
     * These three receivers are created lazily by the first send or receive request that passes a
     * callback, then reused. disconnectSatellite unregisters smsSentReceiver but keeps the
     * instance.
     */
    public SmsSentReceiver smsSentReceiver;
    public HnSMSReceiveReceiver smsReceiver;
    public HnSMSReceiveReceiverBeiDou beiDouSmsReceiver;
    public final SatellitePowerSwitch powerSwitch;
    public final SatelliteTaskExecutor taskExecutor;
    /**
     * Holds the last process type passed to enterSatelliteProcess and starts at 0. With 1,
     * connectSatellite and onResume go through SatellitePowerSwitch.reevaluate; with any other
     * value, connectSatellite requests enable directly.
     */
    public int processState = 0;

    public HnSatelliteService(Context context) throws Throwable {
        // Built before the listeners because every manager registration made below delivers its
        // events through this executor.
        this.taskExecutor = new SatelliteTaskExecutor();
        this.context = context;
        this.satelliteManager = new HnSatelliteManager(context);
        this.smsManager = new HnSatelliteSmsManager(context);
        this.pointingCallback = new HonorSatellitePointingCallback();
        this.sysStateCallback = new HonorSatelliteSysStateCallback();
        // Internal listener paired with the app's callback. HonorSatelliteStateCallback calls it
        // after the app callback on each service-state change, so the switch flag can fall back to
        // 0 when the link fails.
        this.stateCallback = new HonorSatelliteStateCallback(new SatelliteConnectCallback() {
            @Override
            public final void onModemState(int state) {
                // Modem state 0 resets the flag so a later connectSatellite can pass its
                // compareAndSet(0, 1) and request enable again. The lock on the switch matches its
                // synchronized methods, so the reset cannot interleave with reevaluate or disable.
                if (state == 0) {
                    SatellitePowerSwitch sw = HnSatelliteService.this.powerSwitch;
                    synchronized (sw) {
                        sw.stateFlag.set(0);
                    }
                }
            }

            @Override
            public final void onServiceStateChanged(SatelliteConnectCallback.ServiceState serviceState) {
                // Service state 3 clears the flag the same way; reevaluate also reports state 3
                // when re-registration fails.
                if (serviceState.state == 3) {
                    SatellitePowerSwitch sw = HnSatelliteService.this.powerSwitch;
                    synchronized (sw) {
                        sw.stateFlag.set(0);
                    }
                }
            }

            @Override
            public final void onSignalStrengthChanged(SatelliteConnectCallback.SignalState signalState) {
            }
        });
        // The switch gets the same executor and listener instances, so its re-registration in
        // reevaluate acts on the registrations this service made.
        this.powerSwitch = new SatellitePowerSwitch(context, satelliteManager, taskExecutor, stateCallback, pointingCallback);
    }

    @Override
    public final void unRegisterForSatelliteModemStateChangedTT() {
        // Does nothing if not registered; otherwise it clears the app callback and removes the
        // listener from the manager.
        this.stateCallback.tryUnregister(this.satelliteManager);
    }

    @Override
    public final int registerForSatelliteModemStateChangedTT(final SatelliteConnectCallback callback) {
        // Returns the manager's result on a first registration. Returns 0 if already registered,
        // in which case only the callback is replaced.
        return this.stateCallback.tryRegister(this.satelliteManager, this.taskExecutor, callback);
    }

    @Override
    public final int connectSatellite(@NonNull final SatelliteConnectCallback callback) {
        // The listener is registered before any enable request so enable results can be observed.
        // A nonzero manager code returns at once, unchanged, without requesting enable.
        int result = stateCallback.tryRegister(satelliteManager, taskExecutor, callback);
        if (result != 0) {
            return result;
        }
        // In process type 1 the switch first re-checks its registrations, then requests enable
        // only if the flag was 0. For example, a flag of 1 left by a first connect makes the
        // compareAndSet fail, so no second request is sent.
        if (processState == 1) {
            SatellitePowerSwitch sw = powerSwitch;
            synchronized (sw) {
                sw.reevaluate();
                if (sw.stateFlag.compareAndSet(0, 1)) {
                    sw.requestEnable();
                }
            }
        } else {
            // Outside process type 1, every call sends an enable request and leaves the flag
            // alone.
            powerSwitch.requestEnable();
        }
        return result;
    }

    @Override
    public final void disconnectSatellite() {
        // The listener is unregistered before disable is requested; that clears the app callback,
        // so the shutdown produces no state events for the app.
        stateCallback.tryUnregister(satelliteManager);
        powerSwitch.disable();
        SmsSentReceiver receiver = this.smsSentReceiver;
        if (receiver != null) {
            Context ctx = this.context;
            // compareAndSet makes a second disconnect skip unregisterReceiver, which throws for a
            // receiver that is not registered.
            if (receiver.registered.compareAndSet(true, false)) {
                ctx.unregisterReceiver(receiver);
            }
            // Callbacks for sends still in flight are dropped; their later broadcasts find no
            // entry and are ignored. The next send registers the kept receiver again.
            receiver.pendingCallbacks.clear();
        }
    }

    @Override
    public final int registerForSatelliteSysStateChangedBeiDou(final BeiDouSysStateCallback callback) {
        // Same register-once pattern as the modem listener: the callback is replaced each call,
        // and 0 is returned if already registered.
        return this.sysStateCallback.tryRegister(this.satelliteManager, this.taskExecutor, callback);
    }

    @Override
    public final void unregisterForSatelliteSysStateChangedBeiDou() {
        this.sysStateCallback.tryUnregister(this.satelliteManager);
    }

    @Override
    public final int getSatelliteAuthStateWithSlotIdBeiDou(final int slotId) {
        return this.satelliteManager.getSatelliteAuthStateWithSlotId(slotId);
    }

    @Override
    public final int getMsgWaitTimeBeiDou(final int slotId) {
        return this.smsManager.getMsgWaitTime(slotId);
    }

    @Override
    public final void requestReceiveSatelliteMsgBeiDou(final int pageIndex, final SmsReceiveCallback callback) {
        // A null callback sends the receive request with a null PendingIntent and registers no
        // receiver.
        PendingIntent receiveIntent = null;
        if (callback != null) {
            if (this.beiDouSmsReceiver == null) {
                this.beiDouSmsReceiver = new HnSMSReceiveReceiverBeiDou();
            }
            // The receiver is created once and reused; its registration and the PendingIntent come
            // from HnSMSReceiveReceiverBeiDou.
            this.beiDouSmsReceiver.tryRegister(this.context, callback);
            receiveIntent = beiDouSmsReceiver.buildReceiveIntent(this.context);
        }
        this.smsManager.requestReceiveSatelliteMsg(pageIndex, receiveIntent);
    }

    @Override
    public final int getSatelliteSupportType() {
        return this.satelliteManager.getSatelliteSupportType();
    }

    @Override
    public final void setSatelliteCardSlotIndex(final int index) {
        // Only slots 0 and 1 are passed on; an index such as -1 or 2 is ignored without any error.
        if (index >= 0 && index <= 1) {
            this.satelliteManager.setSatelliteSlot(index);
        }
    }

    /**
     * Returns a bit mask: 1 for GN, 2 for BD, 3 for both, 0 for none or a null card list. Device
     * type 3 counts for both. A flag stays set once any card of its type qualifies.
     * For example, slot 0 of type 2 with auth 0 and slot 1 of type 2 with auth 1 gives hasBD
     * true.
     */
    public final int resolveSupportMode() {
        boolean hasGN = false;
        boolean hasBD = false;
        List<HnAvailableSatSim> availableSatSimCards = this.satelliteManager.getAvailableSatSimCards();
        if (availableSatSimCards != null) {
            Iterator iteratorSim = availableSatSimCards.iterator();
            while (iteratorSim.hasNext()) {
                HnAvailableSatSim card = (HnAvailableSatSim) iteratorSim.next();
                // Cards of any other support type are skipped. The device support type is read
                // from the manager again for each card.
                if (1 == card.getSatelliteSupportType()) {
                    hasGN |= this.satelliteManager.getSatelliteSupportType() == 1 || this.satelliteManager.getSatelliteSupportType() == 3;
                } else if (2 == card.getSatelliteSupportType()) {
                    hasBD |= getSatelliteAuthStateWithSlotIdBeiDou(card.getSlotId()) == 0 && (this.satelliteManager.getSatelliteSupportType() == 2 || this.satelliteManager.getSatelliteSupportType() == 3);
                }
            }
        }
        if (hasGN && hasBD) {
            return 3;
        } else if (hasGN) {
            return 1;
        } else {
            return hasBD ? 2 : 0;
        }
    }

    @Override
    public final void requestSatellitePermission(final SatellitePermissionCallback callback) {
        // The mode passed to the permission utility is recomputed from the current SIM list on
        // every call.
        SatellitePermissionUtils.requestPermissions(this.resolveSupportMode(), callback);
    }

    @Override
    public final boolean checkSatellitePermission() {
        // Also recomputes the mode, so a SIM change between request and check can change which
        // permissions are checked.
        return SatellitePermissionUtils.hasPermissions(this.context, this.resolveSupportMode());
    }

    @Override
    public final boolean isSupported() {
        // Tests bit 0 of the device support type: 1 and 3 give true, 0 and 2 give false.
        return (this.satelliteManager.getSatelliteSupportType() & 1) == 1;
    }

    @Override
    public final List<SatelliteSimCard> getSatelliteCapableSimCardList() {
        // A null card list from the manager yields an empty list, never null.
        ArrayList<SatelliteSimCard> simCardList = new ArrayList<>();
        List<HnAvailableSatSim> availableSatSimCards = this.satelliteManager.getAvailableSatSimCards();
        if (availableSatSimCards != null) {
            for (HnAvailableSatSim availableSatSimCard : availableSatSimCards) {
                SatelliteSimCard satelliteSimCard = new SatelliteSimCard();
                satelliteSimCard.phoneNumber = availableSatSimCard.getPhoneNumber();
                satelliteSimCard.slotId = availableSatSimCard.getSlotId();
                satelliteSimCard.simOperator = availableSatSimCard.getSimOperator();
                satelliteSimCard.satelliteSupportType = availableSatSimCard.getSatelliteSupportType();
                // Type-1 cards report auth state 0 without a query, and type-2 cards query their
                // own slot. Any other type keeps the authState default of SatelliteSimCard.
                if (1 == availableSatSimCard.getSatelliteSupportType()) {
                    satelliteSimCard.authState = 0;
                } else if (2 == availableSatSimCard.getSatelliteSupportType()) {
                    satelliteSimCard.authState = this.getSatelliteAuthStateWithSlotIdBeiDou(availableSatSimCard.getSlotId());
                }
                simCardList.add(satelliteSimCard);
            }
        }
        simCardList.toString();
        return simCardList;
    }

    @Override
    public final void sendTextMessage(final String destinationNumber, final String smsc, final String text, final SmsSendCallback callback) {
        // Without a callback no receiver is registered, and the manager gets a null sent intent.
        PendingIntent sentIntent = null;
        if (callback != null) {
            if (this.smsSentReceiver == null) {
                this.smsSentReceiver = new SmsSentReceiver();
            }
            // register acts only once, so repeated sends register the receiver a single time. Each
            // send still stores its own callback under a fresh id that travels in the intent.
            this.smsSentReceiver.register(this.context);
            String smsId = this.smsSentReceiver.storeCallback(callback);
            sentIntent = SmsSentReceiver.createSentIntent(this.context, smsId);
        }
        // The delivery intent argument is always null here, so only the sent broadcast carries a
        // result.
        this.smsManager.sendTextMessage(destinationNumber, smsc, text, sentIntent, null);
    }

    @Override
    public final void sendTextMessageBeiDou(final String destinationNumber, final int mode, final double longitude, final double latitude, final String text, final SmsSendCallback callback) {
        PendingIntent sendPendingIntent = null;
        // Shares smsSentReceiver and its id space with sendTextMessage, so results from both send
        // paths arrive at the same receiver.
        if (callback != null) {
            if (this.smsSentReceiver == null) {
                this.smsSentReceiver = new SmsSentReceiver();
            }
            this.smsSentReceiver.register(this.context);
            String smsId = this.smsSentReceiver.storeCallback(callback);
            sendPendingIntent = SmsSentReceiver.createSentIntent(this.context, smsId);
        }
        // The single number is wrapped in a one-element list. The manager call takes latitude
        // before longitude, the reverse of this method's parameter order.
        this.smsManager.sendTextMessage(Collections.singletonList(destinationNumber), mode, latitude, longitude, text, sendPendingIntent);
    }

    @Override
    public final int registerForSmsReceived(final SmsReceiveCallback callback) {
        // Returns 0 whatever the receiver's own registration does.
        if (smsReceiver == null) {
            this.smsReceiver = new HnSMSReceiveReceiver();
        }
        this.smsReceiver.tryRegister(this.context, callback);
        Objects.toString(callback);
        return 0;
    }

    @Override
    public final void unregisterForSmsReceived() {
        // Unregisters the plain and the BeiDou receiver, each only if it has been created.
        if (this.smsReceiver != null) {
            smsReceiver.tryUnregister(this.context);
        }
        if (this.beiDouSmsReceiver != null) {
            this.beiDouSmsReceiver.tryUnregister(this.context);
        }
    }

    @Override
    public final void enterSatelliteProcess(int processType) {
        // Stored here and in the switch: connectSatellite and onResume read processState, and the
        // mode observer reads the switch state.
        this.processState = processType;
        this.powerSwitch.setState(processType);
        // The manager is told 5 for process type 1 and 8 for any other type.
        int type = processType == 1 ? 5 : 8;
        satelliteManager.notifySatelliteProcessState(type);
    }

    @Override
    public final void onResume() {
        // Only process type 1 re-checks on resume, and reevaluate still returns at once unless the
        // flag is 2.
        if (this.processState == 1) {
            powerSwitch.reevaluate();
        }
    }

    @Override
    public final int registerForSatellitePointingUpdates(SatellitePointingCallback callback) {
        // Same register-once pattern; a second call only swaps the callback and returns 0.
        return pointingCallback.tryRegister(this.satelliteManager, this.taskExecutor, callback);
    }

    @Override
    public final void unregisterForSatellitePointingUpdates() {
        pointingCallback.tryUnregister(this.satelliteManager);
    }

    @Keep
    @KeepClassMembers
    public static class HonorSatelliteStateCallback implements HnSatelliteStateCallback {
        /**
         * volatile because it is written under the lock but read without it in event methods
         * running on scheduler threads.
         */
        private volatile SatelliteConnectCallback mCallback;
        private final AtomicBoolean mRegistered = new AtomicBoolean(false);
        /**
         * Fixed at construction and never cleared by tryUnregister, unlike mCallback.
         */
        private final SatelliteConnectCallback mInternalCallback;

        public HonorSatelliteStateCallback(final SatelliteConnectCallback callback) {
            mInternalCallback = callback;
        }

        /**
         * Always stores the new callback but calls the manager only on a first registration. A
         * nonzero result rolls the flag back so the next call retries; for example, a result of 5
         * leaves mRegistered false and returns 5.
         */
        public synchronized int tryRegister(final HnSatelliteManager manager, final Executor executor, final SatelliteConnectCallback callback) {
            this.mCallback = callback;
            if (this.mRegistered.compareAndSet(false, true)) {
                final int result = manager.registerForSatelliteModemStateChanged(executor, this);
                if (result != 0) {
                    this.mRegistered.set(false);
                }
                return result;
            }
            return 0;
        }

        /**
         * Replaces the callback without changing the registration or taking the lock.
         */
        public void setCallback(final SatelliteConnectCallback callback) {
            this.mCallback = callback;
        }

        /**
         * Does nothing when not registered. The callback is cleared before the manager call, so
         * events that arrive late are dropped.
         */
        public synchronized void tryUnregister(final HnSatelliteManager manager) {
            if (this.mRegistered.compareAndSet(true, false)) {
                this.mCallback = null;
                manager.unregisterForSatelliteModemStateChanged(this);
            }
        }

        /**
         * Cycles an existing registration off and on with the manager. With nothing registered
         * there is nothing to cycle, and it reports true. A failed re-registration leaves the
         * wrapper unregistered but keeps the callback.
         */
        public synchronized boolean reRegister(final HnSatelliteManager manager, final Executor executor) {
            if (this.mRegistered.get()) {
                manager.unregisterForSatelliteModemStateChanged(this);
                if (manager.registerForSatelliteModemStateChanged(executor, this) != 0) {
                    this.mRegistered.set(false);
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onServiceStateChanged(final HnSatelliteServiceState hnSatelliteServiceState) {
            final SatelliteConnectCallback callback = this.mCallback;
            // Events are dropped after unregistering, when no app callback is set, or when the
            // manager passes null.
            if (this.mRegistered.get() && callback != null && hnSatelliteServiceState != null) {
                final SatelliteConnectCallback.ServiceState serviceState = new SatelliteConnectCallback.ServiceState(hnSatelliteServiceState.getState());
                serviceState.setOperatorName(hnSatelliteServiceState.getOperatorName());
                callback.onServiceStateChanged(serviceState);
                // The internal callback runs after the app callback and only when an app callback
                // is present, so the flag reset on state 3 depends on one being registered.
                this.mInternalCallback.onServiceStateChanged(serviceState);
                serviceState.toString();
            }
        }

        @Override
        public void onSignalStrengthChanged(final HnSatelliteSignalStrength hnSatelliteSignalStrength) {
            final SatelliteConnectCallback callback = this.mCallback;
            if (this.mRegistered.get() && callback != null && hnSatelliteSignalStrength != null) {
                // Only the app callback gets signal changes; the internal callback's handler is
                // empty.
                final SatelliteConnectCallback.SignalState signalState = new SatelliteConnectCallback.SignalState(hnSatelliteSignalStrength.getLevel());
                signalState.setRssi(hnSatelliteSignalStrength.getRssi());
                signalState.setSnr(hnSatelliteSignalStrength.getSnr());
                callback.onSignalStrengthChanged(signalState);
                signalState.toString();
            }
        }
    }

    @Keep
    @KeepClassMembers
    public static class HonorSatelliteSysStateCallback implements SatelliteSysStateCallback {
        private volatile BeiDouSysStateCallback mCallback;
        private final AtomicBoolean mRegistered = new AtomicBoolean(false);

        private HonorSatelliteSysStateCallback() {
        }

        /**
         * Same register-once and roll-back-on-failure logic as the modem listener, applied to
         * system-state events.
         */
        public synchronized int tryRegister(final HnSatelliteManager manager, final Executor executor, final BeiDouSysStateCallback callback) {
            this.mCallback = callback;
            if (this.mRegistered.compareAndSet(false, true)) {
                final int result = manager.registerForSatelliteSysStateChanged(executor, this);
                if (result != 0) {
                    this.mRegistered.set(false);
                }
                return result;
            }
            return 0;
        }

        public synchronized void tryUnregister(final HnSatelliteManager manager) {
            if (this.mRegistered.compareAndSet(true, false)) {
                this.mCallback = null;
                manager.unregisterForSatelliteSysStateChanged(this);
            }
        }

        /**
         * Returns true without any manager call when not registered; a failed re-registration
         * clears mRegistered and returns false.
         */
        public synchronized boolean reRegister(final HnSatelliteManager manager, final Executor executor) {
            if (this.mRegistered.get()) {
                manager.unregisterForSatelliteSysStateChanged(this);
                if (manager.registerForSatelliteSysStateChanged(executor, this) != 0) {
                    this.mRegistered.set(false);
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onSatelliteSysStateChanged(final Bundle bundle) {
            final BeiDouSysStateCallback callback = this.mCallback;
            if (this.mRegistered.get() && callback != null && bundle != null) {
                // Reads the new state from the bundle key sysState; if the key is absent, Bundle
                // returns 0.
                callback.onSysStateChanged(bundle.getInt("sysState"));
            }
        }
    }

    @Keep
    @KeepClassMembers
    public static class HonorSatellitePointingCallback implements HnSatellitePointingCallback {
        private volatile SatellitePointingCallback mCallback;
        private final AtomicBoolean mRegistered = new AtomicBoolean(false);
        /**
         * Written only in the debug branch, to limit the comparison to once per second.
         */
        private long mLastLogTimestamp = 0L;

        private HonorSatellitePointingCallback() {
        }

        /**
         * Same off-and-on cycle as the modem listener, used first by reevaluate.
         */
        public synchronized boolean reRegister(final HnSatelliteManager hnSatelliteManager, final Executor executor) {
            if (this.mRegistered.get()) {
                hnSatelliteManager.unregisterForSatellitePointingUpdates(this);
                if (hnSatelliteManager.registerForSatellitePointingUpdates(executor, this) != 0) {
                    this.mRegistered.set(false);
                    return false;
                }
            }
            return true;
        }

        /**
         * A nonzero manager result rolls mRegistered back and is returned; a call while already
         * registered only swaps the callback and returns 0.
         */
        public synchronized int tryRegister(final HnSatelliteManager hnSatelliteManager, final Executor executor, final SatellitePointingCallback callback) {
            this.mCallback = callback;
            if (this.mRegistered.compareAndSet(false, true)) {
                final int result = hnSatelliteManager.registerForSatellitePointingUpdates(executor, this);
                if (result != 0) {
                    this.mRegistered.set(false);
                }
                return result;
            }
            return 0;
        }

        public synchronized void tryUnregister(final HnSatelliteManager hnSatelliteManager) {
            if (this.mRegistered.compareAndSet(true, false)) {
                this.mCallback = null;
                hnSatelliteManager.unregisterForSatellitePointingUpdates(this);
            }
        }

        @Override
        public void onSatellitePointingUpdate(final HnSatellitePointingUpdates firstUpdates, final HnSatellitePointingUpdates secondUpdates) {
            // Each update is converted on its own, so either argument may reach the app callback
            // as null.
            final SatellitePointingCallback callback = this.mCallback;
            SatellitePointingCallback.PointingData secondData = null;
            final SatellitePointingCallback.PointingData firstData;
            if (firstUpdates != null) {
                firstData = new SatellitePointingCallback.PointingData(firstUpdates.getElevation(), firstUpdates.getAzimuth(), firstUpdates.getHorizontal());
            } else {
                firstData = null;
            }
            if (secondUpdates != null) {
                secondData = new SatellitePointingCallback.PointingData(secondUpdates.getElevation(), secondUpdates.getAzimuth(), secondUpdates.getHorizontal());
            }
            // Conversion happens even with no callback registered, because the debug branch below
            // also uses the converted data.
            if (mRegistered.get() && callback != null) {
                callback.onPointingUpdate(firstData, secondData);
            }
            if (DebugConstant.DEBUG) {
                if (firstData == null || secondData == null) {
                    return;
                }
                // 调试模式下每秒最多比较一次两组指向数据的差值
                final long currentTimeMillis = System.currentTimeMillis();
                // For example, an update 400 ms after the last comparison returns here; the
                // timestamp moves only when a comparison runs.
                if (currentTimeMillis - mLastLogTimestamp < 1000L) {
                    return;
                }
                mLastLogTimestamp = currentTimeMillis;
                // The int casts truncate the differences toward zero before the 15-unit checks.
                final int elevationDiff = (int) (firstData.getElevation() - secondData.getElevation());
                final int azimuthDiff = (int) (firstData.getAzimuth() - secondData.getAzimuth());
                final int horizontalDiff = (int) (firstData.getHorizontal() - secondData.getHorizontal());
                if (Math.abs(elevationDiff) <= 15 && Math.abs(azimuthDiff) <= 15) {
                    Math.abs(horizontalDiff);
                }
            }
        }
    }

    /**
     * Watches the satellite_mode_enabled global setting and passes its value to the power switch
     * and to the app's modem callback.
     */
    @Keep
    @KeepClassMembers
    public static class SatelliteModeObserver extends ContentObserver {
        private final Context mContext;
        private final SatellitePowerSwitch mPowerSwitch;
        private final AtomicBoolean mRegistered = new AtomicBoolean(false);

        /**
         * The Handler decides which thread runs onChange; SatellitePowerSwitch passes one bound to
         * the main looper.
         */
        public SatelliteModeObserver(Context context, SatellitePowerSwitch powerSwitch, Handler handler) {
            super(handler);
            this.mContext = context;
            this.mPowerSwitch = powerSwitch;
        }

        public void tryRegister(final Context context) {
            if (mRegistered.compareAndSet(false, true)) {
                // true also reports changes to descendant URIs; the flag prevents the observer
                // from being added twice.
                context.getContentResolver().registerContentObserver(Settings.Global.getUriFor("satellite_mode_enabled"), true, this);
            }
        }

        public void tryUnregister(final Context context) {
            if (this.mRegistered.compareAndSet(true, false)) {
                context.getContentResolver().unregisterContentObserver(this);
            }
        }

        @Override
        public void onChange(final boolean selfChange, final Uri uri) {
            super.onChange(selfChange, uri);
            int satelliteMode;
            try {
                // A missing setting and a failed read both count as 0.
                satelliteMode = Settings.Global.getInt(this.mContext.getContentResolver(), "satellite_mode_enabled", 0);
            } catch (Throwable t) {
                satelliteMode = 0;
                t.toString();
            }
            if (0 == satelliteMode) {
                // Mode 0 triggers a re-check only when the switch state is 1 and the app is in the
                // foreground, and reevaluate still returns unless the flag is 2.
                if (this.mPowerSwitch.state == 1 && LifeHookManager.getInstance().isForeground) {
                    this.mPowerSwitch.reevaluate();
                }
            }

            // The raw mode is sent to the app callback even when no re-check ran. The wrapper's
            // field is read directly; it is null after tryUnregister, so nothing is delivered
            // then.
            if (mPowerSwitch != null && mPowerSwitch.stateCallback != null && mPowerSwitch.stateCallback.mCallback != null) {
                mPowerSwitch.stateCallback.mCallback.onModemState(satelliteMode);
            }
        }
    }

    /**
     * Serializes enable bookkeeping, disable and re-registration for one manager. Its synchronized
     * methods and the service's synchronized blocks all lock this instance.
     */
    public static final class SatellitePowerSwitch {
        public final Context context;
        public final HnSatelliteManager manager;
        public final Executor executor;
        public final HonorSatelliteStateCallback stateCallback;
        public final HonorSatellitePointingCallback pointingCallback;
        public final SatelliteModeObserver modeObserver;
        /**
         * Is 0 after construction, after disable, or after a reset by the internal callback.
         * connectSatellite sets it to 1, and reevaluate acts only at 2.
         */
        public final AtomicInteger stateFlag = new AtomicInteger(0);
        /**
         * Process type copied by enterSatelliteProcess; the mode observer compares it with 1.
         */
        public int state;

        public SatellitePowerSwitch(Context context, HnSatelliteManager manager, SatelliteTaskExecutor executor,
                             HonorSatelliteStateCallback stateCallback,
                             HonorSatellitePointingCallback pointingCallback) {
            this.context = context;
            this.manager = manager;
            this.executor = executor;
            this.stateCallback = stateCallback;
            this.pointingCallback = pointingCallback;
            // The main-looper Handler makes the observer's onChange run on the main thread.
            this.modeObserver = new SatelliteModeObserver(context, this, new Handler(Looper.getMainLooper()));
        }

        public final void setState(int state) {
            this.state = state;
        }

        public final void requestEnable() {
            // Not synchronized and does not touch stateFlag; each call sends a new request with a
            // new result callback.
            manager.requestSatelliteEnabled(true, executor, new EnableRequestCallback());
        }

        /**
         * Also stops watching the mode setting and resets the flag, so the next connect can
         * request enable again.
         */
        public final synchronized void disable() {
            manager.requestSatelliteEnabled(false, executor, new DisableRequestCallback());
            modeObserver.tryUnregister(context);
            stateFlag.set(0);
        }

        public final synchronized void reevaluate() {
            // Returns here unless the flag is 2, for example right after connectSatellite has set
            // it to 1.
            if (stateFlag.get() != 2) {
                return;
            }
            int ultraPowerMode;
            try {
                // A setting value of 1 skips both re-registration and enable. A missing setting or
                // a read error counts as 0, and the method goes on.
                ultraPowerMode = Settings.Global.getInt(context.getContentResolver(), "hn_satellite_type", 0);
            } catch (Throwable t) {
                ultraPowerMode = 0;
                t.toString();
            }
            boolean ready;
            if ((ultraPowerMode == 1 ? true : false)) {
                return;
            }
            // Pointing is re-registered first; if that fails, && skips the modem listener, and
            // both are then torn down below.
            ready = pointingCallback.reRegister(manager, executor)
                    && stateCallback.reRegister(manager, executor);
            if (!ready) {
                // The callback is captured before tryUnregister nulls it, so the app can still be
                // told about the failure with service state 3.
                SatelliteConnectCallback cb = stateCallback.mCallback;
                stateCallback.tryUnregister(manager);
                pointingCallback.tryUnregister(manager);
                stateFlag.set(0);
                if (cb != null) {
                    cb.onServiceStateChanged(new SatelliteConnectCallback.ServiceState(3));
                }
            } else {
                // With both listeners re-registered, or neither registered, enable is requested
                // again and the flag stays at 2.
                requestEnable();
            }
        }

        public static final class EnableRequestCallback implements HnSatelliteRequestCallback {
        }

        public static final class DisableRequestCallback implements HnSatelliteRequestCallback {
        }
    }

    public static class SmsSentReceiver extends BroadcastReceiver {
        /**
         * Both counters are static, so ids and request codes stay distinct across receiver
         * instances.
         */
        public static final AtomicInteger sequence = new AtomicInteger(0);
        public static final AtomicInteger requestCode = new AtomicInteger(77);
        /**
         * Maps each send id to its callback until the matching sent broadcast arrives or
         * disconnectSatellite clears the map.
         */
        public final ConcurrentHashMap<String, SmsSendCallback> pendingCallbacks = new ConcurrentHashMap<>();
        public final AtomicBoolean registered = new AtomicBoolean(false);

        public static PendingIntent createSentIntent(Context context, String smsId) {
            Intent intent = new Intent("com.autonavi.minimap.action.hn.satellite.sms.sent");
            intent.putExtra("satellite.sms.id", smsId);
            intent.setPackage(context.getPackageName());
            // Request codes count down from 77 (77, 76, 75, and so on). Intents with the same
            // action would otherwise match, so this gives each send its own PendingIntent instead
            // of reusing an earlier one.
            return PendingIntent.getBroadcast(context, requestCode.getAndDecrement(), intent, 167772160);
        }

        public String storeCallback(final SmsSendCallback callback) {
            // For example, process id 1234 and the third stored callback give the id 1234_3.
            final String id = android.os.Process.myPid() + "_" + SmsSentReceiver.sequence.addAndGet(1);
            this.pendingCallbacks.put(id, callback);
            return id;
        }

        public void register(final Context context) {
            if (this.registered.compareAndSet(false, true)) {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.autonavi.minimap.action.hn.satellite.sms.sent");
                // Delivery broadcasts are also received, but onReceive acts only on the sent
                // action.
                intentFilter.addAction("com.autonavi.minimap.action.hn.satellite.sms.delivery");
                // From API 34 a runtime receiver must pass an export flag; 4 is
                // Context.RECEIVER_NOT_EXPORTED.
                if (Build.VERSION.SDK_INT > 33) {
                    context.registerReceiver(this, intentFilter, 4);
                } else {
                    context.registerReceiver(this, intentFilter);
                }
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts with other actions, a missing id, or an id with no stored callback are
            // ignored.
            if ("com.autonavi.minimap.action.hn.satellite.sms.sent".equals(intent.getAction())) {
                final String smsId = intent.getStringExtra("satellite.sms.id");
                if (smsId != null) {
                    final SmsSendCallback smsSendCallback = this.pendingCallbacks.get(smsId);
                    if (smsSendCallback != null) {
                        int smsReason = 0;
                        final int errorCode = intent.getIntExtra("errorCode", 0);
                        this.getResultCode();
                        // Success needs result code -1 and an errorCode other than 200; a missing
                        // errorCode reads as 0.
                        final boolean success = this.getResultCode() == -1 && errorCode != 200;
                        // For example, result -1 with errorCode 203 gives success true and reason
                        // 2. errorCode 1002 gives reason 1, and any other code gives reason 0.
                        switch (errorCode) {
                            case 1002:
                                smsReason = 1;
                                break;
                            case 203:
                                smsReason = 2;
                                break;
                        }
                        smsSendCallback.onResult(success, smsReason);
                        // Removed after delivery, so a repeated broadcast for the same id finds
                        // nothing.
                        this.pendingCallbacks.remove(smsId);
                    }
                }
            }
        }
    }

    /**
     * 卫星调度器
     * */
    public static final class SatelliteTaskExecutor implements Executor {
        @Override
        public final void execute(final Runnable runnable) {
            // Wraps each manager event in a named task and hands it to the shared scheduler
            // instead of running it on the calling thread.
            AMapTask task = new AMapTask(33, runnable, "HnSatellite");
            int defaultPriority = TaskScheduler.defaultPriority;
            ScheduledTask scheduledTask = new ScheduledTask(task);
            // While SchedulerClock.refreshPending is set, SchedulerClock.refresher is not posted again.
            // Each post runs 1000 ms later.
            if (!SchedulerClock.refreshPending) {
                SchedulerClock.refreshPending = true;
                Handler handler = MainHandler.INSTANCE;
                SchedulerClockRefresher resetRunnable = SchedulerClock.refresher;
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, 1000L);
            }
            // The creation time comes from the cached scheduler clock; the enqueue time comes from
            // elapsedRealtime.
            scheduledTask.createTime = SchedulerClock.time + 0L;
            scheduledTask.stats.enqueueTime = SystemClock.elapsedRealtime() + 0L;
            // Creates the shared scheduler on first use. The second check under the class lock
            // stops two threads that both saw null from each installing one.
            if (TaskScheduler.instance == null) {
                synchronized (TaskScheduler.class) {
                    if (TaskScheduler.instance == null) {
                        TaskScheduler.instance = new ThreadPoolTaskScheduler();
                    }
                }
            }
            TaskScheduler.instance.schedule(scheduledTask);
        }
    }
}
