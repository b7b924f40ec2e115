package com.valdevia.android.tts.api.inter;

public interface INaviPlayCallback {

    /**
     * Receives a navigation text to play as one JSON string (content, soundId, priority, ...).
     */
    void onCallback(String json);
}
