package unnamed;

import android.util.SparseArray;

import com.valdevia.android.record.api.bean.AudioData;

/**
 * Numbers the AMR segment files of the record service and keeps each one's AudioData by number.
 */
public class AudioHandleManager {
    private static final AudioHandleManager INSTANCE = new AudioHandleManager();
    public final SparseArray<AudioData> audioData = new SparseArray<>();
    public int curHandle;

    public static AudioHandleManager getInstance() {
        return INSTANCE;
    }

    public synchronized int updateCurHandle() {
        return ++curHandle;
    }

    public synchronized void putAudioDataToSparseArray(int handle, AudioData data) {
        audioData.put(handle, data);
    }

    public synchronized AudioData getAudioData(int handle) {
        return audioData.get(handle);
    }
}
