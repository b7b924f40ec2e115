package com.amap.location.support.bean.gnss;

import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The soft RTK solution's per-satellite measurements, sent to the host's positioning engine.
 */
public class AmapMergeSoftRgm implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class Xyz implements Serializable {
        private static final long serialVersionUID = 1L;
        public double x;
        public double y;
        public double z;
    }

    public static class RgmfSat implements Serializable {
        private static final long serialVersionUID = 1L;
        public double pseudo;
        public double pseudoRate;
        public double meaVar;
        public int satSys;
        public Xyz satPos;
        public Xyz satVel;
    }

    public boolean valid;
    public long tickTime;
    public int satNum;
    public int prValidNum;
    public int prrValidNum;
    public List<RgmfSat> rgmfSats = new ArrayList<>();

    public AmapMergeSoftRgm(RtkSolM solution) {
        tickTime = solution.ticktime;
        satNum = solution.valid_sat_nums;
        rgmfSats.addAll(solution.rgmfSats);
        for (RgmfSat sat : rgmfSats) {
            if (sat.pseudo != 0) {
                prValidNum++;
            }
            if (sat.pseudoRate != 0) {
                prrValidNum++;
            }
        }
        valid = solution.ticktime > 0 && satNum > 0;
    }

    @Override
    public String toString() {
        return "rgm{tick=" + tickTime + ",sat=" + satNum + ",pr=" + prValidNum + ",prr=" + prrValidNum + "}";
    }
}
