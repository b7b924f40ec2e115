package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Plays the 16-bit mono PCM that the TTS engine hands over, through a streaming AudioTrack made on
 * the first play.
 */
public class TtsAudioPlayer {
    public final int sampleRate;
    public AudioTrack audioTrack;

    public TtsAudioPlayer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * False when the AudioTrack cannot be made or started.
     */
    public synchronized boolean play() {
        try {
            if (audioTrack == null) {
                int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setSampleRate(sampleRate)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .build())
                        .setBufferSizeInBytes(Math.max(bufferSize, 4096))
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .build();
            }
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                return false;
            }
            audioTrack.play();
            return true;
        } catch (Exception e) {
            FeatureSwitch.logError(e);
            return false;
        }
    }

    public void write(byte[] data) {
        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.write(data, 0, data.length);
        }
    }

    public synchronized void stop() {
        if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            audioTrack.stop();
            audioTrack.flush();
        }
    }

    public synchronized boolean isPlaying() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }
}
