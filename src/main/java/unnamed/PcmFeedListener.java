/*
 * Receives PCM audio as 16-bit samples together with a length.
 */
package unnamed;

/**
 * pcm数据回灌
 */
public interface PcmFeedListener {
    void onPcmFeed(short[] pcm, int length);
}
