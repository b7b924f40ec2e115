package unnamed;

/**
 * A play request. Type 1 plays a ByteStreamTask's bytes, type 2 an AudioSourceTask's files. The
 * owner id lets one owner stop all its tasks; play mode 2 or 3 marks the play in the audio session
 * (ducking others or not). finish gets 1 when played through, 0 when stopped, or the stop code.
 */
public abstract class PlayTask extends AudioTask {
    public short ownerId;
    public float volume = 1.0f;
    public long playMode;

    public short getOwnerId() {
        return ownerId;
    }

    public float getVolume() {
        return volume;
    }

    public long getPlayMode() {
        return playMode;
    }

    public abstract void onStart();

    public abstract void fail(RecordException e);

    public abstract void finish(int ret);
}
