package com.cynetia.solution.alc;

import org.json.JSONArray;

/**
 * One log get-back task: its time window (epoch ms) and the log groups to send.
 */
public class SLogGetBackBean {
    public final long startTime;
    public final long endTime;
    public final JSONArray groupsArray;

    public SLogGetBackBean(long startTime, long endTime, JSONArray groupsArray) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.groupsArray = groupsArray;
    }
}
