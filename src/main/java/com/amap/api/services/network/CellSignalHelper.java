package com.amap.api.services.network;

import android.content.Context;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.valdevia.global.AMapAppGlobal;

import org.json.JSONArray;

import java.util.List;

/** Cell scans for the location service's callers: the cells the phone sees, as text. */
public final class CellSignalHelper extends SignalRequestHelper {
    public CellSignalHelper(Looper looper) {
        super(looper);
    }

    @Override
    protected String scan() {
        JSONArray array = new JSONArray();
        try {
            TelephonyManager telephony = (TelephonyManager) AMapAppGlobal.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            List<CellInfo> cells = telephony.getAllCellInfo();
            for (int i = 0; cells != null && i < cells.size(); i++) {
                array.put(String.valueOf(cells.get(i).getCellIdentity()));
            }
        } catch (Exception e) {
            LogHelper.report(e);
        }
        return array.toString();
    }
}
