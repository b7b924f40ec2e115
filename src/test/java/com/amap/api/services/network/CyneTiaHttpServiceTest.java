package com.amap.api.services.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amap.network.api.http.callback.DownloadCallback;
import com.amap.network.api.http.callback.cpp.NativeCallback;
import com.amap.network.api.http.callback.cpp.NativeDownloadCallback;
import com.amap.network.api.http.exception.NetworkException;
import com.amap.network.api.http.request.DownloadRequest;
import com.amap.network.api.http.request.HttpRequest;
import com.amap.network.api.http.response.Response;
import com.cynetia.navisdk.jni.CynetiaNetworkHelper;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.network.request.BaseRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CyneTiaHttpServiceTest {
    private StandInServer server;
    private Application app;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        BaseRequest.host = server.url();
        app = RuntimeEnvironment.getApplication();
        AdapterEnv.setApplication(app);
    }

    @After
    public void tearDown() {
        BaseRequest.host = BaseRequest.DEFAULT_HOST;
        server.stop();
    }

    private final NativeCallback callback = new NativeCallback() {
        @Override
        public void onSuccess(Response response) {
            results.add(response);
        }

        @Override
        public void onFailure(Response response, NetworkException e) {
            results.add(e);
        }
    };

    private HttpRequest request(String type, String path, String body) {
        HttpRequest request = new HttpRequest();
        request.setUrl("https://route.mapkit.example" + path);
        request.addHeader("cynetia-req-type", type);
        request.setBody(body);
        return request;
    }

    @Test
    public void aNaviRequestReachesTheServerAndItsAnswerTheSdk() throws Exception {
        server.put("/v1/route/trip/driving", "{\"route\":1}");
        HttpRequest route = request("5", "/v1/route/trip/driving", "{\"from\":\"a\"}");
        route.addHeader("RouteMode", "1");

        new CyneTiaHttpService().sendHttp(route, callback);

        Response response = (Response) results.poll(20, TimeUnit.SECONDS);
        assertEquals(200, response.getStatusCode());
        assertEquals("{\"route\":1}", new String(response.getBody(), StandardCharsets.UTF_8));
        assertEquals("{\"from\":\"a\"}", new String(server.received("/v1/route/trip/driving").get(0), StandardCharsets.UTF_8));
        // the answer is handed back to the native side after the callback
        long end = System.currentTimeMillis() + 5000;
        while (!CynetiaNetworkHelper.getInstance().getResponses().contains(response) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(CynetiaNetworkHelper.getInstance().getResponses().contains(response));
    }

    @Test
    public void aRequestWithNoTypeFailsWith404() throws Exception {
        new CyneTiaHttpService().sendHttp(request("", "/v1/any", null), callback);

        NetworkException e = (NetworkException) results.poll(20, TimeUnit.SECONDS);
        assertEquals("not find type", e.getMessage());
        assertTrue(server.received("/v1/any").isEmpty());
    }

    @Test
    public void aDownloadIsSavedToItsFile() throws Exception {
        server.put("/files/voice.dat", "voice bytes");
        File dest = new File(app.getFilesDir(), "voice.dat");
        NativeDownloadCallback download = new NativeDownloadCallback() {
            @Override
            public void onSuccess(Response response) {
                results.add(response);
            }

            @Override
            public void onFailure(Response response, NetworkException e) {
                results.add(e);
            }
        };

        new CyneTiaHttpService().download(new DownloadRequest("https://files.mapkit.example/files/voice.dat", dest.getPath()), download);

        assertEquals(200, ((Response) results.poll(20, TimeUnit.SECONDS)).getStatusCode());
        assertEquals("voice bytes", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadWithAPlainCallbackReportsItsSuccess() throws Exception {
        server.put("/files/voice.dat", "voice bytes");
        File dest = new File(app.getFilesDir(), "voice.dat");

        new CyneTiaHttpService().download(new DownloadRequest("https://files.mapkit.example/files/voice.dat", dest.getPath()), new DownloadCallback() {
            @Override
            public void onSuccess(Response response) {
                results.add(response);
            }

            @Override
            public void onFailure(Response response, NetworkException e) {
                results.add(e);
            }
        });

        assertEquals(200, ((Response) results.poll(20, TimeUnit.SECONDS)).getStatusCode());
    }
}
