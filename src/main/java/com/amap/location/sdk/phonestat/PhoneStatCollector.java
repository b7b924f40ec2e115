/*
 * Watches device state and reports it through UpTunnel. The constructor builds a Handler on the
 * given looper and queues a one-time hardware report: the GNSS chip model on API 28+ and the last
 * "Hardware" line of /proc/cpuinfo. start and stop post messages that add or remove a phone-status
 * listener and an app-foreground listener on that looper. Each trigger rebuilds a PhoneStatus
 * snapshot and reports it only on the first call or when its text changes.
 */
package com.amap.location.sdk.phonestat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.location.common.ContextHolder;
import com.amap.location.common.handler.AndroidLooper;
import com.amap.location.fingerprint.wifi.WifiStatus;
import com.amap.location.sdk.fusion.LocationManagerProxy;
import com.amap.location.signal.impl.util.SystemServerHelper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class PhoneStatCollector {
  private Context context;
  private PhoneStatus phoneState = new PhoneStatus();
  private Handler handler = null;
  /**
   * The mask 409 is the sum of the five bits. onChange checks each action again and forwards only
   * these five.
   */
  private PhoneStatListener phoneStatListener = new PhoneStatListener() {
    @Override
    public void onChange(long action, JSONObject extraData) {
      if (action == 1L || action == 16L ||
              action == 256L || action == 8L
              || action == 128L) {
        handleAction(PhoneStatCollector.this, action);
      }
    }

    @Override
    public long getAction() {
      // 1 | 8 | 16 | 128 | 256
      return 409L;
    }
  };
  /**
   * Text of the previous snapshot. It is null before the first report, so the first comparison
   * always differs.
   */
  private String lastStatus;
  /**
   * Reacts only to action 1, and reports with APP_CHANGE only when the app is in the foreground.
   * Exceptions are logged and not thrown.
   */
  public MessageCenterListener messageCenterListener = new MessageCenterListener() {
    @Override
    public long getAction() {
      return 1L;
    }

    @Override
    public void onChange(int action) {
      try {
        if (action == 1) {
          boolean appForegroundState =
                  MessageCenter.onForeground();
          if (appForegroundState) {
            handleAction(PhoneStatCollector.this, ActionType.APP_CHANGE);
          }
        }
      } catch (Exception e) {
        ALLog.e("phone_state_coll", e);
      }
    }
  };

  //0未用户未授权，1用户授权粗定位，2用户授权精定位
  private static final int COARSE = 1;
  private static final int FINE = 2;

  /**
   * initHandler must finish here, because start and stop use handler without a null check.
   */
  public PhoneStatCollector(Looper looper) {
    context = ContextHolder.getContext();
    initHandler(looper);
  }

  public void start() {
    handler.sendEmptyMessage(MessageId.START);
  }

  public void stop() {
    handler.sendEmptyMessage(MessageId.STOP);
  }

  public static void handleAction(PhoneStatCollector phoneStatCollector, long action) {
    phoneStatCollector.reportPhoneStatus(action);
  }

  private void initHandler(Looper looper) {
    // Wraps the same looper, so status callbacks arrive on the handler's thread together with
    // START and STOP.
    final AmapLooper amapLooper = new AndroidLooper(looper);
    handler = new Handler(looper) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MessageId.START: {
            try {
              AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, amapLooper);
              MessageCenter.addStatListener(messageCenterListener);
              // FIRST_CALL makes the first report go out even if no state has changed.
              handleAction(PhoneStatCollector.this, ActionType.FIRST_CALL);
            } catch (Exception e) {
              ALLog.d(e);
            }
          }
          break;
          case MessageId.STOP: {
            try {
              MessageCenter.removeStatListener(messageCenterListener);
              AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
              // Also drops anything still queued, including the hardware report if it has not run
              // yet.
              removeCallbacksAndMessages(null);
            } catch (Exception e) {
              ALLog.d(e);
            }
          }
          break;
          default:
            break;
        }
      }
    };

    // Called after handler is assigned; otherwise the null check in reportHardwareInfo would skip
    // the report.
    reportHardwareInfo();
  }

  private void reportPhoneStatus(long action) {
    try {
      updatePhoneState();
      String _lastStatus = lastStatus;
      lastStatus = phoneState.toString();
      // Example: the first call reports "phone status:<snapshot>,action=-1". A later action 8 with
      // an identical snapshot sends nothing; a changed snapshot sends ",action=8".
      if (action == ActionType.FIRST_CALL || !lastStatus.equals(_lastStatus)) {
        String _action = "action=" + action;
        UpTunnel.reportEvent(110131, ("phone status:" + lastStatus + "," + _action).getBytes());
      }
    } catch (Exception e) {
      ALLog.d(e);
    }
  }

  private void updatePhoneState() {

    boolean isAirplaneModeOn = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
    phoneState.setAirplaneMode(isAirplaneModeOn ? 1 : 0);
    boolean isGPSOpen = AmapContext.getSignalManager().getGnss().isGnssEnable();
    phoneState.setGnssEnable(isGPSOpen ? 1 : 0);
    boolean isWiFiOpen = WifiStatus.isWifiOpen();
    phoneState.setWifiEnable(isWiFiOpen ? 1 : 0);
    int networkType = getNetworkType();
    phoneState.setNetworkType(networkType);
    boolean hasFine = AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission();
    boolean hasCoarse = AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission();
    int locationPermission = 0;
    // When both permissions are granted, fine wins and the value is FINE.
    if (hasFine) {
      locationPermission = FINE;
    } else if (hasCoarse) {
      locationPermission = COARSE;
    }
    phoneState.setLocationPermission(locationPermission);
    boolean isBTOpen = AmapContext.getSignalManager().getBluetooth().isBluetoothEnable();
    phoneState.setBluetoothEnable(isBTOpen ? 1 : 0);
    phoneState.setLocationDim(LocationManagerProxy.getInstance().isLocationDim() ? 1 : 0);
  }

  private int getNetworkType() {
    return AmapContext.getSignalManager().getTelephony().getNetworkFineType();
  }

  private void reportHardwareInfo() {
    if (handler == null) {
      return;
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (Build.VERSION.SDK_INT >= 28) {
            String modelName = SystemServerHelper.getLocaitionManager().getGnssHardwareModelName();
            if (!TextUtils.isEmpty(modelName)) {
              UpTunnel.reportBlockData(102133, modelName.getBytes());
            }
          }
          // A null result ends the task without a report. The scan starts from the end, so the
          // last line containing "Hardware" is the one sent.
          List<String> rows = FileUtils.readLines(new File("/proc/cpuinfo"));
          if (rows == null) {
            return;
          }
          for (int i = rows.size() - 1; i >= 0; i--) {
            String row = rows.get(i);
            if (row.contains("Hardware")) {
              UpTunnel.reportBlockData(102134, row.getBytes());
              break;
            }
          }
        } catch (Exception e) {
          ALLog.d(e);
        }
      }
    });
  }

  /**
   * Negative values, so they cannot clash with the positive listener action bits in the report
   * text.
   */
  private static class ActionType {
    public static final long FIRST_CALL = -1;
    public static final long APP_CHANGE = -2;
  }

  private static class MessageId {
    public static final int START = 1;
    public static final int STOP = 2;
  }


}
