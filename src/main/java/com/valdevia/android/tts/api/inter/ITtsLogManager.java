/*
 * Logging hooks for speech: online alarms, file logs, and ALC logs in map, string and interrupt
 * forms, plus a log list saved to file.
 */
package com.valdevia.android.tts.api.inter;

import java.util.Map;

public interface ITtsLogManager {

    void onlineAlarm(String tag, String message);

    void recordLog(String message, String filePath);

    void addALCLog(Map<String, String> map);

    void addInterruptALCLog(String log);

    void addALCLog(String lface);
    
    void saveEagleEyeLogToFile(String loglist);

}
