package com.valdevia.android.tts.api.inter;

public interface ITtsPlayListener {

    /**
     * code 30001: played to its end; 30002: interrupted or not played.
     */
    void onPlayEnd(String text, int code);
}
