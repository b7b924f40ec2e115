package com.autonavi.minimap.ajx3.loader.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.amap.AppInterfaces;
import com.amap.jni.app.NativeBitmap;
import com.autonavi.minimap.ajx3.app.WebImageLoaderCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import unnamed.ImageLoader;

/** The AJX engine's web images: loaded through the app's image loader, decoded to their size, cached. */
@RunWith(RobolectricTestRunner.class)
public class Ajx3NativeResourceLoaderTest {
    private final List<Object> answers = new ArrayList<>();

    private Object request(int reqId, String url) throws Exception {
        answers.clear();
        Ajx3NativeResourceLoader.LoaderHolder.loader.request(reqId, url, 0, new WebImageLoaderCallback(reqId, 0, 0, url) {
            @Override
            public void onSuccess(NativeBitmap nativeBitmap, float scale) {
                answers.add(nativeBitmap.bitmap);
            }

            @Override
            public void onFailed(String error) {
                answers.add(error);
            }
        });
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.isEmpty() ? null : answers.get(0);
    }

    @Test
    public void aServedImageIsLoadedAtItsSizeAndCached() throws Exception {
        // The loader of this process: its disk cache lies in this test's app folders, not in an
        // earlier test's, which Robolectric deletes.
        AppInterfaces.setImageLoader(new ImageLoader());
        StandInServer server = new StandInServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.put("/ajx/icon.png", png.toByteArray());
        String url = server.url() + "/ajx/icon.png";
        Bitmap loaded;
        try {
            loaded = (Bitmap) request(1, url);
        } finally {
            server.stop();
        }
        assertNotNull(loaded);
        assertEquals(40, loaded.getWidth());
        assertEquals(30, loaded.getHeight());

        Bitmap cached = (Bitmap) request(2, url);
        assertEquals(40, cached.getWidth());
        assertEquals(30, cached.getHeight());
    }
}
