package com.alibaba.mit.nui;

/**
 * Stand-in for the Ali NUI speech SDK's constants (outside code, a native engine): only the modes
 * and log levels that the app passes.
 */
public class Constants {
    public enum ModeType {
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_ERROR
    }
}
