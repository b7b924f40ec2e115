package com.amap.api.services.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.net.Uri;

import com.autonavi.minimap.loader.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;
import unnamed.ImageDiskCache;
import unnamed.ImageLoadException;
import unnamed.LoadErrorCode;
import unnamed.LoadedFrom;

/** A pre-download keeps the image as a file in the disk cache, whole or not at all. */
@RunWith(RobolectricTestRunner.class)
public class NetworkImageRequestHandlerTest {
    private final Picasso picasso = new Picasso(
            new ImageDiskCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "predownload")), null);

    @Test
    public void aPreDownloadedImageIsKeptAsAFile() throws Exception {
        StandInServer server = new StandInServer();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            server.put("/splash.png", png.toByteArray());
            LoadRequest request = new LoadRequest(Uri.parse(server.url() + "/splash.png"));
            request.preDownload = true;

            CachedImage image = new NetworkImageRequestHandler().load(picasso, request, 0);

            assertEquals(LoadedFrom.DISK, image.loadedFrom);
            assertTrue(java.util.Arrays.equals(png.toByteArray(), Files.readAllBytes(image.file.toPath())));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRequestWithoutUriFails() throws Exception {
        try {
            new NetworkImageRequestHandler().load(picasso, new LoadRequest(null), 0);
            fail();
        } catch (ImageLoadException e) {
            assertEquals(LoadErrorCode.URI_NULL.code, e.code);
        }
    }
}
