package unnamed;

/**
 * Recording and playback for the app: each call returns at once and reports through the task.
 */
public interface AudioController {
    long submitRecord(AudioRecordTask task);

    void stopRecord(long taskId);

    void cancelRecord(long taskId);

    long playAudio(PlayTask task);

    void stopPlay(long taskId);

    void stopPlayWithOwner(short ownerId);

    void stopAllPlayback();
}
