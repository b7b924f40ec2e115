package com.cynetia.solution.ajxmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.cynetia.navisdk.utils.AdapterEnv;
import com.cynetia.solution.ajxmodule.view.AjxMapView;
import com.cynetia.solution.map.CynetiaMapManager;
import com.cynetia.solution.map.CynetiaMapView;
import com.cynetia.solution.push.interfaces.CynetiaWebSocketCallback;
import com.cynetia.solution.push.interfaces.WebSocketClientListener;
import com.cynetia.solution.service.CynetiaServiceManager;
import com.cynetia.solution.service.interfaces.ISocketService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's AJX view and module, which the app's start registers with the engine (ModuleInit): a
 * page's map node gets an AjxMapView with its own map, and the page's JS reaches the socket
 * service through the websocket module. The VMap bridge's native calls do nothing here.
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
    public void theWebsocketModuleConnectsAndSendsThroughTheSocketService() throws Exception {
        List<String> calls = new ArrayList<>();
        WebSocketClientListener[] listener = new WebSocketClientListener[1];
        CynetiaServiceManager.registerService(ISocketService.class, new ISocketService() {
            @Override
            public void setWebSocketListener(WebSocketClientListener l) {
                listener[0] = l;
            }

            @Override
            public void connectWebsocket(String url) {
                calls.add("connect " + url);
                listener[0].onConnected("open");
            }

            @Override
            public void disconnectWebsocket() {
                calls.add("disconnect");
            }

            @Override
            public void sendMsg(int alcType, String dataType, CynetiaWebSocketCallback callback) {
                calls.add("send " + alcType + " " + dataType);
                callback.sendMsgFailed("m1", 5, "timeout");
            }
        });
        AjxContext page = startPage("path://amap_bundle_driver/src/socket_page.js");
        JsFunctionCallback onConnected = new JsFunctionCallback();
        JsFunctionCallback onSent = new JsFunctionCallback();

        Ajx.getInstance().invokeModule(page, ModuleWebsocket.MODULE_NAME, "connect", "wss://127.0.0.1/ws", onConnected);
        Ajx.getInstance().invokeModule(page, ModuleWebsocket.MODULE_NAME, "send", "{\"a\":1}", 3, onSent);
        Ajx.getInstance().invokeModule(page, ModuleWebsocket.MODULE_NAME, "disconnect");
        long deadline = System.currentTimeMillis() + 5000;
        while ((onConnected.calls.isEmpty() || onSent.calls.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        assertEquals(List.of("connect wss://127.0.0.1/ws", "send 3 {\"a\":1}", "disconnect"), calls);
        JSONObject connected = new JSONObject((String) onConnected.calls.get(0)[0]);
        assertEquals(1, connected.getInt("code"));
        JSONObject sent = new JSONObject((String) onSent.calls.get(0)[0]);
        assertEquals(5, sent.getInt("errcode"));
        assertEquals("timeout", sent.getString("message"));

        // Once the page goes, late socket events reach no JS callback.
        Ajx.getInstance().stopService(page.getJsPath());
        listener[0].onDisConnected("closed");
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        assertEquals(1, onConnected.calls.size());
    }
}
