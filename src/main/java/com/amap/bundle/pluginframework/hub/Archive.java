package com.amap.bundle.pluginframework.hub;

import java.io.File;

/** A downloaded plugin: its name and file. */
public class Archive {
    public final String name;
    public final File file;

    public Archive(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
