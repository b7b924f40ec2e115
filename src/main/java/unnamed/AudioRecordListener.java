/*
 * Listener receiving a path at audio recording start and stop.
 */
package unnamed;

/**
 * 录音监听器
 */
public interface AudioRecordListener {
    void onAudioRecordStart(String path);

    void onAudioRecordStop(String path);
}
