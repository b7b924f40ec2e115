// Stand-in for the TBT navigation engine (native library): keeps the event receivers and the
// configs set per scene, the scenes made and the commands sent, and sends an event to every
// receiver on request.
package com.autonavi.jni.eyrie.amap.tbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NaviManager {
    private static final NaviManager INSTANCE = new NaviManager();
    private final CopyOnWriteArrayList<NaviEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public static NaviManager getInstance() {
        return INSTANCE;
    }

    public void registerEventReceiver(NaviEventReceiver receiver) {
        receivers.addIfAbsent(receiver);
    }

    public void unregisterEventReceiver(NaviEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void setConfig(int sceneId, int key, String value) {
        configs.put(sceneId + ":" + key, value);
    }

    public String getConfig(int sceneId, int key) {
        return configs.get(sceneId + ":" + key);
    }

    private final java.util.concurrent.atomic.AtomicInteger nextSceneId = new java.util.concurrent.atomic.AtomicInteger(1);
    public final Map<Integer, String> scenes = new ConcurrentHashMap<>();
    public final java.util.List<String> commands = new CopyOnWriteArrayList<>();

    /** A new scene on the engine's map; the answer is its id. */
    public int createScene(int engineId, int sceneType, int pageType, int pageMode, String pageId) {
        int id = nextSceneId.getAndIncrement();
        scenes.put(id, engineId + ":" + sceneType + ":" + pageType + ":" + pageMode + ":" + pageId);
        return id;
    }

    public void destroyScene(int sceneId) {
        scenes.remove(sceneId);
    }

    public void sendCommand(int sceneId, int command, String params) {
        commands.add(sceneId + ":" + command + ":" + params);
    }

    public void sendEvent(String event) {
        for (NaviEventReceiver receiver : receivers) {
            receiver.onNaviEvent(event);
        }
    }
}
