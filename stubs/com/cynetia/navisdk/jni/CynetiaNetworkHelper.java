package com.cynetia.navisdk.jni;

import com.amap.network.api.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the navigation SDK's native network bridge: it has no CP product id and keeps the
 * answers handed back to it.
 */
public final class CynetiaNetworkHelper {
    private static final CynetiaNetworkHelper INSTANCE = new CynetiaNetworkHelper();
    private final List<Response> responses = new ArrayList<>();

    public static CynetiaNetworkHelper getInstance() {
        return INSTANCE;
    }

    private volatile HostListener hostListener;

    /** Asked whether requests go to the debug hosts. */
    public interface HostListener {
        boolean isDebugHost();
    }

    public void setHostListener(HostListener listener) {
        hostListener = listener;
    }

    public boolean isDebugHost() {
        HostListener listener = hostListener;
        return listener != null && listener.isDebugHost();
    }

    public String getCpProductId() {
        return "";
    }

    public synchronized void onResponseEx(Response response) {
        responses.add(response);
    }

    /** The answers given to onResponseEx, oldest first. */
    public synchronized List<Response> getResponses() {
        return new ArrayList<>(responses);
    }
}
