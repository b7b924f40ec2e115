/*
 * Assembles a fingerprint snapshot (AmapFps) from a raw cell list. buildFps stamps the update time
 * and network operator, filters and clamps the cells, picks a main cell, back-fills its MCC/MNC,
 * sorts the cells by cell ID and hands the sorted list to AgeEstimatorManager. Cells are modified
 * in place, so the caller's cell objects end up with adjusted signal strength, identifiers and
 * timestamps. describeFps renders a one-line summary, hasEnoughSignals tests whether a snapshot
 * carries enough signals, and the status helpers read the signal manager directly.
 */
package com.amap.location.fingerprint;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.util.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FpsBuilder {

    /**
     * Shared stateless comparator that buildFps uses to order cells by ascending cell ID.
     */
    private static CellIdComparator comparator = new CellIdComparator();

    public static boolean isAirplaneMode() {
        return AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
    }

    /**
     * True when Wi-Fi is enabled or when scanning is reported as always available.
     */
    public static boolean isWifiUsable() {
        return AmapContext.getSignalManager().getWifi().isWifiEnabled()
                || AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable();
    }

    public static boolean isScreenOn2() {
        return AmapContext.getSignalManager().getPhoneStat().isScreenOn();
    }

    /**
     * lastfps may be null; it is read only to borrow the previous main cell's signal strength. A
     * null source yields a snapshot with no cells and no main cell.
     */
    public static AmapFps buildFps(List<AmapCell> source, AmapFps lastfps) {

        AmapFps amapFps = new AmapFps();
        // Elapsed realtime rather than wall-clock time, so the stamp is not shifted by clock
        // changes.
        amapFps.cellUpdateSystemTime = AmapContext.getPlatformStatus().getElapsedRealtime();

        String networkOperator = AmapContext.getSignalManager().getTelephony().getNetworkOperator();
        // An empty or null operator string leaves the snapshot's default networkOperator
        // untouched.
        if (!TextUtils.isEmpty(networkOperator)) {
            amapFps.networkOperator = networkOperator;
        }

        if (source != null) {
            for (AmapCell cell : source) {
                if (cell == null) {
                    continue;
                }

                // Legacy-API cells that pass valid() are kept as they are, apart from the signal
                // patch below. Legacy cells that fail valid() fall through to the per-type checks.
                if (!cell.newApi && cell.valid()) {
                    // A strength of 99 is replaced by the previous main cell's strength, but only
                    // when that cell was also legacy-API and did not itself report 99.
                    if ((cell.signalStrength == 99) && lastfps != null) {
                        AmapCell main = lastfps.mainCell;
                        if (main != null && !main.newApi && main.signalStrength != 99) {
                            cell.signalStrength = main.signalStrength;
                        }
                    }
                    amapFps.cells.add(cell);
                    continue;
                }

                //check new api
                if (cell instanceof AmapCellGsm) {
                    // Reached for new-API cells and for legacy cells that failed valid(). A cell
                    // of none of the listed subtypes is never added.
                    AmapCellGsm gsmCell = (AmapCellGsm) cell;
                    // A GSM cell is dropped only when it fails valid() and its bsic lies outside
                    // 0..32767. Otherwise it is kept, even if invalid.
                    if (!gsmCell.valid() && !isValidShortValue(gsmCell.bsic)) {
                        continue;
                    }

                    // && binds tighter than ||, so values in 0..32767 stay and anything else
                    // becomes Short.MAX_VALUE. For example, -1 becomes 32767 and 40000 becomes
                    // 32767.
                    gsmCell.bsic = (short) (Short.MAX_VALUE == gsmCell.bsic || gsmCell.bsic >= 0
                            && gsmCell.bsic <= Short.MAX_VALUE ? gsmCell.bsic : Short.MAX_VALUE);
                    amapFps.cells.add(cell);
                } else if (cell instanceof AmapCellCdma) {
                    // For CDMA, valid() alone decides; there is no fallback identifier check.
                    if (cell.valid()) {
                        amapFps.cells.add(cell);
                    }
                } else if (cell instanceof AmapCellWcdma) {
                    AmapCellWcdma wCell = (AmapCellWcdma) cell;
                    if (!wCell.valid() && !isValidShortValue(wCell.psc)) {
                        continue;
                    }
                    wCell.psc = (short) (Short.MAX_VALUE == wCell.psc || wCell.psc >= 0
                            && wCell.psc <= Short.MAX_VALUE ? wCell.psc : Short.MAX_VALUE);
                    // A WCDMA cell kept only because its psc is in range gets lastUpdateUtcMills
                    // reset to -1.
                    if (!wCell.valid()) {
                        wCell.lastUpdateUtcMills = -1;
                    }
                    amapFps.cells.add(cell);
                } else if (cell instanceof AmapCellLte) {
                    AmapCellLte lteCell = (AmapCellLte) cell;
                    if (!lteCell.valid() && !isValidShortValue(lteCell.pci)) {
                        continue;
                    }
                    lteCell.pci = (short) (Short.MAX_VALUE == lteCell.pci || lteCell.pci >= 0
                            && lteCell.pci <= Short.MAX_VALUE ? lteCell.pci : Short.MAX_VALUE);
                    // As with WCDMA, an LTE cell kept only for its in-range pci gets its timestamp
                    // reset to -1.
                    if (!lteCell.valid()) {
                        lteCell.lastUpdateUtcMills = -1;
                    }
                    amapFps.cells.add(cell);
                } else if (cell instanceof AmapCellNr) {
                    AmapCellNr nrCell = (AmapCellNr) cell;
                    // NR uses the same keep rule on pci but, unlike LTE, neither clamps pci nor
                    // resets the timestamp.
                    if (!nrCell.valid() && !isValidShortValue(nrCell.pci)) {
                        continue;
                    }
                    amapFps.cells.add(cell);
                }
            }
        }

        // Among cells flagged main, the first legacy-API one wins outright, even over new-API
        // cells seen before it. Otherwise the ranking NR(5) > GSM(4) > LTE(3) > WCDMA(2) > CDMA(1)
        // applies, and the earlier cell wins a tie. For example, main cells [LTE, NR] give NR and
        // [GSM, LTE] give GSM. With no main-flagged cell, mainCell stays null.
        int prioty = 0;
        for (AmapCell cell : amapFps.cells) {
            if (!cell.main) {
                continue;
            }

            if (!cell.newApi) {
                amapFps.mainCell = cell;
                break;
            } else {
                if (cell instanceof AmapCellCdma && prioty < 1) {
                    amapFps.mainCell = cell;
                    prioty = 1;
                }

                if (cell instanceof AmapCellWcdma && prioty < 2) {
                    amapFps.mainCell = cell;
                    prioty = 2;
                }

                if (cell instanceof AmapCellLte && prioty < 3) {
                    amapFps.mainCell = cell;
                    prioty = 3;
                }

                if (cell instanceof AmapCellGsm && prioty < 4) {
                    amapFps.mainCell = cell;
                    prioty = 4;
                }

                if (cell instanceof AmapCellNr && prioty < 5) {
                    amapFps.mainCell = cell;
                    prioty = 5;
                }
            }

        }

        // When a legacy non-CDMA main cell reports 65535 for both MCC and MNC, both are copied
        // from the first new-API non-CDMA cell with the same area and cell ID.
        if (amapFps.mainCell != null
                && amapFps.mainCell.getMccInt() == 65535
                && amapFps.mainCell.getMncInt() == 65535
                && !amapFps.mainCell.newApi
                && !(amapFps.mainCell instanceof AmapCellCdma)) {
            for (AmapCell cell : amapFps.cells) {
                if (cell.newApi && !(cell instanceof AmapCellCdma) && cell.getAreaID() == amapFps.mainCell.getAreaID()
                        && cell.getCellID() == amapFps.mainCell.getCellID()) {
                    amapFps.mainCell.setMccInt(cell.getMccInt());
                    amapFps.mainCell.setMncInt(cell.getMncInt());
                    break;
                }
            }
        }

        // Sorting runs after main-cell selection, so that selection follows input order, not
        // sorted order.
        Collections.sort(amapFps.cells, comparator);
        // The estimator receives the same list object that the snapshot holds.
        AgeEstimatorManager.getInstance().updateCell(amapFps.cells);

        return amapFps;
    }

    /**
     * fps itself must be non-null. A null cell or Wi-Fi list is reported as length 0.
     */
    public static String describeFps(AmapFps fps) {
        StringBuilder result = new StringBuilder();
        result.append("FPS[");
        result.append("CellStatus[");
        result.append("updateTime=").append(fps.cellUpdateSystemTime).append(",");
        if (fps.mainCell != null) {
            result.append("mainCell=").append(fps.mainCell.toString()).append(",");
        } else {
            result.append("mainCell=null,");
        }
        if (fps.cells != null) {
            result.append("cellListLen=").append(fps.cells.size());
        } else {
            result.append("cellListLen=").append(0);
        }
        result.append("];");
        result.append("WifiStatus[");
        result.append("updateTime=").append(fps.wifiUpdateSystemTime).append(",");
        if (fps.mainWifi != null) {
            result.append("mainWifi=").append(fps.mainWifi.toString()).append(",");
        } else {
            result.append("mainWifi=null,");
        }
        if (fps.wifis != null) {
            result.append("WifiListLen=").append(fps.wifis.size());
        } else {
            result.append("WifiListLen=").append(0);
        }

        result.append("]");
        result.append("]");
        return result.toString();
    }

    /**
     * A main cell or at least two Wi-Fi entries is enough. With a single entry, mainWifi must have
     * a positive mac that differs from it: mac 5 with wifis [7] gives true, but [5] gives false.
     * wifis must be non-null unless mainCell is set.
     */
    public static boolean hasEnoughSignals(AmapFps fps) {
        if (fps.mainCell != null || fps.wifis.size() >= 2) {
            return true;
        }

        if (fps.mainWifi != null && fps.mainWifi.mac > 0 && fps.wifis.size() == 1
                && fps.mainWifi.mac != fps.wifis.get(0).mac) {
            return true;
        }
        return false;
    }

    public static class CellIdComparator implements Comparator<AmapCell> {

        /**
         * Private, so instances can only be created inside FpsBuilder.
         */
        private CellIdComparator() {
        }

        @Override
        public int compare(AmapCell lhs, AmapCell rhs) {
            return compareCellId(lhs, rhs);
        }

        public int compareCellId(AmapCell lhs, AmapCell rhs) {
            // Long.compare avoids the overflow that subtracting two long IDs could produce.
            return Long.compare(lhs.getCellID(), rhs.getCellID());
        }
    }

    /**
     * Inclusive 0..32767 check, used by both the keep rule and the clamp in buildFps.
     */
    public static boolean isValidShortValue(int value) {
        return value >= 0 && value <= Short.MAX_VALUE;
    }

}
