package com.cynetia.solution.map;

import static org.junit.Assert.assertNotNull;

import com.autonavi.jni.vmap.texture.VMapTextureLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.autonavi.jni.vmap"})
public class NativeProbeTest {
    @Test
    public void probe() {
        VMapTextureLoaderManager.create(7);
        assertNotNull(VMapTextureLoaderManager.get(7));
    }
}
