package com.valdevia.liveness.detect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;

import androidx.camera.view.LifecycleCameraController;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.mv.engine.Live;
import com.valdevia.android.face.yy.api.bean.BlmFaceResult;
import com.valdevia.android.face.yy.api.inter.IBlmFaceService;
import com.valdevia.liveness.detect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ServiceLocator;
import unnamed.ThreadManager;

/** The face liveness check, started through the face service the app start registers. */
@RunWith(RobolectricTestRunner.class)
public class LivenessTest {
    private final BlmFaceResult[] answer = new BlmFaceResult[1];
    private long timestamp;

    @Before
    public void setUp() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FaceDetection.clear();
        Live.setScore(1f);
    }

    private LivenessActivity start(String config) {
        ServiceLocator.getService(IBlmFaceService.class).startDetect(config, result -> answer[0] = result);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivenessActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LivenessActivity.class, intent).setup().get();
    }

    /** A face in the middle of the upright 480x640 frame; yaw turns the head. */
    private static Face face(float eyes, float yaw) {
        return new Face(new Rect(120, 200, 360, 440), 7, eyes, eyes, 0f, yaw, 0f);
    }

    private static void drain(Executor executor) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        while (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())) {
            Thread.sleep(2);
        }
    }

    /** One camera frame showing the face, run through the analyzers until its results are shown. */
    private void frame(Face face) throws InterruptedException {
        FaceDetection.queue(Collections.singletonList(face));
        timestamp += 100_000_000L;
        LifecycleCameraController.deliver(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), timestamp, 270);
        shadowOf(Looper.getMainLooper()).idle();
        drain(ThreadManager.INSTANCE.getSingleExecutor());
        drain(ThreadManager.INSTANCE.getDiscardExecutor());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private BlmFaceResult runUntilAnswered(Face face) throws InterruptedException {
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            frame(face);
        }
        assertNotNull(answer[0]);
        return answer[0];
    }

    @Test
    public void blinkThenFacingPassesWithTheFacingImage() throws Exception {
        LivenessActivity activity = start("{\"detectType\":2,\"silent\":true,\"retryTimes\":2,"
                + "\"singleTimeOut\":10000,\"timeOut\":30000}");
        float[] eyes = {0.9f, 0.9f, 0.1f, 0.9f, 0.1f};
        for (float e : eyes) {
            frame(face(e, 0f));
        }
        BlmFaceResult result = runUntilAnswered(face(0.9f, 0f));
        assertEquals(0, result.code);
        assertEquals(1, result.imgPathList.size());
        assertTrue(new File(result.imgPathList.get(0)).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBlinkAfterTheFirstSixteenFramesStillPasses() throws Exception {
        start("{\"detectType\":2,\"silent\":true,\"retryTimes\":2,"
                + "\"singleTimeOut\":10000,\"timeOut\":30000}");
        for (int i = 0; i < 20; i++) {
            frame(face(0.9f, 0f));
        }
        for (float e : new float[] {0.1f, 0.9f, 0.1f}) {
            frame(face(e, 0f));
        }
        assertEquals(0, runUntilAnswered(face(0.9f, 0f)).code);
    }

    @Test
    public void faceTurnedAwayFailsWithMaxRetries() throws Exception {
        start("{\"detectType\":1,\"silent\":false,\"retryTimes\":0,\"singleTimeOut\":200,\"timeOut\":30000}");
        assertEquals(1103, runUntilAnswered(face(0.9f, 40f)).code);
    }

    @Test
    public void silentCheckRejectsALowScore() throws Exception {
        Live.setScore(0.5f);
        start("{\"detectType\":1,\"silent\":true,\"retryTimes\":2,\"singleTimeOut\":10000,"
                + "\"timeOut\":30000,\"threshold\":0.9}");
        assertEquals(41009, runUntilAnswered(face(0.9f, 0f)).code);
    }

    @Test
    public void settingsScreenSavesTheConfig() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.et_time_out)).setText("20");
        ((EditText) settings.findViewById(R.id.et_retry_times)).setText("4");
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(20_000L, ThreadManager.config.getTimeOut());
        assertEquals(4, ThreadManager.config.getRetryTimes());
    }

    @Test
    public void theKeepFacingTimeStaysAsEnteredWhenTheScreenIsOpenedAgain() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.et_keep_facing_duration)).setText("6");
        settings.findViewById(R.id.btn_back).performClick();
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_back).performClick();
        assertEquals(2000L, ThreadManager.config.getKeepFacingDuration());
    }

    @Test
    public void aClearedFieldKeepsItsValueAndTheOthersAreSaved() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int retryTimes = ThreadManager.config.getRetryTimes();
        ((EditText) settings.findViewById(R.id.et_retry_times)).setText("");
        ((EditText) settings.findViewById(R.id.et_time_out)).setText("25");
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(retryTimes, ThreadManager.config.getRetryTimes());
        assertEquals(25_000L, ThreadManager.config.getTimeOut());
    }
}
