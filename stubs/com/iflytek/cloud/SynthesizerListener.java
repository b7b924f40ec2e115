package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's synthesis callback (outside code), with the two events the
 * app listens to; onCompleted gets null when the text was played to its end.
 */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onCompleted(SpeechError error);
}
