package unnamed;

import android.media.MediaDataSource;
import android.media.MediaPlayer;

/**
 * Plays one audio file or in-memory clip at a time through MediaPlayer and reports it to its
 * callback: onStart once playing, onResult(1) when played through, onError on a failure. A new
 * play or stop ends the one before without a report.
 */
public class AudioPlayer {
    public MediaPlayer mediaPlayer;
    public volatile PlayCallback callback;

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public synchronized void play(String path, float volume) throws RecordException {
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            release();
            throw new RecordException(-9, "play fail: " + path + ", " + e.getMessage());
        }
        start(player, volume);
    }

    public synchronized void play(final byte[] data, float volume) throws RecordException {
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(new MediaDataSource() {
                @Override
                public int readAt(long position, byte[] buffer, int offset, int size) {
                    if (position >= data.length) {
                        return -1;
                    }
                    int count = (int) Math.min(size, data.length - position);
                    System.arraycopy(data, (int) position, buffer, offset, count);
                    return count;
                }

                @Override
                public long getSize() {
                    return data.length;
                }

                @Override
                public void close() {
                }
            });
        } catch (Exception e) {
            release();
            throw new RecordException(-9, "play fail: " + e.getMessage());
        }
        start(player, volume);
    }

    private MediaPlayer newPlayer() {
        release();
        final MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            AudioSessionManager.getInstance().updatePlayback(mp.getDuration(), mp.getDuration());
            PlayCallback cb = callback;
            if (cb != null) {
                cb.onResult(1);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            PlayCallback cb = callback;
            if (cb != null) {
                cb.onError(new RecordException(-9, "play error: " + what + ", " + extra));
            }
            return true;
        });
        mediaPlayer = player;
        return player;
    }

    private void start(MediaPlayer player, float volume) throws RecordException {
        try {
            player.setVolume(volume, volume);
            player.prepare();
            player.start();
        } catch (Exception e) {
            release();
            throw new RecordException(-9, "play fail: " + e.getMessage());
        }
        AudioSessionManager.getInstance().updatePlayback(player.getCurrentPosition(), player.getDuration());
        PlayCallback cb = callback;
        if (cb != null) {
            cb.onStart();
        }
    }

    public synchronized void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            AudioSessionManager.getInstance().updatePlayback(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        }
        release();
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
