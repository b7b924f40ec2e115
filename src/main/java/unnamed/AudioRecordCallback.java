/*
 * Receives a path when audio recording starts and when it stops.
 */
package unnamed;

public interface AudioRecordCallback {

    void onAudioRecordStart(String path);

    void onAudioRecordStop(String path);
}
