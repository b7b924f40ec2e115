/*
 * Keeps the latest list of cells for collection and pushes it into CellWifiCache. The cell
 * listener records each callback's list with an elapsed-time stamp. Signal-strength callbacks fill
 * a SignalStrengths holder, and getCells copies those values onto the main cell of old-API lists.
 * A phone-status listener tracks airplane mode, and nothing is written to the cache while it is
 * on. start attaches both listeners, and stop detaches them and drops any pending cell-update
 * request on the handler.
 */
package com.amap.location.signalcollect;

import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.DebugFlags;
import com.amap.location.collect.cache.CellWifiCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 基站信号获取
 */
public class CellScanner {
    /**
     * Elapsed-realtime stamp of when cellList was last set, either by a callback or by a fetch in
     * getCells; getCells treats the list as stale 20 s after it.
     */
    private long lastCellTime;
    /**
     * Last known cells; null until the first callback or getCells fetch, and handed to callers as
     * is.
     */
    private List<AmapCell> cellList;
    /**
     * Latest per-technology strengths from onSignalStrengthsChanged; all 0 until the first such
     * callback.
     */
    private SignalStrengths signalStrengths = new SignalStrengths();
    private CollectConfig.HotGridConfig callback;
    /**
     * Refreshed at start and on each matching phone-status change; read by storeCells and exposed
     * to callers through isAirplaneMode.
     */
    private boolean airplaneMode;

    private PhoneStatListener phoneStatListener=new PhoneStatListener() {
        @Override
        public long getAction() {
            return 2L;
        }

        @Override
        public void onChange(long action, JSONObject data) {
            // Only the action this listener registered for refreshes the flag; other actions are
            // ignored.
            if(action==getAction()){
                airplaneMode=AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
                if (DebugFlags.DEBUG)
                    ALLog.d("cellcl","是否飞行模式:"+isAirplaneMode());
            }
        }
    };

    /**
     * 基站回调
     */
    private AmapCellListener cellListener = new AmapCellListener() {

        private void storeCells(List<AmapCell> cells){
            // While airplane mode is on the cache keeps its previous cells, though the caller
            // still updates cellList.
            if (isAirplaneMode()){
                return;
            }
            CellWifiCache.updateCells(cells);
        }

        @Override
        public void onCellInfoChanged(List<AmapCell> cells) {
            AgeEstimatorManager.getInstance().updateCell(cells);

            storeCells(cells);
            cellList = cells;
            lastCellTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (handler != null){
                // On API level 29 and above each callback restarts a 15 s timer, so a cell update
                // is requested only after 15 s pass with no callback; the runnable does not repost
                // itself, so the next callback restarts the chain.
                if (HeaderConfig.getSystemVersionInt() >= 29){
                    handler.removeCallbacks(updateRunnable);
                    handler.postDelayed(updateRunnable, 15 * 1000L);
                }
            }
        }

        @Override
        public void onDataConnectionStateChanged() {

        }

        @Override
        public void onSignalStrengthsChanged(int gsm, int cdma, int lte) {
            signalStrengths.gsmStrength = gsm;
            signalStrengths.cdmaStrength = cdma;
            signalStrengths.lteStrength = lte;
            // getCells applies the new strengths to the main cell, and may refetch a stale list,
            // before the cache is updated.
            storeCells(getCells());
        }
    };

    private AmapHandler handler;

    /**
     * Asks the telephony layer for fresh cells; results come back through onCellInfoChanged.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();
        }
    };

    public CellScanner(CollectConfig.HotGridConfig callback, AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.callback = callback;
    }

    /**
     * 启动基站扫描
     */
    public void start() {
        // Read once here so storeCells has a value before the first phone-status change arrives.
        airplaneMode = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();

        if (DebugFlags.DEBUG){
            ALLog.d("cellcl", "当前是否飞行模式:" + isAirplaneMode());
        }

        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
        AmapContext.getSignalManager().getTelephony().addCellStatusListener(cellListener, handler.getLooper());

        if (handler != null){
            // Starts the same 15 s request timer as onCellInfoChanged, so a request goes out even
            // if no callback follows start.
            if (HeaderConfig.getSystemVersionInt() >= 29){
                handler.removeCallbacks(updateRunnable);
                handler.postDelayed(updateRunnable, 15 * 1000L);
            }
        }
    }

    /**
     * 停止基站扫描
     */
    public void stop() {
        AmapContext.getSignalManager().getTelephony().removeCellStatusListener(cellListener);
        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
        // Drops a pending updateRunnable so no cell request is sent after stop.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isAirplaneMode() {
        return airplaneMode;
    }

    /**
     * 获取基站信息
     */
    public List<AmapCell> getCells() {
        long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        // Example: with lastCellTime at 100000 ms, a call at 115000 reuses the list (15000 is not
        // over 20000), while a call at 125000 fetches a new one, resets the stamp and also asks
        // for an update.
        if (cellList == null ||
                currentTime - lastCellTime > 20 * 1000L) {
            cellList = AmapContext.getSignalManager().getTelephony().getCellList();
            lastCellTime = currentTime;
            AmapContext.getSignalManager().getTelephony().requestCellUpdate();

            ALLog.i("cellcl", "col getCellList from this");
        }
        List<AmapCell> cells = cellList;

        AgeEstimatorManager.getInstance().updateCell(cells);

        //旧API返回的第一个主基站，用回调得到的信号强度赋值
        if (cells != null){
            // Only the first cell that is main and not from the new API gets a strength, chosen by
            // its type; the loop ends there even when that cell is none of the three types, and
            // cells are changed in place.
            for (AmapCell cell : cells){
                if (cell != null){
                    if (cell.main && !cell.newApi){
                        if (cell instanceof AmapCellGsm){
                            cell.signalStrength = signalStrengths.gsmStrength;
                        }else if (cell instanceof AmapCellCdma){
                            cell.signalStrength = signalStrengths.cdmaStrength;
                        }else if (cell instanceof AmapCellLte){
                            cell.signalStrength = signalStrengths.lteStrength;
                        }
                        break;
                    }
                }
            }
        }
        return cells;
    }

    public class SignalStrengths {
        public int gsmStrength;
        public int cdmaStrength;
        public int lteStrength;

        private SignalStrengths() {}
    }
}
