package com.amap.jni.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

/**
 * The AR engine's Java side over its render container: commands sent before the surface exists
 * wait for it, and activating it follows the gravity sensor until deactivated. The native AR
 * engine has no library here, so its native calls are instrumented to do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.amap.jni.ar"})
public class AMapAREngineTest {
    @Test
    public void commandsWaitForTheSurfaceAndActivationFollowsGravity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AMapAREngine engine = new AMapAREngine(container, 7L);
        assertEquals(1, container.getChildCount());
        engine.initCommand("{\"scene\":\"walk\"}");
        engine.sendCommand("active", "", null, false);
        assertFalse(engine.active());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        engine.onSurfaceCreated(new Surface(new SurfaceTexture(0)));
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertFalse(engine.active());

        assertTrue(engine.deactive());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        engine.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aCommandSentWhileTheSurfaceIsAwayRunsWhenItReturns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AMapAREngine engine = new AMapAREngine(container, 7L);
        Surface surface = new Surface(new SurfaceTexture(0));
        engine.onSurfaceCreated(surface);
        engine.initCommand("{\"scene\":\"walk\"}");
        engine.onSurfaceDestroy(surface);
        engine.sendCommand("active", "", null, false);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        engine.onSurfaceCreated(surface);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        engine.destroy();
    }
}
