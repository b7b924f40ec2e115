package com.alibaba.mit.nui;

/**
 * Stand-in for the Ali NUI speech SDK's TTS callback (outside code): the events, audio data and
 * volume that the engine reports while it speaks.
 */
public interface INativeTtsCallback {
    enum TtsEvent {
        TTS_EVENT_START, TTS_EVENT_RESUME, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_ERROR
    }

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsVolCallback(int volume);
}
