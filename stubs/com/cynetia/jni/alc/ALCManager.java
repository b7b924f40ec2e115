package com.cynetia.jni.alc;

import com.cynetia.bundle.logs.LogConfig;
import com.cynetia.network.api.INetworkService;
import com.cynetia.network.api.http.body.RequestBinaryBody;
import com.cynetia.network.api.http.callback.Callback;
import com.cynetia.network.api.http.request.HttpRequest;
import com.cynetia.network.api.http.response.Response;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the native ALC log engine. Each record whose level is in the config's record mask is
 * written as one line, "yyyyMMddHHmmss level tag|sub|msg", to the file "group.log" under the log
 * folder. An upload sends a group's lines (optionally only those of a time window) through the
 * network service of the config, as the engine does, with the group in the "slog-group-name"
 * header.
 */
public final class ALCManager {
    private static final ALCManager INSTANCE = new ALCManager();
    private static final String GROUP_HEADER = "slog-group-name";

    private LogConfig config;
    private String recordCloudConfig;

    public static ALCManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(LogConfig logConfig) {
        config = logConfig;
        new File(logConfig.mLogSaveDir).mkdirs();
    }

    public void setService() {
    }

    public synchronized void setRecordCloudConfig(String rules) {
        recordCloudConfig = rules;
    }

    /** The rules last given by setRecordCloudConfig. */
    public synchronized String getRecordCloudConfig() {
        return recordCloudConfig;
    }

    /** One log record; ignored before init and for levels out of the record mask. */
    public synchronized void record(ALCLogLevel level, String group, String line) {
        if (config == null || (config.mRecordLogLevel & level.getNum()) == 0) {
            return;
        }
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        try (FileWriter w = new FileWriter(new File(config.mLogSaveDir, group + ".log"), StandardCharsets.UTF_8, true)) {
            w.write(stamp + " " + level.name() + " " + line.replace('\n', ' ') + "\n");
        } catch (IOException ignored) {
        }
    }

    public void recordPrefSlog(ALCLogLevel level, long mainType, String group, String event, String tag,
                               String sub1, String sub2, String sub3, Object extra, int flag, String param) {
        record(level, group, event + "|" + tag + "|" + param);
    }

    /** Uploads every group that has lines. */
    public void recordUpload(int triggerType) {
        File[] files = config == null ? null : new File(config.mLogSaveDir).listFiles((d, n) -> n.endsWith(".log"));
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                send(name.substring(0, name.length() - 4), 0, Long.MAX_VALUE);
            }
        }
    }

    public void uploadGroupLog(String group, int flag) {
        send(group, 0, Long.MAX_VALUE);
    }

    /** Uploads the lines of group stamped within [start, end], both as yyyyMMddHHmmss numbers. */
    public void uploadEx(String group, long start, long end) {
        send(group, start, end);
    }

    private void send(String group, long start, long end) {
        LogConfig c;
        synchronized (this) {
            c = config;
        }
        if (c == null) {
            return;
        }
        StringBuilder lines = new StringBuilder();
        try {
            File f = new File(c.mLogSaveDir, group + ".log");
            if (!f.exists()) {
                return;
            }
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                long stamp = Long.parseLong(line.substring(0, 14));
                if (stamp >= start && stamp <= end) {
                    lines.append(line).append('\n');
                }
            }
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (lines.length() == 0) {
            return;
        }
        INetworkService service = c.getNetworkService();
        HttpRequest request = new HttpRequest();
        request.addHeader(GROUP_HEADER, group);
        request.setBody(new RequestBinaryBody(lines.toString().getBytes(StandardCharsets.UTF_8)));
        service.getHttpService().sendHttp(request, new Callback() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFailure(Response response, Exception e) {
                service.getHttpService().onError(response == null ? -1 : response.getStatusCode(),
                        "[" + group + "] " + (e == null ? "" : e.getMessage()));
            }
        });
    }
}
