package unnamed;

import com.autonavi.jni.eyrie.amap.tbt.simulator.SimulatorLocGnss;

import java.util.Date;

/** The mock tools' view of recording, playback and simulation, told on the main thread. */
public interface MockCallback {
    void onPlayingChanged(boolean playing);

    void onPlaybackContent(int token, int mainType, int subType, Date time);

    void onRecordingChanged(boolean recording);

    void onRecordingFrame(int frame, int type, int length, Date time);

    void onPlaybackError(String message);

    void onSimulatorRunning(SimulatorLocGnss location);

    void onSimulatorError(String message);

    void onNaviText(String text, int level);
}
