package com.autonavi.link.protocol.http;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link's HTTP server: NanoHTTPD on a host and port, answering each request through the first
 * of its HttpServes that has a handler for the path, and 404 where none has.
 */
public class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {
    private final List<HttpServe> serves = new CopyOnWriteArrayList<>();

    public NanoHTTPD(String hostname, int port) {
        super(hostname, port);
    }

    public void addServe(HttpServe serve) {
        serves.add(serve);
    }

    @Override
    public Response serve(IHTTPSession session) {
        for (HttpServe serve : serves) {
            Response response = serve.invoke(session);
            if (response != null) {
                return response;
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
    }
}
