package com.cynetia.solution.alc.logback;

import java.util.ArrayList;

/**
 * A get-back request: "pull" for the tasks, "update" to report their status.
 */
public class LogBackQuery {
    private final String action;
    private ArrayList<String> taskId;
    private int result;
    private String msg = "";

    public LogBackQuery(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public ArrayList<String> getTaskId() {
        return taskId;
    }

    public void setTaskId(ArrayList<String> taskId) {
        this.taskId = taskId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
