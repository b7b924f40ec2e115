package com.amap.api.services.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.websocket.client.MessageInfo;
import com.cynetia.solution.push.interfaces.CynetiaWebSocketCallback;
import com.valdevia.global.AMapAppGlobal;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.ConnectionListener;

/** The push long connection: connects, is acked, acknowledges and delivers a push, sends a position. */
@RunWith(RobolectricTestRunner.class)
public class PushSocketTest {
    /** The push server's side: acks the xinfo upload and each business message. */
    public static class PushServer extends WebSocketServer {
        final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        volatile WebSocket client;

        public PushServer(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            client = conn;
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                JSONObject frame = new JSONObject(message);
                received.add(frame);
                if (frame.getInt("msgType") == 1) {
                    boolean xinfo = frame.getInt("bizType") == 101;
                    Thread.sleep(100); // the server's round trip
                    conn.send(new JSONObject().put("bizType", frame.getInt("bizType")).put("msgType", xinfo ? 4 : 5)
                            .put("statusCode", 200).put("messageId", frame.getString("messageId"))
                            .put("content", xinfo ? "" : "{\"errcode\":0}").toString());
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }

        public JSONObject next() throws InterruptedException {
            JSONObject frame = received.poll(5, TimeUnit.SECONDS);
            if (frame == null) {
                throw new AssertionError("no frame from the app");
            }
            return frame;
        }
    }

    @Test
    public void pushIsAcknowledgedAndDelivered() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PushServer server = new PushServer(port);
        server.start();
        SdkConfig.testMode = true;
        SdkConfig.testWebSocketUrl = "ws://127.0.0.1:" + port + "/ws/openapi/driver/sdk";
        try {
            WebSocketManager manager = new WebSocketManager(AMapAppGlobal.getApplication(), "driver-7");
            BlockingQueue<MessageInfo> pushes = new LinkedBlockingQueue<>();
            manager.client.listeners.add(new ConnectionListener() {
                public void onConnected() {
                }

                public void onDisConnected(int code, String reason, boolean remote) {
                }

                public void onError(Exception exception) {
                }

                public void onReceiveMsg(MessageInfo info) {
                    pushes.add(info);
                }

                public void onSendMsgFail(int errorCode, MessageInfo info) {
                }

                public void onSendMsgSuccess(MessageInfo info) {
                }
            });

            JSONObject xinfo = server.next();
            assertEquals(101, xinfo.getInt("bizType"));
            assertTrue(xinfo.getString("messageId").startsWith("driver-7#"));
            for (int i = 0; i < 100 && !manager.connected; i++) {
                Thread.sleep(50);
            }
            assertTrue(manager.connected);

            server.client.send("{\"bizType\":301,\"msgType\":3,\"rpcId\":\"r-1\",\"messageId\":\"m-1\",\"content\":\"order\"}");
            JSONObject ack = server.next();
            assertEquals(2, ack.getInt("msgType"));
            assertEquals("r-1", ack.getString("rpcId"));
            MessageInfo push = pushes.poll(5, TimeUnit.SECONDS);
            assertEquals("order", push.content);
            assertEquals(301, push.bizType);

            BlockingQueue<String> results = new LinkedBlockingQueue<>();
            assertTrue(manager.sendMessage(201, "{\"lat\":39.9}", new CynetiaWebSocketCallback() {
                public void sendMsgFailed(String messageId, int errorCode, String msg) {
                    results.add("failed " + errorCode);
                }

                public void sendMsgSuccess(String messageId, String msg) {
                    results.add("success " + msg);
                }
            }));
            assertEquals("{\"lat\":39.9}", server.next().getString("content"));
            assertEquals("success {\"errcode\":0}", results.poll(5, TimeUnit.SECONDS));
            manager.closeConnection(false);
        } finally {
            SdkConfig.testMode = false;
            server.stop(1000);
        }
    }

    @Test
    public void sendBeforeTheConnectionIsUpFails() {
        SdkConfig.testMode = true;
        SdkConfig.testWebSocketUrl = "ws://127.0.0.1:1/ws/openapi/driver/sdk";
        try {
            WebSocketManager manager = new WebSocketManager(AMapAppGlobal.getApplication(), "driver-8");
            List<String> results = new ArrayList<>();
            assertFalse(manager.sendMessage(201, "{}", new CynetiaWebSocketCallback() {
                public void sendMsgFailed(String messageId, int errorCode, String msg) {
                    results.add("failed " + errorCode);
                }

                public void sendMsgSuccess(String messageId, String msg) {
                    results.add("success");
                }
            }));
            assertEquals(Collections.singletonList("failed -12"), results);
        } finally {
            SdkConfig.testMode = false;
        }
    }
}
