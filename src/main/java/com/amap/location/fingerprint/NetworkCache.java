/*
 * Tracks the current cell ID and remembers the first "new" network fix filed under each cell, for
 * at most 10 cells in insertion order. addNetwork files each fix under the ID last given to
 * setCurrentCellId, so that must be called first. When a later fix lies more than 1500 from the
 * stored one, the cell is dropped and permanently excluded.
 */
package com.amap.location.fingerprint;

import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkCache {

    private long currentCellId = -1;

    private boolean cellChanged = false;

    /**
     * Never cleared, so a cell stays excluded for the life of this cache.
     */
    private HashSet<Long> excludedIds = new HashSet<Long>();

    /**
     * Once an eleventh entry is inserted, the oldest insertion is evicted, holding the map at 10
     * entries.
     */
    private LinkedHashMap<Long, AmapLocationNetwork> recentNetworks = new LinkedHashMap<Long, AmapLocationNetwork>(
            10) {
        @Override
        public boolean removeEldestEntry(Map.Entry<Long, AmapLocationNetwork> eldest) {
            return size() > 10;
        }
    };

    public NetworkCache() {
    }

    public void setCurrentCellId(long cellId) {
        if (cellId != currentCellId) {
            cellChanged = true;
        }
        currentCellId = cellId;

    }

    public void addNetwork(AmapLocationNetwork network) {
        if (network == null || !network.isCorrect()) {
            return;
        }

        if (!"new".equals(network.getCacheType())) {
            return;
        }

        long lastCellId = currentCellId;
        // A non-positive ID, including the initial -1, means there is no usable cell, so the fix
        // is ignored.
        if (lastCellId <= 0) {
            return;
        }
        if (excludedIds.contains(lastCellId)) {
            return;
        }

        if (!recentNetworks.containsKey(lastCellId)) {
            recentNetworks.put(lastCellId, network);
        } else {
            // The first stored fix is kept, not replaced, when the new one is within 1500. For
            // example, a distance of 2000 excludes the cell and removes its entry.
            AmapLocationNetwork lastNetwork = recentNetworks.get(lastCellId);
            double dis = network.distanceTo(lastNetwork);
            if (dis > 1500) {
                excludedIds.add(lastCellId);
                recentNetworks.remove(lastCellId);
            }
        }

    }

}
