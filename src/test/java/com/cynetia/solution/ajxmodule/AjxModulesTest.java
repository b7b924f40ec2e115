package com.cynetia.solution.ajxmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.amap.api.services.network.PushSocketTest;
import com.amap.api.services.network.SdkConfig;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.ajxmodule.view.AjxMapView;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;
import com.cynetia.solution.service.CynetiaServiceManager;
import com.cynetia.solution.service.interfaces.ISocketService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

/**
 * The SDK's AJX view and module, which the app's start registers with the engine (ModuleInit): a
 * page's map node gets an AjxMapView with its own map, and the page's JS reaches the push server
 * through the websocket module and the SDK's socket service. The VMap bridge's native calls do
 * nothing here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.autonavi.jni.vmap"})
public class AjxModulesTest {
    private static AjxContext startPage(String path) {
        Ajx.getInstance().startService(path, context -> { });
        return (AjxContext) Ajx.getInstance().getContext(path);
    }

    @Test
    public void aPageMapNodeGetsAMapThatReportsItsEngineAndIsReleasedWhenDetached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterEnv.setActivity(activity);
        AjxContext page = startPage("path://amap_bundle_driver/src/map_page.js");

        AjxMapView view = (AjxMapView) Ajx.getInstance().createView(page, AjxMapView.TAG_NAME, new AjxDomNode(7));

        CynetiaMapView map = (CynetiaMapView) view.getChildAt(0);
        int engineId = map.getEngineId();
        assertSame(map, CynetiaMapManager.getInstance().getMapView(engineId));
        assertEquals(String.valueOf(engineId), page.attributes.get(7L).get("engineId"));
        EventInfo ready = page.jsEvents.get(0);
        assertEquals("onReady", ready.eventName);
        assertEquals(7L, ready.nodeId);
        assertEquals(engineId, ready.content.get("engineId"));

        FrameLayout pageRoot = new FrameLayout(activity);
        activity.setContentView(pageRoot);
        pageRoot.addView(view);
        ShadowLooper.idleMainLooper();
        pageRoot.removeView(view);
        assertNull(CynetiaMapManager.getInstance().getMapView(engineId));
    }

    @Test
    public void theWebsocketModuleConnectsAndSendsThroughTheSdkSocketService() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PushSocketTest.PushServer server = new PushSocketTest.PushServer(port);
        server.start();
        SdkConfig.testMode = true;
        SdkConfig.testWebSocketUrl = "ws://127.0.0.1:" + port + "/ws/openapi/driver/sdk";
        try {
            AjxContext page = startPage("path://amap_bundle_driver/src/socket_page.js");
            JsFunctionCallback onConnected = new JsFunctionCallback();
            JsFunctionCallback onSent = new JsFunctionCallback();

            Ajx.getInstance().invokeModule(page, ModuleWebsocket.MODULE_NAME, "connect", "driver-9", onConnected);
            JSONObject xinfo = server.next();
            assertEquals(101, xinfo.getInt("bizType"));
            assertTrue(xinfo.getString("messageId").startsWith("driver-9#"));
            waitFor(onConnected);
            JSONObject connected = new JSONObject((String) onConnected.calls.get(0)[0]);
            assertEquals(1, connected.getInt("code"));

            Ajx.getInstance().invokeModule(page, ModuleWebsocket.MODULE_NAME, "send", "{\"lat\":39.9}", 201, onSent);
            JSONObject position = server.next();
            assertEquals(201, position.getInt("bizType"));
            assertEquals("{\"lat\":39.9}", position.getString("content"));
            waitFor(onSent);
            JSONObject sent = new JSONObject((String) onSent.calls.get(0)[0]);
            assertEquals(0, sent.getInt("errcode"));
            assertEquals("{\"errcode\":0}", sent.getString("message"));

            // Once the page goes, the connection's close reaches no JS callback.
            Ajx.getInstance().stopService(page.getJsPath());
            CynetiaServiceManager.getService(ISocketService.class).disconnectWebsocket();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(1, onConnected.calls.size());
        } finally {
            SdkConfig.testMode = false;
            server.stop(1000);
        }
    }

    private static void waitFor(JsFunctionCallback callback) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (callback.calls.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }
}
