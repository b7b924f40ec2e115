package com.amap.location.support.signal.cell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Telephony over Android's TelephonyManager and ConnectivityManager: the network type, the
 * operator, the cells the phone sees and their changes to AmapCellListeners.
 */
public class Telephony {
    private final Map<AmapCellListener, TelephonyCallback> listeners = new ConcurrentHashMap<>();

    private TelephonyManager tm() {
        return (TelephonyManager) AmapContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** 0 no network, 1 mobile, 2 Wi-Fi (or another unmetered link). */
    public int getNetworkCoarseType() {
        ConnectivityManager cm = (ConnectivityManager) AmapContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return 0;
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 1 : 2;
    }

    /** 0 no network, 1 Wi-Fi, 2 to 5 the mobile generation (2G to 5G), 6 another mobile type. */
    public int getNetworkFineType() {
        int coarse = getNetworkCoarseType();
        if (coarse != 1) {
            return coarse == 2 ? 1 : 0;
        }
        switch (getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 6;
        }
    }

    /** TelephonyManager's NETWORK_TYPE_* of the data connection; 0 when unknown or not allowed. */
    public int getNetworkType() {
        try {
            TelephonyManager tm = tm();
            return tm == null ? 0 : tm.getDataNetworkType();
        } catch (SecurityException e) {
            return 0;
        }
    }

    public String getNetworkOperator() {
        TelephonyManager tm = tm();
        return tm == null ? "" : tm.getNetworkOperator();
    }

    public List<AmapCell> getCellList() {
        try {
            TelephonyManager tm = tm();
            return tm == null ? new ArrayList<AmapCell>() : toCells(tm.getAllCellInfo());
        } catch (SecurityException e) {
            ALLog.d(e);
            return new ArrayList<>();
        }
    }

    /** Asks Android for fresh cells; they reach the cell listeners. */
    public void requestCellUpdate() {
        TelephonyManager tm = tm();
        if (tm == null || Build.VERSION.SDK_INT < 29) {
            return;
        }
        try {
            tm.requestCellInfoUpdate(AmapContext.getContext().getMainExecutor(), new TelephonyManager.CellInfoCallback() {
                @Override
                public void onCellInfo(List<CellInfo> cellInfo) {
                    List<AmapCell> cells = toCells(cellInfo);
                    for (AmapCellListener listener : listeners.keySet()) {
                        listener.onCellInfoChanged(cells);
                    }
                }
            });
        } catch (SecurityException e) {
            ALLog.d(e);
        }
    }

    public void addCellStatusListener(final AmapCellListener listener, AmapLooper looper) {
        TelephonyManager tm = tm();
        if (listener == null || tm == null || listeners.containsKey(listener)) {
            return;
        }
        TelephonyCallback callback = new CellCallback(listener);
        final Handler handler = new Handler((Looper) looper.getAndroidLooperObject());
        try {
            tm.registerTelephonyCallback(handler::post, callback);
            listeners.put(listener, callback);
        } catch (SecurityException e) {
            ALLog.d(e);
        }
    }

    public void removeCellStatusListener(AmapCellListener listener) {
        TelephonyCallback callback = listener == null ? null : listeners.remove(listener);
        if (callback != null && tm() != null) {
            tm().unregisterTelephonyCallback(callback);
        }
    }

    static List<AmapCell> toCells(List<CellInfo> infos) {
        List<AmapCell> cells = new ArrayList<>();
        if (infos == null) {
            return cells;
        }
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        for (CellInfo info : infos) {
            AmapCell cell = null;
            if (info instanceof CellInfoGsm) {
                android.telephony.CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
                cell = new AmapCellGsm(id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), (short) id.getBsic());
                cell.signalStrength = ((CellInfoGsm) info).getCellSignalStrength().getAsuLevel();
            } else if (info instanceof CellInfoWcdma) {
                android.telephony.CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
                cell = new AmapCellWcdma(id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), (short) id.getPsc());
                cell.signalStrength = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
            } else if (info instanceof CellInfoLte) {
                android.telephony.CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
                cell = new AmapCellLte(id.getMcc(), id.getMnc(), id.getTac(), id.getCi(), (short) id.getPci());
                cell.signalStrength = ((CellInfoLte) info).getCellSignalStrength().getDbm();
            } else if (info instanceof CellInfoNr) {
                CellIdentityNr id = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
                cell = new AmapCellNr(parse(id.getMccString()), parse(id.getMncString()), id.getTac(), id.getNci(),
                        (short) id.getPci());
                cell.signalStrength = info.getCellSignalStrength().getDbm();
            } else if (info instanceof CellInfoCdma) {
                android.telephony.CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
                cell = new AmapCellCdma(460, id.getSystemId(), id.getNetworkId(), id.getBasestationId());
                cell.signalStrength = ((CellInfoCdma) info).getCellSignalStrength().getCdmaDbm();
            }
            if (cell != null) {
                cell.main = info.isRegistered();
                cell.newApi = true;
                cell.lastUpdateUtcMills = now;
                cells.add(cell);
            }
        }
        return cells;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    private static final class CellCallback extends TelephonyCallback implements TelephonyCallback.CellInfoListener,
            TelephonyCallback.SignalStrengthsListener, TelephonyCallback.DataConnectionStateListener {
        private final AmapCellListener listener;

        CellCallback(AmapCellListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            listener.onCellInfoChanged(toCells(cellInfo));
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            int gsm = 99, cdma = -1, lte = -1;
            for (CellSignalStrength s : signalStrength.getCellSignalStrengths()) {
                if (s instanceof CellSignalStrengthGsm) {
                    gsm = s.getAsuLevel();
                } else if (s instanceof CellSignalStrengthCdma) {
                    cdma = ((CellSignalStrengthCdma) s).getCdmaDbm();
                } else if (s instanceof CellSignalStrengthLte) {
                    lte = s.getDbm();
                }
            }
            listener.onSignalStrengthsChanged(gsm, cdma, lte);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            listener.onDataConnectionStateChanged();
        }
    }
}
