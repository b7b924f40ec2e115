/*
 * Hands each audio chunk, its time span, sample length, file name and md5 to the single registered
 * listener; chunks that arrive while no listener is set are dropped.
 */
package unnamed;

/**
 * 音频数据分发器
 */
public class AudioDataDispatcher {

    public AudioDataListener listener;

    public void dispatch(short[] data, int offset, long startTime, long endTime, int sampleLength,
                         String fileName, String md5) {
        if (listener != null) {
            listener.onAudioData(data, offset, startTime, endTime, sampleLength, fileName, md5);
        }
    }

    public void setListener(AudioDataListener listener) {
        this.listener = listener;
    }
}
