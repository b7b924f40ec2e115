package com.amap.api.services.network;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The soft RTK locator's data file under the app's files folder "gnss"; write goes to the
 * current file, if one is open.
 */
public class DataFileLogger {
    public static volatile DataFileLogger current;

    private Writer writer;

    public DataFileLogger(String name) {
        try {
            File dir = new File(AmapContext.getContext().getFilesDir(), "gnss");
            dir.mkdirs();
            writer = new FileWriter(new File(dir, name), true);
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    public static void write(String tag, String text) {
        DataFileLogger logger = current;
        if (logger != null) {
            logger.append(tag + ":" + text + "\n");
        }
    }

    private synchronized void append(String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(line);
            writer.flush();
        } catch (IOException e) {
            ALLog.d(e);
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                ALLog.d(e);
            }
            writer = null;
        }
    }
}
