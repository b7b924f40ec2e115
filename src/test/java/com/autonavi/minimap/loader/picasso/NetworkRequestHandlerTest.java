package com.autonavi.minimap.loader.picasso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.net.Uri;

import com.amap.api.services.network.CachedImage;
import com.amap.api.services.network.LoadRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import standin.StandInServer;
import unnamed.DecodeException;
import unnamed.ImageDiskCache;
import unnamed.LoadErrorCode;
import unnamed.LoadPolicy;
import unnamed.LoadedFrom;

/** Images from a server: downloaded, decoded to their size (big ones sampled down), disk-cached. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestHandlerTest {
    private StandInServer server;
    private ImageDiskCache diskCache;
    private Picasso picasso;
    private final NetworkRequestHandler handler = new NetworkRequestHandler(0);

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        diskCache = new ImageDiskCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"));
        picasso = new Picasso(diskCache, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private LoadRequest request(String path) {
        return new LoadRequest(Uri.parse(server.url() + path));
    }

    @Test
    public void anImageIsDownloadedDecodedAndCached() throws Exception {
        server.put("/pic.png", png(40, 30));
        LoadRequest request = request("/pic.png");

        CachedImage loaded = handler.load(picasso, request, 0);
        assertEquals(LoadedFrom.NETWORK, loaded.loadedFrom);
        assertEquals(40, loaded.bitmap.getWidth());
        assertEquals(30, loaded.bitmap.getHeight());
        assertNotNull(diskCache.getLocalPath(request.uri.toString()));

        server.stop();
        CachedImage cached = handler.load(picasso, request, LoadPolicy.OFFLINE);
        assertEquals(LoadedFrom.DISK, cached.loadedFrom);
        assertEquals(40, cached.bitmap.getWidth());
    }

    @Test
    public void anImageFarBiggerThanTheScreenIsSampledDown() throws Exception {
        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        server.put("/big.png", png(screenWidth * 5, screenWidth * 4));

        CachedImage loaded = handler.load(picasso, request("/big.png"), LoadPolicy.NO_STORE);
        assertEquals(screenWidth * 5 / 4, loaded.bitmap.getWidth());
        assertEquals(screenWidth, loaded.bitmap.getHeight());
    }

    @Test
    public void aGifIsKeptAsItsBytesAndCached() throws Exception {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
        server.put("/anim.gif", gif);
        LoadRequest request = request("/anim.gif");

        CachedImage loaded = handler.load(picasso, request, 0);
        assertArrayEquals(gif, loaded.imageData.getData());
        assertNotNull(diskCache.getLocalPath(request.uri.toString()));
    }

    @Test
    public void aMissingImageFailsWithTheDownloadError() throws Exception {
        try {
            handler.load(picasso, request("/missing.png"), 0);
            fail();
        } catch (DecodeException e) {
            assertEquals(LoadErrorCode.RESPONSE_NULL.code, e.code);
        }
    }
}
