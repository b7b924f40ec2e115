package unnamed;

/**
 * 处理音频数据的监听器
 */
public interface AudioDataListener {
    /**
     * 采集到数据的回调
     * @param data 音频数据
     * @param len 数据长度
     */
    public void onAudioData(short[] data, int len, long startTime, long endTime, int sampleLength, String fileName, String md5);
}
