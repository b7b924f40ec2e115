package com.amap.location.support.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.location.support.AmapContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Peak hours, when uploads wait, and the random delay that spreads uploads out. The cloud gives
 * the peak hours as "HH:mm-HH:mm" ranges separated by commas; they are kept by key.
 */
public final class PeakTimesHelper {
    private static final Random RANDOM = new Random();

    private PeakTimesHelper() {
    }

    private static SharedPreferences prefs() {
        return AmapContext.getContext().getSharedPreferences("amap_loc_peaktimes", Context.MODE_PRIVATE);
    }

    /** Parses and keeps the ranges; an empty or unparsable text clears them. Each is {start, end} in minutes of the day. */
    public static int[][] getPeakTimes(String key, String text) {
        int[][] ranges = parse(text);
        prefs().edit().putString(key, ranges.length == 0 ? "" : text).apply();
        return ranges;
    }

    public static int[][] getPeakTimesFromSp(String key) {
        return parse(prefs().getString(key, ""));
    }

    public static void saveDelayRandomTime(String key, int seconds) {
        prefs().edit().putInt(key, seconds).apply();
    }

    public static int getDelayRandomTimeFromSp(String key) {
        return prefs().getInt(key, 0);
    }

    /** A random delay in ms below the given number of seconds; 0 when that is 0 or less. */
    public static long getDelayRadomTime(int seconds) {
        return seconds <= 0 ? 0 : (long) (RANDOM.nextDouble() * seconds * 1000L);
    }

    /** The time of day of timeMillis (local time) falls in one of the ranges. */
    public static boolean hitPeakTimes(long timeMillis, int[][] ranges) {
        if (ranges == null || ranges.length == 0) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        for (int[] r : ranges) {
            if (r[0] <= r[1] ? minute >= r[0] && minute < r[1] : minute >= r[0] || minute < r[1]) {
                return true;
            }
        }
        return false;
    }

    private static int[][] parse(String text) {
        List<int[]> ranges = new ArrayList<>();
        if (text != null) {
            try {
                for (String part : text.split(",")) {
                    if (part.trim().isEmpty()) {
                        continue;
                    }
                    String[] ends = part.trim().split("-");
                    ranges.add(new int[]{minutes(ends[0]), minutes(ends[1])});
                }
            } catch (Exception e) {
                ranges.clear();
            }
        }
        return ranges.toArray(new int[0][]);
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
    }
}
