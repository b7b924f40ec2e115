package com.valdevia.android.record.api;

import unnamed.AudioRecordCallback;

/**
 * The app's continuous recording, written as AMR segment files. While it records, other
 * recordings are taken from its stream as IAudioRecordTasks.
 */
public interface IRecordService {
    void registerAudioRecordLifecycleCallback(AudioRecordCallback callback);

    boolean isRecording();

    void addAmrAudioRecordTask(IAudioRecordTask task);

    void stopAmrAudioRecordTask(long taskId);

    void cancelAmrAudioRecordTask(long taskId);
}
