package com.amap.location.support.bean;

/**
 * A place meaning that the host knows of the current position: its source and scene.
 */
public class LocalSemantic {
    public int source;
    public int scene;

    public LocalSemantic(int source, int scene) {
        this.source = source;
        this.scene = scene;
    }
}
